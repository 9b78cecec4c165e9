// Stand-in for the maker's sign-in and billing SDK, written from this project's callers.
package com.xiaoaosdk.comm;

public interface XoLoginCallBack {
    void onSuccess(String accountId);

    void onFail(String msg);
}
