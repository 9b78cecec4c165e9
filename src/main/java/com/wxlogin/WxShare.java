/*
 * Stores the last WeChat share errCode in a package-visible static and logs it.
 */
package com.wxlogin;

import com.jaldenor.common.tools.XLog;

public class WxShare {
    static int shareErrCode;

    public static void setShareCallBack(int errCode) {
        shareErrCode = errCode;
        XLog.v("微信分享结果 errCode=" + errCode);
    }
}
