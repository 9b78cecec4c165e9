/*
 * Shows a qq.e SDK banner in a non-focusable popup pinned to the top or bottom of the current
 * Activity, through one shared instance. showBanner builds or reuses the popup, finds the ad
 * container in its content view and shows the popup if it is hidden. getBanner then swaps in a
 * fresh banner view and starts the load. The static Activity and container are shared by every
 * call, and showBanner must run before a close callback triggers getBanner, since only showBanner
 * sets the container. Dismissing the popup reports complete(0) to the listener from the last
 * showBanner call, while load failures only log and show a toast.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaldenor.common.listener.BannerListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Timer;

public class GDTBannerView implements PopupWindow.OnDismissListener,UnifiedBannerADListener {
    private static GDTBannerView instance;
    private static Activity context;

    private PopupWindow adPopup;
    private int position;     // 顶部显示0  底部显示 1
    /**
     * Current banner view. getBanner destroys it and builds a new one on every load, so the
     * container holds at most one banner.
     */
    UnifiedBannerView bannerView;
    /**
     * Static like the Activity, so it points into the popup last built by showBanner.
     */
    private static FrameLayout mExpressContainer;
    private BannerListener listener;
    private String posId;
    Timer timer=null;

    /**
     * Every call replaces the static Activity, so later popups, ad views and toasts use the most
     * recent one. A new Activity closes and drops the popup built on the previous one, so that
     * Activity and its views are not kept. The instance itself is created only once.
     */
    public static GDTBannerView getInstance(Context ctx) {
        if (instance != null && ctx != context) {
            instance.closeBanner();
            instance.adPopup = null;
        }
        context = (Activity) ctx;
        if (instance == null) {
            instance = new GDTBannerView();
        }
        return instance;
    }
    //关闭banner
    public void closeBanner() {
        XLog.v("关闭banner..."+adPopup);
        try {
            if (adPopup != null) {
                XLog.v("close.1."+adPopup.isShowing());
                // PopupWindow.dismiss invokes onDismiss, so closing also reports complete(0) to
                // the stored listener.
                adPopup.dismiss();
                mExpressContainer.removeView(bannerView);
                bannerView.destroy();
                XLog.v("close.2."+adPopup.isShowing());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // 显示Banner
    public void showBanner(final BannerListener listener, final int position) {
        this.listener = listener;
        this.position = position;
        View view;
        // The popup is built once per Activity and reused afterwards. It is not focusable, so
        // touches outside it reach the activity.
        if (adPopup == null) {
            view = LayoutInflater.from(context).inflate(PubUtils.getIdentifier(context, "gdtad_sdk_express_banner", "layout"), null);
            adPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, false);
            adPopup.setOutsideTouchable(false);
            adPopup.setClippingEnabled(false);
        } else {
            view = adPopup.getContentView();
        }
        mExpressContainer = view.findViewById(PubUtils.getIdentifier(context, "gdt_express_container", "id"));

        XLog.v("show.."+adPopup.isShowing());
        // Showing an already visible popup again is skipped, but the banner below is still
        // reloaded in place.
        if(!adPopup.isShowing()){
            // Only 0 pins the popup to the top. Any other value, not just 1, puts it at the
            // bottom.
            if (position == 0) {
                adPopup.showAtLocation(view, Gravity.TOP, 0, 0);
            } else {
                adPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
            // The dismiss listener is attached each time the popup is shown, so onDismiss fires
            // for both closeBanner and system dismissals.
            adPopup.setOnDismissListener(this);
        }
        // 加载广告
        getBanner().loadAD();
    }
    /**
     * Destroys and removes the previous banner before adding a new one for the current pos ID. It
     * needs mExpressContainer, which showBanner sets.
     */
    private UnifiedBannerView getBanner() {
        if (bannerView != null) {
            mExpressContainer.removeView(bannerView);
            bannerView.destroy();
        }
        posId = PubUtils.getGDTBannerPosID(context);
        bannerView = new UnifiedBannerView(context, posId, this);
        bannerView.setRefresh(2500);
        mExpressContainer.addView(bannerView, getUnifiedBannerLayoutParams());
        return bannerView;
    }
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        // The Activity's default display size is used, not the popup's width.
        context.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // 按屏幕宽度，宽高比=6.4
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
    @Override
    public void onDismiss() {
        XLog.v("onDismiss ");
        // Uses the listener from the latest showBanner call, which is always set before the popup
        // can exist.
        listener.complete(0);
    }

    /**
     * 广告加载失败时回调
     */
    @Override
    public void onNoAD(AdError error) {
        String str = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        XLog.v(str);
        // The toast goes to whichever Activity the last getInstance call stored.
        PubUtils.showToast(context,str);
    }

    /**
     * 当广告数据加载结束时回调
     */
    @Override
    public void onADReceive() {
        XLog.v("onADReceive");
    }

    @Override
    public void onADExposure() {
        XLog.v("onADExposure");
    }

    /**
     * 用户点击关闭广告时回调
     */
    @Override
    public void onADClosed() {
        // 关闭之后立刻加载新的广告
        getBanner().loadAD();
        XLog.v("onADClosed");
    }

    /**
     * 用户点击了广告
     */
    @Override
    public void onADClicked() {
        // When getExt returns null, the log line ends with an empty string instead of a click URL.
        XLog.v("onADClicked : " + (bannerView.getExt() != null ? bannerView.getExt().get("clickUrl") : ""));
    }

    /**
     * 广告被点击之后，再点击Home键或者返回键等，会走到SDK的该回调
     */
    @Override
    public void onADLeftApplication() {
        XLog.v("onADLeftApplication");
    }

    /**
     * 当打开一个全屏的广告类（内置浏览器/目标商店等）时会走到SDK的该回调
     */
    @Override
    public void onADOpenOverlay() {
        XLog.v("onADOpenOverlay");
    }

    /**
     * 当上述全屏广告类（内置浏览器/目标商店等）回到应用时会走到SDK的该回调
     */
    @Override
    public void onADCloseOverlay() {
        XLog.v("onADCloseOverlay");
    }
}
