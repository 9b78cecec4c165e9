// Stand-in for the maker's sign-in and billing SDK, written from this project's callers:
// login gives a local account id (guest, or one made from a WeChat openid); payment always answers unpaid.
package com.xiaoaosdk.comm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XoSdk {
    private static final String TAG = "XoSdk";
    private static XoSdk instance;
    private final Activity activity;
    private String accountId = "";
    private String[] gameAccount;

    private XoSdk(Activity activity) {
        this.activity = activity;
    }

    public static XoSdk getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new XoSdk(activity);
        }
        return instance;
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public void showLoginView(XoLoginCallBack callBack) {
        SilentLoginView(callBack, "", "", "");
    }

    public void SilentLoginView(XoLoginCallBack callBack, String openid, String nickname, String headimgurl) {
        if (openid != null && !openid.isEmpty()) {
            accountId = "wx_" + openid;
        } else {
            SharedPreferences sp = activity.getSharedPreferences("xo_sdk", Context.MODE_PRIVATE);
            String guest = sp.getString("guest_id", "");
            if (guest.isEmpty()) {
                guest = "guest_" + UUID.randomUUID().toString().substring(0, 8);
                sp.edit().putString("guest_id", guest).apply();
            }
            accountId = guest;
        }
        Log.i(TAG, "login " + accountId + " nickname=" + nickname + " headimgurl=" + headimgurl);
        callBack.onSuccess(accountId);
    }

    public String get_accountid() {
        return accountId;
    }

    public void setAccount(String accountId, String serverId, String role) {
        gameAccount = new String[]{accountId, serverId, role};
        Log.i(TAG, "setAccount " + accountId + " " + serverId + " " + role);
    }

    public void onLogin(String accountId, String serverId, String role) {
        gameAccount = new String[]{accountId, serverId, role};
        Log.i(TAG, "onLogin " + accountId + " " + serverId + " " + role);
    }

    public void reuqrstPaytype(Activity activity, int price, String appOderId, String productInfo, String productId, XoCallBack callBack) {
        reuqrstPaytype(activity, price, appOderId, productInfo, productId, "", callBack);
    }

    public void reuqrstPaytype(Activity activity, int price, String appOderId, String productInfo, String productId, String extraInfo, XoCallBack callBack) {
        Log.i(TAG, "pay " + price + " " + appOderId + " " + productInfo + " " + productId + " " + extraInfo + ": unpaid");
        callBack.onResult(1, "未支付");
    }
}
