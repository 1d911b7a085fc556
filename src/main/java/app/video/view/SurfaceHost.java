/*
 * Wraps one rendering view, a TextureView or a SurfaceView chosen by media type in the
 * constructor. It forwards that view's surface creation and destruction to a single
 * SurfaceCallback and drops size-change and frame-update events. The listener may be set after
 * construction; events that arrive while it is null are ignored by the listener path.
 */
package app.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

public class SurfaceHost {
    private TextureView textureView;
    private SurfaceView surfaceView;
    private SurfaceCallback listener;

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            if (listener != null) {
                listener.onSurfaceTextureAvailable(surfaceTexture, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (listener != null) {
                listener.onSurfaceTextureDestroyed(surfaceTexture);
                // Returning false tells TextureView not to release the SurfaceTexture, so the
                // listener owns it and must release it.
                return false;
            }

            // With no listener, TextureView releases it.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (listener != null) {
                listener.surfaceCreated(surfaceHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (listener != null) {
                listener.surfaceDestroyed(surfaceHolder);
            }
        }
    };

    public SurfaceHost(Context context, int mediaType) {
        // media type 1 renders into a TextureView, any other type into a SurfaceView
        if (mediaType == 1) {
            this.textureView = new TextureView(context);
            this.textureView.setSurfaceTextureListener(textureListener);
        } else {
            this.surfaceView = new SurfaceView(context);
            this.surfaceView.getHolder().addCallback(surfaceCallback);
        }
    }

    public View getView() {
        // The constructor sets exactly one of the two fields, so this never returns null.
        return textureView == null ? surfaceView : textureView;
    }

    public void setSurfaceListener(SurfaceCallback listener) {
        // Both inner callbacks read this field on every event, so a replacement listener takes
        // effect from the next event.
        this.listener = listener;
    }
}
