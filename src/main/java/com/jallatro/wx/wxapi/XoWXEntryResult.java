/*
 * A singleton that applies the same SDK result handling to a host activity passed in. init creates
 * IWXAPI and dispatches the activity's intent with the activity itself as handler. onResp
 * exchanges a granted auth code for a token and then for user info, on two worker threads, and
 * reports through WxLogin. The activity passed in is the one finished when the flow ends. Any
 * response other than an auth response just finishes it.
 */
package com.jallatro.wx.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wxlogin.WxLogin;
import com.wxlogin.WxUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class XoWXEntryResult {
	
	/**
	 * Static field, replaced each time init runs.
	 */
	private static IWXAPI api; 
	
	private static XoWXEntryResult instance;
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static XoWXEntryResult getInstance(){
		if(instance==null){
			instance=new XoWXEntryResult();
		}
		return instance;
	}
	
	public void init(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, PubUtils.getWxAppID(activity));
        try {  
    		Intent intent = activity.getIntent();
    		// The cast requires the activity to implement IWXAPIEventHandler; a ClassCastException
    		// is caught and only printed.
    		api.handleIntent(intent, (IWXAPIEventHandler) activity);
    	} catch (Exception e) {  
    		e.printStackTrace();
    	}
    }
	
	public void onResp(BaseResp resp,Activity activity) {
		XLog.v("resp.getType().."+resp.getType());
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			if (resp instanceof SendAuth.Resp) {
				final SendAuth.Resp auth = (SendAuth.Resp) resp;
				// An errCode of 0 means access was granted, and auth.code is the one-time code to
				// exchange.
				if (auth.errCode == 0) { // 用户登内同意授权
					String code = auth.code;
					// Form body, not URL-encoded, e.g.
					// "appid=A&secret=S&code=C&grant_type=authorization_code".
					final StringBuffer sb = new StringBuffer();
					sb.append("appid=" + PubUtils.getWxAppID(activity));
					sb.append("&secret=" + PubUtils.getWxKey(activity));
					sb.append("&code=" + code);
					sb.append("&grant_type=authorization_code");
					// Network work runs off the main thread, because Android forbids it there.
					new Thread(
							new Runnable() {
								@Override
								public void run() {
									String token_postResult = PubUtils.sendPost("https://api.weixin.qq.com/sns/oauth2/access_token",sb.toString());		
									XLog.v("token_postResult===" + (token_postResult == null ? "null" : "<redacted>"));
									if (token_postResult != null && !token_postResult.isEmpty()) {
										// Continues on this worker thread with the same activity.
										getUserInfo(token_postResult,activity);
									} else {
										WxLogin.loginFail("发送 POST 请求出现异常！");
										activity.finish();
									}
								}
							}).start();
				}else{
					WxLogin.loginFail("微信登录授权失败！");
					activity.finish();
				}
			}
		}else{
			activity.finish();
		}
	}

	/**
	 * Missing token fields throw JSONException, which the outer catch reports as loginFail.
	 * activity.finish runs right after the thread starts, without waiting for it.
	 */
	private void getUserInfo(String token_postResult,Activity activity) {
		try{
			JSONObject root = new JSONObject(token_postResult);
			String access_token = root.getString("access_token");
			String openid = root.getString("openid");
			final StringBuffer sb = new StringBuffer();
			sb.append("access_token=" + access_token);
			sb.append("&openid=" + openid);
			new Thread(
					new Runnable() {
						@Override
						public void run() {
							// Second POST, carrying access_token and openid as form fields.
							String user_postResult = PubUtils.sendPost("https://api.weixin.qq.com/sns/userinfo", sb.toString());
							if (user_postResult != null && !user_postResult.isEmpty()) {
								XLog.v("user_postResult===" + user_postResult);
								String openid = "";
								String nickname = "";
								String headimgurl = "";
								try {
									JSONObject obj = new JSONObject(user_postResult);
									openid = obj.getString("openid");
									nickname = obj.getString("nickname");
									headimgurl = obj.getString("headimgurl");
								} catch (JSONException e) {
									e.printStackTrace();
									WxLogin.loginFail("获取微信用户信息失败！");
									// After a parse failure it reports and returns; the activity
									// was already finished after the thread started.
									return;
								}
								WxUserInfo user = new WxUserInfo(openid, nickname, headimgurl);
								WxLogin.loginSuccess(user);
							} else {
								WxLogin.loginFail("发送 POST 请求出现异常！");
								activity.finish();
							}
						}
					}).start();
		}catch(Exception e){
			WxLogin.loginFail("微信登录授权失败！");
		}
		activity.finish();
	}

	/**
	 * Requests are not handled; the activity is just finished.
	 */
	public void onReq(BaseReq req,Activity activity) {
		XLog.v("onReq=="+req.getType());
		activity.finish();
	}
}
