// Stand-in for the outside GDT ad SDK, written from this project's callers.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ignored; the real SDK sets the auto-refresh interval here.
     */
    public void setRefresh(int seconds) {
    }

    /**
     * No request is made: any non-empty posId gets a solid orange view.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                View ad = new View(getContext());
                ad.setBackgroundColor(Color.rgb(255, 152, 0));
                removeAllViews();
                addView(ad);
                listener.onADReceive();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }

    public Map<String, Object> getExt() {
        return new HashMap<String, Object>();
    }
}
