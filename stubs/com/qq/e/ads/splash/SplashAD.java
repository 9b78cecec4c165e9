// Stand-in for the outside GDT ad SDK, written from this project's callers.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

// Shows a solid view for a 3 s countdown (a tick each second), then dismisses.
public class SplashAD {
    private Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private View skipView;
    private String posId;
    private SplashADListener listener;
    private long left = 3000;

    /**
     * skipView and fetchDelay are ignored; the real SDK uses them for a custom skip button and a
     * fetch timeout.
     */
    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        fetch(null);
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetch(container);
    }

    private void fetch(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                if (container == null) {
                    return;
                }
                View ad = new View(activity);
                ad.setBackgroundColor(Color.rgb(76, 175, 80));
                container.addView(ad);
                listener.onADPresent();
                listener.onADExposure();
                tick();
            }
        });
    }

    /**
     * No skip is possible here: dismissal follows only the ticks 3000, 2000 and 1000.
     */
    private void tick() {
        if (left <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left);
        left -= 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    public Map<String, Object> getExt() {
        return new HashMap<String, Object>();
    }
}
