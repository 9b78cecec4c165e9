/*
 * Main-thread step that gives a VideoSurface its TextureView and reads and writes the surface's
 * fields directly. The SurfaceTextureListener is attached before the view is added to the layout,
 * so it is in place when the texture becomes available. The view is placed at 0,0 with the
 * surface's stored width and height.
 */
package eldetia.game.browser.video;

import android.view.TextureView;
import android.widget.AbsoluteLayout;

/** Creates the surface's TextureView and adds it to its layout; runs on the UI thread. */
final class VideoSetupTask implements Runnable {
    private final VideoSurface videoSurface;
    private final TextureView.SurfaceTextureListener listener;

    VideoSetupTask(VideoSurface videoSurface, TextureView.SurfaceTextureListener listener) {
        this.videoSurface = videoSurface;
        this.listener = listener;
    }

    @Override
    public void run() {
        TextureView textureView = new TextureView(videoSurface.context);
        textureView.setSurfaceTextureListener(listener);
        // Stored on the VideoSurface so that VideoDisposeTask can later remove the same view from
        // the layout.
        videoSurface.textureView = textureView;
        videoSurface.layout.addView(textureView,
                new AbsoluteLayout.LayoutParams(videoSurface.width, videoSurface.height, 0, 0));
    }
}
