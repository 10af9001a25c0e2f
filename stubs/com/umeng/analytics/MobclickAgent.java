// Stand-in for Umeng's com.umeng.analytics.MobclickAgent: analytics that records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics entry point. Events are accepted and dropped.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
