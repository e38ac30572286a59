/*
 * Robolectric tests that call AppActivity's static entry points and check what they do through
 * shadows: the latest dialog, the next started intent, the latest toast and whether the activity
 * is finishing. Before each test, the SdkTestSupport exit trap is armed, the script queue of
 * Cocos2dxJavascriptJavaBridge is emptied, and a fresh AppActivity is created and resumed. The
 * trap is released after each test. Replies meant for the game's script are read from that queue
 * with nextScript, usually after idling the main looper. They are compared as exact strings, so
 * any change in quoting or field order fails the test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestSupport;
import com.xh.ads.base.AdManager;
import com.xh.ads.base.PrivacyPolicyActivity;
import com.xh.ads.base.TermsActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.cocos2d.xhsg.R;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs the Android framework inside the JVM and gives each test fresh app state, so
 * consent saved in one test is gone in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Kept so that a test can move this same activity through later lifecycle steps, as
     * lifecycleKeepsTheCurrentActivity does.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        // Paired with releaseExit in stop; refusingThePrivacyDialogExits relies on it to catch the
        // exit as SdkTestSupport.ExitException.
        SdkTestSupport.trapExit();
        // Emptied so that a reply left by an earlier test is never read as this test's reply.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        // setup() runs create, start and resume, so the activity is in the foreground when the
        // test body begins.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Runs even when the test fails, so the trap is undone whatever the outcome.
        SdkTestSupport.releaseExit();
    }

    private static String nextScript() throws InterruptedException {
        // Waits up to five seconds; a timeout gives null, which fails here with a clear message
        // rather than a later NullPointerException.
        String script = Cocos2dxJavascriptJavaBridge.scripts.poll(5, TimeUnit.SECONDS);
        assertNotNull("no script evaluated", script);
        return script;
    }

    private Dialog privacyDialog() {
        // The test takes the newest dialog Robolectric recorded and requires it to be on screen.
        AppActivity.showPrivacy();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void privacyDialogRecordsConsent() {
        // Nothing is stored for version 1 before the dialog is answered.
        assertFalse(app.ad.PrivacyDialog.isSameVersion(activity, 1L));
        Dialog dialog = privacyDialog();
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        // Accepting closes the dialog and records version 1.
        assertTrue(app.ad.PrivacyDialog.isSameVersion(activity, 1L));
    }

    @Test
    public void refusingThePrivacyDialogExits() {
        try {
            privacyDialog().findViewById(R.id.btn_exit).performClick();
            // fail throws AssertionError, which the catch below does not take, so a click that
            // returns normally fails the test.
            fail("did not exit");
        } catch (SdkTestSupport.ExitException expected) {
        }
        // Refusing also stores version 1; this assertion requires it even after the exit.
        assertTrue(app.ad.PrivacyDialog.isSameVersion(activity, 1L));
    }

    @Test
    public void privacyLinksOpenTermsAndPolicyWithConfigValues() {
        TextView tips = privacyDialog().findViewById(R.id.tv_privacy_tips);
        // The test expects the first clickable span in the tip text to open TermsActivity and the
        // second to open PrivacyPolicyActivity.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(tips);
        assertEquals(TermsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(tips);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        // The policy page is built from the captured intent, so whatever the link put in it
        // reaches the page.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals("https://static.example/g/common/privacyandservice.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric loads no pages, so the finish callback is called by hand; the page then
        // loads a javascript: URL carrying the channel, company name and email checked below.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:") && script.contains("'xhsg'")
                && script.contains("'Example Games Ltd.'") && script.contains("'support@example.com'"));
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        WebView termsWeb = (WebView) ((FrameLayout) terms.findViewById(R.id.web_view_container)).getChildAt(0);
        assertTrue(shadowOf(termsWeb).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void deviceAndAppProperties() {
        assertEquals("xhsg", AppActivity.getChannel());
        assertEquals("org.cocos2d.xhsg", AppActivity.getProperty("packageName"));
        assertEquals("1.0", AppActivity.getProperty("versionName"));
        assertEquals("1", AppActivity.getProperty("versionCode"));
        assertNotNull(AppActivity.getProperty("imei"));
        assertNotNull(AppActivity.getProperty("imsi"));
        // An unknown key gives an empty string, not null.
        assertEquals("", AppActivity.getProperty("unknown"));
        // $ is escaped because in a regex it anchors the end; the eight fields are joined by the
        // two characters # and $, and fields 3 and 5 match on this simulated device.
        String[] info = AppActivity.getSystemInfo().split("#\\$");
        assertEquals(8, info.length);
        assertEquals(info[3], info[5]);
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), AppActivity.getExternalFilesDir());
    }

    @Test
    public void clipboardRoundTrip() {
        AppActivity.setClipboardData("invite-42");
        assertEquals("invite-42", AppActivity.getClipboardData());
    }

    @Test
    public void userInputAnswersOkAndCancel() throws Exception {
        AppActivity.getUserInput("phone", 7);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = (EditText) shadowOf(dialog).getView();
        // The double quote tests escaping: the text 13800"138000 must come back in the script as
        // 13800\"138000.
        text.setText("13800\"138000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks waiting on the main looper, so a reply posted there is queued before
        // nextScript polls.
        shadowOf(Looper.getMainLooper()).idle();
        // Each request has its own callback id (7, 8, 9), which the reply carries as the first
        // jsbCall argument.
        assertEquals("xfire.jsbCall(7,{succ:true, text:\"13800\\\"138000\"})", nextScript());
        AppActivity.getUserInput("phone", 8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel answers succ:false with an empty single-quoted text.
        assertEquals("xfire.jsbCall(8,{succ:false, text:''})", nextScript());
        AppActivity.getUserInput("nickname", 9);
        AlertDialog byBack = (AlertDialog) ShadowDialog.getLatestDialog();
        // Closing with back is answered like cancel.
        byBack.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("xfire.jsbCall(9,{succ:false, text:''})", nextScript());
    }

    @Test
    public void installApkOffersTheFileThroughTheProvider() {
        // The file is never created; only the intent is checked.
        File apk = new File(activity.getExternalFilesDir(null), "update.apk");
        AppActivity.installApk(apk.getAbsolutePath());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The stub provider builds the authority, then root, then the absolute path, which already
        // starts with a slash: /data/x/update.apk gives …/root/data/x/update.apk.
        assertEquals("content://org.cocos2d.xhsg.xhFileProvider/root" + apk.getAbsolutePath(), intent.getData().toString());
        // The read grant lets whichever app handles the intent open the content Uri.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void keepScreenOnAndOpenBrowser() {
        AppActivity.keepScreenOn(true);
        // The flag may sit on the root view or on the content frame's first child; either passes.
        assertTrue(activity.findViewById(android.R.id.content).getRootView().getKeepScreenOn()
                || ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0).getKeepScreenOn());
        AppActivity.openBrowser("https://example.com/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
        // a link no app opens leaves the game running, as does an address that can't be fetched
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppActivity.openBrowser("noapp://nothing");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Text that is not a URL gives an empty result from fetchText rather than an exception.
        assertEquals("", app.ad.AppHelper.fetchText("not an address"));
    }

    @Test
    public void bannerWithoutAnSdkReportsItsFailure() throws Exception {
        // AdManager's private static sdk is cleared by reflection to act out a missing ad SDK; the
        // finally block restores it for later tests.
        Field sdk = AdManager.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        Object started = sdk.get(null);
        sdk.set(null, null);
        try {
            AppActivity.createBannerAd("banner", "b1", 0, 0, 360, 60, 5);
            shadowOf(Looper.getMainLooper()).idle();
            // This reply is JSON with quoted keys, unlike the dialog replies; 5 is the callback id
            // passed last above.
            assertEquals("xfire.jsbCall(5,{\"event\":\"create\",\"succ\":false,\"msg\":\"\"})", nextScript());
        } finally {
            sdk.set(null, started);
        }
    }

    @Test
    public void exitFinishesTheActivity() {
        AppActivity.exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleKeepsTheCurrentActivity() {
        // After the first activity is paused and stopped, a newly set-up one becomes current;
        // restarting and resuming the first makes it current again.
        controller.pause().stop();
        AppActivity other = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(other, AdManager.getCurrentActivity());
        controller.restart().resume();
        assertEquals(activity, AdManager.getCurrentActivity());
    }

    @Test
    public void deniedPermissionsOpenSettingsAndFinish() {
        // A denied READ_PHONE_STATE result under request code 1024 must show a non-empty toast,
        // open this app's details screen in settings and finish the activity.
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
    }
}
