/*
 * Shows a full-screen invitation dialog whose two copy buttons put a fixed invitation-code text
 * and a fixed download link on the clipboard, each confirmed with a toast. The back button only
 * dismisses it. Unlike the other pages, it loads no ad.
 */
package com.jaldenor.common.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldenor.common.tools.PubUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class InvitationPage extends Dialog {
    private final String TAG = "adsdk";
    private Activity mContext;
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;

    public InvitationPage(Context context, TTAdNative ttAdNative) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
        mContext = (Activity) context;
        mTTAdNative = ttAdNative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(PubUtils.getIdentifier(mContext, "xo_red_invitation_page", "layout"));
        ImageView xo_center_red_invi_back = findViewById(PubUtils.getIdentifier(mContext, "xo_center_red_invi_back", "id"));
        xo_center_red_invi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This must run after setContentView so that the lookups in initView find views in the
        // inflated layout.
        initView();
    }

    /**
     * The method is public but depends on the content view already being set; before onCreate,
     * findViewById would return null and the listener setup would fail.
     */
    public void initView(){
        ImageView xo_red_invi_code_wxshare = findViewById(PubUtils.getIdentifier(mContext, "xo_red_invi_code_wxshare", "id"));
        TextView xo_red_invi_code_info = findViewById(PubUtils.getIdentifier(mContext, "xo_red_invi_code_info", "id"));
        TextView xo_red_invi_code_copy = findViewById(PubUtils.getIdentifier(mContext, "xo_red_invi_code_copy", "id"));
        xo_red_invi_code_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole labelled string is copied, so the pasted text includes the "邀请码:"
                // prefix and not just the code.
                PubUtils.copyText(mContext,"邀请码:111331313");
                PubUtils.showToast(mContext,"复制成功.");
            }
        });
        TextView xo_red_invi_down_url = findViewById(PubUtils.getIdentifier(mContext, "xo_red_invi_down_url", "id"));
        TextView xo_red_invi_down_copy = findViewById(PubUtils.getIdentifier(mContext, "xo_red_invi_down_copy", "id"));
        xo_red_invi_down_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link goes through a separate PubUtils helper from the code text and is
                // followed by the same confirmation toast.
                PubUtils.copyUrl(mContext,"http://www.download.example/");
                PubUtils.showToast(mContext,"复制成功.");
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
