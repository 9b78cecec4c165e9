/*
 * Keeps one shared instance that shows an ad container in a non-focusable PopupWindow over the
 * current Activity and fills it through XoAdSdk.showInfoFlow. NativeExpressAD stores the listener
 * and layout values, builds the popup on first use and reuses it afterwards, shows it at an edge
 * chosen by position, then loads the ad. closeNativeExpressAD dismisses the popup and empties the
 * container. The popup's dismiss callback then reports complete(0) to the listener from the latest
 * call.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.jaldenor.common.TTInfoflowAd;
import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.listener.InfoFlowListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 穿山甲信息流
 *
 */
public class AdInfoFlowView implements PopupWindow.OnDismissListener {

    private static AdInfoFlowView instance;
    private InfoFlowListener listener;
    private static Activity context;
    private TTNativeExpressAd mTTAd;
    private static FrameLayout mExpressContainer;
    private boolean mHasShowDownloadActive = false;
    private TTAdDislike mTTAdDislike;
    private int position;
    private static TTAdNative mTTAdNative;
    private long startTime = 0;
    private int AdHeight = 0;
    private PopupWindow adPopup;
    private int startY = 0;
    AdSlot adSlot;


    /**
     * Replaces the static Activity on every call, even when the instance already exists. The cast
     * fails for a context that is not an Activity.
     */
    public static AdInfoFlowView getInstance(Context context) {
        AdInfoFlowView.context = (Activity) context;
        if (instance == null) {
            instance = new AdInfoFlowView();
        }
        return instance;
    }


    /**
     * 关闭广告
     */
    public void closeNativeExpressAD() {

        XLog.v("关闭banner..." + adPopup);
        // Any exception from the steps below is caught and only its stack trace is printed, so
        // callers never see a failure.
        try {


            if (adPopup != null) {
                XLog.v("close.1." + adPopup.isShowing());
                // Dismissing fires onDismiss, which calls listener.complete(0), because this
                // object is registered as the popup's dismiss listener.
                adPopup.dismiss();
                mExpressContainer.removeAllViews();
                XLog.v("close.2." + adPopup.isShowing());

                GDTInfoflowAd.getInstance().loadBefore();
                TTInfoflowAd.getInstance().loadBefore();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void NativeExpressAD(InfoFlowListener listener, int position, TTAdNative mTTAdNative,int startY,int adViewHeight,boolean isPortrait) {
        this.listener = listener;
        this.position = position;
        AdInfoFlowView.mTTAdNative = mTTAdNative;
        this.AdHeight = adViewHeight;
        this.startY = startY;

        //弹出信息流窗口
        View contentView = null;

        // The popup and its content view are created once. Later calls reuse that view, which was
        // inflated from the Activity that was current at the first call.
        if(adPopup==null) {

            contentView = LayoutInflater.from(context).inflate(PubUtils.getIdentifier(context, "xo_red_sdk_express_infoflow", "layout"), null);
            adPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            //  点击外部不关闭。
            adPopup.setOutsideTouchable(false);
            // With clipping off, the popup window may extend past the screen edges.
            adPopup.setClippingEnabled(false);
        }else{
            contentView = adPopup.getContentView();
        }
        mExpressContainer = contentView.findViewById(PubUtils.getIdentifier(context, "xo_red_express_infolow_framelayout", "id"));
        // A popup that is already showing is not moved and only its container is refilled below,
        // so a new position or startY takes effect after a close.
        if (!adPopup.isShowing()) {
            // x is always 0 and startY is the y offset. Position 0 is top, 1 bottom, 2 left and 3
            // right. Any other value, such as 5, falls back to bottom.
            if (position == 0) {
                //显示在上面
                adPopup.showAtLocation(contentView, Gravity.TOP, 0, startY);
            } else if (position == 1) {
                //显示在下面
                adPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, startY);
            } else if (position == 2) {
                //显示在左边
                adPopup.showAtLocation(contentView, Gravity.LEFT, 0, startY);
            } else if (position == 3) {
                //显示在右边
                adPopup.showAtLocation(contentView, Gravity.RIGHT, 0, startY);
            } else {
                //默认底部
                adPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, startY);
            }

            adPopup.setOnDismissListener(this);

        }

        loadExpressAd(isPortrait);
    }

    /**
     * 加载信息流广告
     */
    private void loadExpressAd(boolean isPortrait) {
        // Clears the previous ad views before handing the container, the stored height and the
        // orientation flag to XoAdSdk.showInfoFlow.
        mExpressContainer.removeAllViews();

        XoAdSdk.getInstance(context).showInfoFlow(mTTAdNative, mExpressContainer, AdHeight,isPortrait);
    }

    @Override
    public void onDismiss() {
        XLog.v("onDismiss ");
        // Reports 0 to the listener passed in the latest NativeExpressAD call.
        listener.complete(0);
    }

    /**
     * Plain holder for a size name, width, height and code id. The constructor takes them in the
     * order name, width, height, code id.
     */
    public static class AdSizeModel {
        public String adSizeName;
        public String codeId;
        public int width;
        public int height;

        public AdSizeModel(String name, int w, int h, String codeId) {
            adSizeName = name;
            width = w;
            height = h;
            this.codeId = codeId;
        }
    }


}
