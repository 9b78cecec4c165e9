/*
 * A base class for the tests. A @Before method clears SDK singletons by reflection, and helpers
 * start MainActivity, rewrite manifest meta-data and run the main looper. Subclasses call
 * startGame, then setSetting before the SDK next reads a setting, and idle or idleFor to let
 * posted work run.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part in tests: starts the game as Android would, with fresh SDK singletons (app
 * statics outlive a test in Robolectric's sandbox), and changes manifest settings.
 */
public abstract class GameHost {
    /**
     * Granted by startGame(true) before the activity is built.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * For each listed class, nulls every static, non-final field named instance or _instance;
     * other static fields keep their values. Class.forName throws if a listed class is absent,
     * which fails the test.
     */
    @Before
    public void resetSingletons() throws Exception {
        String[] classes = {"com.jaldenor.common.XoAdSdk", "com.jaldenor.common.GDTADXoManager",
                "com.jaldenor.common.PangolinSdk", "com.jaldenor.common.TTInfoflowAd",
                "com.jaldenor.common.LoadBannerAd", "com.jaldenor.common.XoAppLog",
                "com.jaldenor.common.Tracking.TrackingIO", "com.jaldenor.common.dialog.BannerView",
                "com.jaldenor.common.dialog.BannerAdDialog", "com.jaldenor.common.dialog.AdInfoFlowView",
                "com.jaldenor.common.dialog.GDTInfoflowAd", "com.jaldenor.common.dialog.GDTBannerView",
                "com.wxlogin.WxLogin", "com.xiaoaosdk.comm.XoSdk", "mermaid.Plat"};
        for (String name : classes) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && (f.getName().equals("instance") || f.getName().equals("_instance"))) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * The Robolectric application of the current test.
     */
    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the game's activity; with the permissions held, the SDK initialises at once. */
    MainActivity startGame(boolean permissionsHeld) {
        if (permissionsHeld) {
            shadowOf(app()).grantPermissions(PERMISSIONS);
        }
        // setup() runs create, start and resume; idle then runs what those steps posted to the
        // main looper.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    void setSetting(String name, String value) {
        // Writes into the metaData bundle of this package's info in the shadow package manager,
        // where later meta-data reads see it; the bundle must already exist. Tests pass an empty
        // string to empty an ad slot.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }

    static void idle() {
        // Runs every task due now, without advancing the clock; idleFor also moves the clock
        // forward and runs tasks that come due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
