/*
 * Callback through which exit-ad code reports its outcome as an int.
 */
package com.jaldenor.common.listener;

public interface ExitOutAdListener {
    void complete(int isSuccess);
}
