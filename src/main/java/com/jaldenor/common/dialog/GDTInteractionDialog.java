/*
 * onCreate applies the window flags and layout and then starts the load. The SDK callbacks do the
 * rest: onADReceive attaches this dialog as media listener for video ads, show runs from
 * onADReceive or onVideoCached, and onNoAD or onADClosed dismiss the dialog. The dialog handles
 * both the ad and the video callbacks, and each one reads the shared iad field. Dialog has no
 * onDestroy of its own, so the owner must call the one defined here to release the ad.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.jaldenor.common.listener.InteractionListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/**
 * Full-screen dialog that loads an interstitial when created and shows it as soon as it arrives
 * (a video ad once its video is cached).
 * It reports once: 0 when the ad is closed, or 1 on load or video failure.
 */
public class GDTInteractionDialog extends Dialog implements UnifiedInterstitialADListener,UnifiedInterstitialMediaListener  {
    private final String TAG="aokeji";
    private Activity context;
    private UnifiedInterstitialAD iad;
    InteractionListener listener;
    /** Set once onVideoError has reported 1, so the close that follows reports nothing more. */
    private boolean videoFailed = false;
    public GDTInteractionDialog(Context cx, final InteractionListener listener) {
        // The full-screen style is looked up by name, so the resource must exist in the host
        // package.
        super(cx, PubUtils.getIdentifier(cx, "FullScreenAdDialog", "style"));
        // The cast requires an Activity. Any other Context fails here with a ClassCastException.
        this.context=(Activity)cx;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags let the dialog appear over the lock screen and switch the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(PubUtils.getIdentifier(context, "gdtad_sdk_express_intersitial", "layout"));

        loadExpressAd();


    }
    //加载广告
    private void loadExpressAd() {
        // getIAD releases any earlier ad first. Since this runs from onCreate, that only matters
        // if the dialog is created again.
        iad = getIAD();
        iad.loadAD();
    }
    private UnifiedInterstitialAD getIAD() {
        String posID = PubUtils.getGDTInterstitialPosID(context);
        // Closing and destroying the old ad before replacing it keeps a single ad bound to this
        // dialog's callbacks.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(context, posID, this);
        return iad;
    }

    //广告回调
    /**
     * 广告加载成功，可在此回调中进行展示广告，否则存在广告过期无法展示的风险
     */
    @Override
    public void onADReceive() {
        XLog.v("广告加载成功 ！");
        // 2 为视频广告
        if (iad.getAdPatternType() == 2) {
            // The media listener is set only for video ads, so onVideoCached and onVideoError
            // arrive only for them.
            iad.setMediaListener(this);
        }
        XLog.v( "eCPMLevel = " + iad.getECPMLevel());
        // A video ad is shown from onVideoCached, once its video is cached; any other ad here.
        if (iad.getAdPatternType() != 2) {
            iad.show();
        }
    }
    /**
     * 视频资源缓存完成
     */
    @Override
    public void onVideoCached() {
        XLog.v("onVideoCached");
        iad.show();
    }

    /**
     * 广告加载失败
     *
     * @param adError 错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        XLog.v(String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        // A load failure reports 1 and closes the dialog. No close callback follows, so this is
        // the only report.
        listener.complete(1);
        this.dismiss();
    }
    @Override
    public void onADOpened() {
        XLog.v("onADOpened");
    }
    /**
     * 广告展示的回调方法
     */
    @Override
    public void onADExposure() {
        XLog.v("onADExposure");
    }

    /**
     * 广告点击时的回调方法
     */
    @Override
    public void onADClicked() {
        // An empty string is logged when getExt returns null.
        XLog.v("onADClicked : " + (iad.getExt() != null ? iad.getExt().get("clickUrl") : ""));
    }

    /**
     * 广告离开应用时回调的方法
     */
    @Override
    public void onADLeftApplication() {
        XLog.v("onADLeftApplication");

    }

    /**
     * 插屏广告关闭时的回调方法
     */
    @Override
    public void onADClosed() {
        XLog.v("onADClosed");
        if (!videoFailed) {
            listener.complete(0);
        }
        this.dismiss();
    }

    /**
     * 视频初始化
     */
    @Override
    public void onVideoInit() {
        XLog.v("onVideoInit");

    }

    /**
     * 视频素材开始下载
     */
    @Override
    public void onVideoLoading() {
        XLog.v( "onVideoLoading");
    }

    /**
     * 视频准备就绪
     */
    @Override
    public void onVideoReady(long l) {
        XLog.v("onVideoReady, duration = " + l);
    }

    /**
     * 视频播放开始
     */
    @Override
    public void onVideoStart() {
        XLog.v("onVideoStart");
    }

    @Override
    public void onVideoPause() {
        XLog.v("onVideoPause");
    }

    /**
     * 视频播放完成
     */
    @Override
    public void onVideoComplete() {
        XLog.v("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        // Reports 1 without dismissing. A later onADClosed only dismisses.
        listener.complete(1);
        videoFailed = true;
        XLog.v( "onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        XLog.v("onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        XLog.v("onVideoPageClose");
    }
    public void onDestroy(){
        // iad is null if onCreate never ran, because the ad is only built during the load.
        if (iad != null) {
            iad.destroy();
        }
    }
}
