/*
 * Loads banner express ads from the ad SDK into a container supplied by the caller and keeps the
 * most recent ad. LoadBannerAd stores the activity, SDK handle and container in fields, clears the
 * container and requests ads; the load callback renders the first ad and logs a show event, and
 * the render-success callback puts the ad's view in the container. Listeners bound to each ad log
 * clicks and download progress, and the dislike callback empties the container and, for one reason
 * value, requests a new banner with the stored fields.
 */
package com.jaldenor.common;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.jaldenor.common.Tracking.TrackingIO;
import com.jaldenor.common.dialog.DislikeDialog;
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

public class LoadBannerAd {

    private final String  TAG = "aokeji";
    private Activity   mContext;
    private FrameLayout mExpressContainer;
    /**
     * Set just before render so that the render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;
    private TTNativeExpressAd mTTAd;
    /**
     * Set on the first active-download callback and never reset, so the progress message is logged
     * at most once per instance, even across different ads.
     */
    private boolean           mHasShowDownloadActive = false;
    private TTAdNative        mTTAdNative;


    /**
     * getInstance creates the object lazily without synchronization; every caller shares the same
     * fields, so a second load replaces the container that callbacks from an earlier load also
     * use.
     */
    public static LoadBannerAd instance;

    public static LoadBannerAd getInstance(){
        if (instance == null){
            instance = new LoadBannerAd();
        }
        return instance;
    }


    /**
     * 加载穿山甲banner广告
     * @param activity
     * @param ttAdNative
     * @param container
     */
    public void LoadBannerAd(Activity activity, TTAdNative ttAdNative, FrameLayout container) {
        mExpressContainer = container;
        mContext = activity;
        mTTAdNative = ttAdNative;
        // Clearing first removes the old banner while the new one loads; if loading fails, the
        // container stays empty.
        mExpressContainer.removeAllViews();
        // Asks for up to three ads with an expected view size of 600 by 150, but only the first
        // returned ad is used.
        ttAdNative.loadBannerExpressAd(new AdSlot.Builder()
                        .setCodeId(PubUtils.getTTiaoTTBannerAdId(mContext))
                        .setSupportDeepLink(true)
                        .setAdCount(3)
                        .setExpressViewAcceptedSize(600, 150) //期望模板广告view的size
                        .build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        XLog.v(TAG, "load error : " + code + ", " + message);
                        mExpressContainer.removeAllViews();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                        // A null or empty result leaves the container cleared as above and keeps
                        // the previous ad object in the field.
                        if (ads == null || ads.size() == 0){
                            return;
                        }
                        // The field keeps only the latest ad; an earlier one is destroyed.
                        if (mTTAd != null) {
                            mTTAd.destroy();
                        }
                        mTTAd = ads.get(0);
                        mTTAd.setSlideIntervalTime(3000);//设置轮播间隔 ms
                        // The listener is bound before render is called, and the ad view is added
                        // to the container only in onRenderSuccess; startTime marks the moment
                        // render begins.
                        bindAdListener(mTTAd);
                        startTime = System.currentTimeMillis();
                        mTTAd.render();
                        // The show_banner event is logged when rendering starts, not when the ad
                        // is actually shown.
                        TrackingIO.getInstance(mContext).setEvent("show_banner");
                    }
                });
    }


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
                // Replaces whatever the container holds with the rendered view.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // A download listener is attached only to download-type ads; all other ads return here
        // after the dislike setup.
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

    /**
     * 设置广告的不喜欢
     * @param ad
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Every call in this class passes false, so only the SDK dislike callback branch runs; the
        // custom-dialog branch also needs a non-empty list of filter words.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    XLog.v(TAG, "点击 0" + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // Any selected reason empties the container; the one matching reason string also loads a
        // new banner, using the activity, SDK handle and container from the last load call.
        ad.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                XLog.v(TAG, "点击 1" + position +",value=" + value);
                XLog.v(TAG, "点击 2" + value);
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
                if(value.equals("看过了")){
                    LoadBannerAd(mContext, mTTAdNative, mExpressContainer);
                }
            }

            @Override
            public void onCancel() {
                XLog.v(TAG, "点击取消 ");
            }
        });
    }


}
