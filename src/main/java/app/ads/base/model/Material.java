/*
 * Holds an ad creative's title, fixed at construction and returned unchanged.
 */
package app.ads.base.model;

/**
 * The creative's own texts.
 */
public class Material {
    private final String title;

    public Material(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
