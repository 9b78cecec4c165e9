/*
 * Turns a TextureView into a render target for video whose frames can be copied into a reusable
 * bitmap. The constructor sizes that bitmap to the screen and posts a setup task to the UI thread.
 * When the texture becomes available, a Surface is built on it, the target is marked ready and the
 * registered listeners are told. Each texture update sets the ready flag again, and captureFrame
 * clears it while copying the frame, so callers can poll isReady before each capture.
 */
package eldetia.game.browser.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

public final class VideoSurface implements TextureView.SurfaceTextureListener, RenderTarget {
    TextureView textureView;
    Surface surface;

    // render target listeners
    private ArrayList<RenderTargetListener> renderTargetListeners = new ArrayList<>();

    /** Main layout */
    AbsoluteLayout layout = null;

    /** Context */
    Context context;

    /** Whether there is a new frame in the surface texture */
    private boolean ready;

    /**
     * Destination reused by every captureFrame call; its size always follows width and height.
     */
    Bitmap bitmap;
    int width,height;

    public VideoSurface(Context context, AbsoluteLayout layout) {
        this.context = context;
        this.layout = layout;
        ready = false;

        // size the frame bitmap to the screen
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics out = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(out);
        width = out.widthPixels;
        height = out.heightPixels;
        // Four bytes per pixel, so a 1080x1920 screen costs 1080*1920*4 = 8,294,400 bytes.
        bitmap = Bitmap.createBitmap(out.widthPixels,out.heightPixels,Bitmap.Config.ARGB_8888);
        // run setup code on UI thread
        Activity activity = (Activity) this.context;
        // Casting assumes the context is an Activity; any other Context throws ClassCastException
        // here.
        activity.runOnUiThread(new VideoSetupTask(this, this));
    }

    /** Releases the video surface on the UI thread */
    @Override
    public final void dispose() {
        Log.i("LayaVideo", "[Debug][Video] dispose");
        Activity activity = (Activity) this.context;
        // Runs on the UI thread like setup, so setup posted earlier runs before this task.
        activity.runOnUiThread(new VideoDisposeTask(this));
    }

    @Override
    public final void setPlaybackState(int playbackState) { }

    @Override
    public final void addRenderTargetListener(RenderTargetListener renderTargetListener) {
        renderTargetListeners.add(renderTargetListener);
    }

    @Override
    public final void setVolume(int volume) {
        
    }


    @Override
    public final boolean isReady() {
        return ready;
    }

    
    @Override
    public final Bitmap captureFrame() {
        // Cleared before copying so that isReady stays false until the texture delivers a newer
        // frame.
        ready = false;
        // getBitmap scales the view content into the bitmap's own size; the same instance is
        // returned and overwritten on the next capture.
        textureView.getBitmap(bitmap);
        return bitmap;
    }

    @Override
    public final void setWidth(int w)
    {
		// Reallocates only on change; changing width then height allocates twice.
		if(width!=w)
    	{
			bitmap = Bitmap.createBitmap(w,this.height,Bitmap.Config.ARGB_8888);
			width = w;
    	}
	}
	
	@Override
	public final void setHeight(int h)
    {
		if(height!=h)
    	{
    		bitmap = Bitmap.createBitmap(width,h,Bitmap.Config.ARGB_8888);
			height = h;
    	}
    }

    @Override
    public final Surface getSurface() {
        return surface;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The Surface wraps the new texture and is what getSurface later returns.
        surface = new Surface(texture);
        ready = true;
        // Listeners are told in the order they were added.
        for (int i = 0; i < renderTargetListeners.size(); i++) {
            RenderTargetListener renderTargetListener = renderTargetListeners.get(i);
            renderTargetListener.onRenderTargetCreated();
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning false leaves releasing the SurfaceTexture to the caller instead of the
        // TextureView.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
        ready = true;
    }

}
