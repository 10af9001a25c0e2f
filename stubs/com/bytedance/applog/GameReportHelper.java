// Stand-in for ByteDance AppLog's com.bytedance.applog.GameReportHelper: analytics that records nothing.
package com.bytedance.applog;

/**
 * Game event reporting. Events are accepted and dropped.
 */
public class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
    }
}
