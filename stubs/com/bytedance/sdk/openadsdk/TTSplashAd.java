// Stand-in for the outside Pangolin ad SDK, written from this project's callers.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

// Setting the interaction listener shows the ad, then its countdown ends after 3 s.
public class TTSplashAd {
    private View view;
    private TTAppDownloadListener downloadListener;

    TTSplashAd(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.rgb(255, 152, 0));
    }

    public View getSplashView() {
        return view;
    }

    // Never a download ad.
    public int getInteractionType() {
        return 0;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, getInteractionType());
            }
        }, 0);
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, 3000);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
