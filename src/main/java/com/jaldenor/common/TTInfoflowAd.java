/*
 * Requests one template feed ad, renders it into a FrameLayout and keeps the last loaded list in
 * _ads so that a later show can reuse it. showInfoFlowAd stores the Activity, ad client, container
 * and listener in fields and builds the AdSlot. It then either renders the first cached ad or
 * starts a new load. loadBefore repeats the load with the stored slot without rendering, so a
 * showInfoFlowAd call must come before it. Rendering goes through bindAdListener, which swaps the
 * container content for the ad view when rendering succeeds and attaches dislike and download
 * handling. The listener gets 0 when rendering starts, or -1 when a load fails or a shown load
 * returns no ads.
 */
package com.jaldenor.common;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jaldenor.common.dialog.DislikeDialog;
import com.jaldenor.common.listener.ExitOutAdListener;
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
 * 穿山甲新版信息流
 *
 **/

public class TTInfoflowAd {
    /**
     * This is the ad that was last rendered, and the one that onDestroy destroys.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Built by showInfoFlowAd and reused unchanged by loadBefore.
     */
    AdSlot adSlot;
    private TTAdNative mTTAdNative;
    private FrameLayout mExpressContainer;
    private ExitOutAdListener eolistener;
    private Activity mContext;
    /**
     * Set just before render(), so the render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;
    /**
     * This flag lives on the instance, not on each ad, so the download-in-progress toast appears
     * only once for the life of the singleton.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Set by showInfoFlowAd and cleared by loadBefore; the load callback inside showInfoFlowAd
     * reads the method parameter of the same name.
     */
    private boolean isShow; //是否一加载就展示
    /**
     * Holds the latest load result and is replaced wholesale by each load callback, even with a
     * null or empty list.
     */
    List<TTNativeExpressAd> _ads;
   public static TTInfoflowAd instance;

    /**
     * A lazily created shared instance; all state is kept in its fields between calls.
     */
    public static TTInfoflowAd getInstance() {
        if (instance == null) {
            instance = new TTInfoflowAd();
        }
        return instance;
    }

    public void showInfoFlowAd(Activity mContext, TTAdNative ttAdNative, FrameLayout mContainer, ExitOutAdListener listener, int height, boolean isShow) {
        this.eolistener = listener;
        this.mTTAdNative = ttAdNative;
        this.mContext = mContext;
        this.mExpressContainer = mContainer;
        this.isShow = isShow;
        // The width is fixed at 350 dp and the height is the int argument in dp; for example, 300
        // becomes 300f, and 0 stays 0.
        float exHeight = 0;
        if (height != 0) {
            exHeight = height;
        }
        // The slot is rebuilt on every call, even when a cached ad is used, so loadBefore always
        // uses the latest slot.
        adSlot = new AdSlot.Builder()
                .setCodeId(PubUtils.getTTiaoTTInfoflowAdID(mContext)) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(350, exHeight) //期望模板广告view的size,单位dp
                .build();

        // When showing and a previous load left a non-empty list, the first cached ad is rendered
        // with no new request.
        if (isShow && _ads != null && !_ads.isEmpty()) {
            //宿主在获取到广告数据后，可以通过以下代码调用模版广告的渲染流程：
            mTTAd = _ads.get(0);
            XLog.v( "TT已加载.." +  _ads.get(0));
            bindAdListener(mTTAd);
            startTime = System.currentTimeMillis();
            mTTAd.render();
            // 0 is reported right after render() starts and before any render callback, so it does
            // not mean the view has been added.
            listener.complete(0);
            return;
        }
        //加载广告
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

                // On a load error a toast is shown, -1 is reported and the container is cleared of
                // any earlier ad.
                PubUtils.showToast(TTInfoflowAd.this.mContext, "load error : " + code + ", " + message, Toast.LENGTH_SHORT);
                listener.complete(-1);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The cache is overwritten before the result is checked, so an empty result also
                // wipes a previously cached list.
                _ads = null;
                _ads = ads;
                if (_ads != null && !_ads.isEmpty()) {
                    XLog.v( "头条信息流。。。" + _ads.get(0));
                }
                if (isShow) {
                    // Only a shown load reports here: a null or empty result gives -1. Without
                    // isShow the result is only cached and the listener is not called.
                    if (ads == null || ads.size() == 0) {
                        listener.complete(-1);
                        return;
                    }
                    mTTAd = ads.get(0);
                    bindAdListener(mTTAd);
                    startTime = System.currentTimeMillis();
                    //调用render开始渲染广告
                    mTTAd.render();
                    listener.complete(0);
                }

            }
        });
    }

    /**
     * Preloads into _ads without rendering. It uses the slot, ad client, listener, context and
     * container stored by the last showInfoFlowAd call. The next showInfoFlowAd with isShow true
     * then renders _ads.get(0) without a new request.
     */
    public void loadBefore() {
        isShow = false;
        //加载广告 不显示的
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                PubUtils.showToast(mContext, "load error : " + code + ", " + message, Toast.LENGTH_SHORT);
                // Load errors here still report -1 to the listener of the last show call and clear
                // its container.
                eolistener.complete(-1);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                _ads = null;
                _ads = ads;
                if (_ads != null && !_ads.isEmpty()) {
                    XLog.v( "头条信息流。。。" + _ads.get(0));
                }
            }
        });

    }

    /**
     * 设置广告的交互监听
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                PubUtils.showToast(mContext, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                PubUtils.showToast(mContext, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                XLog.v("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                PubUtils.showToast(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                XLog.v("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                PubUtils.showToast(mContext, "渲染成功");

                // Container content is replaced only after the SDK reports a successful render;
                // when rendering fails, whatever the container held stays in place.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dialog样式设置
        bindDislike(ad, false);

        // 下载类广告，其余不设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads that are not download-type return here, so they get no download listener.
            return;
        }
        //设置下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    // The flag is set before the toast and is never reset here, so the toast is
                    // not shown again.
                    mHasShowDownloadActive = true;
                    PubUtils.showToast(mContext, "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                PubUtils.showToast(mContext, "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                PubUtils.showToast(mContext, "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                PubUtils.showToast(mContext, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                PubUtils.showToast(mContext, "点击安装", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 设置广告的不喜欢
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // With no filter words, the method returns without setting any dislike handling on the
            // ad.
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(mContext, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //点击选项后的回调
                    PubUtils.showToast(mContext, "点击 " + filterWord.getName());
                    // Choosing a reason clears the container, which removes the rendered ad view
                    // from the screen.
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        } else {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    PubUtils.showToast(mContext, "点击 " + value);
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                    PubUtils.showToast(mContext, "点击取消 ");
                }

            });
        }
    }

    /**
     * Only the last rendered ad is destroyed. The cached _ads list is dropped when it holds that
     * ad, so the next show loads a new one.
     */
    public void onDestroy() {
        // When no ad has been rendered, nothing is destroyed and any cached list is kept.
        if (null != mTTAd) {
            mTTAd.destroy();
            if (_ads != null && _ads.contains(mTTAd)) {
                _ads = null;
            }
        }
        XLog.v( "信息流关闭了。。。。");
    }
}
