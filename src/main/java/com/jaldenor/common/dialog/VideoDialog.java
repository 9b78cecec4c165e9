/*
 * Holds at most one loaded TTRewardVideoAd in mttRewardVideoAd and decides for each request
 * whether the load should also play. loadAd builds an AdSlot from the current orientation and asks
 * mTTAdNative for an ad. onRewardVideoAdLoad stores the ad and attaches fresh interaction and
 * download listeners, and onRewardVideoCached plays it when the request carried isShow. dismiss
 * clears the held ad, so after a close, the preload that onAdClose starts supplies the ad for the
 * next showVideo once it has loaded.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.jaldenor.common.Tracking.TrackingIO;
import com.jaldenor.common.listener.VideoAdListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Dialog wrapping a Pangolin reward video. It preloads on create and plays through showVideo. The
 * listener gets complete(0) on close after a verified reward, and complete(1) on close without
 * one (a skip among them) or on an error loading an ad meant to play.
 */
public class VideoDialog extends Dialog {
    private Activity context;
    VideoAdListener listener;
    private TTAdNative mTTAdNative;
    TTRewardVideoAd mttRewardVideoAd;
    AdSlot adSlot;
    /**
     * Always false in this class, so loadAd builds the non-express slot. The express slot differs
     * only by its 500 by 500 dp view size.
     */
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Passed to AdSlot.setOrientation on each loadAd, so a change through setVideoInfo affects
     * only later loads.
     */
    int orientation;

    public VideoDialog(Context context, VideoAdListener listener,TTAdNative mTTAdNative,int orientation) {
        super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
        this.context = (Activity) context;
        this.listener = listener;
        this.mTTAdNative=mTTAdNative;
        this.orientation=orientation;
    }
    /**
     * Replaces the listener, SDK handle and orientation for later loads. Listeners already
     * attached to a held ad read the listener field when they fire, so that ad's close also
     * reports to the new listener.
     */
    public void setVideoInfo(VideoAdListener listener, TTAdNative mTTAdNative,int orientation){
        this.listener=listener;
        this.mTTAdNative=mTTAdNative;
        this.orientation=orientation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(context, "pangolin_sdk_express_intersitial", "layout"));
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Preloads only when no ad is held, so reopening the dialog after onAdClose's preload has
        // finished does not request a second ad.
        if(mttRewardVideoAd==null){
            XLog.v(TAG, "mttRewardVideoAd=load=" + mttRewardVideoAd);
            loadAd(false);
        }
    }
    public void showVideo(){
        XLog.v(TAG, "mttRewardVideoAd==" + mttRewardVideoAd);
        // A held ad plays at once; without one, loadAd(true) fetches an ad and onRewardVideoCached
        // plays it after caching.
        if (mttRewardVideoAd != null ) {
            mttRewardVideoAd.showRewardVideoAd(context);
         }else{
            loadAd(true);
        }
    }
    /**
     * The callbacks of this one request capture isShow, so overlapping requests each keep their
     * own choice to play or only preload.
     */
    public void loadAd(Boolean isShow) {
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(PubUtils.getTTiaoVideoAdID(context)) //广告位id
                    .setSupportDeepLink(true)
                    .setRewardName("关卡") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setExpressViewAcceptedSize(500,500) //期望模板广告view的size,单位dp
                    .setUserID("user123")//用户id
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(orientation) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(PubUtils.getTTiaoVideoAdID(context)) //广告位id
                    .setSupportDeepLink(true)
                    .setRewardName("关卡") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID("user123")//用户id
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(orientation) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();
        }
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure closes the dialog. Only a load meant to play reports 1; a silent
                // preload fails without a word to the caller.
                if (isShow) {
                    listener.complete(1);
                }
                // dismiss also drops any held ad, so the next showVideo starts a fresh load.
                dismiss();
                XLog.v(TAG, message);
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                XLog.v(TAG, "onRewardVideoCached");
                XLog.v(TAG, "rewardVideoAd video cached=orientation="+orientation);
                // Plays only for a request made to show, using the mttRewardVideoAd that
                // onRewardVideoAdLoad stored for this load, and records the show_video event.
                if(isShow){
                    mttRewardVideoAd.showRewardVideoAd(context);
                    TrackingIO.getInstance(context).setEvent("show_video");
                }
            }

            //视频广告素材加载到，如title,视频url等，不包括视频文件
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                XLog.v(TAG, "onRewardVideoAdLoad");
                XLog.v(TAG, "rewardVideoAd loaded 广告类型：" + getAdType(ad.getRewardVideoAdType()));
                // A newer load overwrites any held ad, and each load attaches its own listeners to
                // its own ad.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Starts false for each loaded ad; only onRewardVerify and onSkippedVideo
                    // change it.
                    boolean isReward;

                    @Override
                    public void onAdShow() {
                        XLog.v(TAG, "rewardVideoAd show");
                        // Closes the loading indicator once the video is on screen.
                        PubUtils.closeLoading();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        XLog.v(TAG, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        // Example: onRewardVerify(true, 1, ...) followed by a close gives
                        // complete(0); a skip after that sets isReward to false, and the close
                        // then gives 1.
                        XLog.v(TAG, "rewardVideoAd close:"+listener);
                        // Reports 0 only when onRewardVerify granted the reward, else 1.
                        listener.complete(isReward ? 0 : 1); //回调广告完成奖励
                        dismiss();
                        // Runs after dismiss has cleared the held ad; this preload does not play,
                        // it only refills mttRewardVideoAd.
                        loadAd(false);
                    }

                    @Override
                    public void onVideoComplete() {
                        XLog.v(TAG, "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        XLog.v(TAG, "rewardVideoAd error");
                        // The video was playing, so the retry plays the new ad once it is cached,
                        // also for a preloaded ad that showVideo started.
                        loadAd(true);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        XLog.v(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                        // Stores the SDK's verdict as given, so a false verification cancels an
                        // earlier true one.
                        isReward = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                        XLog.v(TAG, "rewardVideoAd has onSkippedVideo");
                        // No reward for a skip; onAdClose reports 1 for it and closes.
                        isReward = false;
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Reset on idle so the next active download logs its message once more.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        XLog.v(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            XLog.v(TAG,  "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        XLog.v(TAG, "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        XLog.v(TAG, "下载暂停，点击下载区域继续" );
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        XLog.v(TAG, "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        XLog.v(TAG, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        XLog.v(TAG, "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        XLog.v(TAG, "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        XLog.v(TAG, "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                        XLog.v(TAG, "安装完成，点击下载区域打开");
                    }
                });

            }
        });
    }
    private boolean mHasShowDownloadActive = false;
    private final String TAG="aokeji";
    /**
     * Builds a log label for the ad type. An unlisted type, such as 7, falls to the default label
     * with the number appended.
     */
    private String getAdType(int type) {
        switch (type) {
            case TTAdConstant.AD_TYPE_COMMON_VIDEO:
                return "普通激励视频，type=" + type;
            case TTAdConstant.AD_TYPE_PLAYABLE_VIDEO:
                return "Playable激励视频，type=" + type;
            case TTAdConstant.AD_TYPE_PLAYABLE:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the held ad makes the next showVideo load anew instead of replaying a spent ad.
        if(mttRewardVideoAd!=null){
            mttRewardVideoAd=null;
        }
    }
}
