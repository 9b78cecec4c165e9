/*
 * Callback through which splash ad code reports its outcome as an int.
 */
package com.jaldenor.common.listener;

public interface SplashListener {
    void complete(int isSuccess);
}
