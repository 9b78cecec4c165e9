/*
 * Exercises XoAdSdk's ad entry points under Robolectric. Each test starts the game with its
 * permissions held and lets the launch splash run out. It then calls a show method and checks the
 * dialog or popup window that appears, along with the codes the game's listener adds to results (0
 * for a shown ad, 1 for a failure, as the tests assert). Emptying a slot's manifest setting with
 * setSetting makes the SDK pass over that source, so one test can see tt's ad, then gdt's, then a
 * failure once both are empty. Private state that no public method exposes, such as the refresh
 * timer, the ad-type table and the video listener, is read by reflection.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jaldenor.common.LoadBannerAd;
import com.jaldenor.common.PangolinSdk;
import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.dialog.BannerAdDialog;
import com.jaldenor.common.dialog.GDTInfoflowAd;
import com.jaldenor.common.dialog.GDTInteractionDialog;
import com.jaldenor.common.dialog.GDTSplashDialog;
import com.jaldenor.common.dialog.GDTVideoDialog;
import com.jaldenor.common.dialog.InteractionDialog;
import com.jaldenor.common.dialog.SplashDialog;
import com.jaldenor.common.dialog.VideoDialog;
import com.jaldenor.common.tools.AdSelect;
import com.jaldenor.common.tools.PubUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sun.net.httpserver.HttpServer;

import adplatform.AdPlatformServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The ads through XoAdSdk and the public banner helpers, the gdt fallback per slot, and the offline rule. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends GameHost {
    /** What the game's listeners heard, in order. */
    final List<Integer> results = new ArrayList<>();
    /**
     * Reassigned by bannerOfAFinishedActivityGivesWayToTheNextOne, which finishes one activity and
     * starts another mid-test.
     */
    MainActivity activity;
    XoAdSdk sdk;

    @Before
    public void startAfterPlatSplash() {
        activity = startGame(true);
        // Advances the main looper's clock by 5 s, so the splash shown at launch has ended before
        // a test shows its own ads.
        idleFor(5000);
        sdk = XoAdSdk.getInstance(activity);
    }

    /**
     * Returns the most recent PopupWindow Robolectric recorded, or null if none was shown; the
     * offline test relies on that null.
     */
    PopupWindow latestPopup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /**
     * The TTAdNative held by the PangolinSdk singleton, for dialogs and helpers that take one
     * directly.
     */
    TTAdNative ttAdNative() {
        return PangolinSdk.getInstance(activity).mTTAdNative;
    }

    @Test
    public void splashShowsTtThenGdtAndFailsWhenBothSlotsAreEmpty() {
        // The listener is results::add, so every code the SDK reports is appended in call order.
        sdk.showSplash(results::add);
        Dialog tt = latestDialog();
        assertTrue(tt instanceof SplashDialog && tt.isShowing());
        // tt's splash dialog was already showing before any idle; 3.5 s of looper time is enough
        // for it to close itself.
        idleFor(3500);
        assertFalse(tt.isShowing());
        // A tt splash with no container to show in still closes its dialog
        Dialog noContainer = new Dialog(activity);
        noContainer.show();
        // Passes a null container together with a dialog the test has shown itself, so the test
        // can see the splash close that dialog.
        PangolinSdk.getInstance(activity).showSplashAd(i -> { }, null, noContainer);
        idle();
        assertFalse(noContainer.isShowing());
        // The GDT splash ends as a success without the location permission that it asks for
        setSetting("TT_SPLASH_ID", "");
        sdk.showSplash(results::add);
        idle();
        Dialog gdt = latestDialog();
        assertTrue(gdt instanceof GDTSplashDialog && gdt.isShowing());
        idleFor(3500);
        assertFalse(gdt.isShowing());
        setSetting("GDT_SPLASH_ID", "");
        sdk.showSplash(results::add);
        idle();
        // Trace: tt success adds 0, gdt success adds 0, and with both slots empty the third call
        // adds 1, giving [0, 0, 1].
        assertEquals(Arrays.asList(0, 0, 1), results);
    }

    @Test
    public void bannerShowsTtOrGdtAndOnlyCloseBannerAdStopsTheRefresh() throws Exception {
        // The private refresh timer: closeAutoBannerAd leaves it set, while closeBannerAd clears
        // it to null.
        Field timer = XoAdSdk.class.getDeclaredField("timer");
        timer.setAccessible(true);
        sdk.showBannerAd(results::add, 1);
        idle();
        PopupWindow tt = latestPopup();
        assertTrue(tt.isShowing());
        // The popup's content holds exactly one child, the loaded banner.
        assertEquals(1, ((ViewGroup) tt.getContentView()).getChildCount());
        assertEquals(Arrays.asList(0), results);
        sdk.closeAutoBannerAd();
        idle();
        assertFalse(tt.isShowing());
        assertNotNull(timer.get(sdk));
        // With tt's banner slot emptied, the next banner comes from gdt.
        setSetting("TT_BANNER_ID", "");
        sdk.showBannerAd(results::add, 1);
        idle();
        PopupWindow gdt = latestPopup();
        // gdt's banner view is the first child of the popup content and itself holds one child.
        ViewGroup banner = (ViewGroup) ((ViewGroup) gdt.getContentView()).getChildAt(0);
        assertTrue(gdt.isShowing() && banner instanceof UnifiedBannerView);
        assertEquals(1, banner.getChildCount());
        sdk.closeBannerAd();
        idle();
        assertFalse(gdt.isShowing());
        assertNull(timer.get(sdk));
    }

    /**
     * Runs twice, first with tt's banner and then, with TT_BANNER_ID emptied at the end of the
     * first pass, with gdt's. Each pass shows a banner, finishes the activity, starts a new one
     * and shows again on the same SDK instance.
     */
    @Test
    public void bannerOfAFinishedActivityGivesWayToTheNextOne() {
        // tt's banner, then (its slot emptied) gdt's
        for (int i = 0; i < 2; i++) {
            sdk.showBannerAd(results::add, 1);
            idle();
            sdk.closeBannerAd();
            activity.finish();
            activity = startGame(true);
            sdk.showBannerAd(results::add, 1);
            idle();
            // The new popup must be built on the new activity, not on the finished one.
            assertSame(activity, latestPopup().getContentView().getContext());
            sdk.closeBannerAd();
            idle();
            setSetting("TT_BANNER_ID", "");
        }
    }

    @Test
    public void interactionShowsTtOrGdtAndItsEventReachesThePlatform() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = AdPlatformServer.start(0);
        try {
            // Points the SDK's event posts at the local server.
            setSetting("AD_PLATFORM_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad/event");
            sdk.showInteractionAd(results::add);
            Dialog tt = latestDialog();
            assertTrue(tt instanceof InteractionDialog && tt.isShowing());
            // tt's interaction dialog closes within one looper turn.
            idle();
            assertFalse(tt.isShowing());
            setSetting("TT_INTERACTION_ID", "");
            sdk.showInteractionAd(results::add);
            idle();
            assertTrue(latestDialog() instanceof GDTInteractionDialog);
            assertFalse(latestDialog().isShowing());
            assertEquals(Arrays.asList(0, 0), results);
            // Must match the logged line exactly, including the empty accountId value.
            String posted = "postEvent appid=10086&adName=Interaction&status=1&accountId=&platform=gdt -> ok";
            // The post completes away from the test thread, so this polls in 100 ms sleeps, at
            // most 50 times (5 s).
            for (int i = 0; i < 50 && !logged(posted); i++) {
                Thread.sleep(100);
            }
            assertTrue(logged(posted));
        } finally {
            // Stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    /**
     * True only if a message logged under the tag XoAdSdk equals msg exactly; false when nothing
     * was logged under that tag.
     */
    static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XoAdSdk")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void videoShowsLoadingThenTtOrGdtAndRewardsTheCaller() {
        sdk.showVideoAd(results::add, true);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // showVideoAd shows a ProgressDialog and then the VideoDialog, so the loading dialog is
        // second to last in the shown list.
        Dialog loading = shown.get(shown.size() - 2);
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertTrue(latestDialog() instanceof VideoDialog);
        // the silent reload after the close finds no ad: the caller hears nothing more
        setSetting("TT_VIDEO_ID", "");
        idle();
        assertFalse(loading.isShowing());
        assertFalse(latestDialog().isShowing());
        assertEquals(Arrays.asList(0), results);
        sdk.showVideoAd(results::add, true);
        idle();
        assertTrue(latestDialog() instanceof GDTVideoDialog);
        assertFalse(latestDialog().isShowing());
        assertEquals(Arrays.asList(0, 0), results);
        // a tap on the end card once the video has completed
        ((GDTVideoDialog) latestDialog()).onADClick();
    }

    @Test
    public void videoFromGdtFirstReportsTheTtFallbacksFailure() throws Exception {
        // AdSelect's private adTypes table, changed in place; index 2 is the video slot in this
        // test. AdSelect is not among the classes GameHost resets, so the finally block restores
        // "tt" for later tests.
        Field types = AdSelect.class.getDeclaredField("adTypes");
        types.setAccessible(true);
        String[] slots = (String[]) types.get(AdSelect.getInstance());
        slots[2] = "gdt";
        try {
            setSetting("GDT_VIDEO_ID", "");
            setSetting("TT_VIDEO_ID", "");
            sdk.showVideoAd(results::add, true);
            idle();
            // Both sources are empty; gdt goes first, and the caller hears exactly one 1, from the
            // tt fallback.
            assertEquals(Arrays.asList(1), results);
        } finally {
            slots[2] = "tt";
        }
    }

    @Test
    public void ttVideoReplaysAfterAVideoErrorAndReportsASkipOnce() throws Exception {
        // Built directly with the shared TTAdNative.
        VideoDialog dialog = new VideoDialog(activity, results::add, ttAdNative(), 1);
        dialog.show();
        idle();
        // the preloaded ad, played by showVideo, errs: a new ad plays in its place
        videoAdListener(dialog).onVideoError();
        idle();
        assertEquals(Arrays.asList(0), results);
        // Read again because the error swapped in a new ad object with its own listener. A skip
        // followed by a close adds exactly one 1.
        TTRewardVideoAd.RewardAdInteractionListener ad = videoAdListener(dialog);
        ad.onSkippedVideo();
        ad.onAdClose();
        assertEquals(Arrays.asList(0, 1), results);
    }

    /**
     * Reads VideoDialog's current mttRewardVideoAd, then that ad's private listener field.
     */
    static TTRewardVideoAd.RewardAdInteractionListener videoAdListener(VideoDialog dialog) throws Exception {
        Field ad = VideoDialog.class.getDeclaredField("mttRewardVideoAd");
        Field listener = TTRewardVideoAd.class.getDeclaredField("listener");
        ad.setAccessible(true);
        listener.setAccessible(true);
        return (TTRewardVideoAd.RewardAdInteractionListener) listener.get(ad.get(dialog));
    }

    @Test
    public void nativeExpressAdPopsUpAnAdAndCloses() {
        sdk.showNativeExpressAD(results::add, 0, 300, 1);
        idle();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // The popup content holds one ad view, and closeNativeExpressAD dismisses the popup.
        assertEquals(1, ((ViewGroup) popup.getContentView()).getChildCount());
        sdk.closeNativeExpressAD();
        idle();
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList(0), results);
    }

    @Test
    public void infoFlowFillsTheCallersContainerFromTtOrGdt() {
        // With tt's info-flow slot empty, the container is filled from gdt with a
        // NativeExpressADView.
        setSetting("TT_INFOFLOW_ID", "");
        FrameLayout gdt = new FrameLayout(activity);
        sdk.showInfoFlow(ttAdNative(), gdt, 200, true);
        idle();
        NativeExpressADView closed = (NativeExpressADView) gdt.getChildAt(0);
        // Closing gdt's view makes a replacement load into the same container, so its first child
        // becomes a different object.
        GDTInfoflowAd.getInstance().onADClosed(closed);
        idle();
        assertNotSame(closed, gdt.getChildAt(0));
        FrameLayout other = new FrameLayout(activity);
        sdk.showInfoFlow(ttAdNative(), other, 200, true);
        idle();
        assertTrue(other.getChildAt(0) instanceof NativeExpressADView);
        // Restoring a tt slot id makes the next container fill from tt with a single child that is
        // not gdt's view type.
        setSetting("TT_INFOFLOW_ID", "945000004");
        FrameLayout tt = new FrameLayout(activity);
        sdk.showInfoFlow(ttAdNative(), tt, 200, true);
        idle();
        assertEquals(1, tt.getChildCount());
        assertFalse(tt.getChildAt(0) instanceof NativeExpressADView);
    }

    @Test
    public void bannerHelpersFillTheirContainers() {
        FrameLayout container = new FrameLayout(activity);
        // Fills container directly; the BannerAdDialog puts its banner in the view whose resource
        // name is express_container.
        LoadBannerAd.getInstance().LoadBannerAd(activity, ttAdNative(), container);
        BannerAdDialog dialog = new BannerAdDialog(activity, results::add, ttAdNative(), 1);
        dialog.show();
        idle();
        assertEquals(1, container.getChildCount());
        ViewGroup banner = dialog.findViewById(PubUtils.getIdentifier(activity, "express_container", "id"));
        assertTrue(dialog.isShowing());
        assertEquals(1, banner.getChildCount());
        dialog.closeBannerAd();
        // closeBannerAd clears the static instance as well as closing the dialog.
        assertNull(BannerAdDialog.instance);
    }

    @Test
    public void offlineAdsReportOneAndShowNothing() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Kept so the test can show that no new dialog appears.
        Dialog before = latestDialog();
        sdk.showSplash(results::add);
        sdk.showBannerAd(results::add, 1);
        sdk.showInteractionAd(results::add);
        sdk.showVideoAd(results::add, true);
        idle();
        // Each of the four calls reports 1 in call order, and no dialog or popup is shown.
        assertEquals(Arrays.asList(1, 1, 1, 1), results);
        assertSame(before, latestDialog());
        assertNull(latestPopup());
    }
}
