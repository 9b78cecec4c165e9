/*
 * onCreate sets the splash layout, makes the owning Activity's window full screen, and finds the
 * ad container and the skip text view. It then fetches the ad, checking runtime permissions first
 * on API 23 and later. fetchSplashAD creates a SplashAD bound to the skip view and, because
 * loadAdOnly stays false, fetches and shows the ad in the container. After that, SDK callbacks
 * drive the dialog: each tick refreshes the skip countdown, and dismissal or failure reports to
 * the listener and closes the dialog. Failure messages are shown as a toast through a main-looper
 * Handler.
 */
package com.jaldenor.common.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldenor.common.listener.SplashListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that fetches and shows a splash ad full screen. Dismissal reports complete(0), failure
 * complete(1).
 */
public class GDTSplashDialog extends Dialog implements SplashADListener {
    /**
     * Filled with the remaining whole seconds by onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private SplashAD splashAD;
    /**
     * Only ever assigned false here, so fetchSplashAD always calls fetchAndShowIn.
     */
    private boolean loadAdOnly = false;
    private boolean showingAd = false;
    /**
     * Bound to the main looper so toasts from SDK callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 是否可以跳过
     */
    public boolean canJump = false;
    /**
     * 跳过时是否回调完成
     */
    private boolean completeOnSkip = true;
    Activity context;
    SplashListener listener;
    FrameLayout framelayout;
    TextView gdt_skip_view;

    public GDTSplashDialog(Context cx, final SplashListener listener) {
        super(cx, PubUtils.getIdentifier(cx, "FullScreenAdDialog", "style"));
        // The cast requires an Activity. It is also the window that receives the full-screen flag
        // and the permission request.
        this.context=(Activity)cx;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(context, "pangolin_sdk_splash", "layout"));
        // The full-screen flag goes on the Activity's window, not the dialog's, and nothing here
        // clears it after dismissal.
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        framelayout=this.findViewById(PubUtils.getIdentifier(context, "splash_container", "id"));
        gdt_skip_view=this.findViewById(PubUtils.getIdentifier(context, "gdt_skip_view", "id"));
        TextView gdt_preload_view=this.findViewById(PubUtils.getIdentifier(context, "gdt_preload_view", "id"));

        // Runtime permissions exist only from API 23 (M), so older versions fetch directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(context, framelayout, gdt_skip_view, PubUtils.getGDTSplashPosID(context), this, 0);
        }
    }
    /**
     检查所需权限，请求缺少的权限，并拉取开屏广告
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.READ_PHONE_STATE);
        }

        if (!(ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!(ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // With nothing missing, the ad is fetched at once, the same way as on older versions.
        if (lackedPermission.size() == 0) {
            // 权限都已经有了，那么直接调用SDK
            fetchSplashAD(context, framelayout, gdt_skip_view, PubUtils.getGDTSplashPosID(context), this, 0);
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The answer goes to the activity's onRequestPermissionsResult with request code
            // 1024, never to this dialog, so the ad is fetched without waiting for it.
            ActivityCompat.requestPermissions(context, requestPermissions, 1024);
            fetchSplashAD(context, framelayout, gdt_skip_view, PubUtils.getGDTSplashPosID(context), this, 0);
        }
    }
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String posId, SplashADListener adListener, int fetchDelay) {
        // Every call in this class passes 0 as fetchDelay.
        splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
        if (loadAdOnly) {
            splashAD.fetchAdOnly();
        } else {
            splashAD.fetchAndShowIn(adContainer);
        }
    }
    // 广告消失后关闭对话框
    @Override
    public void onADDismissed() {
        XLog.v("SplashADDismissed");
        // Completion is reported before dismissing, so the listener runs while the dialog is still
        // attached.
        listener.complete(0);
        dismiss();
    }
    @Override
    public void onNoAD(AdError adError) {
        final String str = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg());
        XLog.v("AD_DEMO" + str);
        // The toast is posted to the main looper rather than shown directly from the callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                PubUtils.showToast(context, str);
            }
        });
        // With loadAdOnly false, this return is never taken and every failure reports 1.
        if (loadAdOnly && !showingAd) {
            return;
        }
        listener.complete(1);
        dismiss();
    }

    @Override
    public void onADPresent() {
        XLog.v("AD_DEMO" + "=SplashADPresent");
    }

    /**
     * 点击回调
     */
    @Override
    public void onADClicked() {
        XLog.v("AD_DEMO" + "=SplashADClicked clickUrl: " +
                (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    /**
     * 此回调可以获取广告剩余展示时间
     */
    @Override
    public void onADTick(final long l) {
        XLog.v("AD_DEMO" + "=SplashADTick " + l + "ms");
        // 在这里根据毫秒数显示到界面上
        if(gdt_skip_view!=null) gdt_skip_view.setText(String.format(SKIP_TEXT,Math.round(l / 1000f)));
    }
    @Override
    public void onADExposure() {
        XLog.v("AD_DEMO" + "=SplashADExposure");
    }
    @Override
    public void onADLoaded(long l) {
        XLog.v("AD_DEMO" + "=SplashADFetch expireTimestamp:" + l);
    }
    /**
     * Two-step exit: the first call only sets canJump, and a call after that reports completion
     * when completeOnSkip is set, then dismisses.
     */
    private void next() {
        if (canJump) {
            if (completeOnSkip) {
                listener.complete(0);
            }
            dismiss();
        } else {
            canJump = true;
        }
    }
}
