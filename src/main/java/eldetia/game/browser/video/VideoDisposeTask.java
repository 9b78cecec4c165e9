package eldetia.game.browser.video;

/** Removes the surface's TextureView from its layout and releases the surface; runs on the UI thread. */
final class VideoDisposeTask implements Runnable {
    private final VideoSurface videoSurface;

    VideoDisposeTask(VideoSurface videoSurface) {
        this.videoSurface = videoSurface;
    }

    @Override
    public void run() {
        videoSurface.layout.removeView(videoSurface.textureView);
        if (videoSurface.surface != null) {
            videoSurface.surface.release();
        }
    }
}
