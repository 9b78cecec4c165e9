/*
 * Shows the result of an opened red packet: a title, the amount won and the current balance. Each
 * value is set through a setter before show and written into the layout only when non-empty. The
 * go button opens the hub dialog on top and then closes this one, handing on the same ad loader.
 * The close button destroys the shared feed ad and then dismisses. A feed ad is loaded into this
 * page's container once the view is built.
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
import android.widget.TextView;

import com.jaldenor.common.TTInfoflowAd;
import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.tools.PubUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class OpenRedPackagePage extends Dialog {
    private final String TAG = "adsdk";
    private Activity mContext;
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    private String title;
    private String getMoney;
    private String allMoney;

    public OpenRedPackagePage(Context context, TTAdNative ttAdNative) {
        super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
        mContext = (Activity) context;
        mTTAdNative = ttAdNative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(PubUtils.getIdentifier(mContext, "xo_red_openpackage_page", "layout"));
        TextView xo_red_openpackage_close = findViewById(PubUtils.getIdentifier(mContext, "center_redopen_close", "id"));
        xo_red_openpackage_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the feed-ad singleton is destroyed before dismissing, the reverse of the
                // order used by the hub and input-code back buttons.
                TTInfoflowAd.getInstance().onDestroy();
                dismiss();
            }
        });
        TextView xo_red_openpackage_title = findViewById(PubUtils.getIdentifier(mContext, "xo_red_openpackage_title", "id"));


        TextView xo_red_getpackage_money = findViewById(PubUtils.getIdentifier(mContext, "xo_red_getpackage_money", "id"));

        TextView xo_red_openpackage_allmoney = findViewById(PubUtils.getIdentifier(mContext, "xo_red_openpackage_allmoney", "id"));


        // A null or empty field keeps the layout's default text, and values set after onCreate are
        // never displayed.
        if (!PubUtils.isEmpty(title)) {
            xo_red_openpackage_title.setText(title);
        }
        if (!PubUtils.isEmpty(getMoney)) {
            // Callers pass bare amounts and the unit is appended here: getMoney "10.09" shows as
            // "10.09元", and allMoney "99.88" shows as "当前余额：99.88元".
            xo_red_getpackage_money.setText(getGetMoney() + "元");
        }
        if (!PubUtils.isEmpty(allMoney)) {
            xo_red_openpackage_allmoney.setText("当前余额：" + getAllMoney() + "元");
        }

        Button xo_red_openpackage_go = findViewById(PubUtils.getIdentifier(mContext, "xo_red_openpackage_go", "id"));
        xo_red_openpackage_go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // The hub is shown before this page is dismissed, so it is already on top
                        // when this page closes; being non-cancelable, it closes only through its
                        // back button.
                        Center center = new Center(mContext,mTTAdNative);
                        center.setCancelable(false);//false点击屏幕和点击返回键都不能取消
                        center.show();
                        dismiss();
                    }
                });

            }
        });

        mExpressContainer = findViewById(PubUtils.getIdentifier(mContext, "framelayout_openred_container", "id"));
        //加载信息流
        XoAdSdk.getInstance(mContext).showInfoFlow(mTTAdNative, mExpressContainer, 0,true);

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * This overloads Dialog.setTitle(CharSequence). A String argument picks this version, which
     * only stores the value for onCreate and does not set the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setGetMoney(String getMoney) {
        this.getMoney = getMoney;
    }

    public String getGetMoney() {
        return this.getMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public String getAllMoney() {
        return this.allMoney;
    }
}
