/*
 * Robolectric tests that drive MainActivity's start through the red permission dialog and the
 * XXPermissions fragment, then judge each outcome by the log messages gathered per tag, the shown
 * dialog, a toast or a started intent. answer() is the shared path for the permission cases: it
 * starts the game, clicks agree or refuse, and on agree hands the fragment one result per entry of
 * PERMISSIONS. Other tests call XoAdSdk, XoAppLog and PubUtils directly against the app's
 * metadata, connectivity and configuration. The crash test swaps the process-wide default
 * uncaught-exception handler and always restores it in finally, so later tests are not affected.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.jaldenor.common.AdApplication;
import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.XoAppLog;
import com.jaldenor.common.dialog.SplashDialog;
import com.jaldenor.common.dialog.XoRedPermissionDialog;
import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.jallatro.tools.CrashHandler;
import com.jallatro.tools.permissions.XXPermissions;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Start, permission flow, events and AppLog; PubUtils' settings and CrashHandler. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends GameHost {
    /**
     * Short names for the per-permission result codes passed to answer(); each position matches
     * the same index in PERMISSIONS.
     */
    private static final int G = PackageManager.PERMISSION_GRANTED;
    private static final int D = PackageManager.PERMISSION_DENIED;

    /**
     * Gives the message texts logged under one tag, in logging order, so tests can run contains or
     * frequency checks on them.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * True once "init complete" has been logged under "layabox"; the permission tests use it to
     * tell whether SDK init ran.
     */
    private static boolean initComplete() {
        return logs("layabox").contains("init complete");
    }

    /** Answers the permission dialog; with agree, the system request gets the given results. */
    private MainActivity answer(boolean agree, int... results) {
        MainActivity activity = startGame(false);
        Dialog dialog = latestDialog();
        // The permission dialog must already be showing before a button is clicked.
        assertTrue(dialog instanceof XoRedPermissionDialog && dialog.isShowing());
        String button = agree ? "xo_permission_agree" : "xo_permission_refuse";
        // The button is found by its resource name through PubUtils.getIdentifier, not by a
        // generated id constant.
        dialog.findViewById(PubUtils.getIdentifier(activity, button, "id")).performClick();
        // Lets the click's posted work run before the test checks that the dialog is gone.
        idle();
        assertFalse(dialog.isShowing());
        if (agree) {
            for (int i = 0; i < results.length; i++) {
                // Only results equal to G are granted on the shadow, so its state matches what the
                // fragment is told; for G, D, D only PERMISSIONS[0] is granted.
                if (results[i] == G) {
                    shadowOf(app()).grantPermissions(PERMISSIONS[i]);
                }
            }
            // Delivers the reply to the permission library's own fragment, found by its tag, with
            // request code 1024; results and PERMISSIONS are matched by index.
            activity.getFragmentManager().findFragmentByTag("XXPermissions")
                    .onRequestPermissionsResult(1024, PERMISSIONS, results);
            idle();
        }
        return activity;
    }

    @Test
    public void newUserAgreesAndGrantsAllThenInitCompletesAndSplashShows() {
        // All three granted: init runs and the splash dialog replaces the permission dialog.
        answer(true, G, G, G);
        assertTrue(initComplete());
        assertTrue(latestDialog() instanceof SplashDialog && latestDialog().isShowing());
    }

    @Test
    public void refuseShowsToastAndDoesNotInit() {
        answer(false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请您同意授权"));
        assertFalse(initComplete());
    }

    /** Phone granted, storage denied for good: partial grant gives no init, the settings dialog shows. */
    @Test
    public void denialForGoodShowsSettingsDialogAndOpensAppSettings() {
        // First permission granted, the other two denied: a partial grant leaves init unrun and
        // shows the denied-permission alert.
        MainActivity activity = answer(true, G, D, D);
        assertFalse(initComplete());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("获取权限被拒绝"));

        // Opens the settings screen by a direct call rather than through the alert's button; the
        // check is on the started intent's action and package URI.
        XXPermissions.gotoPermissionSettings(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    /** Already granted: no permission dialog, the splash shows; then the game's event calls. */
    @Test
    public void grantedStartAndGameEvents() {
        // Granting every permission before setup means start skips the permission dialog entirely.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = controller.get();
        assertTrue(initComplete());
        assertTrue(latestDialog() instanceof SplashDialog);
        XoAdSdk sdk = XoAdSdk.getInstance(activity);

        sdk.subRegisterEvent("u1", "s1", "r1");
        sdk.subLoginEvent("u1", "s1", "r2");
        // Pausing and resuming fires the SDK's onPause and onResume hooks, which log the
        // activity's toString.
        controller.pause().resume();
        assertTrue(logs("XoSdk").containsAll(Arrays.asList("setAccount u1 s1 r1", "onLogin u1 s1 r2",
                "onPause " + activity, "onResume " + activity)));

        XoAdSdk.setEvent("level_up");
        assertTrue(logs("Tracking").contains("setEvent level_up"));

        sdk.showNotification("t", "c", 1, MainActivity.class);
        assertTrue(logs("XoAdSdk").contains("打开通知消息信息。。。"));
        // Counting before and after shows whether XLog.v added a line under "XoAdSdk" while debug
        // is off.
        int before = logs("XoAdSdk").size();
        XoAdSdk.setDebug(false);
        try {
            XLog.v("quiet");
            assertEquals(before, logs("XoAdSdk").size());
        } finally {
            // Restores debug so the following tests still see the SDK's log lines.
            XoAdSdk.setDebug(true);
        }
    }

    @Test
    public void appLogInitAndRegisterSendsPurchaseOnce() {
        startGame(true);
        // The AppLog stub logs aid, channel, uri config and play flag in that order.
        assertTrue(logs("AppLog").contains("init 5000001 10086 0 true"));
        XoAppLog.getInstance().onEventRegister("wechat", true);
        XoAppLog.getInstance().onEventRegister("wechat", true);
        List<String> log = logs("AppLog");
        String purchase = "onEventPurchase gift 钻石-TEST 1 1 wechat ¥ true 1";
        // Two register calls log twice, but the purchase line appears once, so only the first
        // register sends it.
        assertEquals(2, Collections.frequency(log, "onEventRegister wechat true"));
        assertEquals(1, Collections.frequency(log, purchase));
    }

    @Test
    public void settingsNetworkAndScreen() {
        assertEquals("10086", PubUtils.getAppID(app()));
        // Removes WX_SECRET from the app's metadata; getWxKey then returns an empty string instead
        // of a value.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.remove("WX_SECRET");
        assertEquals("", PubUtils.getWxKey(app()));

        // Port 1 on the loopback address refuses the connection, so a failed post gives null.
        assertNull(PubUtils.sendPost("http://127.0.0.1:1/", "a=1"));

        assertTrue(PubUtils.IsHaveInternet(app()));
        // With no active network, IsHaveInternet reports false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(PubUtils.IsHaveInternet(app()));

        assertFalse(PubUtils.isScreenChange(app()));
        // Switching the qualifiers to landscape makes isScreenChange return true.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(PubUtils.isScreenChange(app()));
    }

    /** Host's own Application: Tracking starts and the crash handler writes the trace, then hands on. */
    @Test
    public void hostApplicationSetupAndCrashHandler() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        // Installed before initAdApplication so the crash handler has a previous handler to pass
        // the exception on to, and the test can see that it did.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        try {
            // Clears earlier output so the Tracking check sees only this init's lines.
            ShadowLog.clear();
            AdApplication.initAdApplication(app());
            assertTrue(logs("Tracking").contains("initWithKeyAndChannelId trackingkey0001 10086"));
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

            RuntimeException ex = new RuntimeException("boom");
            // Calls the handler directly instead of throwing, so the test thread keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
            assertEquals(Arrays.asList(ex), handedOn);
            // Exactly one file starting with "crash-" in the app's files directory holds the
            // written trace.
            File[] files = app().getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
            assertEquals(1, files.length);
            assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").contains("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
