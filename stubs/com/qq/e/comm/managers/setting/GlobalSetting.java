// Stand-in for the outside GDT ad SDK, written from this project's callers.
package com.qq.e.comm.managers.setting;

import android.util.Log;

public class GlobalSetting {
    private static int channel;

    public static void setChannel(int value) {
        channel = value;
        Log.i("GDT", "setChannel " + value);
    }
}
