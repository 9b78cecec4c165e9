// Stand-in for the outside Pangolin ad SDK, written from this project's callers.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

// Every load answers later on the main thread: onError for a slot with an empty code id, else its ad(s).
public class TTAdNative {
    private Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    static void post(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    private static boolean noAd(AdSlot slot) {
        return slot.codeId == null || slot.codeId.isEmpty();
    }

    /**
     * The timeout argument is ignored and onTimeout is never called here, unlike the real SDK,
     * which reports a splash load that takes longer than the timeout through onTimeout.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(-1, "no ad");
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                }
            }
        }, 0);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(-1, "no ad");
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                    // Cached is reported straight after load in the same task, whereas the real
                    // SDK reports it only once the video has downloaded.
                    listener.onRewardVideoCached();
                }
            }
        }, 0);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    private void loadExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(-1, "no ad");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<TTNativeExpressAd>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        }, 0);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
