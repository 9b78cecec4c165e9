/*
 * Shows one express banner ad from the bytedance openadsdk in a PopupWindow pinned to the top or
 * bottom of the current Activity. A caller gets the shared instance through getInstance, then
 * calls showBanner, which builds or reuses the popup, finds its ad container and starts a load
 * through loadExpressAd and loadAd. The load callback keeps the first ad, attaches its
 * interaction, dislike and download listeners, and renders it. The rendered view is added to the
 * container only in onRenderSuccess. The BannerListener gets complete(-1) on a load error and
 * complete(0) on a successful load, on most dislike choices and on every popup dismissal.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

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

public class BannerView implements PopupWindow.OnDismissListener {
    private final String TAG = "aokeji";
    /**
     * Static so that getInstance can swap it; inflation, resource lookups, SDK calls and tracking
     * all read whichever Activity was stored last.
     */
    private static Activity context;
    private TTNativeExpressAd mTTAd;
    /**
     * Set on the first active-download callback and never reset, so that message is logged once
     * for the life of this object.
     */
    private boolean mHasShowDownloadActive = false;
    private BannerListener listener;
    private static BannerView instance;
    private PopupWindow adPopup; // 广告框
    /**
     * Looked up again on every showBanner from the popup's content view. Load, render and dislike
     * callbacks all write into whichever container was stored last.
     */
    private static FrameLayout mExpressContainer;
    private static TTAdNative mTTAdNative;
    /**
     * Taken just before render() so the render callbacks can log the elapsed time in milliseconds.
     */
    private long startTime = 0;
    /**
     * Kept between calls so loadAd can reuse it. loadExpressAd rebuilds it on every load.
     */
    AdSlot adSlot;
    private TTAdDislike mTTAdDislike;
    /**
     * A value of 0 pins the popup to the top, and any other value pins it to the bottom.
     */
    private int position; // 显示位置
    final Handler mHandler = new Handler();
    Runnable r = new Runnable() {
        @Override
        public void run() {
            XLog.v("间隔10秒,重新拉取");
        }
    };

    public BannerView() {

    }

    /**
     * Every call overwrites the static Activity and returns the one shared instance. Later
     * inflation, resource lookups and the dislike callback all use the most recent Activity.
     * A new Activity closes and drops the popup built on the previous one, so that Activity and
     * its views are not kept. Passing a non-Activity context makes the cast throw.
     */
    public static BannerView getInstance(Context con) {
        if (instance != null && con != context) {
            instance.closeBanner();
            instance.adPopup = null;
        }
        context = (Activity) con;

        if (instance == null) {
            instance = new BannerView();
        }
        return instance;
    }

    //关闭banner
    public void closeBanner() {
        XLog.v("关闭banner..." + adPopup);
        try {
            // If the popup is showing, dismiss fires onDismiss, which reports complete(0) to the
            // listener. The popup object is kept, so a later showBanner can show it again. Any
            // exception thrown here is printed and swallowed.
            if (adPopup != null) {
                XLog.v("close.1." + adPopup.isShowing());
                adPopup.dismiss();
                XLog.v("close.2." + adPopup.isShowing());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener, position and loader for the callbacks, makes sure the popup is showing,
     * then always starts a fresh load, even when a banner is already visible.
     */
    public void showBanner(BannerListener listener, int position, TTAdNative mTTAdNative) {
        this.listener = listener;
        this.position = position;
        BannerView.mTTAdNative = mTTAdNative;

        // 生成广告框和容器
        View view = null;
        // The popup and its layout are created once per Activity and then reused. Later calls take
        // the existing content view, so the lookup below finds the same container every time.
        if (adPopup == null) {
            view = LayoutInflater.from(context).inflate(PubUtils.getIdentifier(context, "pangolin_sdk_express_banner", "layout"), null);
            adPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            adPopup.setOutsideTouchable(false);
            adPopup.setClippingEnabled(false);
        } else {
            view = adPopup.getContentView();
        }
        mExpressContainer = view.findViewById(PubUtils.getIdentifier(context, "express_container", "id"));

        XLog.v("show.." + adPopup.isShowing());
        // 显示窗体
        if (!adPopup.isShowing()) {
            if (position == 0) {
                // 顶部
                adPopup.showAtLocation(view, Gravity.TOP, 0, 0);
            } else {
                //底部
                adPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            // 取消广告时
            adPopup.setOnDismissListener(this);
        }

        loadExpressAd();
    }

    /**
     * Clearing first leaves the container empty until the next render succeeds. The slot asks for
     * one ad at 600 by 90 dp, with the ad id read through PubUtils.
     */
    private void loadExpressAd() {
        mExpressContainer.removeAllViews();

        adSlot = new AdSlot.Builder()
                .setCodeId(PubUtils.getTTiaoTTBannerAdId(context))
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 90) //期望模板广告view的size,单位dp
                .build();
        loadAd();
    }

    /**
     * A 600 by 120 dp slot is built only when adSlot is null. After loadExpressAd has run, its 600
     * by 90 slot is the one sent.
     */
    private void loadAd() {
        if(adSlot == null) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(PubUtils.getTTiaoTTBannerAdId(context))
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(600, 120) //期望模板广告view的size,单位dp
                    .build();
        }
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                XLog.v(TAG, "load error : " + code + ", " + message + ".." + PubUtils.getTTiaoTTBannerAdId(context));
                // The listener hears -1 and the container is emptied, so no earlier banner stays
                // on screen after a failed load.
                listener.complete(-1);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns without calling the listener, so the caller gets
                // neither 0 nor -1 for this load.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The ad from an earlier load is destroyed before it is replaced.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // render() only starts rendering. complete(0) and the show_banner event are sent
                // at once, before onRenderSuccess has put any view in the container, and they are
                // sent even if rendering later fails.
                mTTAd.render();
                listener.complete(0);
                TrackingIO.getInstance(context).setEvent("show_banner");
                XLog.v("渲染成功了。。。。。");
            }
        });
    }

    /**
     * Called in the load callback before render(), so the render listener is in place when the SDK
     * reports the result.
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
                XLog.v(TAG, "render fail:" + (System.currentTimeMillis() - startTime));
                XLog.v(TAG, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                XLog.v(TAG, "render suc:" + (System.currentTimeMillis() - startTime));
                XLog.v(TAG, "渲染成功");
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Only download-type ads get the download listener. For other ads this returns right after
        // the dislike setup.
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

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // With no filter words there is nothing to list, so no custom dialog is attached.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(context, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //点击ITEM后，移除广告
                    XLog.v(TAG, "点击 0" + filterWord.getName());
                    mExpressContainer.removeAllViews();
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
                // Every choice clears the banner. The one option text compared below starts a new
                // load instead of reporting; any other choice reports complete(0) while the popup
                // stays open and empty.
                mExpressContainer.removeAllViews();
                if(value.equals("看过了")){
                    loadExpressAd();
                }else{
                    listener.complete(0);
                }
            }

            @Override
            public void onCancel() {
                XLog.v(TAG, "点击取消 ");
            }
        });
    }

    //监听弹窗关闭
    @Override
    public void onDismiss() {
        XLog.v(TAG, "onDismiss ");
        // Reports 0, the same code as a successful load, so the listener cannot tell a dismissal
        // from a load by the code alone.
        listener.complete(0);
    }

    /**
     * Holds a size name, a width, a height and a code id in public mutable fields.
     */
    public static class AdSizeModel {
        public String adSizeName;
        public int width;
        public int height;
        public String codeId;

        public AdSizeModel(String adSizeName, int width, int height, String codeId) {
            this.adSizeName = adSizeName;
            this.width = width;
            this.height = height;
            this.codeId = codeId;
        }
    }
}
