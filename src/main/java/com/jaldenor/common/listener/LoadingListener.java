/*
 * PubUtils.closeLoading calls this with 1 after dismissing its loading dialog.
 */
package com.jaldenor.common.listener;

public interface LoadingListener {
    void complete(int isLoadFinished);
}
