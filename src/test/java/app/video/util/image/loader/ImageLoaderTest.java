/*
 * Checks that the ImageLoader singleton reports a failure, and not a success, for a file named
 * .png whose bytes are plain text. The callback comes asynchronously, so the test polls and then
 * requires exactly one result whose message starts with "cannot decode".
 */
package app.video.util.image.loader;

import android.graphics.Bitmap;

import app.video.data.LoadError;
import app.video.util.image.loader.callback.ImageLoadCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static app.ads.TestAds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFileThatIsNotAnImageFails() throws Exception {
        // The file exists and has an image name, so the failure can only come from decoding its
        // bytes.
        File text = tmp.newFile("ad.png");
        Files.write(text.toPath(), "not an image".getBytes());
        List<String> results = new ArrayList<>();
        ImageLoader.getInstance().load(text.toURI().toString(), new ImageLoadCallback() {
            public void onLoadSuccess(String url, Bitmap bitmap) { results.add("success"); }
            public void onLoadFailed(LoadError error) { results.add(error.getMessage()); }
        });
        waitFor(() -> !results.isEmpty());
        // Exactly one entry means the callback did not also report success by the time the failure
        // arrived.
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("cannot decode"));
    }
}
