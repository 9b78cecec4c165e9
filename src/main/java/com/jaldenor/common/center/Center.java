/*
 * Shows a full-screen dialog that acts as a hub for the red-packet screens. Its four buttons each
 * open another full-screen, non-cancelable dialog (invite-code entry, withdrawal, invitation,
 * payout list) and pass on the same ad loader. The back button closes the hub and destroys the
 * shared feed ad. An information-feed ad is loaded into a container once the view is built.
 */
package com.jaldenor.common.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaldenor.common.TTInfoflowAd;
import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.tools.PubUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class Center extends Dialog {
    private final String TAG = "adsdk";
    private Activity mContext;
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;

    public Center(Context context, TTAdNative ttAdNative) {
        // The theme, layout and every view ID are resolved by name through PubUtils.getIdentifier
        // rather than R constants, so the compiler cannot check that they exist. The context must
        // be an Activity because it is cast here.
        super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
        mContext = (Activity) context;
        mTTAdNative = ttAdNative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(PubUtils.getIdentifier(mContext, "xo_red_center", "layout"));

        // Each lookup relies on the layout inflated on the line above; a missing ID would give
        // null and fail when the listener is set.
        ImageView top_back = findViewById(PubUtils.getIdentifier(mContext, "center_back", "id"));
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this back button calls onDestroy on the TTInfoflowAd singleton. The
                // overridden dismiss adds nothing, so other ways of closing the hub leave it
                // untouched.
                dismiss();
                TTInfoflowAd.getInstance().onDestroy();
            }
        });
        Button center_goto_invitation = findViewById(PubUtils.getIdentifier(mContext, "center_goto_invitation", "id"));
        center_goto_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The hub stays open underneath. The new dialog is stacked on top and,
                        // being non-cancelable, closes only through its own controls.
                        CenterInputCode centerInputCode = new CenterInputCode(mContext, mTTAdNative);
                        centerInputCode.setCancelable(false);//false点击屏幕和点击返回键都不能取消
                        centerInputCode.show();
                    }
                });
            }
        });

        // The remaining three buttons repeat this pattern, each passing the same ad loader to the
        // page it opens.
        LinearLayout center_btn_withdrawal = findViewById(PubUtils.getIdentifier(mContext, "center_btn_withdrawal", "id"));
        center_btn_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        TXRedPackageMoney txRedPackageMoney = new TXRedPackageMoney(mContext, mTTAdNative);
                        txRedPackageMoney.setCancelable(false);//false点击屏幕和点击返回键都不能取消
                        txRedPackageMoney.show();
                    }
                });
            }
        });

        LinearLayout center_center_btn_invitation = findViewById(PubUtils.getIdentifier(mContext, "center_center_btn_invitation", "id"));
        center_center_btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        InvitationPage invitationPage = new InvitationPage(mContext, mTTAdNative);
                        invitationPage.setCancelable(false);//false点击屏幕和点击返回键都不能取消
                        invitationPage.show();
                    }
                });
            }
        });

        LinearLayout center_center_btn_list = findViewById(PubUtils.getIdentifier(mContext, "center_center_btn_list", "id"));
        center_center_btn_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        RedPackageListPage redPackageListPage = new RedPackageListPage(mContext, mTTAdNative);
                        redPackageListPage.setCancelable(false);
                        redPackageListPage.show();
                    }
                });
            }
        });


        // The feed ad is requested only after every listener is wired. The input-code and
        // open-packet pages make the same call with the same arguments into their own containers.
        mExpressContainer = findViewById(PubUtils.getIdentifier(mContext, "framelayout_container", "id"));
        //加载信息流
        XoAdSdk.getInstance(mContext).showInfoFlow(mTTAdNative, mExpressContainer, 0,true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
