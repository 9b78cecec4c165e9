/*
 * Shows a rewarded video from the GDT SDK inside a full-screen dialog and reports the outcome to a
 * VideoAdListener. onCreate builds the RewardVideoAD with this dialog as its callback and starts a
 * load. onADLoad then marks the ad ready and calls showVideo, which plays it only if isShow is set
 * and the ad is neither shown nor expired. The SDK next calls onReward, which sets isReward, and
 * onADClose, which turns isReward into the result code (0 rewarded, 1 not) and dismisses. dismiss
 * drops the ad reference, after which loadAD does nothing and showVideo only logs.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;

import com.jaldenor.common.listener.VideoAdListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Date;
import java.util.Locale;

public class GDTVideoDialog extends Dialog  implements RewardVideoADListener {
    private Activity context;
     VideoAdListener listener;
    private RewardVideoAD rewardVideoAD;
    private boolean isReward=false;
    private boolean adLoaded;//视频是否加载完成
    private boolean videoCached;//视频素材是否缓存完成
    /**
     * Set by each loadAD call; when it is false, a later onADLoad keeps the loaded ad without
     * playing it.
     */
    private boolean isShow=true;//是否需要显示广告

    public GDTVideoDialog(Context context, VideoAdListener listener) {
        super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
        this.context = (Activity) context;
        this.listener = listener;
    }
    public void setVideoInfo(VideoAdListener listener, TTAdNative mTTAdNative, int orientation){
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(context, "gdtad_sdk_express_rewardvideo", "layout"));
        // The fullscreen flag goes on the host Activity's window, not the dialog's. Orientation is
        // also forced on the Activity: landscape when PubUtils.isScreenChange returns true,
        // portrait otherwise.
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置横竖屏
        if (PubUtils.isScreenChange(context)) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        isReward = false;
        // The ad must exist before loadAD runs; with rewardVideoAD still null, loadAD would
        // neither show nor load.
        rewardVideoAD = new RewardVideoAD(context, PubUtils.getGDTRewardVideoPosID(context), this);
        adLoaded = false;
        videoCached = false;
        loadAD(true);
    }

    public void loadAD(boolean isShow) {
        this.isShow=isShow;
        // Plays at once only when a loaded ad is held and isShow is true. Any other case with a
        // non-null ad requests a load, and the SDK answers through onADLoad or onError.
        if (adLoaded && rewardVideoAD!=null && isShow) {//广告展示检查1：广告成功加载
            showVideo();
        } else if(rewardVideoAD!=null) {
            XLog.v("预加载视频》。。");
            rewardVideoAD.loadAD();//加载广告
        }
    }

    public void showVideo(){
        XLog.v("显示视频.。。"+isShow);
        if(!isShow){
            return;
        }
        XLog.v("mttRewardVideoAd==" + rewardVideoAD);
        if (adLoaded && rewardVideoAD!=null) {//广告展示检查2：广告已加载
            if (!rewardVideoAD.hasShown()) {//广告展示检查3：此条广告没有展示过
                // Example: with getExpireTimestamp() at 50000 ms of elapsed time, the ad plays
                // only while SystemClock.elapsedRealtime() is below 49000.
                long delta = 1000;//给广告过期时间添加1s buffer
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {//广告展示检查4：广告在有效时间内
                    rewardVideoAD.showAD();
                } else {
                  XLog.v("激励视频广告已过期，请再次请求广告后进行广告展示！");
                }
            } else {
             XLog.v("此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        }else{
           XLog.v("成功加载广告后再进行广告展示！");
        }
    }
    @Override
    public void onADLoad() {
        adLoaded = true;
        // 推荐在此时获取 eCPM
        long expireTime = System.currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime();

        XLog.v("eCPMLevel = " + rewardVideoAD.getECPMLevel());
        // The expiry logged here is moved from the elapsed-realtime clock to wall time. With
        // expiry 60000, elapsedRealtime 40000 and currentTimeMillis T, it gives T + 20000.
        XLog.v("eCPMLevel = " + ("load ad success ! expireTime = " + new Date(
                        expireTime)));
        // Plays at once if the last loadAD asked to show; after loadAD(false), showVideo returns
        // early.
        showVideo();
    }

    /**
     * 视频素材加载完成，表示rewardVideoAD所加载的视频素材已经全部缓存成功，可以确保在用户下一次触发视频播放时不会再有缓冲而导致的卡顿。
     * 注意：onADLoad() 表示视频已经加载，该视频素材可能还未加载完成，此时如果启动视频播放，可能会出现短时间的卡顿。
     * */
    @Override
    public void onVideoCached() {
        videoCached=true;
        XLog.v("onVideoCached");
    }

    /**
     * 激励视频广告展示回调，广告展示后关闭加载提示。
     * */
    @Override
    public void onADShow() {
        PubUtils.closeLoading();
        XLog.v("onADShow");
    }

    @Override
    public void onADExpose() {
        XLog.v("onADExpose");
    }
    /**
     * 激励视频广告激励发放回调，当激励视频广告激励条件达成时回调此方法。
     * */
    @Override
    public void onReward() {
       XLog.v("onReward");
       // Only onCreate clears this flag, so onADClose reads whatever onReward set since then.
       isReward=true;
    }

    @Override
    public void onADClick() {
        // A click on the end card can follow onVideoComplete, whose dismiss cleared the ad.
        XLog.v("onADClick clickUrl: " + (rewardVideoAD == null ? null : rewardVideoAD.getExts().get("clickUrl")));
    }

    @Override
    public void onVideoComplete() {
        XLog.v("onVideoComplete");
        dismiss();
    }

    @Override
    public void onADClose() {
        XLog.v("onADClose");
        //激励视频广告关闭回调：按是否发放激励回调结果，并预加载下一条广告
        if(isReward){
            // Result code 0 means the reward condition was reached; 1 means the ad closed without
            // it.
            listener.complete(0);
        }else{
            listener.complete(1);
        }
        // Cleared before dismiss so that showVideo and loadAD no longer treat the spent ad as
        // ready.
        adLoaded = false;
        dismiss();
        loadAD(false);
    }

    @Override
    public void onError(AdError adError) {
        String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        XLog.v("onError, adError=" +error);
        // Any SDK error reports 1, even for a load started with isShow false, and then closes the
        // dialog.
        listener.complete(1);
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(rewardVideoAD!=null){
            // Once the reference is dropped, later loadAD calls on this dialog do nothing and
            // showVideo only logs, until onCreate builds a new RewardVideoAD.
            rewardVideoAD=null;
        }
    }
}
