// Stand-in for the maker's sign-in and billing SDK, written from this project's callers.
package com.xiaoaosdk.comm;

public interface XoCallBack {
    void onResult(int code, String msg);
}
