/*
 * Static helpers used across the SDK. Many getters read one manifest meta-data key through
 * getMetaData. The rest query package, device, network and screen state, resolve resources by
 * name, show toasts on the main thread, manage one progress dialog and send form POSTs. The only
 * shared state is the current loading dialog and its listener, which showLoading sets and
 * closeLoading clears. sendPost does its network I/O on the calling thread, so callers such as
 * AdPlatform run it off the main thread.
 */
package com.jaldenor.common.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.jaldenor.common.listener.LoadingListener;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PubUtils {
    /**
     * The single loading dialog currently shown, or null once closeLoading has run.
     */
    private static ProgressDialog loadingDialog;
    /**
     * Set by showLoading and called by closeLoading. A later showLoading replaces it, and the
     * replaced listener is never called.
     */
    private static LoadingListener loadingListener;

    /**
     * A manifest meta-data value as a String ("" when missing). aapt stores digits-only values as
     * numbers, so the value is read as an Object.
     */
    static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. Both checks lead to
            // the empty-string fallback below.
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package normally succeeds, so this branch only logs before
            // the fallback.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Like the getters that follow, this returns one meta-data value read through getMetaData.
     */
    public static String getAppID(Context context) {
        return getMetaData(context, "XO_APPID");
    }

    public static String getTracking(Context context) {
        return getMetaData(context, "TRACKING_APPKEY");
    }

    public static String getTTiaoAppID(Context context) {
        return getMetaData(context, "TT_APPID");
    }

    public static String getTTiaoTTSplashAdId(Context context) {
        return getMetaData(context, "TT_SPLASH_ID");
    }

    public static String getTTiaoTTBannerAdId(Context context) {
        return getMetaData(context, "TT_BANNER_ID");
    }

    public static String getTTiaoTTInteractionAdID(Context context) {
        return getMetaData(context, "TT_INTERACTION_ID");
    }

    public static String getTTiaoTTInfoflowAdID(Context context) {
        return getMetaData(context, "TT_INFOFLOW_ID");
    }

    public static String getTTiaoVideoAdID(Context context) {
        return getMetaData(context, "TT_VIDEO_ID");
    }

    public static String getGDTADAppID(Context context) {
        return getMetaData(context, "GDT_APPID");
    }

    public static String getGDTSplashPosID(Context context) {
        return getMetaData(context, "GDT_SPLASH_ID");
    }

    public static String getGDTBannerPosID(Context context) {
        return getMetaData(context, "GDT_BANNER_ID");
    }

    public static String getGDTInterstitialPosID(Context context) {
        return getMetaData(context, "GDT_INTERSTITIAL_ID");
    }

    public static String getGDTInfoflowPosID(Context context) {
        return getMetaData(context, "GDT_INFOFLOW_ID");
    }

    public static String getGDTRewardVideoPosID(Context context) {
        return getMetaData(context, "GDT_VIDEO_ID");
    }

    public static String getWxAppID(Context context) {
        return getMetaData(context, "WX_APPID");
    }

    public static String getWxKey(Context context) {
        return getMetaData(context, "WX_SECRET");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        // loadLabel returns the manifest label, resolving a string resource if one is used, and
        // String.valueOf turns it into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionCode(Context context) {
        try {
            // The int versionCode becomes text, e.g. 12 becomes "12". An empty string is returned
            // if the package lookup fails.
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The phone's device id when READ_PHONE_STATE gives one, else ANDROID_ID.
     */
    public static String getImeiTracking(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws when READ_PHONE_STATE is not granted. The catch also covers a
            // null TelephonyManager, so either failure only logs and leaves id null.
            id = tm.getDeviceId();
        } catch (Exception e) {
            XLog.v("getDeviceId: " + e);
        }
        // A null or empty device id falls back to the ANDROID_ID setting.
        if (isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static boolean isWeixinAvailable(Context context) {
        try {
            // An app counts as installed when the package lookup succeeds. The package info itself
            // is not used.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean IsHaveInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        // This reports a connected interface, not whether a server is reachable.
        return info != null && info.isConnected();
    }

    /**
     * true in landscape
     */
    public static boolean isScreenChange(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int parseInt(String str) {
        // Integer.parseInt throws NumberFormatException for null as well, so "12" gives 12 while
        // null, "abc" and "3000000000" (over int range) all give 0.
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getStringValue(SharedPreferences sf, String key) {
        // Missing keys read as an empty string, never null.
        return sf.getString(key, "");
    }

    public static void setStringValue(SharedPreferences sf, String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so
        // getStringValue sees the new value right away.
        sf.edit().putString(key, value).apply();
    }

    public static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists in the app's package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String msg, final int duration) {
        // Toasts must be shown from a Looper thread, so the toast is posted to the main looper.
        // That makes this callable from worker threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" and, in copyUrl, "url" are only the clip labels. Both store plain text.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyUrl(Context context, String url) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("url", url));
    }

    /**
     * One loading dialog at a time; closeLoading dismisses it and reports 1 to the listener.
     */
    public static void showLoading(Activity activity, String msg, LoadingListener listener) {
        // Closing the previous dialog first keeps at most one on screen. Its listener is replaced
        // below without being called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingListener = listener;
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public static void closeLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            // The listener given to showLoading must be non-null. Because loadingDialog is nulled
            // first, a second closeLoading does nothing, so complete(1) fires at most once per
            // showLoading.
            loadingListener.complete(1);
        }
    }

    /**
     * Posts params as a form body; the response text, or null on any failure.
     */
    public static String sendPost(String url, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Timeouts are in milliseconds: 3 s to connect and 5 s per read.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            // params must already be in form-encoded key=value&… shape. The body is sent as given.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // The body is sent as UTF-8 bytes.
            out.write(params.getBytes("UTF-8"));
            out.close();
            Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int n;
            // Reads the reply in 1024-char chunks until read returns -1 at end of stream.
            while ((n = in.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            in.close();
            return sb.toString();
        } catch (Exception e) {
            XLog.v("sendPost " + url + " failed: " + e);
            // HTTP error statuses make getInputStream throw, so they also end here and give null,
            // like timeouts and bad URLs.
            return null;
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, so the connection is always released.
                conn.disconnect();
            }
        }
    }
}
