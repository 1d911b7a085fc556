/*
 * Tests SurfaceHost, which picks a TextureView for media type 1 and a SurfaceView for type 0. The
 * host installs its own texture listener or holder callback on that view and forwards events to
 * the SurfaceCallback given by setSurfaceListener. Events that arrive before a listener is set are
 * dropped, so each expected list holds only the events fired after setSurfaceListener.
 */
package app.video.view;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurfaceHostTest {
    private final List<String> events = new ArrayList<>();
    private final SurfaceCallback recorder = new SurfaceCallback() {
        public void surfaceCreated(SurfaceHolder holder) { events.add("created"); }
        public void surfaceDestroyed(SurfaceHolder holder) { events.add("destroyed"); }
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) { events.add("available"); }
        public void onSurfaceTextureDestroyed(SurfaceTexture texture) { events.add("textureDestroyed"); }
    };

    @Test
    public void mediaTypeOneGivesATextureViewWhoseEventsReachTheListenerOnceSet() {
        SurfaceHost host = new SurfaceHost(RuntimeEnvironment.getApplication(), 1);
        TextureView.SurfaceTextureListener texture = ((TextureView) host.getView()).getSurfaceTextureListener();
        // This first event fires before any listener is set and must not be recorded, leaving a
        // single "available".
        texture.onSurfaceTextureAvailable(null, 1, 1);
        host.setSurfaceListener(recorder);
        texture.onSurfaceTextureAvailable(null, 1, 1);
        texture.onSurfaceTextureDestroyed(null);
        assertEquals(Arrays.asList("available", "textureDestroyed"), events);
    }

    @Test
    public void otherTypesGiveASurfaceViewWhoseEventsReachTheListenerOnceSet() {
        SurfaceHost host = new SurfaceHost(RuntimeEnvironment.getApplication(), 0);
        SurfaceView view = (SurfaceView) host.getView();
        SurfaceHolder holder = view.getHolder();
        // Each callback on the fake holder gets one surfaceCreated before the listener is set and
        // one after. The expected list of one "created" and one "destroyed" therefore requires the
        // holder to carry exactly one callback, the host's.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            host.setSurfaceListener(recorder);
            callback.surfaceCreated(holder);
            callback.surfaceDestroyed(holder);
        }
        assertEquals(Arrays.asList("created", "destroyed"), events);
    }
}
