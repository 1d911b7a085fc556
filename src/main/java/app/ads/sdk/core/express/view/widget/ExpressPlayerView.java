/*
 * Keeps one MediaPlayer and the latest surface, in whichever order they arrive. play makes a new
 * player bound to the surface held at that moment, and each surface callback rebinds the current
 * player. Both the SurfaceHolder and SurfaceTexture callbacks pass through setSurface, so the
 * player follows whichever kind the host view provides. Leaving the window releases the player, so
 * play must be called again after the view is attached anew.
 */
package app.ads.sdk.core.express.view.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import app.video.util.LogUtils;
import app.video.view.SurfaceCallback;
import app.video.view.SurfaceHost;

import java.io.IOException;

/**
 * Plays one video URL with Android's MediaPlayer on the surface of a SurfaceHost view. The player
 * draws once the surface exists and is released when the view leaves its window.
 */
public class ExpressPlayerView extends FrameLayout implements SurfaceCallback {
    private MediaPlayer mediaPlayer;
    private Surface surface;

    public ExpressPlayerView(Context context, int mediaType) {
        super(context);
        SurfaceHost surfaceHost = new SurfaceHost(context, mediaType);
        surfaceHost.setSurfaceListener(this);
        addView(surfaceHost.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Prepares the URL, and starts it once prepared when autoStart is true.
     */
    public void play(String url, final boolean autoStart) {
        // Releasing first means the view never holds two players at once.
        release();
        mediaPlayer = new MediaPlayer();
        // surface may still be null here; setSurface binds the player later, when the surface
        // appears.
        mediaPlayer.setSurface(surface);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (autoStart) {
                    player.start();
                }
            }
        });
        // prepareAsync returns at once and start runs in the prepared callback; an IOException
        // from setDataSource is only logged, so the caller is not told and the player is left
        // unprepared.
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtils.e("ExpressPlayerView", "cannot play " + url + ": " + e);
        }
    }

    private void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        setSurface(surfaceHolder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        setSurface(null);
    }

    /**
     * Each time a texture becomes available it is wrapped in a new Surface.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        setSurface(null);
        // SurfaceHost leaves the texture to its listener.
        surfaceTexture.release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Does nothing when there is no player; nulling the field tells setSurface and the next play
     * that none exists.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
