/*
 * Hosts a Pangolin splash ad in a full-screen dialog. onCreate inflates the splash layout, makes
 * the host Activity's window fullscreen, and hands the splash_container view and this dialog to
 * PangolinSdk.showSplashAd.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jaldenor.common.PangolinSdk;
import com.jaldenor.common.listener.SplashListener;
import com.jaldenor.common.tools.PubUtils;

public class SplashDialog extends Dialog{
    Activity context;
    SplashListener listener;

    public SplashDialog(Activity context, SplashListener mSplashListener) {
        super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
        this.context=context;
        this.listener=mSplashListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(context, "pangolin_sdk_splash", "layout"));
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout mSplashContainer = findViewById(PubUtils.getIdentifier(context,"splash_container","id")); // 开屏广告展示区域
        PubUtils.isScreenChange(context);
        // The wrapper passes the result index through unchanged and then dismisses, so the caller
        // hears the outcome before the dialog closes.
        PangolinSdk.getInstance(context).showSplashAd(new SplashListener() {
            @Override
            public void complete(int index) {
                listener.complete(index);
                dismiss();
            }
        },mSplashContainer,this);
    }
}
