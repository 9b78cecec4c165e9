/*
 * Loads one Pangolin interstitial express ad, renders it and shows it over the Activity. It
 * reports 0 to the InteractionListener when the user closes the ad, and 1 when loading or
 * rendering fails. onCreate starts loadExpressAd, whose callback keeps the first ad in mTTAd,
 * binds the interaction listener to it and calls render; onRenderSuccess then shows it. Every
 * terminal path dismisses the dialog, and the close and render-failure paths also destroy mTTAd.
 * Download callbacks are attached only for download-type ads, and they only log.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.jaldenor.common.Tracking.TrackingIO;
import com.jaldenor.common.listener.InteractionListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class InteractionDialog extends Dialog {
    private Activity context;
    InteractionListener listener;
    private TTNativeExpressAd mTTAd;
    private final String TAG="aokeji";
    private long startTime = 0;

    TTAdNative mTTAdNative;

    public InteractionDialog(Context context, InteractionListener listener,TTAdNative mTTAdNative) {
        super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
        this.context = (Activity) context;
        this.listener = listener;
        this.mTTAdNative=mTTAdNative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this dialog's own window appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(PubUtils.getIdentifier(context, "pangolin_sdk_express_intersitial", "layout"));
        loadExpressAd();
    }

    //加载插屏半模板广告
    private void loadExpressAd() {
        // Asks for exactly one ad with a preferred express view of 300 by 450 dp; the load
        // callback reads only the first list entry.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(PubUtils.getTTiaoTTInteractionAdID(context)) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450) //期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
               XLog.v(TAG,"load error : " + code + ", " + message);
                // A load error reports 1 and closes the dialog; no ad exists yet, so there is
                // nothing to destroy.
                listener.complete(1);
                dismiss();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list is a failure, as in onError.
                if (ads == null || ads.size() == 0) {
                    listener.complete(1);
                    dismiss();
                    return;
                }
                // The show event is recorded when the ad arrives, before rendering, so it also
                // counts ads whose render later fails.
                TrackingIO.getInstance(context).setEvent("show_Interaction");
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // Taken just before render so the render callbacks can log how long rendering
                // took. For example, render at 1000 ms and success at 1350 ms logs 350.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Never cleared in this class, so the downloading message is logged at most once per dialog
     * instance.
     */
    private boolean mHasShowDownloadActive = false;
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
               XLog.v(TAG,"广告关闭");
               // Dismisses and destroys the ad before reporting success and recording the close
               // event.
               dismiss();
               mTTAd.destroy();
               listener.complete(0);
                TrackingIO.getInstance(context).setEvent("close_Interaction");
            }

            @Override
            public void onAdClicked(View view, int type) {
               XLog.v(TAG,"广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
               XLog.v(TAG,"广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
               XLog.v(TAG,"render fail:" + (System.currentTimeMillis() - startTime));
               XLog.v(TAG, msg + " code:" + code);
                // A render failure is reported as 1, like a load failure, and the ad is destroyed
                // because showInteractionExpressAd is reached only on success.
                listener.complete(1);
                dismiss();
                mTTAd.destroy();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
               XLog.v(TAG,"render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
               XLog.v(TAG,"渲染成功");
                // Showing happens only here, after a successful render, and targets the host
                // Activity rather than this dialog's content view.
                mTTAd.showInteractionExpressAd(context);
            }
        });
        // Only ads of the download interaction type get a download listener; for any other type no
        // download callbacks are registered.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                   XLog.v(TAG,"点击开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                       XLog.v(TAG,"下载中，点击暂停");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                   XLog.v(TAG,"下载暂停，点击继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                   XLog.v(TAG,"下载失败，点击重新下载");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                   XLog.v(TAG,"安装完成，点击图片打开");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                   XLog.v(TAG,"点击安装");
                }
            });
        }
    }
}
