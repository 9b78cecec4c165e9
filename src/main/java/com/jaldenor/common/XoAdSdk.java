/*
 * Fronts ad, login and payment services for one Activity through a singleton that, once phone and
 * storage permissions are held, initialises the ad and tracking SDKs and then notifies an
 * InitSdkListener. Most ad methods post to the UI thread, report status 1 at once when there is no
 * network, and ask AdSelect whether the slot goes to "tt" or "gdt" first. On failure they fall
 * back to the other network and post a "1" or "0" event to AdPlatform for each network tried.
 * Status 0 means shown and any other value means failure. Login, binding, payment and session
 * calls go straight to XoSdk, and every call uses the Activity passed most recently to
 * getInstance.
 */
package com.jaldenor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jaldenor.common.Tracking.TrackingIO;
import com.jaldenor.common.center.Center;
import com.jaldenor.common.center.GetRedPackagePage;
import com.jaldenor.common.dialog.AdInfoFlowView;
import com.jaldenor.common.dialog.BannerView;
import com.jaldenor.common.dialog.ExitOutDialog;
import com.jaldenor.common.dialog.InteractionDialog;
import com.jaldenor.common.dialog.SplashDialog;
import com.jaldenor.common.dialog.VideoDialog;
import com.jaldenor.common.dialog.XoRedPermissionDialog;
import com.jaldenor.common.listener.BannerListener;
import com.jaldenor.common.listener.ExitOutAdListener;
import com.jaldenor.common.listener.ExitOutListener;
import com.jaldenor.common.listener.InfoFlowListener;
import com.jaldenor.common.listener.InitSdkListener;
import com.jaldenor.common.listener.InteractionListener;
import com.jaldenor.common.listener.LoadingListener;
import com.jaldenor.common.listener.SplashListener;
import com.jaldenor.common.listener.UserBindWxListener;
import com.jaldenor.common.listener.VideoAdListener;
import com.jaldenor.common.listener.XopermissionListener;
import com.jaldenor.common.tools.AdPlatform;
import com.jaldenor.common.tools.AdSelect;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.wxlogin.WxLogin;
import com.jallatro.tools.permissions.OnPermission;
import com.jallatro.tools.permissions.Permission;
import com.jallatro.tools.permissions.XXPermissions;
import com.xiaoaosdk.comm.XoCallBack;
import com.xiaoaosdk.comm.XoLoginCallBack;
import com.xiaoaosdk.comm.XoSdk;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton whose private constructor reads the static mActivity, so it is only built through
 * getInstance after that field has been set.
 */
public class XoAdSdk {
    /**
     * Shared by all instance and static methods and replaced on each getInstance call, so dialogs,
     * toasts and UI-thread posts go to the Activity passed last.
     */
    private static Activity mActivity;
    /**
     * Null until the first getInstance call, which builds it once and then keeps returning it.
     */
    public static XoAdSdk instance;
    private XoSdk xoSdk;
    /**
     * Set true only at the end of initApp, so a listener registered later can be completed at once
     * by setInitSdkListenen.
     */
    private boolean isInit = false;
    /**
     * Kept so the loading callback in showVideoAd can dismiss it, and so the "gdt"-first path can
     * reuse it through setVideoInfo instead of building a new dialog.
     */
    private VideoDialog videoDialog;
    /**
     * Assigned in initApp, so the static setEvent works only after permissions were granted and
     * init ran.
     */
    private static TrackingIO trackingIO;
    /**
     * Null until initApp runs; showSplash checks for that, while the other ad methods read its
     * mTTAdNative directly.
     */
    PangolinSdk pangolinSdk;
    /**
     * Key holding the first launch time in milliseconds, stored as a decimal string.
     */
    public static final String START_APP_KEY = "startAppTime";
    public static SharedPreferences adsf;
    /**
     * Rebuilt in the constructor with the package name in front; for package "a.b" it becomes
     * "a.b.MESSENGER_INTENT_KEY".
     */
    public static String MESSENGER_INTENT_KEY = ".MESSENGER_INTENT_KEY";
    private XoAdSdk() {
        // Relies on getInstance having set mActivity just before construction.
        adsf = mActivity.getSharedPreferences("start_App_Time", Activity.MODE_PRIVATE);
        MESSENGER_INTENT_KEY  = PubUtils.getPackageName(mActivity)+".MESSENGER_INTENT_KEY";
        xoSdk = XoSdk.getInstance(mActivity);
        isInit = false;
        // The launch time is written only when nothing is stored yet, so later launches keep the
        // first timestamp.
        if(PubUtils.isEmpty(PubUtils.getStringValue(adsf,START_APP_KEY))) {
            PubUtils.setStringValue(adsf, START_APP_KEY, System.currentTimeMillis() + "");
        }
        // Either initialises right away or shows the explanation dialog, in which case initApp
        // runs later from the permission callback, after the constructor has returned.
        isHasPermission();
    }

    /**
     * Completed by initApp, or directly by setInitSdkListenen when init has already happened,
     * which covers both orders of registration and init.
     */
    InitSdkListener _listener;

    /**
     * If initApp already ran, complete() fires here at once; otherwise initApp calls it when init
     * finishes.
     */
    public void setInitSdkListenen(InitSdkListener listener) {
        _listener =  listener;
        if(isInit){
            _listener.complete();
        }
    }

    /**
     * The Activity is stored before the null check because the constructor reads it; later calls
     * only swap the Activity and do not repeat the permission check.
     */
    public static XoAdSdk getInstance(Activity activity) {
        mActivity = activity;
        if (instance == null)
            instance = new XoAdSdk();
        return instance;
    }

    /**
     * isInit is set and the listener called only after the Pangolin, tracking and app-log SDKs are
     * set up, so a listener sees a ready instance.
     */
    private void initApp() {
        pangolinSdk = PangolinSdk.getInstance(mActivity);
        pangolinSdk.init();
        trackingIO = TrackingIO.getInstance(mActivity);
        XoAppLog.getInstance().initSdk(mActivity);
        XLog.v("appid:" + PubUtils.getAppID(mActivity));
        isInit = true;
        if (_listener != null)
            _listener.complete();
    }

    /**
     * 判断是否有电话和存储权限
     */
    public void isHasPermission() {
        // Both the phone and storage groups must be held; if either is missing, the explanation
        // dialog is shown instead of initialising.
        if (XXPermissions.isHasPermission(mActivity, Permission.Group.PHONE, Permission.Group.STORAGE)) {
            XLog.v("已经获取到权限Phone，不需要再次申请了");
            initApp();
        } else {
            //还没有获取到权限
            XLog.v("还没有获取到权限或者部分权限未授予");
            showPermissionDialog();
        }
    }
    /**
     * 权限说明弹窗
     */
    private void showPermissionDialog() {
        // Agreeing starts the system permission request; declining only shows a toast, and initApp
        // is not reached on that path.
        XoRedPermissionDialog dlg = new XoRedPermissionDialog(mActivity, new XopermissionListener() {
            @Override
            public void ok() {
                XLog.v("同意了");
                requestPermission();
            }

            @Override
            public void cancel() {
                XLog.v("不同意");
                PubUtils.showToast(mActivity, "请您同意授权，否则将无法使用《" + PubUtils.getAppName(mActivity) + "》", Toast.LENGTH_SHORT);
            }
        });
        // Not cancelable, so back presses and outside touches cannot dismiss it and the user has
        // to pick one of its actions.
        dlg.setCancelable(false);
        dlg.show();
    }


    /**
     * initApp runs only when every requested permission is granted; a partial grant just logs, and
     * a permanent denial ("quick") leads to the settings dialog.
     */
    public void requestPermission() {
        try {
            XXPermissions.with(mActivity).constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                    .permission(Permission.Group.STORAGE, Permission.Group.PHONE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // isAll is false when only some permissions were granted, and in that
                            // case init does not happen here.
                            if (isAll) {
                                XLog.v("获取权限成功");
                                initApp();
                            } else {
                                XLog.v("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            XLog.v("获取权限失败" + denied);
                            // quick marks a denial the system will no longer prompt for, so the
                            // only way forward is the settings dialog.
                            if (quick) {
                                gotoPermissionSettings();
                            } else {
                                XLog.v("获取权限失败");
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception from the request is printed and swallowed, and initApp is not called.
            e.printStackTrace();
        }
    }

    /**
     * 跳到权限设置界面
     */
    public static void gotoPermissionSettings() {
        // Either button ends the app: the positive one opens the permission settings first, then
        // both finish the Activity and call System.exit(0). Because the dialog is not cancelable,
        // these are the only exits.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("获取权限被拒绝，为更好的体验游戏，请开启存储和电话权限").setCancelable(false).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                XXPermissions.gotoPermissionSettings(mActivity);
                mActivity.finish();
                System.exit(0);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {
                mActivity.finish();
                System.exit(0);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    private void loadAd() {}

    /**
     * 登录
     */
    public void showLogin(XoLoginCallBack loginCallBack, boolean isAuto, boolean iswxLogin) {
        // Priority order: the WxLogin path when requested and available, then silent login when
        // isAuto, then the full login view. For example, iswxLogin true with Weixin unavailable
        // and isAuto false ends in showLoginView.
        if (iswxLogin && PubUtils.isWeixinAvailable(mActivity)) {
            XLog.v("是微信登录");
            WxLogin.getInstance(mActivity).gotoWxLogin(loginCallBack, xoSdk);
        } else if (isAuto){
            // Silent login is called with three empty strings for its remaining arguments.
            xoSdk.SilentLoginView(loginCallBack,"","","");
        }else {
            xoSdk.showLoginView(loginCallBack);
        }
    }


    /**
     *  用户绑定微信
     */
    public void userBindWx(UserBindWxListener userBindWxListener) {
        // An empty account id means no logged-in account, so a toast is shown and the method
        // returns without calling userBindWxListener.
        String accountId = xoSdk.get_accountid();
        if(PubUtils.isEmpty(accountId)){
            PubUtils.showToast(mActivity,"用户登录失败，请重新登录。");
            return;
        }
        WxLogin.getInstance(mActivity).bindWxLogin(userBindWxListener, xoSdk,accountId);
    }

    /**
     * 请求支付接口,并支付
     */
    public void reuqrstPaytype(int price, String appOderId, String productInfo, String productId, XoCallBack xoCallBack) {
        // Passes through to XoSdk with the current Activity; the result arrives on xoCallBack.
        xoSdk.reuqrstPaytype(mActivity, price, appOderId, productInfo, productId, xoCallBack);
    }
    /**
     * 请求支付接口,并支付
     */
    public void reuqrstPaytype(int price, String appOderId, String productInfo, String productId, String extraInfo, XoCallBack xoCallBack) {
        // Same as the overload above, with extraInfo passed along to XoSdk.
        xoSdk.reuqrstPaytype(mActivity, price, appOderId, productInfo, productId, extraInfo, xoCallBack);
    }
    /**
     * 注册完成后调用接口
     *
     * @param accountId
     * @param serverId
     * @param role
     */
    public void subRegisterEvent(String accountId, String serverId, String role) {
        // Forwards the registration details to XoSdk.setAccount.
        xoSdk.setAccount(accountId, serverId, role);
    }

    /**
     * 登入以后调用已登录接口
     *
     * @param accountId
     * @param serverId
     * @param role
     */
    public void subLoginEvent(String accountId, String serverId, String role) {
        // Forwards the login details to XoSdk.onLogin.
        xoSdk.onLogin(accountId, serverId, role);
    }

    /**
     * 闪屏
     */
    public void showSplash(final SplashListener listener) {
        // Posted to the UI thread because the splash dialogs and the gdt splash are shown from
        // here.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no network, or before initApp has created pangolinSdk, the caller gets 1 at
                // once and no event is posted.
                if (!PubUtils.IsHaveInternet(mActivity) || pangolinSdk == null) {
                    listener.complete(1);
                    return;
                }
                // Slot 0 is the splash slot; any value other than "tt" sends the gdt branch first.
                if (AdSelect.getInstance().getAdType(0).equals("tt")) {
                    SplashDialog splashDialog = new SplashDialog(mActivity, new SplashListener() {
                        @Override
                        public void complete(int isSuccess) {
                            // Success, or a "tt" failure when AdSelect has gdt disabled, ends here
                            // and hands the "tt" status to the caller.
                            if (isSuccess == 0 || !AdSelect.getInstance().isGdtAd()) {
                                listener.complete(isSuccess);
                                AdPlatform.getInstance(mActivity).postEvent("splash", "1", xoSdk.get_accountid(), "tt");
                            } else {
                                //展示穿山甲开屏 没刷出来就展示广点通开屏
                                GDTADXoManager.getInstance(mActivity).showSplashAd(mActivity, new SplashListener() {
                                    @Override
                                    public void complete(int isSuccess) {
                                        if (isSuccess == 0)
                                            AdPlatform.getInstance(mActivity).postEvent("splash", "1", xoSdk.get_accountid(), "gdt");
                                        else
                                            AdPlatform.getInstance(mActivity).postEvent("splash", "0", xoSdk.get_accountid(), "gdt");
                                        listener.complete(isSuccess);
                                    }
                                });
                                // Posted right after the gdt splash is started, so this "tt"
                                // failure event normally goes out before the gdt result event.
                                AdPlatform.getInstance(mActivity).postEvent("splash", "0", xoSdk.get_accountid(), "tt");
                            }
                        }
                    });
                    splashDialog.setCancelable(false);
                    splashDialog.show();
                } else {
                    // gdt goes first, and the "tt" splash is tried only when it fails and AdSelect
                    // enables tt.
                    GDTADXoManager.getInstance(mActivity).showSplashAd(mActivity, new SplashListener() {
                        @Override
                        public void complete(int isSuccess) {
                            // For example, gdt returns 1 with tt enabled: the tt splash is shown,
                            // "0" is posted for gdt, and the caller later gets the tt status.
                            if (isSuccess != 0 && AdSelect.getInstance().isTtAd()) {
                                SplashDialog splashDialog = new SplashDialog(mActivity, new SplashListener() {
                                    @Override
                                    public void complete(int isSuccess) {
                                        if (isSuccess == 0)
                                            AdPlatform.getInstance(mActivity).postEvent("splash", "1", xoSdk.get_accountid(), "tt");
                                        else
                                            AdPlatform.getInstance(mActivity).postEvent("splash", "0", xoSdk.get_accountid(), "tt");
                                        listener.complete(isSuccess);
                                    }
                                });
                                splashDialog.setCancelable(false);
                                splashDialog.show();
                                AdPlatform.getInstance(mActivity).postEvent("splash", "0", xoSdk.get_accountid(), "gdt");
                            } else {
                                // Reached on gdt success or when tt is disabled; the caller gets
                                // the gdt status.
                                listener.complete(isSuccess);
                                AdPlatform.getInstance(mActivity).postEvent("splash", "1", xoSdk.get_accountid(), "gdt");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Auto-refresh timer for banners; null means no refresh is scheduled. showBannerAd creates it
     * and closeBannerAd cancels it.
     */
    Timer timer = null;

    /**
     * banner
     */
    public void showBannerAd(final BannerListener listener, final int isShowTop) {
        // Slot 1 is the banner slot; isShowTop is passed unchanged to whichever banner view is
        // used.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!PubUtils.IsHaveInternet(mActivity)) {
                    listener.complete(1);
                    return;
                }

                if (AdSelect.getInstance().getAdType(1).equals("tt")) {
                    BannerView.getInstance(mActivity).showBanner(new BannerListener() {
                        @Override
                        public void complete(int isSuccess) {
                            // Same fallback rule as the splash: success or disabled gdt ends here;
                            // otherwise the gdt banner is shown and the caller gets its status.
                            if (isSuccess == 0 || !AdSelect.getInstance().isGdtAd()) {
                                listener.complete(isSuccess);
                                AdPlatform.getInstance(mActivity).postEvent("banner", "1", xoSdk.get_accountid(), "tt");
                            } else {
                                //穿山甲banner没刷出来就展示广点通
                                GDTADXoManager.getInstance(mActivity).showGdtBanner(mActivity, new BannerListener() {
                                    @Override
                                    public void complete(int isSuccess) {
                                        if (isSuccess == 0)
                                            AdPlatform.getInstance(mActivity).postEvent("banner", "1", xoSdk.get_accountid(), "gdt");
                                        else
                                            AdPlatform.getInstance(mActivity).postEvent("banner", "0", xoSdk.get_accountid(), "gdt");
                                        listener.complete(isSuccess);
                                    }
                                }, isShowTop);
                                AdPlatform.getInstance(mActivity).postEvent("banner", "0", xoSdk.get_accountid(), "tt");
                            }
                        }
                    }, isShowTop, pangolinSdk.mTTAdNative);
                } else {
                    GDTADXoManager.getInstance(mActivity).showGdtBanner(mActivity, new BannerListener() {
                        @Override
                        public void complete(int isSuccess) {
                            // For example, a gdt failure with tt enabled opens the tt banner,
                            // posts "0" for gdt, and leaves the caller to hear the tt result.
                            if (isSuccess == 0 || !AdSelect.getInstance().isTtAd()) {
                                listener.complete(isSuccess);
                                AdPlatform.getInstance(mActivity).postEvent("banner", "1", xoSdk.get_accountid(), "gdt");
                            } else {
                                BannerView.getInstance(mActivity).showBanner(new BannerListener() {
                                    @Override
                                    public void complete(int isSuccess) {
                                        if (isSuccess == 0)
                                            AdPlatform.getInstance(mActivity).postEvent("banner", "1", xoSdk.get_accountid(), "tt");
                                        else
                                            AdPlatform.getInstance(mActivity).postEvent("banner", "0", xoSdk.get_accountid(), "tt");
                                        listener.complete(isSuccess);
                                    }
                                }, isShowTop, pangolinSdk.mTTAdNative);
                                AdPlatform.getInstance(mActivity).postEvent("banner", "0", xoSdk.get_accountid(), "gdt");
                            }
                        }
                    }, isShowTop);
                }

                try {
                    // Only the first call schedules the timer: the first tick comes after 1000 *
                    // 12 = 12000 ms, then every 12 s. Later calls, including the ones from the
                    // timer itself, find it non-null and do not add another.
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer thread; both calls post their UI work to the
                                // Activity's UI thread. Each tick reloads the banner, so the same
                                // listener is completed again on every refresh.
                                closeAutoBannerAd();
                                showBannerAd(listener, isShowTop);
                            }
                        }, 1000 * 12, 1000 * 12);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes both banners but leaves the timer running, so the next tick shows a banner again;
     * the timer uses this between refreshes.
     */
    public void closeAutoBannerAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerView.getInstance(mActivity).closeBanner();
                GDTADXoManager.getInstance(mActivity).closeGdtBanner(mActivity);
            }
        });
    }

    /**
     * Removes both banners and stops auto refresh; the next showBannerAd call starts a new 12 s
     * timer.
     */
    public void closeBannerAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerView.getInstance(mActivity).closeBanner();
                GDTADXoManager.getInstance(mActivity).closeGdtBanner(mActivity);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });
    }

    /**
     * 插屏广告
     */
    public void showInteractionAd(final InteractionListener listener) {
        // Slot 2 is the interstitial slot; the no-network case returns 1 without posting an event.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!PubUtils.IsHaveInternet(mActivity)) {
                    listener.complete(1);
                    return;
                }
                if (AdSelect.getInstance().getAdType(2).equals("tt")) {
                    InteractionDialog interactionDialog = new InteractionDialog(mActivity, new InteractionListener() {
                        @Override
                        public void complete(int isSuccess) {
                            // Success or disabled gdt ends here with the "tt" status; otherwise
                            // the gdt interstitial is tried and the caller gets its status.
                            if (isSuccess == 0 || !AdSelect.getInstance().isGdtAd()) {
                                listener.complete(isSuccess);
                                AdPlatform.getInstance(mActivity).postEvent("Interaction", "1", xoSdk.get_accountid(), "tt");
                            } else {
                                //穿山甲插屏没刷出来就展示广点通
                                GDTADXoManager.getInstance(mActivity).showInteractionAd(mActivity, new InteractionListener() {
                                    @Override
                                    public void complete(int isSuccess) {
                                        if (isSuccess == 0)
                                            AdPlatform.getInstance(mActivity).postEvent("Interaction", "1", xoSdk.get_accountid(), "gdt");
                                        else
                                            AdPlatform.getInstance(mActivity).postEvent("Interaction", "0", xoSdk.get_accountid(), "gdt");
                                        listener.complete(isSuccess);
                                    }
                                });
                                AdPlatform.getInstance(mActivity).postEvent("Interaction", "0", xoSdk.get_accountid(), "tt");
                            }
                        }
                    }, pangolinSdk.mTTAdNative);
                    interactionDialog.setCancelable(false);
                    interactionDialog.show();
                } else {
                    GDTADXoManager.getInstance(mActivity).showInteractionAd(mActivity, new InteractionListener() {
                        @Override
                        public void complete(int isSuccess) {
                            // gdt is tried first; the "tt" dialog opens only when gdt fails and
                            // AdSelect enables tt.
                            if (isSuccess == 0 || !AdSelect.getInstance().isTtAd()) {
                                listener.complete(isSuccess);
                                AdPlatform.getInstance(mActivity).postEvent("Interaction", "1", xoSdk.get_accountid(), "gdt");
                            } else {
                                InteractionDialog interactionDialog = new InteractionDialog(mActivity, new InteractionListener() {
                                    @Override
                                    public void complete(int isSuccess) {
                                        if (isSuccess == 0) {
                                            AdPlatform.getInstance(mActivity).postEvent("Interaction", "1", xoSdk.get_accountid(), "tt");
                                        } else {
                                            AdPlatform.getInstance(mActivity).postEvent("Interaction", "0", xoSdk.get_accountid(), "tt");
                                        }
                                        listener.complete(isSuccess);
                                    }
                                }, pangolinSdk.mTTAdNative);
                                interactionDialog.setCancelable(false);
                                interactionDialog.show();
                                AdPlatform.getInstance(mActivity).postEvent("Interaction", "0", xoSdk.get_accountid(), "gdt");
                            }
                        }
                    });
                }
            }
        });
    }


    public void showVideoAd(final VideoAdListener listener, final Boolean isAutoRequest) {
        // Worked out on the calling thread before posting: 2 when PubUtils.isScreenChange reports
        // true, otherwise 1, and passed to every VideoDialog built below.
        final int orientation;
        // 2: 横屏, 1: 竖屏
        if (PubUtils.isScreenChange(mActivity)) {
            orientation = 2;
        } else {
            orientation = 1;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!PubUtils.IsHaveInternet(mActivity)) {
                    listener.complete(1);
                    return;
                }
                // The loading indicator opens before any network is chosen. When its callback
                // reports 1, the held VideoDialog is cancelled, dismissed and cleared and the gdt
                // video is closed, with any exception printed.
                PubUtils.showLoading(mActivity, "正在加载视频", new LoadingListener() {
                    @Override
                    public void complete(int isLoadFinished) {
                        XLog.v("视频加载回调..."+isLoadFinished);
                        if (isLoadFinished == 1) {
                            try {
                                if (videoDialog != null) {
                                    videoDialog.cancel();
                                    videoDialog.dismiss();
                                    videoDialog = null;
                                }
                                GDTADXoManager.getInstance(mActivity).closeVideoAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Video reads the same slot index 2 as the interstitial, so both follow one
                // AdSelect choice.
                if (AdSelect.getInstance().getAdType(2).equals("tt")) {
                       final VideoAdListener ttListener =   new VideoAdListener() {
                            @Override
                            public void complete(int isSuccess) {
                                XLog.v("video.."+isSuccess+"...."+AdSelect.getInstance().isGdtAd());
                                if (isSuccess == 0 || !AdSelect.getInstance().isGdtAd()) {
                                    // With "gdt" disabled, the caller and the event get the real
                                    // "tt" status.
                                    listener.complete(isSuccess);
                                    AdPlatform.getInstance(mActivity).postEvent("video", isSuccess == 0 ? "1" : "0", xoSdk.get_accountid(), "tt");
                                } else {
                                    //穿山甲视频没刷出来就展示广点通
                                    GDTADXoManager.getInstance(mActivity).showVideoAd(mActivity, new VideoAdListener() {
                                        @Override
                                        public void complete(int isSuccess) {
                                            if (isSuccess == 0)
                                                AdPlatform.getInstance(mActivity).postEvent("video", "1", xoSdk.get_accountid(), "gdt");
                                            else
                                                AdPlatform.getInstance(mActivity).postEvent("video", "0", xoSdk.get_accountid(), "gdt");
                                            listener.complete(isSuccess);
                                        }
                                    });
                                    AdPlatform.getInstance(mActivity).postEvent("video", "0", xoSdk.get_accountid(), "tt");
                                }
                            }
                        };
                        // The "tt" path always builds a fresh dialog and replaces the held
                        // reference, then shows it and starts playback.
                        videoDialog = new VideoDialog(mActivity,ttListener,pangolinSdk.mTTAdNative,orientation);
                        videoDialog.setCancelable(false);
                        videoDialog.show();
                        videoDialog.showVideo();
                } else {

                    // When gdt goes first, a failure always falls back to "tt"; unlike the other
                    // ad types, isTtAd is not checked here.
                    GDTADXoManager.getInstance(mActivity).showVideoAd(mActivity, new VideoAdListener() {
                        @Override
                        public void complete(int isSuccess) {
                            if (isSuccess == 0) {
                                listener.complete(0);
                                AdPlatform.getInstance(mActivity).postEvent("video", "1", xoSdk.get_accountid(), "gdt");
                            } else {
                                final VideoAdListener ttListener =  new VideoAdListener() {
                                        @Override
                                        public void complete(int isSuccess) {
                                            if (isSuccess == 0) {
                                                AdPlatform.getInstance(mActivity).postEvent("video", "1", xoSdk.get_accountid(), "tt");
                                            } else {
                                                AdPlatform.getInstance(mActivity).postEvent("video", "0", xoSdk.get_accountid(), "tt");
                                            }
                                            // The caller gets the real "tt" fallback status.
                                            listener.complete(isSuccess);
                                        }
                                    };
                                    // An existing dialog is reused with the new listener, network
                                    // handle and orientation instead of being rebuilt.
                                    if (videoDialog == null) {
                                            videoDialog = new VideoDialog(mActivity,ttListener,pangolinSdk.mTTAdNative,orientation);
                                     } else {
                                        videoDialog.setVideoInfo(ttListener,pangolinSdk.mTTAdNative,orientation);
                                      }
                                    // true shows the dialog and plays at once; false only calls
                                    // loadAd(false) and does not show the dialog.
                                    if (isAutoRequest) {
                                        videoDialog.setCancelable(false);
                                        videoDialog.show();
                                        videoDialog.showVideo();
                                    } else {
                                        videoDialog.loadAd(false);
                                    }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * 信息流
     */
    public void showNativeExpressAD(final InfoFlowListener listener, final int isShowBottom, final int height, final int position) {
        // Does not consult AdSelect or check the network; always goes through AdInfoFlowView using
        // pangolinSdk's mTTAdNative.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInfoFlowView.getInstance(mActivity).NativeExpressAD(listener, position, pangolinSdk.mTTAdNative, isShowBottom, height, true);
            }
        });
    }

    /**
     * Posted to the UI thread like the other close methods, since it removes a view.
     */
    public void closeNativeExpressAD() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInfoFlowView.getInstance(mActivity).closeNativeExpressAD();
            }
        });
    }

    /**
     * mExpressContainer:信息流广告包含容器
     * AdHeight：信息流广告高度自定义
     */
    public void showInfoFlow(TTAdNative mTTAdNative,final FrameLayout mExpressContainer, final int AdHeight, final boolean isVisiable) {
        // Runs on the caller's thread rather than posting to the UI thread, uses the TTAdNative
        // passed in instead of pangolinSdk's, and reads slot 3. Results only become AdPlatform
        // events, and no status goes back to the caller.
        if (AdSelect.getInstance().getAdType(3).equals("tt")) {
            TTInfoflowAd.getInstance().showInfoFlowAd(mActivity, mTTAdNative, mExpressContainer, new ExitOutAdListener() {
                @Override
                public void complete(int isSuccess) {
                    if (isSuccess == 0) {
                        AdPlatform.getInstance(mActivity).postEvent("infoflow", "1", xoSdk.get_accountid(), "tt");
                    } else {
                        // Any "tt" failure falls back to gdt in the same container without
                        // checking isGdtAd.
                        GDTADXoManager.getInstance(mActivity).showInfoFlow(mActivity, mExpressContainer, new ExitOutAdListener() {
                            @Override
                            public void complete(int isSuccess) {
                                XLog.v("infoflow...gdt."+isSuccess);
                                if (isSuccess == 0) {
                                    AdPlatform.getInstance(mActivity).postEvent("infoflow", "1", xoSdk.get_accountid(), "gdt");
                                } else {
                                    AdPlatform.getInstance(mActivity).postEvent("infoflow", "0", xoSdk.get_accountid(), "gdt");
                                }
                            }
                        }, AdHeight, isVisiable);
                        AdPlatform.getInstance(mActivity).postEvent("infoflow", "0", xoSdk.get_accountid(), "tt");
                    }
                }
            }, AdHeight, isVisiable);
        } else {
            GDTADXoManager.getInstance(mActivity).showInfoFlow(mActivity, mExpressContainer, new ExitOutAdListener() {
                @Override
                public void complete(int isSuccess) {
                    XLog.v("infoflow...gdt."+isSuccess);
                    if (isSuccess == 0) {
                        AdPlatform.getInstance(mActivity).postEvent("infoflow", "1", xoSdk.get_accountid(), "gdt");
                    } else {
                        // Any gdt failure falls back to "tt" in the same container without
                        // checking isTtAd.
                        TTInfoflowAd.getInstance().showInfoFlowAd(mActivity,mTTAdNative, mExpressContainer, new ExitOutAdListener() {
                            @Override
                            public void complete(int isSuccess) {
                                XLog.v("infoflow...."+isSuccess);
                                if (isSuccess == 0) {
                                    AdPlatform.getInstance(mActivity).postEvent("infoflow", "1", xoSdk.get_accountid(), "tt");
                                } else {
                                    AdPlatform.getInstance(mActivity).postEvent("infoflow", "0", xoSdk.get_accountid(), "tt");
                                }
                            }
                        }, AdHeight, isVisiable);
                        AdPlatform.getInstance(mActivity).postEvent("infoflow", "0", xoSdk.get_accountid(), "gdt");
                    }
                }
            }, AdHeight, isVisiable);
        }
    }

    /**
     * 游戏退出界面
     *
     * @param exitOutListener
     */
    public void showExitOut(final ExitOutListener exitOutListener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog gets the caller's listener and the Pangolin handle, and it is not
                // cancelable, so it closes only through its own controls.
                ExitOutDialog exitOutDialog = new ExitOutDialog(mActivity, exitOutListener,pangolinSdk.mTTAdNative);
                exitOutDialog.setCancelable(false);
                exitOutDialog.show();
            }
        });
    }

    /**
     * 打开中心
     */
    public void showCenter()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread with the Pangolin handle; not cancelable, so only its own
                // controls close it.
                Center center = new Center(mActivity,pangolinSdk.mTTAdNative);
                center.setCancelable(false);
                center.show();
            }
        });
    }

    public void getRedPackage(final String _title)
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetRedPackagePage center = new GetRedPackagePage(mActivity,pangolinSdk.mTTAdNative);
                // The title is set before show() so the page opens with it.
                center.setRedPackageTitle(_title);
                center.setCancelable(false);
                center.show();
            }
        });
    }



    /**
     * Static so it can be called from the Activity's own onPause; it forwards to XoSdk.
     */
    public static void onPause(Activity activity) {
        XoSdk.onPause(activity);
    }

    /**
     * Static so it can be called from the Activity's own onResume; it forwards to XoSdk.
     */
    public static void onResume(Activity activity) {
        XoSdk.onResume(activity);
    }

    /**
     * 通知消息，目前只打印日志
     * @param msgTitle
     * @param content
     * @param id
     */
    public void showNotification(String msgTitle,String content,int id,Class<?> mClass){
        XLog.v("打开通知消息信息。。。");
    }

    /**
     * 上报事件
     *
     * @param eventName
     */
    public static void setEvent(String eventName) {
        // Depends on initApp having assigned trackingIO; it is static and forwards the name as
        // given.
        trackingIO.setEvent(eventName);
    }


    /**
     * Passes the flag to XLog, which controls debug logging for the XLog calls used throughout
     * this class.
     */
    public static void setDebug(Boolean id) {
        XLog.setDebug(id);
    }

}
