/*
 * Loads a full-screen splash ad through the ad SDK, reports the outcome to a SplashListener and
 * dismisses a caller-supplied Dialog. getInstance stores the Activity in a static field on every
 * call and returns one shared instance. init must run before showSplashAd, because it creates
 * mTTAdNative from that stored Activity. showSplashAd sizes the request to the display and starts
 * an asynchronous load with a 3000 ms timeout; the SDK callbacks then either place the splash view
 * in the container or end the flow. Completion code 1 means a load error or timeout, 0 means the
 * splash ended or could not be placed, and show and close events go to TrackingIO.
 */
package com.jaldenor.common;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.MainThread;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.jaldenor.common.Tracking.TrackingIO;
import com.jaldenor.common.config.TTAdManagerHolder;
import com.jaldenor.common.listener.SplashListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class PangolinSdk {
    private final String TAG = "aokeji";
    /**
     * Milliseconds, passed as the last argument to loadSplashAd; the onTimeout callback is
     * reported when no load result arrives within this time.
     */
    private static final int AD_TIME_OUT = 3000;
    private static PangolinSdk instance;
    /**
     * Static, so each getInstance call replaces the Activity used by every later init,
     * showSplashAd and tracking call on the shared instance.
     */
    private static Activity mActivity;
    private boolean mIsExpress = false; //是否请求模版广告
    public TTAdNative mTTAdNative; //穿山甲广告请求接口


    /**
     * The Activity is stored before the null check, so the latest caller's Activity is used even
     * when the instance already exists.
     */
    public static PangolinSdk getInstance(Activity mActivity) {
        PangolinSdk.mActivity = mActivity;
        if (instance == null) {
            instance = new PangolinSdk();
        }
        return instance;
    }

    /**
     * Must be called before showSplashAd, which calls loadSplashAd on this field without checking
     * it for null.
     */
    public void init() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
    }

    public void showSplashAd(final SplashListener listener, final FrameLayout container, final Dialog dialog) {
        // The accepted image size is the whole current display in pixels; for example, a 1080x1920
        // display requests 1080x1920 images.
        final Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
        final int width = defaultDisplay.getWidth();
        final int height = defaultDisplay.getHeight();


        AdSlot adSlot = null;
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(PubUtils.getTTiaoTTSplashAdId(mActivity)) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(PubUtils.getTTiaoTTSplashAdId(mActivity)) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .build();
        }
        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                // The dialog is dismissed before 1 is reported, so the caller can continue without
                // an ad.
                dialog.dismiss();
                XLog.v(TAG, "onError:" + message);
                listener.complete(1);
            }

            @MainThread
            @Override
            public void onTimeout() {
                // A timeout is handled like an error: the dialog is dismissed and code 1 is
                // reported.
                dialog.dismiss();
                listener.complete(1);
                XLog.v(TAG, "开屏广告加载超时");
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                XLog.v(TAG, "开屏广告请求成功");
                // A null ad returns here without dismissing the dialog or calling the listener.
                if (ad == null) {
                    return;
                }
                View splashview = ad.getSplashView();

                // Without a view or a container, the dialog is dismissed and 0 is reported at once.
                // The interaction listener below is still attached.
                if (null != splashview && null != container) {
                    // Earlier children are cleared first, so the splash view is the only content
                    // in the container.
                    container.removeAllViews();
                    container.addView(splashview);
                } else {
                    dialog.dismiss();
                    listener.complete(0);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        XLog.v(TAG, "开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        XLog.v(TAG, "开屏广告展示");
                        // A show event is recorded each time the SDK signals that the splash is
                        // displayed.
                        TrackingIO.getInstance(mActivity).setEvent("show_splash");
                    }

                    @Override
                    public void onAdSkip() {
                        XLog.v(TAG, "开屏广告跳过");
                        // A skip is handled exactly like the end of the countdown below: dismiss
                        // the dialog, report 0 and record close_splash.
                        dialog.dismiss();
                        listener.complete(0);
                        TrackingIO.getInstance(mActivity).setEvent("close_splash");
                    }

                    @Override
                    public void onAdTimeOver() {

                        XLog.v(TAG, "开屏广告倒计时结束");
                        dialog.dismiss();
                        listener.complete(0);
                        TrackingIO.getInstance(mActivity).setEvent("close_splash");
                    }
                });
                // 下载类广告
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // This flag belongs to this one listener, so the in-progress log line is
                        // written once rather than on every progress callback.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                XLog.v(TAG, "下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            XLog.v(TAG, "下载暂停...");

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            XLog.v(TAG, "下载失败...");

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            XLog.v(TAG, "下载完成...");

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                            XLog.v(TAG, "安装完成...");
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }
}
