// Stand-in for the outside AppLog SDK, written from this project's callers; each call is logged.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
            String currency, boolean isSuccess, int amount) {
        Log.i(AppLog.TAG, "onEventPurchase " + type + " " + name + " " + id + " " + num + " " + channel
                + " " + currency + " " + isSuccess + " " + amount);
    }
}
