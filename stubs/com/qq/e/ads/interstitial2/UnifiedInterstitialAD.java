// Stand-in for the outside GDT ad SDK, written from this project's callers.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

// Picture ad (pattern type 1); show() opens, exposes, then closes it.
public class UnifiedInterstitialAD {
    private Handler handler = new Handler(Looper.getMainLooper());
    private String posId;
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                } else {
                    listener.onADReceive();
                }
            }
        });
    }

    /**
     * Shows no dialog: opened and exposure fire at once, and closed follows on the next main-loop
     * turn, without waiting for the user as the real SDK does.
     */
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClosed();
                    }
                });
            }
        });
    }

    public int getAdPatternType() {
        return 1;
    }

    public int getECPMLevel() {
        return 0;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public Map<String, Object> getExt() {
        return new HashMap<String, Object>();
    }

    public void close() {
    }

    public void destroy() {
    }
}
