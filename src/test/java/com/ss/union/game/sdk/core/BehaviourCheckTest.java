/*
 * Tests the behaviour-check log, its error rules and the reporting of unregistered error codes
 * under Robolectric. Setup starts the shared test support, gives the network client an app id and
 * obtains the log manager. It also empties the recorded AppLog events, so each test counts only
 * its own. The log test drives entries and a listener together. The rule test serves downloaded
 * rules from a MockWebServer and checks them next to the bundled ones. The last test checks that
 * an unknown code is reported once.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.LGBehaviourCheck;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCLogEntry;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCModuleEnum;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.in.IBCLogManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.in.LogListener;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.rule.RegularConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BehaviourCheckTest {
    /**
     * Host handed to SdkTestSupport.server and stop, so the rule download to it is answered by the
     * mock server for this test only.
     */
    private static final String RULE_HOST = "api.sdk-vendor.example";

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        CoreNetClient.init(RuntimeEnvironment.getApplication(), "10086");
        LGBehaviourCheck.behaviour();
        AppLog.events.clear();
    }

    @Test
    public void logKeepsEntriesTellsListenersAndDropsIgnoredWarnings() {
        IBCLogManager log = LGBehaviourCheck.behaviour();
        final List<String> heard = new ArrayList<String>();
        LogListener listener = new LogListener() {
            @Override
            public void onLogAdded(BCLogEntry entry) {
                heard.add("added " + entry.level);
            }

            @Override
            public void onLogsCleared() {
                heard.add("cleared");
            }

            @Override
            public void onLogDeleted(String id) {
                heard.add("deleted");
            }

            @Override
            public void onLogChanged() {
                heard.add("changed");
            }
        };
        log.addLogListener(listener);
        log.clearAllLogs();
        // Clearing still leaves three entries; the expected list below shows them as one GUIDE and
        // two NORMAL additions heard right after "cleared".
        assertEquals(3, log.getLogs().size());
        log.normal(BCModuleEnum.AD, "ad ready");
        BCError wrongType = BCError.Ad.param("2002001");
        assertEquals("广告类型参数错误", wrongType.detail);
        log.error(wrongType);
        BCError odd = BCError.Ad.behavior("1002077");
        log.warning(odd);
        // The error list counts both the ERROR entry and the WARNING entry, so warnings are
        // treated as errors here.
        assertEquals(2, log.getErrorLogs().size());
        BCLogEntry warning = log.getLogs().get(log.getLogs().size() - 1);
        log.ignoreLog(warning.id);
        // After its entry is ignored and deleted, the same warning is dropped: no "added" event is
        // heard for it, and the error count ends at one.
        log.warning(odd);
        log.removeLogListener(listener);
        log.normal(BCModuleEnum.AD, "unheard");
        assertEquals(1, log.getErrorLogs().size());
        // Trace: clear gives cleared plus GUIDE, NORMAL, NORMAL; then NORMAL for "ad ready",
        // ERROR, WARNING, and deleted for the ignore; the repeated warning and the post-removal
        // entry add nothing.
        assertEquals("[cleared, added GUIDE, added NORMAL, added NORMAL, added NORMAL, added ERROR, added WARNING, deleted]", heard.toString());
    }

    @Test
    public void rulesComeFromTheAssetAndOnceADayFromTheServer() throws Exception {
        MockWebServer server = SdkTestSupport.server(RULE_HOST);
        try {
            server.enqueue(new MockResponse().setBody("{\"data\":{\"3\":{\"ad\":{\"3002002\":{\"error\":\"remote: no fill\"}}}}}"));
            RegularConfig.init();
            // The type 2 rule is readable right after init, while the type 3 rule arrives
            // asynchronously from the server and so is awaited.
            assertEquals("广告类型参数错误", RegularConfig.findRule("2", "ad", "2002001").optString("error"));
            SdkTestSupport.await(() -> RegularConfig.findRule("3", "ad", "3002002").optString("error").startsWith("remote"));
            // Code 3002005 is not in the served JSON, so its guide text comes from the local
            // rules, which stay available next to the downloaded ones.
            assertEquals("请稍后重试", RegularConfig.findRule("3", "ad", "3002005").optString("guide"));
            // A second init on the same day sends no new request, which the request count of one
            // confirms.
            RegularConfig.init();
            assertEquals(1, server.getRequestCount());
        } finally {
            SdkTestSupport.stop(server, RULE_HOST);
        }
    }

    @Test
    public void errorWithoutARuleIsReportedOnce() {
        BCError unknown = BCError.Ad.behavior("1009999");
        // A code with no rule is flagged unknown and gets a placeholder detail text.
        assertTrue(unknown.isUnknownIssue);
        assertEquals("未收录错误", unknown.detail);
        BCError.Ad.behavior("1009999");
        // The repeated lookup adds no event, so one report is sent per unknown code; the event
        // count is reliable because setUp cleared the list.
        assertEquals(1, AppLog.events.size());
        AppLog.Event report = AppLog.events.get(0);
        assertEquals("behaviour_check_unknown_error", report.name);
        assertEquals("1009999", report.params.optString("code"));
        assertFalse(BCError.Ad.param("2002001").isUnknownIssue);
    }
}
