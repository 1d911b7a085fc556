package app.ads.sdk.core;

/**
 * The host's settings for one ad request. Views only pass it on and note whether one was given.
 */
public class AdConfig {
}
