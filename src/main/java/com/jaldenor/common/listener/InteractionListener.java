/*
 * Callback through which interaction ad code reports its outcome as an int.
 */
package com.jaldenor.common.listener;

public interface InteractionListener {
    void complete(int isSuccess);
}
