/*
 * Checks how CpsManager reads an optional JSON asset. With no asset, every checked CPS feature is
 * off except push. A full config turns on ad code id mapping and parameter substitution, while a
 * config naming a simple channel leaves CPS disabled. Each test ships its asset before it
 * constructs the manager, and it reads the state right after construction.
 */
package com.ss.union.game.sdk.core.base.cps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.AssetManager;

import com.ss.union.game.sdk.SdkTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpsManagerTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
    }

    /** A channel build ships the CPS config as an asset; this adds one to the app's assets. */
    private static void shipAsset(String json) throws Exception {
        // Packs the JSON into a temporary zip as assets/lg-cps-sdk-services.json, then adds that
        // zip as an extra asset path through the hidden addAssetPath method called by reflection,
        // so the application's AssetManager can open the file by that name.
        File apk = File.createTempFile("cps", ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/lg-cps-sdk-services.json"));
            out.write(json.getBytes("UTF-8"));
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
    }

    @Test
    public void withoutTheAssetCpsIsOff() {
        CpsManager cps = new CpsManager();
        assertFalse(cps.isEnable());
        // Push is reported enabled even with nothing shipped, while the other three checks report
        // off or null.
        assertTrue(cps.isPushEnable());
        assertNull(cps.getAdCpsCodeId("901"));
        assertFalse(cps.isSimpleCpsChannel());
    }

    @Test
    public void plainJsonAssetTurnsCpsOn() throws Exception {
        shipAsset("{\"push\":{\"appKey\":\"k\"},\"ad\":{\"adCodeIds\":[{\"originAdCodeId\":\"901\",\"newAdCodeId\":\"902\"}]},"
                + "\"cpSelfParams\":[{\"cpApkValue\":\"td\",\"cpNewValue\":\"td-cps\"}]}");
        CpsManager cps = new CpsManager();
        assertTrue(cps.isEnable());
        assertTrue(cps.isPushEnable());
        // The adCodeIds pair maps origin 901 to new 902, and the cpSelfParams pair maps td to
        // td-cps.
        assertEquals("902", cps.getAdCpsCodeId("901"));
        assertEquals("td-cps", cps.replace("td"));
        // A value with no cpSelfParams entry makes replace throw instead of handing back its
        // input.
        try {
            cps.replace("absent");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void simpleChannelKeepsCpsOff() throws Exception {
        shipAsset("{\"simpleCps\":\"channel-7\",\"push\":{}}");
        CpsManager cps = new CpsManager();
        // A simpleCps entry marks the channel but leaves isEnable false, even though a push object
        // is present.
        assertTrue(cps.isSimpleCpsChannel());
        assertFalse(cps.isEnable());
    }
}
