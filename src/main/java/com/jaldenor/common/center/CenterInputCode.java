/*
 * Shows a full-screen dialog where the user types an invitation code and taps submit. The text
 * watcher only logs the trimmed text before, during and after each edit. Submit only shows a
 * toast: one saying the code cannot be empty when the trimmed input is empty, otherwise one
 * echoing the code. A feed ad loads into this dialog's own container when it is created, and the
 * back button closes the dialog and destroys the shared feed ad.
 */
package com.jaldenor.common.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.common.TTInfoflowAd;
import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class CenterInputCode extends Dialog {
    private final String TAG = "adsdk";
    private Activity mContext;
    private FrameLayout mExpressContainer;
    private TTAdNative mTTAdNative;

    public CenterInputCode(Context context, TTAdNative ttAdNative) {
        super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
        mContext = (Activity) context;
        mTTAdNative=ttAdNative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // All IDs below are resolved against the layout inflated here, so this call must come
        // first; findViewById before setContentView would return null.
        setContentView(PubUtils.getIdentifier(mContext, "xo_red_input_code", "layout"));
        ImageView top_back = findViewById(PubUtils.getIdentifier(mContext, "center_input_code_back", "id"));
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                TTInfoflowAd.getInstance().onDestroy();
            }
        });



        // This is a local, but the submit listener reads it later, which Java allows because it is
        // effectively final.
        EditText center_input_code_et = findViewById(PubUtils.getIdentifier(mContext, "center_input_code_et", "id"));
        center_input_code_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                XLog.v("beforeTextChanged:"+charSequence.toString().trim());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                XLog.v("onTextChanged:"+charSequence.toString().trim());

            }

            @Override
            public void afterTextChanged(Editable editable) {
                XLog.v("afterTextChanged:"+editable.toString().trim());
            }

        });
        TextView center_input_code_sub =  findViewById(PubUtils.getIdentifier(mContext, "center_input_code_sub", "id"));

        center_input_code_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Trimming first means input of only spaces counts as empty, and input such as "
                // 42 " is echoed as "42".
                if(PubUtils.isEmpty(center_input_code_et.getText().toString().trim())){
                    PubUtils.showToast(mContext,"提交邀请码不能为NULL",Toast.LENGTH_SHORT);
                }else{
                    PubUtils.showToast(mContext,"提交邀请码.."+center_input_code_et.getText().toString().trim(),Toast.LENGTH_SHORT);
                }

            }
        });

        mExpressContainer = findViewById(PubUtils.getIdentifier(mContext, "framelayout_code_container", "id"));
        //加载信息流
        XoAdSdk.getInstance(mContext).showInfoFlow(mTTAdNative, mExpressContainer, 0,true);
    }




    @Override
    public void dismiss() {
        super.dismiss();
    }
}
