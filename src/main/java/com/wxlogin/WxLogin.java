/*
 * Starts WeChat login or bind by sending an auth request through the WeChat SDK. gotoWxLogin and
 * bindWxLogin store the callback for their mode in static fields and clear the other mode's. The
 * WeChat response handler later calls the static loginSuccess or loginFail. These post to the main
 * thread, take and clear both stored callbacks, and report to whichever is set: a login success
 * goes on to XoSdk.SilentLoginView, and a bind gets complete(0) or complete(1).
 */
package com.wxlogin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jaldenor.common.listener.UserBindWxListener;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaoaosdk.comm.XoLoginCallBack;
import com.xiaoaosdk.comm.XoSdk;

/** WeChat login and bind: sends the auth request; XoWXEntryActivity hands the answer to loginSuccess / loginFail. */
public class WxLogin {
    private static WxLogin instance;
    /**
     * These statics are shared between the instance that sends the request and the static result
     * methods, which have no instance of their own.
     */
    private static XoLoginCallBack loginCallBack;
    private static UserBindWxListener bindListener;
    /**
     * Set in both modes. loginSuccess uses it only on the login path.
     */
    private static XoSdk xoSdk;
    private final Activity activity;

    private WxLogin(Activity activity) {
        this.activity = activity;
    }

    public static WxLogin getInstance(Activity activity) {
        // A new instance is made whenever the activity changes, so the toast in loginFail uses the
        // activity that made the latest request.
        if (instance == null || instance.activity != activity) {
            instance = new WxLogin(activity);
        }
        return instance;
    }

    public void gotoWxLogin(XoLoginCallBack callBack, XoSdk sdk) {
        loginCallBack = callBack;
        bindListener = null;
        xoSdk = sdk;
        sendAuth();
    }

    public void bindWxLogin(UserBindWxListener listener, XoSdk sdk, String accountId) {
        // accountId is only logged here.
        XLog.v("bindWxLogin accountId=" + accountId);
        bindListener = listener;
        loginCallBack = null;
        xoSdk = sdk;
        sendAuth();
    }

    private void sendAuth() {
        String appId = PubUtils.getWxAppID(activity);
        // The third argument, true, asks the WeChat SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile, not only the openid.
        req.scope = "snsapi_userinfo";
        // The WeChat client returns this state value with its response.
        req.state = "wx_login";
        api.sendReq(req);
    }

    public static void loginSuccess(final WxUserInfo user) {
        XLog.v("微信登录成功 openid=" + user.openid);
        // Posted to the main looper, since the SDK and listener calls below touch UI.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                XoLoginCallBack callBack = loginCallBack;
                UserBindWxListener listener = bindListener;
                // Both callbacks are cleared before use, so a duplicate response finds nothing to
                // call.
                loginCallBack = null;
                bindListener = null;
                if (callBack != null) {
                    // The login path passes the WeChat openid, nickname and head image to XoSdk
                    // for a silent login.
                    xoSdk.SilentLoginView(callBack, user.openid, user.nickname, user.headimgurl);
                } else if (listener != null) {
                    // The bind path reports 0 for success.
                    listener.complete(0);
                }
            }
        });
    }

    public static void loginFail(final String msg) {
        XLog.v("微信登录失败 " + msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                XoLoginCallBack callBack = loginCallBack;
                UserBindWxListener listener = bindListener;
                loginCallBack = null;
                bindListener = null;
                // instance is null if no request was made since the process started, and then no
                // toast is shown.
                if (instance != null) {
                    PubUtils.showToast(instance.activity, msg);
                }
                if (callBack != null) {
                    callBack.onFail(msg);
                } else if (listener != null) {
                    // The bind path reports 1 for failure. The login path gets the message
                    // instead.
                    listener.complete(1);
                }
            }
        });
    }
}
