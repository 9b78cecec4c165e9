/*
 * Drives the SDK's pages: the exit dialog, the center and the pages its buttons open, the
 * red-packet flow, the update download against a local HTTP server, and the video surface. The
 * view helpers look up views by resource name through PubUtils.getIdentifier against game, so
 * sdk() or startGame must set game first. Each click idles so that handlers posted by the click
 * run before the test checks the screen, the toasts or the clipboard.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.center.Center;
import com.jaldenor.common.center.CenterInputCode;
import com.jaldenor.common.center.GetRedPackagePage;
import com.jaldenor.common.center.InvitationPage;
import com.jaldenor.common.center.OpenRedPackagePage;
import com.jaldenor.common.center.RedPackageListPage;
import com.jaldenor.common.center.TXRedPackageMoney;
import com.jaldenor.common.dialog.ExitOutDialog;
import com.jaldenor.common.listener.ExitOutListener;
import com.jaldenor.common.tools.PubUtils;
import com.jallatro.tools.update.SoftUpdate;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import eldetia.game.browser.video.RenderTargetListener;
import eldetia.game.browser.video.VideoSurface;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends GameHost {
    /**
     * Set by sdk() or by a test calling startGame; the view helpers resolve ids against it.
     */
    private Activity game;

    /** Starts the game and lets Plat's splash end, then hands back the SDK. */
    private XoAdSdk sdk() {
        game = startGame(true);
        idleFor(5000);
        return XoAdSdk.getInstance(game);
    }

    private View view(Dialog d, String id) {
        // Returns null if the name is unknown or the view is not in the dialog, in which case
        // click throws.
        return d.findViewById(PubUtils.getIdentifier(game, id, "id"));
    }

    private void click(Dialog d, String id) {
        // performClick runs the listener at once; the idle that follows runs anything it posted.
        view(d, id).performClick();
        idle();
    }

    private String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    private String clip() {
        // Reads the first item of the primary clip; this throws if nothing was copied.
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void exitDialogReportsQuitAndCancel() {
        XoAdSdk sdk = sdk();
        final List<String> heard = new ArrayList<>();
        ExitOutListener listener = new ExitOutListener() {
            @Override
            public void exit(int value) {
                heard.add("exit " + value);
            }

            @Override
            public void cancel(int value) {
                heard.add("cancel " + value);
            }
        };
        sdk.showExitOut(listener);
        idle();
        Dialog exit = latestDialog();
        assertTrue(exit instanceof ExitOutDialog && exit.isShowing());
        // Quit reports "exit 0" and dismisses the dialog; cancel, on the id btn_cannel, reports
        // "cancel 0".
        click(exit, "btn_quit");
        assertFalse(exit.isShowing());

        sdk.showExitOut(listener);
        idle();
        Dialog again = latestDialog();
        click(again, "btn_cannel");
        assertFalse(again.isShowing());
        assertEquals("[exit 0, cancel 0]", heard.toString());
    }

    @Test
    public void centerButtonsOpenTheirPages() {
        sdk().showCenter();
        idle();
        Dialog center = latestDialog();
        assertTrue(center instanceof Center && center.isShowing());

        click(center, "center_goto_invitation");
        Dialog code = latestDialog();
        assertTrue(code instanceof CenterInputCode);
        click(code, "center_input_code_sub");
        assertEquals("提交邀请码不能为NULL", ShadowToast.getTextOfLatestToast());
        ((EditText) view(code, "center_input_code_et")).setText(" 12 ");
        click(code, "center_input_code_sub");
        assertEquals("提交邀请码..12", ShadowToast.getTextOfLatestToast());

        click(center, "center_btn_withdrawal");
        Dialog money = latestDialog();
        assertTrue(money instanceof TXRedPackageMoney);
        // Choosing the 200 option hides the 100 marker and shows the 200 one.
        click(money, "xo_center_red_tixian_select_ll_200");
        assertEquals(View.INVISIBLE, view(money, "xo_center_red_tixian_select_100").getVisibility());
        assertEquals(View.VISIBLE, view(money, "xo_center_red_tixian_select_200").getVisibility());
        // Submitting before the agreement box is ticked gives one toast; after ticking it, submit
        // gives another.
        click(money, "xo_center_red_tixian_select_sub");
        assertEquals("请您先阅读结算协议并确认.", ShadowToast.getTextOfLatestToast());
        click(money, "xo_center_red_tixian_select_xieyi");
        click(money, "xo_center_red_tixian_select_sub");
        assertEquals("立即提现", ShadowToast.getTextOfLatestToast());

        click(center, "center_center_btn_invitation");
        Dialog invite = latestDialog();
        assertTrue(invite instanceof InvitationPage);
        click(invite, "xo_red_invi_code_copy");
        assertEquals("邀请码:111331313", clip());
        assertEquals("复制成功.", ShadowToast.getTextOfLatestToast());
        click(invite, "xo_red_invi_down_copy");
        assertEquals("http://www.download.example/", clip());

        click(center, "center_center_btn_list");
        Dialog list = latestDialog();
        assertTrue(list instanceof RedPackageListPage);
        // The list adapter holds 50 rows, and the list container holds one child.
        assertEquals(50, ((ListView) view(list, "xo_red_money_list_view")).getAdapter().getCount());
        assertEquals(1, ((FrameLayout) view(list, "framelayout_list_container")).getChildCount());
    }

    @Test
    public void redPacketLeadsThroughVideoToCenter() {
        sdk().getRedPackage("天降红包");
        idle();
        Dialog get = latestDialog();
        assertTrue(get instanceof GetRedPackagePage);
        // The get page's title shows the text passed to getRedPackage.
        assertEquals("天降红包", text(get, "xo_red_getpackage_title"));
        click(get, "xo_red_getpackage_play");
        assertFalse(get.isShowing());
        // Play dismisses the get page; after 5 s of looper time the open page shows the amounts.
        idleFor(5000);
        Dialog open = latestDialog();
        assertTrue(open instanceof OpenRedPackagePage && open.isShowing());
        assertEquals("10.09元", text(open, "xo_red_getpackage_money"));
        assertEquals("当前余额：99.88元", text(open, "xo_red_openpackage_allmoney"));
        // The go button opens the center and closes the open page.
        click(open, "xo_red_openpackage_go");
        assertTrue(latestDialog() instanceof Center && latestDialog().isShowing());
        assertFalse(open.isShowing());
    }

    @Test
    public void softUpdateDownloadsAndStartsInstall() throws Exception {
        // 3000 bytes; the response header announces the full length on every request.
        final byte[] apk = new byte[3000];
        final CountDownLatch resume = new CountDownLatch(1);
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, apk.length);
                int from = 0;
                // Only the first request sends 1000 bytes, flushes and blocks on the latch; later
                // requests send all 3000.
                if (requests.getAndIncrement() == 0) {
                    // the first download stalls halfway until the user has cancelled it
                    ex.getResponseBody().write(apk, 0, from = 1000);
                    ex.getResponseBody().flush();
                    try {
                        resume.await();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                ex.getResponseBody().write(apk, from, apk.length - from);
                ex.close();
            }
        });
        server.start();
        try {
            game = startGame(true);
            // Mounts external storage so the download can write its file.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            assertTrue(Environment.getExternalStorageDirectory().canWrite());
            SoftUpdate update = new SoftUpdate(game);
            // Points the private download URL at the local server.
            Field url = SoftUpdate.class.getDeclaredField("str_downurl");
            url.setAccessible(true);
            url.set(update, "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");

            // a download cancelled halfway leaves nothing that the next update installs
            update.checkUpdate();
            idle();
            // The positive button of the update notice opens the progress dialog and starts the
            // download.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
            ProgressBar half = (ProgressBar) cancelled.findViewById(
                    PubUtils.getIdentifier(game, "update_progress", "id"));
            // Waits until the first 1000 bytes show as progress, at most 250 rounds of 20 ms (5
            // s).
            for (int i = 0; i < 250 && half.getProgress() == 0; i++) {
                Thread.sleep(20);
                idle();
            }
            cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            // Releases the stalled response only after the cancel, so the thread reads the
            // remaining bytes once already cancelled.
            resume.countDown();
            // Joins each thread whose class is named downloadApkThread for up to 5 s, so the
            // cancelled download has ended before the test checks that no install was started.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getClass().getSimpleName().equals("downloadApkThread")) {
                    t.join(5000);
                }
            }
            idle();
            assertNull(shadowOf(game).getNextStartedActivity());

            update.checkUpdate();
            idle();
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("检测到新版本，立即更新吗？", shadowOf(notice).getMessage().toString());
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("正在更新", shadowOf(download).getTitle().toString());
            ProgressBar bar = (ProgressBar) download.findViewById(
                    PubUtils.getIdentifier(game, "update_progress", "id"));

            // The download runs on its own thread; it ends by dismissing the dialog.
            Intent install = null;
            // Loops until the install intent has been seen and the dialog dismissed, at most 250
            // rounds of 20 ms.
            for (int i = 0; i < 250 && (install == null || download.isShowing()); i++) {
                Thread.sleep(20);
                idle();
                if (install == null) {
                    install = shadowOf(game).getNextStartedActivity();
                }
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content", install.getData().getScheme());
            // A content URI whose authority is the package name plus ".provider".
            assertEquals(game.getPackageName() + ".provider", install.getData().getAuthority());
            assertTrue(bar.getProgress() > 0);
            // The file holds all 3000 bytes from the second download, not the 1000 the cancelled
            // one received.
            assertEquals(apk.length, new File(Environment.getExternalStorageDirectory(),
                    "download/english_text.apk").length());
            assertFalse(download.isShowing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void videoSurfaceSetsUpCapturesResizesAndDisposes() {
        game = startGame(true);
        AbsoluteLayout layout = new AbsoluteLayout(game);
        game.setContentView(layout);
        // Adds a TextureView to the layout; the surface is not ready until its texture is
        // available.
        VideoSurface video = new VideoSurface(game, layout);
        final int[] created = {0};
        video.addRenderTargetListener(new RenderTargetListener() {
            @Override
            public void onRenderTargetCreated() {
                created[0]++;
            }
        });
        idle();
        assertEquals(1, layout.getChildCount());
        TextureView texture = (TextureView) layout.getChildAt(0);
        assertFalse(video.isReady());

        // Makes the surface available, which calls the render-target listener exactly once and
        // makes the surface ready.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        assertEquals(1, created[0]);
        assertTrue(video.isReady());
        assertNotNull(video.getSurface());
        Bitmap frame = video.captureFrame();
        // Before any size is set, a captured frame has the display's width and height, not the
        // 320×240 passed in.
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, frame.getWidth());
        assertEquals(game.getResources().getDisplayMetrics().heightPixels, frame.getHeight());

        // Each setter changes only its own dimension: after setWidth(200) the frame is 200 wide;
        // after setHeight(150) it is 200×150.
        video.setWidth(200);
        assertEquals(200, video.captureFrame().getWidth());
        video.setHeight(150);
        frame = video.captureFrame();
        assertEquals(200, frame.getWidth());
        assertEquals(150, frame.getHeight());

        // After dispose and a looper turn, the layout no longer holds the texture view.
        video.dispose();
        idle();
        assertEquals(0, layout.getChildCount());
    }
}
