/*
 * Interface for a video render target. It provides a Surface, reports readiness, captures frames
 * as Bitmaps, takes size, volume and playback state, and registers creation listeners.
 */
package eldetia.game.browser.video;

import android.graphics.Bitmap;
import android.view.Surface;

public interface RenderTarget {
    void dispose();

    void setPlaybackState(int playbackState);

    void addRenderTargetListener(RenderTargetListener renderTargetListener);

    void setVolume(int volume);

    boolean isReady();

    Bitmap captureFrame();

    void setWidth(int w);

    void setHeight(int h);

    Surface getSurface();
}
