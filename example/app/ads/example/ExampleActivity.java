/*
 * Builds a scrolling column of ad views on generated images and prints every listener event to
 * standard output. onCreate writes three PNGs, then makes one reward video view, five express
 * cards and one view around a local network-ad object, each wired to listeners that print under
 * its name. Each view goes through show, which appends it to the column and records it in views,
 * so the map's order matches the screen and ExampleRun can snapshot each view. A failure to write
 * an image aborts creation.
 */
package app.ads.example;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ad.model.ImageInfo;
import app.ad.model.VideoInfo;
import app.ads.base.model.AdModel;
import app.ads.base.model.Material;
import app.ads.base.model.TagInfo;
import app.ads.material.BannerCardView;
import app.ads.material.ExpressBaseView;
import app.ads.material.ExpressVideoView;
import app.ads.material.FeedCardView;
import app.ads.material.TallCardView;
import app.ads.sdk.core.AdConfig;
import app.ads.sdk.core.container.AdContainerView;
import app.ads.sdk.core.express.AdErrorInfo;
import app.ads.sdk.core.express.AdMaterialInfo;
import app.ads.sdk.util.DimenUtils;
import app.express.ui.ExpressMaterialView;
import app.video.data.ClickInfo;
import app.video.view.PlaybackListener;
import app.video.view.RewardVideoView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The library's example host: shows one of each view on sample ads whose images it writes itself,
 * and prints what each listener hears.
 */
public class ExampleActivity extends Activity {
    /**
     * Every model made by ad points its video here, and ExampleRun registers its media under this
     * same string, so the two must stay equal.
     */
    public static final String VIDEO_URL = "https://video.invalid/sample.mp4";
    /** The views shown, by name. */
    public final Map<String, View> views = new LinkedHashMap<>();
    /**
     * The column inside the ScrollView; it is set in onCreate before any call to show, which
     * appends to it.
     */
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        // writeImage throws IOException; it is rethrown unchecked, so onCreate fails rather than
        // showing views without images.
        try {
            // Landscape 640x360 cover, portrait 360x640 for the tall card and a square 96x96 icon;
            // each call returns a file URI used as an image URL.
            String cover = writeImage("cover.png", 640, 360, 0xFF1E88E5);
            String tall = writeImage("tall.png", 360, 640, 0xFF43A047);
            String icon = writeImage("icon.png", 96, 96, 0xFFE53935);

            RewardVideoView reward = new RewardVideoView(this);
            reward.setMediaCallback(printer("reward"));
            reward.bindAdInfo(ad(cover, icon, 2, "Reward ad"));
            // The reward view is the only one given a fixed height, 200 dp converted to pixels;
            // the others wrap their content.
            show("reward", reward, DimenUtils.toPx(this, 200));

            // autoPlay is null for image material; only the banner card gets material type 4,
            // which AdModel treats as video, and autoPlay true.
            card("feed", new FeedCardView(this), ad(cover, icon, 2, "Feed card"), null);
            card("banner-video", new BannerCardView(this), ad(cover, icon, 4, "Banner video card"), true);
            card("tall", new TallCardView(this), ad(tall, icon, 2, "Tall card"), null);
            // These two instances differ only in the style number passed to the constructor, and
            // each is shown under its own name.
            card("material-52", new ExpressMaterialView(this, 52), ad(cover, icon, 2, "Material style 52"), null);
            card("material-1", new ExpressMaterialView(this, 1), ad(cover, icon, 2, "Material style 1"), null);

            ExpressVideoView video = new ExpressVideoView(this, new SampleNetworkAd(this), "source-1",
                    "request-1", "position-1", new AdConfig());
            video.setMediaListener(new AdContainerView.MediaListener() {
                public void onVideoStart() { print("network-video", "video start"); }
                public void onVideoPause() { print("network-video", "video pause"); }
                public void onVideoEnd() { print("network-video", "video end"); }
                public void onVideoError(AdErrorInfo error) { print("network-video", "video error " + error.getCode()); }
            });
            show("network-video", video, LinearLayout.LayoutParams.WRAP_CONTENT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Width fills the column and height is the caller's value, with a 16 dp gap below. A repeated
     * name replaces the view in the map, but the earlier view stays in the column.
     */
    private void show(String name, View view, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params.bottomMargin = DimenUtils.toPx(this, 16);
        list.addView(view, params);
        views.put(name, view);
    }

    /**
     * The listener goes on before render because render can report failure synchronously, for
     * example on an empty cover URL list, and a result sent with no listener is not sent again.
     */
    private void card(final String name, ExpressBaseView card, AdModel ad, Boolean autoPlay) {
        card.setExpressListener(new ExpressBaseView.ExpressListener() {
            public void onAdClick(View view, ClickInfo info) { print(name, "click"); }
            public void onAdClose() { print(name, "close"); }
            public void onRenderResult(boolean success) { print(name, success ? "render success" : "render failed"); }
        });
        card.render(ad, new AdMaterialInfo("Sponsored", autoPlay));
        // Added after render, so the card already holds its built content when it enters the
        // column.
        show(name, card, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private static void print(String name, String event) {
        System.out.println("[" + name + "] " + event);
    }

    /**
     * One listener per view name; each callback prints one line, and onError prints the code and
     * message but drops the reason.
     */
    private static PlaybackListener printer(final String name) {
        return new PlaybackListener() {
            public void onAdReady() { print(name, "ad ready"); }
            public void onVideoStart() { print(name, "video start"); }
            public void onVideoPause() { print(name, "video pause"); }
            public void onVideoResume() { print(name, "video resume"); }
            public void onVideoStop() { print(name, "video stop"); }
            public void onError(int code, int reason, String msg) { print(name, "error " + code + " " + msg); }
            public void onProgress(long current, long duration) { print(name, "progress " + current + "/" + duration); }
            public void onAdLoaded() { print(name, "ad loaded"); }
            public void onCountdown(int seconds) { print(name, "countdown " + seconds); }
        };
    }

    /**
     * Only image, icon, material type and title vary; every model shares a 3 s video with a 5 s
     * limit, template style 1, background #FFF8E1 and the tags New and Free.
     */
    private static AdModel ad(String image, String icon, int materialType, String title) {
        return new AdModel(new ImageInfo(Arrays.asList(image)), new VideoInfo(VIDEO_URL, 3, 5),
                new Material(title), "A sample ad to show the view", icon, materialType, 1, "Sample source",
                "Install", "#FFF8E1", true, new TagInfo(Arrays.asList("New", "Free")), true, true,
                "Version 1.0 - Sample Inc.");
    }

    /** Writes a sample image: a white disc on a coloured ground. Returns its file URL. */
    private String writeImage(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The radius is a quarter of the shorter side: for 640x360 it is 90 px, centred at (320,
        // 180).
        new Canvas(bitmap).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 4f, paint);
        File file = new File(getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /** An ad as the other network hands it to the host: its video plays for a second once shown. */
    private static class SampleNetworkAd implements TTNativeExpressAd {
        private final TextView view;
        private ExpressVideoAdListener listener;

        /**
         * The ad's only view is a centred label at least 300 by 170 dp.
         */
        SampleNetworkAd(Context context) {
            view = new TextView(context);
            view.setText("Network video ad");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFF37474F);
            view.setGravity(Gravity.CENTER);
            view.setMinWidth(DimenUtils.toPx(context, 300));
            view.setMinHeight(DimenUtils.toPx(context, 170));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    // Start fires on attach and completion follows 1000 ms later on the view's
                    // queue; setVideoAdListener must have run before attachment, and each
                    // re-attach fires both again.
                    listener.onVideoAdStartPlay();
                    v.postDelayed(() -> listener.onVideoAdComplete(), 1000);
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        public View getExpressAdView() { return view; }
        public void setCanInterruptVideoPlay(boolean canInterrupt) { }
        public void setVideoAdListener(ExpressVideoAdListener listener) { this.listener = listener; }
        public void destroy() { }
    }
}
