/*
 * Static access to the TTAdSdk ad SDK. doInit configures it with the app id and app name read
 * through PubUtils, and get returns the SDK's ad manager, so callers are expected to run doInit
 * before calling get.
 */
package com.jaldenor.common.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jaldenor.common.tools.PubUtils;

public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void doInit(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(PubUtils.getTTiaoAppID(context))
                .appName(PubUtils.getAppName(context))
                .build());
    }
}
