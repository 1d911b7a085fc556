package app.ads.base.model;

import java.util.List;

/**
 * The short tag texts shown beside an ad's title, one small label each.
 */
public class TagInfo {
    /**
     * createTagRow adds one label per entry in list order; the list must not be null there.
     */
    private final List<String> tags;

    public TagInfo(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }
}
