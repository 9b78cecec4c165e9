/*
 * Callback through which banner ad code reports its outcome as an int.
 */
package com.jaldenor.common.listener;

public interface BannerListener {
    void complete(int isSuccess);
}
