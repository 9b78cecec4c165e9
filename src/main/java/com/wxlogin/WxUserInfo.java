/*
 * Fields that WxLogin.loginSuccess logs and passes on to XoSdk.SilentLoginView.
 */
package com.wxlogin;

public class WxUserInfo {
    public final String openid;
    public final String nickname;
    public final String headimgurl;

    public WxUserInfo(String openid, String nickname, String headimgurl) {
        this.openid = openid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }
}
