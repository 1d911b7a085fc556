/*
 * An immutable record of one ad, read by the card views through its getters. The constructor
 * stores each of its fifteen arguments as given, with no checks or copies, so null fields stay
 * null and lists stay shared with the caller.
 */
package app.ads.base.model;

import app.ad.model.ImageInfo;
import app.ad.model.VideoInfo;

/**
 * One ad as the views show it. Material type 4 means video material; any other type is an image.
 * The background colour is a colour string such as "#FFFFFF", or null for none.
 */
public class AdModel {
    private final ImageInfo imageInfo;
    private final VideoInfo videoInfo;
    private final Material material;
    private final String description;
    private final String iconUrl;
    /**
     * 4 selects video material; every other value, negative ones included, means an image.
     */
    private final int materialType;
    private final int templateStyle;
    private final String source;
    private final String actionText;
    /**
     * Stored unparsed; null means no background.
     */
    private final String backgroundColor;
    /**
     * Kept separate from tagInfo, so a model can enable tags while tagInfo is null, or carry tags
     * while this flag is false.
     */
    private final boolean tagEnabled;
    private final TagInfo tagInfo;
    private final boolean footer;
    private final boolean express;
    private final String extraInfo;

    /**
     * Arguments are positional, so adjacent values of one type, such as materialType and
     * templateStyle or footer and express, can be swapped without a compile error.
     */
    public AdModel(ImageInfo imageInfo, VideoInfo videoInfo, Material material, String description,
                   String iconUrl, int materialType, int templateStyle, String source, String actionText,
                   String backgroundColor, boolean tagEnabled, TagInfo tagInfo, boolean footer,
                   boolean express, String extraInfo) {
        this.imageInfo = imageInfo;
        this.videoInfo = videoInfo;
        this.material = material;
        this.description = description;
        this.iconUrl = iconUrl;
        this.materialType = materialType;
        this.templateStyle = templateStyle;
        this.source = source;
        this.actionText = actionText;
        this.backgroundColor = backgroundColor;
        this.tagEnabled = tagEnabled;
        this.tagInfo = tagInfo;
        this.footer = footer;
        this.express = express;
        this.extraInfo = extraInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public Material getMaterial() {
        return material;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getTemplateStyle() {
        return templateStyle;
    }

    public String getSource() {
        return source;
    }

    public String getActionText() {
        return actionText;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isTagEnabled() {
        return tagEnabled;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    /**
     * Reads the footer flag; unlike the other two flags, its getter does not use the is prefix.
     */
    public boolean hasFooter() {
        return footer;
    }

    public boolean isExpress() {
        return express;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
