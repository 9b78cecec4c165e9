/*
 * Loads one qq.e native express ad into a caller-supplied FrameLayout and either shows it as soon
 * as it arrives or keeps it for a later call. initNativeExpressAD stores the container, listener,
 * height and show flag and builds a new NativeExpressAD. If showing is requested and an ad is
 * cached in adList, it renders that ad; otherwise it starts a load of one ad. onADLoaded then
 * caches the list when not showing, or renders the first ad when showing. loadBefore switches to
 * preloading with the last manager. Closing an ad clears the container and runs initialization
 * again with the stored arguments. The listener receives complete(0) when an ad is rendered and
 * complete(-1) when a load fails.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;

import com.jaldenor.common.listener.ExitOutAdListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTInfoflowAd implements NativeExpressAD.NativeExpressADListener {
    /**
     * Public and static, so any caller can read or replace the shared instance directly, not only
     * through getInstance.
     */
    public static GDTInfoflowAd instance;

    private NativeExpressAD mADManager;
    private FrameLayout mExpressContainer;
    ExitOutAdListener eolistener;
    /**
     * Decides whether the next onADLoaded renders the ad or only caches it. loadBefore sets it to
     * false.
     */
    private boolean isShow;
    /**
     * Kept, along with the Activity and listener, so onADClosed can repeat initialization with the
     * same arguments.
     */
    private int adHeight;
    private boolean mIsLoading = true;
    private Activity mActivity;


    public static GDTInfoflowAd getInstance() {
        if (instance == null) {
            instance = new GDTInfoflowAd();
        }
        return instance;
    }

    /**
     * 读取视频最小时长
     */
    private int getMinVideoDuration(Activity activity) {
        // Returns 0 when the launching Intent has no such extra. The same holds for the maximum
        // below.
        return activity.getIntent().getIntExtra("minVideoDuration", 0);
    }

    /**
     * 读取视频最大时长
     */
    private int getMaxVideoDuration(Activity activity) {
        return activity.getIntent().getIntExtra("maxVideoDuration", 0);
    }

    // 初始化 并加载广告
    public void initNativeExpressAD(Context context, final FrameLayout container, ExitOutAdListener listener, int height, boolean isShow) {
        this.eolistener = listener;
        mExpressContainer = container;
        mActivity = (Activity) context;
        adHeight = height;
        this.isShow = isShow;

        ADSize adSize;
        if (height == 0) {// 高度为0时宽度撑满、高度自适应，否则使用传入的高度
            adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        } else {
            adSize = new ADSize(ADSize.FULL_WIDTH, height);
        }
        String posID = PubUtils.getGDTInfoflowPosID(context);
        // Every call creates a new manager. Each one reports back to this same instance, so any
        // load's result lands in onADLoaded or onNoAD here.
        mADManager = new NativeExpressAD(context, adSize, posID,this);
        // 设置视频广告的最短播放时间
        mADManager.setMinVideoDuration(getMinVideoDuration(mActivity));
        // 设置视频广告的最大播放时间
        mADManager.setMaxVideoDuration(getMaxVideoDuration(mActivity));
        // The network type is hard-coded to 1, so getVideoPlayPolicy always returns 1 here.
        mADManager.setVideoPlayPolicy(getVideoPlayPolicy(1, context));
        // Shows the cached ad without loading again. The cached ad is taken out of adList here,
        // so each view is shown once and the next call loads a new one.
        if (isShow && adList != null && !adList.isEmpty()) { // 显示已加载的广告
            XLog.v("GDT已加载.." + (adList.get(0)));
            mIsLoading = false;
            NativeExpressADView adView = adList.get(0);
            adList = null;

            final String info = getAdInfo(adView);
            XLog.v("ad load[" + 0 + "]: " + info);

            // 2 为视频广告
            if (adView.getBoundData().getAdPatternType() == 2) {
                adView.setMediaListener(mediaListener);
            }

            //注意：数据绑定后调用render方法才开始展示广告
            XLog.v(" eCPMLevel = " + adView.getBoundData().getECPMLevel()
                    + " , videoDuration = " + adView.getBoundData().getVideoDuration());
            // Clearing first leaves the container holding only this ad view.
            mExpressContainer.removeAllViews();
            mExpressContainer.addView(adView);

            adView.render();
            // Completion is reported as soon as render is called, not when onRenderSuccess
            // arrives.
            listener.complete(0);
        } else { // 不显示的时候
            // Requests one ad. Its result goes to onADLoaded, where isShow decides whether it is
            // rendered or cached.
            mADManager.loadAD(1);// 预加载
        }

    }

    /**
     * Makes the next result go into adList instead of being shown. Before the first
     * initNativeExpressAD there is no manager, so only the flag changes.
     */
    public void loadBefore() {
            isShow = false;
           if(mADManager != null){
               mADManager.loadAD(1);// 预加载
           }

    }

    /**
     * 根据网络类型返回视频播放策略：1 自动播放，2 手动播放，0 未知
     */
    public static int getVideoPlayPolicy(int netType, Context context) {
        // Examples: 1 gives 1; 0 gives 1 on connected Wi-Fi and 2 otherwise; 2 gives 2; any other
        // value, such as 3, gives 0.
        if (netType == 1) {
            return 1;
        } else if (netType == 0) {
            NetworkInfo info = ((ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo may return null when there is no Wi-Fi network, which is treated as
            // not connected.
            return (info != null && info.isConnected()) ? 1 : 2;
        } else if (netType == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns null for a missing player, which string concatenation in the callers prints as
     * "null".
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "state:" + videoPlayer.getVideoState()
                    + ",duration:" + videoPlayer.getDuration()
                    + ",position:" + videoPlayer.getCurrentPosition();
        }
        return null;
    }

    /**
     * Returns null when no data is bound, so callers log "null" as the info.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());

            // For video ads (pattern type 2) the player's state, duration and position are
            // appended.
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ");
                infoBuilder.append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Attached only to video ads (pattern type 2). Each callback only logs the player state.
     */
    private final NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
            XLog.v("onVideoInit: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            XLog.v("onVideoLoading: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
            XLog.v("onVideoCached: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
            XLog.v("onVideoReady: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            XLog.v("onVideoStart: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            XLog.v("onVideoPause: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            XLog.v("onVideoComplete: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError error) {
            XLog.v("onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            XLog.v("onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            XLog.v("onVideoPageClose");
        }
    };

    /**
     * 拉取广告成功的回调
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        XLog.v("onADLoaded");
        XLog.v("onADLoaded: " + ads.size());
        // Caches the result only when it is not shown here; a shown ad is not kept for reuse.
        // ads.get(0) assumes at least one ad.
        adList = isShow ? null : ads;
        if (isShow) {
            mIsLoading = false;
            NativeExpressADView adView = ads.get(0);

            final String info = getAdInfo(adView);
            XLog.v("ad load[" + 0 + "]: " + info);

            // 2 为视频广告
            if (adView.getBoundData().getAdPatternType() == 2) {
                adView.setMediaListener(mediaListener);
            }

            //注意：数据绑定后调用render方法才开始展示广告
            XLog.v(" eCPMLevel = " + adView.getBoundData().getECPMLevel()
                    + " , videoDuration = " + adView.getBoundData().getVideoDuration());
            mExpressContainer.removeAllViews();
            mExpressContainer.addView(adView);

            adView.render();
            // Reported through the stored eolistener, unlike the cached path, which uses the
            // listener argument it was given.
            eolistener.complete(0);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        XLog.v("onRenderFail");
    }
    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        XLog.v("onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        XLog.v("onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        XLog.v("onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        XLog.v("onADClosed");
        // After clearing, initialization runs again with the stored arguments. The closed ad is
        // no longer cached, so a preloaded ad or a new load takes its place.
        mExpressContainer.removeAllViews();
        // 广告关闭后重新加载
        initNativeExpressAD(mActivity, mExpressContainer, eolistener, adHeight, isShow);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        XLog.v("onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        XLog.v("onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        XLog.v("onADCloseOverlay");
    }

    /**
     * Ads kept by a preload for the next initNativeExpressAD call that shows. It is null when
     * nothing is cached.
     */
    List<NativeExpressADView> adList;
    @Override
    public void onNoAD(AdError error) {
        mIsLoading = false;
        // Sent for every failed load, preloads included, since the show flag is not checked here.
        eolistener.complete(-1);
        XLog.i(String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

}
