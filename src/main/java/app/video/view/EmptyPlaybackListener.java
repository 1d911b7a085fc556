package app.video.view;

/**
 * Every callback here has an empty body, so a subclass can override only the events it needs.
 */
public class EmptyPlaybackListener implements PlaybackListener {

    @Override
    public void onAdReady() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onError(int errorCode, int reason, String msg) {

    }

    @Override
    public void onProgress(long current, long duration) {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onCountdown(int countdownSeconds) {

    }
}
