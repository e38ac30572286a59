/*
 * Stand-in for the ad host app (package com.playgame.havefun), which can't be installed here: the
 * settings its parts answer with, and a log of what they answered. Its parts are the provider
 * MmyBuyOutGameAdProvider, the ad activity MmyAdActivity, the banner responder and the keep-alive
 * service; a run registers them as the installed app, or leaves the host absent.
 */
package com.playgame.havefun;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HostApp {
    public static final String PACKAGE = "com.playgame.havefun";
    public static final String PROVIDER_AUTHORITY = PACKAGE + ".MmyBuyOutGameAdProvider";

    /** The host's version code; 12430 and later serve every ad kind. */
    public static volatile int versionCode = 12430;
    /** What a rewarded or interstitial show reports: 200 when watched. */
    public static volatile int adResultCode = 200;
    /** The ad config the host hands the game at init; empty fails the init. */
    public static volatile String adConfig = "{\"appId\":\"xhsg\",\"styles\":[0,4,5,6,7]}";
    /** What a banner show answers: 30002 shown. */
    public static volatile int bannerCode = 30002;

    /** The host's answers, in order. */
    public static final List<String> answers = new CopyOnWriteArrayList<String>();

    public static void answer(String line) {
        answers.add(line);
        Log.i("HostApp", line);
    }
}
