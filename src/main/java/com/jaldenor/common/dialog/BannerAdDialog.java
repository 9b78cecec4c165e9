/*
 * Shows a non-dimmed dialog pinned to the top or bottom of the screen that loads banner ads
 * through the TTAdNative it is given, renders the first one and puts its view into a container.
 * onCreate sets up the window and starts loading. The load callback binds the interaction and
 * dislike handlers, plus a download listener for download ads, before calling render. The
 * render-success callback swaps the ad view into the container. The dislike callback either loads
 * a fresh banner or dismisses and reports complete(0), while closeBannerAd tears everything down
 * from outside.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jaldenor.common.Tracking.TrackingIO;
import com.jaldenor.common.listener.BannerListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲banner广告
 *
 */
public class BannerAdDialog extends Dialog {

    /**
     * Each new dialog overwrites instance, and closeBannerAd clears it, so a closed dialog does
     * not keep its Activity and container alive.
     */
    public static BannerAdDialog instance;
    private BannerListener listener;
    private Activity context;
    private final String TAG = "aokeji";
    private TTNativeExpressAd mTTAd;
    private FrameLayout mExpressContainer;
    private boolean mHasShowDownloadActive = false;
    private TTAdDislike mTTAdDislike;
    private int position;
    private TTAdNative mTTAdNative;
    private long startTime = 0;

    /**
     * Registers itself as the static instance at construction, before it is shown. Position 0
     * later puts the window at the top, and any other value puts it at the bottom.
     */
    public BannerAdDialog(Context context, BannerListener listener, TTAdNative mTTAdNative, int position) {
        super(context);
        instance = this;
        this.context = (Activity) context;
        this.listener = listener;
        this.mTTAdNative = mTTAdNative;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the dialog turn the screen on and appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(PubUtils.getIdentifier(context, "pangolin_sdk_express_banner", "layout"));
        if (position == 0) {
            getWindow().setGravity(Gravity.TOP);
        } else {
            getWindow().setGravity(Gravity.BOTTOM);
        }

        // Not touch modal: touches outside the dialog's window go to the windows behind it, so the
        // Activity stays usable while the banner is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        //设置外层背景透明度
        getWindow().setDimAmount(0);

        mExpressContainer = findViewById(PubUtils.getIdentifier(context, "express_container", "id"));

        // The container must be found before loading, because the load and render callbacks clear
        // it and fill it.
        loadExpressAd();
    }


    /**
     * 关闭广告
     */
    public void closeBannerAd() {
        // mExpressContainer is null until onCreate has run. In that case close_banner is not
        // tracked, but dismiss still runs. The loaded ad is destroyed.
        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
            TrackingIO.getInstance(context).setEvent("close_banner");
        }
        // dismiss runs before the ad is destroyed. instance is cleared only when it still points
        // at this dialog, so closing an older dialog leaves a newer one registered.
        dismiss();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (instance == this) {
            instance = null;
        }

    }

    /**
     * 加载banner广告
     */
    private void loadExpressAd() {
        // Clears whatever ad view was showing, so a reload from the dislike callback starts from
        // an empty container.
        mExpressContainer.removeAllViews();
        //设置广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(PubUtils.getTTiaoTTBannerAdId(context))
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 150)
                .build();

        //请求banner广告，加载成功后渲染第一个
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load only logs and leaves the container empty. No listener is told.
                XLog.v(TAG, "load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Up to three ads are requested at a 600 by 150 express size, but only the first
                // is kept. A null or empty list returns without rendering or tracking.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // startTime is set just before render so the render callbacks can log the elapsed
                // milliseconds. For example, a start at 1000000 and a callback at 1000250 logs
                // 250.
                startTime = System.currentTimeMillis();
                // The show_banner event below is sent as soon as render is requested, whether or
                // not rendering later succeeds.
                mTTAd.render();
                //调用统计打点事件
                TrackingIO.getInstance(context).setEvent("show_banner");
            }
        });
    }


    /**
     * Attaches the express interaction listener, then the dislike handling. Only download-type ads
     * also get a download listener; other interaction types return early after the dislike step.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                XLog.v(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                XLog.v(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A failed render logs the time and message but leaves the container as it was.
                XLog.v(TAG, "render fail:" + (System.currentTimeMillis() - startTime));
                XLog.v(TAG, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                XLog.v(TAG, "render suc:" + (System.currentTimeMillis() - startTime));
                XLog.v(TAG, "渲染成功");
                // Removing first ensures the container holds only the latest rendered view.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                XLog.v(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is never reset, so the active-download message is logged once per
                // dialog, not once per download.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    XLog.v(TAG, "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                XLog.v(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                XLog.v(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                XLog.v(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                XLog.v(TAG, "点击安装");
            }
        });
    }

    /**
     * The only call passes false, so the default template dislike path below is used. The custom
     * branch needs filter words and otherwise installs nothing.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(context, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    XLog.v(TAG, "点击 0" + filterWord.getName());
                    mExpressContainer.removeAllViews();
                    dismiss();
                    listener.complete(0);
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                XLog.v(TAG, "点击 1" + position + ",value=" + value);
                XLog.v(TAG, "点击 2" + value);
                mExpressContainer.removeAllViews();

                // A match with this literal reloads a banner into the same dialog and keeps it
                // open. Any other choice closes the dialog and reports complete(0) to the
                // listener.
                if (value.equals("看过了")) {
                    //加载一个新的广告
                    loadExpressAd();
                } else {
                    dismiss();
                    listener.complete(0);
                }

            }

            @Override
            public void onCancel() {
                // Cancelling the dislike choice only logs, and the banner stays.
                XLog.v(TAG, "点击取消 ");
            }
        });

    }

    /**
     * Plain holder for a size name, width, height and code id. The constructor takes them in the
     * order name, width, height, code id.
     */
    public static class AdSizeModel {
        public String adSizeName;
        public String codeId;
        public int width;
        public int height;

        public AdSizeModel(String name, int w, int h, String codeId) {
            adSizeName = name;
            width = w;
            height = h;
            this.codeId = codeId;
        }
    }
}
