// Stand-in for the outside GDT ad SDK, written from this project's callers.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    private static GDTADManager instance;
    private Context context;
    private String appId;

    public static GDTADManager getInstance() {
        if (instance == null) {
            instance = new GDTADManager();
        }
        return instance;
    }

    public void initWith(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        Log.i("GDT", "initWith " + appId);
    }
}
