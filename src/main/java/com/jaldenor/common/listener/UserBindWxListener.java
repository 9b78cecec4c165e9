/*
 * WeChat bind result: WxLogin passes 0 on success and 1 on failure.
 */
package com.jaldenor.common.listener;

public interface UserBindWxListener {
    void complete(int isSuccess);
}
