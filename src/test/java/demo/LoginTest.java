/*
 * Tests login, WeChat binding, payment and the WeChat entry activity. The game's callbacks write
 * into the single slot heard, so each step sets it back to null before acting and then reads it
 * right away, after idle, or through awaitHeard when a worker thread delivers the answer. WeChat's
 * answers reach the entry activity through an intent built by the OpenSDK's own MMessageActV2
 * channel.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.listener.UserBindWxListener;
import com.jallatro.wx.wxapi.XoWXEntryActivity;
import com.jallatro.wx.wxapi.XoWXEntryResult;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.wxlogin.WxLogin;
import com.wxlogin.WxUserInfo;
import com.xiaoaosdk.comm.XoCallBack;
import com.xiaoaosdk.comm.XoLoginCallBack;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Login, WeChat bind, payment and the WeChat entry activity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameHost {
    /** What the game's callbacks heard: an account, a failure message or a code. */
    final String[] heard = new String[1];

    /**
     * Each call overwrites heard[0] with "ok " plus the account, or "fail " plus the message.
     */
    final XoLoginCallBack login = new XoLoginCallBack() {
        @Override
        public void onSuccess(String accountId) {
            heard[0] = "ok " + accountId;
        }

        @Override
        public void onFail(String msg) {
            heard[0] = "fail " + msg;
        }
    };

    /**
     * Writes "code " plus the bind result into heard[0].
     */
    final UserBindWxListener bind = new UserBindWxListener() {
        @Override
        public void complete(int code) {
            heard[0] = "code " + code;
        }
    };

    /**
     * Starts the game with permissions held, then idles 5 s of looper time before tests call the
     * SDK.
     */
    XoAdSdk sdk() {
        XoAdSdk sdk = XoAdSdk.getInstance(startGame(true));
        idleFor(5000);
        return sdk;
    }

    /** WeChat as the package manager lists it; its signature fails the OpenSDK's check, so no request leaves. */
    void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature("00")};
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Lets worker threads hand their result to the main looper, for at most 10 s. */
    String awaitHeard() throws InterruptedException {
        // At most 200 rounds of 50 ms (10 s), with idle each round so results posted to the main
        // looper are delivered.
        for (int i = 0; i < 200 && heard[0] == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return heard[0];
    }

    @Test
    public void loginWithoutWeChatGivesTheLoginViewsAccount() {
        XoAdSdk sdk = sdk();
        // With no WeChat installed, the answer arrives synchronously; heard is read with no idle.
        sdk.showLogin(login, false, true);
        String account = heard[0];
        assertTrue(account, account.startsWith("ok ") && account.length() > 3);
        heard[0] = null;
        sdk.showLogin(login, true, false);
        // The second call, with other flags, must report the same account as the first.
        assertEquals(account, heard[0]);
    }

    @Test
    public void weChatLoginWaitsForTheAuthAnswer() {
        installWeChat();
        XoAdSdk sdk = sdk();
        // With WeChat listed, login waits, so nothing is heard until loginSuccess delivers the
        // user info.
        sdk.showLogin(login, false, true);
        idle();
        assertNull(heard[0]);
        WxLogin.loginSuccess(new WxUserInfo("openid42", "nick", "http://127.0.0.1/h.png"));
        idle();
        // The account reported must contain the openid from the user info.
        assertTrue(heard[0], heard[0].startsWith("ok ") && heard[0].contains("openid42"));
        assertTrue(ShadowLog.getLogsForTag("XoSdk").toString().contains("nickname=nick"));
    }

    @Test
    public void bindWeChatNeedsALogin() {
        XoAdSdk sdk = sdk();
        // Called before any login: the expected toast appears and the listener is not called.
        sdk.userBindWx(bind);
        idle();
        assertEquals("用户登录失败，请重新登录。", ShadowToast.getTextOfLatestToast());
        assertNull(heard[0]);

        // This login answers synchronously, so the next bind has an account and ends in code 0
        // after loginSuccess.
        sdk.showLogin(login, true, false);
        sdk.userBindWx(bind);
        WxLogin.loginSuccess(new WxUserInfo("openid42", "nick", ""));
        idle();
        assertEquals("code 0", heard[0]);

        sdk.userBindWx(bind);
        // A failed bind shows the failure message as a toast and reports a code other than 0.
        WxLogin.loginFail("绑定失败");
        idle();
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        assertNotEquals("code 0", heard[0]);
        assertTrue(heard[0].startsWith("code "));
    }

    @Test
    public void paymentIsAnsweredUnpaid() {
        XoAdSdk sdk = sdk();
        // Both codes start at 0, so a callback that never ran would fail the assertNotEquals
        // checks below.
        final int[] codes = {0, 0};
        // Covers both overloads, with and without the extra argument; each answers synchronously
        // with a nonzero code.
        sdk.reuqrstPaytype(600, "order1", "金币", "p1", new XoCallBack() {
            @Override
            public void onResult(int code, String msg) {
                codes[0] = code;
            }
        });
        sdk.reuqrstPaytype(600, "order2", "金币", "p1", "extra", new XoCallBack() {
            @Override
            public void onResult(int code, String msg) {
                codes[1] = code;
            }
        });
        assertNotEquals(0, codes[0]);
        assertNotEquals(0, codes[1]);
    }

    /** Starts the entry activity with the intent WeChat sends, built by the OpenSDK's own channel. */
    XoWXEntryActivity answerFromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        // Writes the response fields into the bundle; the token key is added alongside them.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app(), args));
        // Takes the intent that send started, then checks that it resolves through a manifest
        // alias whose targetActivity is XoWXEntryActivity.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(XoWXEntryActivity.class.getName(),
                app().getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
        // Builds the entry activity from that intent and runs it through its lifecycle.
        return Robolectric.buildActivity(XoWXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void entryActivityEndsAnAuthAnswerInLoginFail() throws Exception {
        installWeChat();
        XoAdSdk sdk = sdk();
        sdk.showLogin(login, false, true);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "code1";
        // An auth answer with errCode 0 starts the token request, which ends in loginFail with the
        // POST-exception message and the same text as a toast.
        answerFromWeChat(resp);
        assertEquals("fail 发送 POST 请求出现异常！", awaitHeard());
        assertEquals("发送 POST 请求出现异常！", ShadowToast.getTextOfLatestToast());

        heard[0] = null;
        sdk.showLogin(login, false, true);
        // A denied auth ends in the auth-failed message, and the activity finishes.
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        XoWXEntryActivity activity = answerFromWeChat(resp);
        idle();
        assertEquals("fail 微信登录授权失败！", heard[0]);
        assertTrue(activity.isFinishing());

        // the token endpoint's error answer, which holds no access token, ends in loginFail too
        heard[0] = null;
        sdk.showLogin(login, false, true);
        // getUserInfo takes the token endpoint's JSON reply; an error reply without an access
        // token ends in the auth-failed message.
        Method token = XoWXEntryActivity.class.getDeclaredMethod("getUserInfo", String.class);
        token.setAccessible(true);
        token.invoke(activity, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        assertEquals("fail 微信登录授权失败！", awaitHeard());
    }

    @Test
    public void entryActivityHandsAShareAnswerToWxShare() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The logged errCode -2 is the value of ERR_USER_CANCEL.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answerFromWeChat(resp).isFinishing());
        assertTrue(ShadowLog.getLogsForTag("XoAdSdk").toString().contains("微信分享结果 errCode=-2"));
    }

    @Test
    public void entryResultFinishesOnAShareAnswer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A share answer makes onResp finish the activity it was given.
        XoWXEntryResult.getInstance().onResp(resp, host);
        assertTrue(host.isFinishing());
    }
}
