/*
 * Exit prompt callback, with separate methods for exit and cancel, each carrying a code.
 */
package com.jaldenor.common.listener;

public interface ExitOutListener {
    void exit(int code);

    void cancel(int code);
}
