/*
 * Callback through which video ad code reports its outcome as an int.
 */
package com.jaldenor.common.listener;

public interface VideoAdListener {
    void complete(int isSuccess);
}
