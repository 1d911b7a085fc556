package app.ads.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example under Robolectric: lets the images, timers and animations run, prints each
 * tracked event and writes a PNG of each view under target/example/. Named so that a plain
 * `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleRun {
    @Test
    public void run() throws Exception {
        // The host's part under Robolectric: the media the sample video URL stands for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ExampleActivity.VIDEO_URL),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // setup() runs create, start, resume and visible, so the views are attached and laid out
        // before the loop.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // 100 rounds of 50 ms give 5 s of main-looper time. The sleep gives work outside the main
        // looper real time to finish.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Only lines logged under the TrackUtils tag are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrackUtils")) {
            System.out.println("[tracked] " + item.msg);
        }
        File dir = new File("target/example");
        dir.mkdirs();
        for (Map.Entry<String, View> entry : activity.views.entrySet()) {
            View view = entry.getValue();
            // createBitmap throws for a zero width or height, so every view must have been laid
            // out with a size.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // White ground, so transparent parts of the view show as white in the PNG.
            bitmap.eraseColor(Color.WHITE);
            view.draw(new Canvas(bitmap));
            File file = new File(dir, entry.getKey() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + file + " (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
    }
}
