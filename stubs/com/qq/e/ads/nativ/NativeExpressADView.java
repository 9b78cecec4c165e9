// Stand-in for the outside GDT ad SDK, written from this project's callers.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private NativeExpressAD.NativeExpressADListener listener;
    private AdData adData = new AdData();

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        View ad = new View(context);
        ad.setBackgroundColor(Color.rgb(33, 150, 243));
        addView(ad, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, size.height > 0 ? size.height : 300));
    }

    public AdData getBoundData() {
        return adData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    /**
     * Always reports success; the real SDK can call onRenderFail instead.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }
}
