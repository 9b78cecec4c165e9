// Stand-in for the outside GDT ad SDK, written from this project's callers.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private Handler handler = new Handler(Looper.getMainLooper());
    private String posId;
    private RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onError(new AdError(5004, "no ad"));
                    return;
                }
                // On the elapsedRealtime clock, as the caller compares it; valid for 30 minutes.
                expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /**
     * Plays no video: every callback, the reward included, fires in one main-loop turn, where the
     * real SDK rewards only after viewing.
     */
    public void showAD() {
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public int getECPMLevel() {
        return 0;
    }

    public Map<String, Object> getExts() {
        return new HashMap<String, Object>();
    }
}
