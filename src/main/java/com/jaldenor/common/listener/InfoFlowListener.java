/*
 * Callback through which info-flow ad code reports its outcome as an int.
 */
package com.jaldenor.common.listener;

public interface InfoFlowListener {
    void complete(int isSuccess);
}
