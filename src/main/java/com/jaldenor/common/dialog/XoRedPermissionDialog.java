/*
 * Full-screen dialog whose layout, style and two buttons are found by name in the host app's
 * resources, so those resources must exist under these exact names. Each button dismisses the
 * dialog first and then calls the matching XopermissionListener method, ok for agree and cancel
 * for refuse.
 */
package com.jaldenor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jaldenor.common.listener.XopermissionListener;
import com.jaldenor.common.tools.PubUtils;

/**
 * Says why the phone and storage permissions are needed. Agree closes it and calls ok(), refuse
 * closes it and calls cancel().
 */
public class XoRedPermissionDialog extends Dialog {
    private Activity mContext;
    private XopermissionListener listener;

    public XoRedPermissionDialog(Activity context, XopermissionListener listener) {
        // The theme is looked up by name. If "FullScreenDialog" is missing, getIdentifier yields 0
        // and the dialog falls back to the default theme.
        super(context, PubUtils.getIdentifier(context, "FullScreenDialog", "style"));
        mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(mContext, "xo_red_permission_dialog", "layout"));
        Button agree = findViewById(PubUtils.getIdentifier(mContext, "xo_permission_agree", "id"));
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means the dialog is already closing when ok()
                // runs, for example when ok() starts the system permission request.
                dismiss();
                listener.ok();
            }
        });
        Button refuse = findViewById(PubUtils.getIdentifier(mContext, "xo_permission_refuse", "id"));
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.cancel();
            }
        });
    }
}
