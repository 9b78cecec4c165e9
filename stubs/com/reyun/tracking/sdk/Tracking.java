// Stand-in for the outside Tracking SDK, written from this project's callers; each call is logged.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";

    /**
     * Only logs; unlike the real SDK, nothing reaches the tracking server.
     */
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "initWithKeyAndChannelId " + appKey + " " + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "setLoginSuccessBusiness " + accountId);
    }

    public static void setEvent(String eventName) {
        Log.i(TAG, "setEvent " + eventName);
    }

    public static void exitSdk() {
        Log.i(TAG, "exitSdk");
    }
}
