/*
 * Full-screen exit confirmation dialog with quit and cancel buttons above an express ad area.
 * onCreate inflates the layout by resource name and wires each button to dismiss the dialog before
 * calling exit(0) or cancel(0) on the ExitOutListener. It then hands the ad container to
 * XoAdSdk.showInfoFlow. A second path, loadExpressAd, loads ads through the bytedance SDK straight
 * into the same container; the dislike callback and the self-reposting Runnable r both call it.
 * dismiss clears the container, stops r and destroys the ad that loadExpressAd kept.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldenor.common.Tracking.TrackingIO;
import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.listener.ExitOutListener;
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

public class ExitOutDialog extends Dialog {
    private Activity mContext;
    private final String TAG = "aokeji";
    final Handler mHandler = new Handler();
    private TTAdNative mTTAdNative;
    /**
     * Assigned only in onCreate, so every method that touches it needs the dialog to have been
     * shown once.
     */
    private FrameLayout mExpressContainer;
    private long startTime = 0;
    /**
     * Assigned only in loadExpressAd's callback. dismiss and the next load destroy it.
     */
    private TTNativeExpressAd mTTAd;
    private boolean mHasShowDownloadActive = false;
    ExitOutListener listener;

    public ExitOutDialog(Context context, ExitOutListener listener, TTAdNative mTTAdNative) {
        // The dialog style is found by name through PubUtils. The cast below throws for any
        // context that is not an Activity.
        super(context, PubUtils.getIdentifier(context, "FullScreenDialog", "style"));
        mContext = (Activity) context;
        this.mTTAdNative = mTTAdNative;
        this.listener = listener;
    }

    /**
     * Lets the same dialog be reused with a new listener and loader. onCreate runs only on the
     * first show, so a new loader reaches later loadExpressAd calls but not the showInfoFlow call
     * already made.
     */
    public void setExitOutInfo(ExitOutListener listener, TTAdNative mTTAdNative) {
        this.mTTAdNative = mTTAdNative;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时也显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(PubUtils.getIdentifier(mContext, "pangolin_sdk_quit_dialog", "layout"));
        Button quit = findViewById(PubUtils.getIdentifier(mContext, "btn_quit", "id"));
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XLog.v(TAG, "退出");
                // dismiss runs before the listener, so the container is cleared and the ad
                // destroyed before exit or cancel is reported.
                dismiss();
                listener.exit(0);
            }
        });

        Button cancel = findViewById(PubUtils.getIdentifier(mContext, "btn_cannel", "id"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XLog.v(TAG, "取消");
                dismiss();
                listener.cancel(0);
            }
        });

        // 如果为横屏, 屏蔽标题
        TextView textView = findViewById(PubUtils.getIdentifier(mContext, "pangolin_sdk_title", "id"));
        if(PubUtils.isScreenChange(mContext)){
            textView.setVisibility(View.GONE);
        }

        // 显示信息流广告
        mExpressContainer = findViewById(PubUtils.getIdentifier(mContext, "express_container", "id"));
        // The ad shown first comes from XoAdSdk rather than from loadExpressAd, so mTTAd stays
        // null until this class loads an ad itself.
        XoAdSdk.getInstance(mContext).showInfoFlow(mTTAdNative, mExpressContainer, 250, true);
    }

    /**
     * Each run clears the container, loads new ads and reposts itself 4000 ms later. Once posted,
     * it repeats until dismiss removes it.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            mExpressContainer.removeAllViews();
            loadExpressAd();
            XLog.v(TAG, "定时更新广告..");
            mHandler.postDelayed(this, 4000);
        }
    };


    private void loadExpressAd() {
        mExpressContainer.removeAllViews();

        // Up to three ads are requested, with a width of 350 dp and a height of 0, but only the
        // first one returned is kept.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(PubUtils.getTTiaoTTInfoflowAdID(mContext))
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(350, 0) //期望模板广告view的size,单位dp
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                XLog.v(TAG, "load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The earlier ad is destroyed before the reference is replaced. For example, on
                // the second refresh from r the first ad is freed here.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // The ad is set to slide every 3000 ms, which is shorter than the 4000 ms reload
                // interval of r.
                mTTAd.setSlideIntervalTime(3 * 1000);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();

                // The show_exit event is sent when the load returns, before render() has reported
                // success or failure.
                TrackingIO.getInstance(mContext).setEvent("show_exit");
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
                //返回view的宽高 单位 dp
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
                // Set once and never reset, so this message is logged at most once per dialog.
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
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //点击ITEM后，移除广告
                    XLog.v(TAG, "点击 " + filterWord.getName());
                    // The custom dialog only clears the ad and does not start a new load.
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                XLog.v(TAG, "点击 " + position + ",value=" + value);
                XLog.v(TAG, "点击 " + value);
                // Any choice empties the ad area. Only the one option text compared below triggers
                // a reload; other choices leave the area blank while the dialog stays open.
                mExpressContainer.removeAllViews();
                if (value.equals("看过了")) {
                    loadExpressAd();
                }
            }

            @Override
            public void onCancel() {
                XLog.v(TAG, "点击取消 ");
            }
        });
    }

    @Override
    public void dismiss() {
        // mExpressContainer is assigned in onCreate, so this relies on the dialog having been
        // shown at least once. Removing the callbacks stops the refresh loop, and the ad loaded
        // here is destroyed.
        super.dismiss();
        mExpressContainer.removeAllViews();
        mHandler.removeCallbacks(r);
        // Setting the field to null stops a later load callback from destroying this ad a second
        // time.
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }

}
