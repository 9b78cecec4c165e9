/*
 * Shows a full-screen dialog that lists red-packet payouts, filled with 50 generated rows, and
 * loads a banner ad into a container through LoadBannerAd. The back button only dismisses it.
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
import android.widget.ListView;

import com.jaldenor.common.LoadBannerAd;
import com.jaldenor.common.tools.PubUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.LinkedList;

public class RedPackageListPage extends Dialog {
    private final String TAG = "adsdk";
    private Activity mContext;
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    private String title;
    private boolean isSelectXieYi = false;
    private String data[] = {"Apple", "Banana", "Orange", "Watermelon", "Pear", "Grape",

            "Pineapple", "Strawberry", "Cherry", "Mango", "Apple", "Banana",

            "Orange", "Watermelon", "Pear", "Grape", "Pineapple",

            "Strawberry", "Cherry", "Mango"};

    public RedPackageListPage(Context context, TTAdNative ttAdNative) {
        // As on the other pages, the named full-screen theme is looked up at runtime and the
        // context must be an Activity.
        super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
        mContext = (Activity) context;
        mTTAdNative = ttAdNative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(PubUtils.getIdentifier(mContext, "xo_red_money_list", "layout"));
        isSelectXieYi = false;
        ImageView xo_center_red_list_back = findViewById(PubUtils.getIdentifier(mContext, "xo_center_red_list_back", "id"));
        xo_center_red_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });


        ListView lvDemo = findViewById(PubUtils.getIdentifier(mContext, "xo_red_money_list_view", "id"));

        LinkedList<RedDefList> listR = new LinkedList<>();
        // Each row has the same fixed date and an amount built by string concatenation, so i = 1
        // gives "0.1" and i = 10 gives "0.10", and i = 12 gives "0.12".
        for (int i = 0; i < 50; i++) {
            listR.add(new RedDefList("2020-05-20", "0." + i));
        }
        // The list is filled completely before the adapter is set, so all 50 rows are available
        // from the first layout pass.
        lvDemo.setAdapter(new RedDefListAdapter(listR, mContext));

        FrameLayout framelayout_list_container = findViewById(PubUtils.getIdentifier(mContext, "framelayout_list_container", "id"));

        // Unlike the other pages, this one loads its banner through LoadBannerAd with the stored
        // ad loader and the container found above, not through XoAdSdk.
        LoadBannerAd.getInstance().LoadBannerAd(mContext,mTTAdNative,framelayout_list_container);

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
