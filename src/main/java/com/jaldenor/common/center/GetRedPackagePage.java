/*
 * Shows a full-screen dialog offering a red packet that is opened by watching a video ad. An
 * optional title set before show replaces the layout's title. Tapping play requests a video and
 * closes this dialog at once. When the video listener reports 0, an open-packet dialog is built
 * with fixed congratulation text and amounts and shown as non-cancelable. A banner ad is also
 * requested when the view is built.
 */
package com.jaldenor.common.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.listener.BannerListener;
import com.jaldenor.common.listener.VideoAdListener;
import com.jaldenor.common.tools.PubUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class GetRedPackagePage extends Dialog {
    private final String TAG = "adsdk";
    private Activity mContext;
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    private String title;
    public GetRedPackagePage(Context context, TTAdNative ttAdNative) {
        super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
        mContext = (Activity) context;
        mTTAdNative = ttAdNative;
    }

    /**
     * This must be called before show(), because the title is read only in onCreate. A null or
     * empty title keeps the layout's own text.
     */
    public void setRedPackageTitle(String title) {
        this.title=title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(PubUtils.getIdentifier(mContext, "xo_red_getpackage_page", "layout"));
        TextView xo_red_getpackage_title = findViewById(PubUtils.getIdentifier(mContext, "xo_red_getpackage_title", "id"));
        if(!PubUtils.isEmpty(title)){
            xo_red_getpackage_title.setText(title);
        }
        TextView xo_red_getpackage_close = findViewById(PubUtils.getIdentifier(mContext, "xo_red_getpackage_close", "id"));
        xo_red_getpackage_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        LinearLayout xo_red_getpackage_play = findViewById(PubUtils.getIdentifier(mContext, "xo_red_getpackage_play", "id"));
        xo_red_getpackage_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PubUtils.showToast(mContext,"点击打开红包，播放视频");
                showAd();
                // The dialog closes right after the video is requested, so the result dialog is
                // built in the listener from mContext rather than from this dialog.
                dismiss();
            }
        });

        FrameLayout framelayout_getred_container = findViewById(PubUtils.getIdentifier(mContext, "framelayout_getred_container", "id"));
        // The result reported to this listener is ignored, so the banner outcome has no effect on
        // this dialog.
        XoAdSdk.getInstance(mContext).showBannerAd(new BannerListener() {
            @Override
            public void complete(int value) {
            }
        },1);

    }
    public void showAd() {
        XoAdSdk.getInstance(mContext).showVideoAd(new VideoAdListener() {
            @Override
            public void complete(int value) {
                //视频播放完成后弹出红包
                if (value == 0) {
                    OpenRedPackagePage openRedPackagePage=new OpenRedPackagePage(mContext,mTTAdNative);
                    openRedPackagePage.setTitle("恭喜您获得");
                    // These are fixed display strings; the open page appends the currency unit and
                    // the balance label itself.
                    openRedPackagePage.setGetMoney("10.09");
                    openRedPackagePage.setAllMoney("99.88");
                    openRedPackagePage.setCancelable(false);//false点击屏幕和点击返回键都不能取消
                    openRedPackagePage.show();
                }
            }
        }, true);

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
