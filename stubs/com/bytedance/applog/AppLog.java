// Stand-in for the outside AppLog SDK, written from this project's callers; each call is logged.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";

    public static void setEnableLog(boolean enable) {
        Log.i(TAG, "setEnableLog " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init " + config.aid + " " + config.channel + " " + config.uriConfig + " " + config.enablePlay);
    }
}
