/*
 * Process-wide singleton that reports ad results. postEvent reads the target URL and app id from
 * manifest meta-data through PubUtils and builds a form body. It then hands the body to
 * PubUtils.sendPost on a new thread, because that call blocks.
 */
package com.jaldenor.common.tools;

import android.content.Context;

public class AdPlatform {
    private static AdPlatform instance;
    private Context mContext;

    private AdPlatform(Context context) {
        mContext = context;
    }

    public static AdPlatform getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the static instance does not hold on to the
            // activity that first created it.
            instance = new AdPlatform(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Posts one ad result to the AD_PLATFORM_URL setting on a background thread.
     */
    public void postEvent(String adName, String status, String accountId, String platform) {
        final String url = PubUtils.getMetaData(mContext, "AD_PLATFORM_URL");
        // Values are joined as given, e.g. adName "splash", status "1", accountId "7" and platform
        // "tt" give "appid=…&adName=splash&status=1&accountId=7&platform=tt".
        final String params = "appid=" + PubUtils.getAppID(mContext) + "&adName=" + adName
                + "&status=" + status + "&accountId=" + accountId + "&platform=" + platform;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // sendPost returns null on any failure, so the log then shows "-> null".
                String result = PubUtils.sendPost(url, params);
                XLog.v("postEvent " + params + " -> " + result);
            }
        }).start();
    }
}
