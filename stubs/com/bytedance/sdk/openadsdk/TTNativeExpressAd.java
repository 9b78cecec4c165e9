// Stand-in for the outside Pangolin ad SDK, written from this project's callers.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Express ad (banner, info flow, interstitial): render() gives a new solid-colour view each time.
public class TTNativeExpressAd {
    private Context context;
    private AdSlot slot;
    private View view;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dislikeDialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    // Never a download ad.
    public int getInteractionType() {
        return 0;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Always empty in this stub; the real SDK returns the ad's dislike reasons here.
     */
    public List<FilterWord> getFilterWords() {
        return new ArrayList<FilterWord>();
    }

    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * Ignored here, so a banner never rotates, unlike the real SDK, which carousels at this
     * interval.
     */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void render() {
        view = new View(context);
        view.setBackgroundColor(Color.rgb(66, 133, 244));
        final View rendered = view;
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(rendered, slot.width, slot.height);
            }
        }, 0);
    }

    // Shown, then dismissed as if the person closed it.
    public void showInteractionExpressAd(Activity activity) {
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, getInteractionType());
                ((AdInteractionListener) listener).onAdDismiss();
            }
        }, 0);
    }

    /**
     * Does nothing here; the real SDK releases the ad's resources.
     */
    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
