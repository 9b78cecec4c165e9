/*
 * Starts the tracking SDK, the ad SDK holder and the crash handler when the app starts, either as
 * the app's own Application or, through the static method, from another Application.
 */
package com.jaldenor.common;

import android.app.Application;

import com.jaldenor.common.config.TTAdManagerHolder;
import com.jaldenor.common.tools.PubUtils;
import com.reyun.tracking.sdk.Tracking;
import com.jallatro.tools.CrashHandler;

public class AdApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Tracking.initWithKeyAndChannelId(this, PubUtils.getTracking(this), PubUtils.getAppID(this));
        TTAdManagerHolder.doInit(this.getApplicationContext());
        CrashHandler.getInstance().init(this.getApplicationContext());
    }

    /**
     * Performs the same three setups as onCreate, but sets up the crash handler before the ad
     * holder, and passes the given application directly instead of its application context.
     */
    public static void initAdApplication(Application application) {
        Tracking.initWithKeyAndChannelId(application, PubUtils.getTracking(application), PubUtils.getAppID(application));
        CrashHandler.getInstance().init(application);
        TTAdManagerHolder.doInit(application);
    }
}
