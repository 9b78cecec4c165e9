// Stand-in for the outside Pangolin ad SDK, written from this project's callers.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager manager = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init " + config.appId + " " + config.appName);
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
