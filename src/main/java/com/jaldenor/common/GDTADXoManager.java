/*
 * Entry point for the GDT ad SDK: a lazily created singleton whose constructor starts the SDK with
 * the app's GDT ID and channel, plus methods that each show one ad format by handing off to a
 * dialog or view class. Interaction, video and splash ads open a new non-cancelable dialog on
 * every call, while banner and info-flow ads go through their own singletons. Only the latest
 * video dialog is kept, so that closeVideoAd can dismiss it later.
 */
package com.jaldenor.common;

import android.content.Context;
import android.widget.FrameLayout;

import com.jaldenor.common.dialog.GDTBannerView;
import com.jaldenor.common.dialog.GDTInfoflowAd;
import com.jaldenor.common.dialog.GDTInteractionDialog;
import com.jaldenor.common.dialog.GDTSplashDialog;
import com.jaldenor.common.dialog.GDTVideoDialog;
import com.jaldenor.common.listener.BannerListener;
import com.jaldenor.common.listener.ExitOutAdListener;
import com.jaldenor.common.listener.InteractionListener;
import com.jaldenor.common.listener.SplashListener;
import com.jaldenor.common.listener.VideoAdListener;
import com.jaldenor.common.tools.PubUtils;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class GDTADXoManager {

    public static GDTADXoManager instance;

    /**
     * Not synchronized; the context from the first call is the one used for init, and contexts
     * passed on later calls are ignored.
     */
    public static GDTADXoManager getInstance(Context context){
        if (instance == null){
            instance = new GDTADXoManager(context);
        }
        return instance;
    }

    public GDTADXoManager(Context context){
        init(context);
    }

    /**
     * Holds only the dialog from the most recent showVideoAd call.
     */
    GDTVideoDialog videoDialog;
    /**
     * 广点通初始化
     */
    public void init(Context context) {
        GDTADManager.getInstance().initWith(context, PubUtils.getGDTADAppID(context));
        // The app ID string is turned into an int for the channel; the result for a non-numeric ID
        // depends on PubUtils.parseInt.
        GlobalSetting.setChannel(PubUtils.parseInt(PubUtils.getAppID(context)));
    }

    /**
     * 显示腾讯广点通banner广告
     * @param context
     * @param bannerListener
     * @param position
     */
    public void showGdtBanner(Context context, BannerListener bannerListener, int position) {
        GDTBannerView.getInstance(context).showBanner(bannerListener, position);
    }

    /**
     * 关闭banner广告条
     */
    public void closeGdtBanner(Context context) {
        GDTBannerView.getInstance(context).closeBanner();
    }

    /**
     * 展示插屏广告
     */
    public void showInteractionAd(Context context, InteractionListener listener) {
        final GDTInteractionDialog dialog = new GDTInteractionDialog(context, listener);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 展示激励视频广告
     * @param context
     * @param listener
     */
    public void showVideoAd(Context context, VideoAdListener listener) {
        videoDialog = new GDTVideoDialog(context, listener);
        videoDialog.setCancelable(false);
        videoDialog.show();
    }

    public void closeVideoAd(){
        // Does nothing when no video dialog exists or it is no longer showing, and in that case
        // the reference is kept.
        if (videoDialog !=null && videoDialog.isShowing()){
            videoDialog.cancel();
            videoDialog.dismiss();
            videoDialog = null;
        }
    }

    /**
     * 开屏广告
     * @param context
     * @param splashListener
     */
    public void showSplashAd(Context context, SplashListener splashListener) {
        final GDTSplashDialog dialog = new GDTSplashDialog(context, splashListener);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 信息流广告
     */

    public void showInfoFlow(Context context, FrameLayout frameLayout, ExitOutAdListener exitOutAdListener, int width, boolean isDataAutoLoad) {
        GDTInfoflowAd.getInstance().initNativeExpressAD(context, frameLayout, exitOutAdListener, width, isDataAutoLoad);
    }
}
