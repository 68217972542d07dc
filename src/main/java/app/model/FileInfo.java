/*
 * Serializable, mutable description of a file, holding a name and suffix, two URL fields, a file
 * name, a path, watermark text, a source id and an image flag. The constructor sets every field,
 * and each field has its own getter and setter. toSummary copies only the name, suffix and url
 * into a new, smaller FileNameParts for callers that need just those.
 */
package app.model;

import java.io.Serializable;

/**
 * 功能描述：文件模型
 */

public final class FileInfo implements Serializable {
    /**
     * Kept separate from fileName. The two are set independently, and neither is derived from the
     * other.
     */
    @org.jetbrains.annotations.Nullable
    private String name;
    @org.jetbrains.annotations.Nullable
    private String suffix;
    /**
     * Stored apart from downloadUrl, and nothing here fills one from the other, so either may be
     * null while the other is set.
     */
    @org.jetbrains.annotations.Nullable
    private String url;
    @org.jetbrains.annotations.Nullable
    private String downloadUrl;
    @org.jetbrains.annotations.Nullable
    private String fileName;
    @org.jetbrains.annotations.Nullable
    private String watermarkText;
    @org.jetbrains.annotations.Nullable
    private String path;
    /**
     * A boxed Integer, so null is a legal value distinct from every id, and unboxing it without a
     * null check would throw.
     */
    @org.jetbrains.annotations.Nullable
    private Integer fileSrcId;
    /**
     * A primitive, unlike the other fields, so it cannot be null and reads false unless set.
     */
    private boolean beImg;

    /**
     * The arguments are positional and seven of them are Strings, so swapping a pair such as url
     * and downloadUrl still compiles and goes unnoticed.
     */
    public FileInfo(@org.jetbrains.annotations.Nullable String name, @org.jetbrains.annotations.Nullable String suffix, @org.jetbrains.annotations.Nullable String url, @org.jetbrains.annotations.Nullable String downloadUrl, @org.jetbrains.annotations.Nullable String fileName, @org.jetbrains.annotations.Nullable String watermarkText, @org.jetbrains.annotations.Nullable String path, @org.jetbrains.annotations.Nullable Integer fileSrcId, boolean beImg) {
        this.name = name;
        this.suffix = suffix;
        this.url = url;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.watermarkText = watermarkText;
        this.path = path;
        this.fileSrcId = fileSrcId;
        this.beImg = beImg;
    }

    public final boolean isBeImg() {
        return this.beImg;
    }

    @org.jetbrains.annotations.Nullable
    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    @org.jetbrains.annotations.Nullable
    public final String getFileName() {
        return this.fileName;
    }

    @org.jetbrains.annotations.Nullable
    public final Integer getFileSrcId() {
        return this.fileSrcId;
    }

    @org.jetbrains.annotations.Nullable
    public final String getName() {
        return this.name;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPath() {
        return this.path;
    }

    @org.jetbrains.annotations.Nullable
    public final String getSuffix() {
        return this.suffix;
    }

    @org.jetbrains.annotations.Nullable
    public final String getUrl() {
        return this.url;
    }

    @org.jetbrains.annotations.Nullable
    public final String getWatermarkText() {
        return this.watermarkText;
    }

    @org.jetbrains.annotations.NotNull
    public final FileNameParts toSummary() {
        return new FileNameParts(name, suffix, url);
    }

    public final void setBeImg(boolean beImg) {
        this.beImg = beImg;
    }

    public final void setDownloadUrl(@org.jetbrains.annotations.Nullable String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setFileName(@org.jetbrains.annotations.Nullable String fileName) {
        this.fileName = fileName;
    }

    public final void setFileSrcId(@org.jetbrains.annotations.Nullable Integer fileSrcId) {
        this.fileSrcId = fileSrcId;
    }

    public final void setName(@org.jetbrains.annotations.Nullable String name) {
        this.name = name;
    }

    public final void setPath(@org.jetbrains.annotations.Nullable String path) {
        this.path = path;
    }

    public final void setSuffix(@org.jetbrains.annotations.Nullable String suffix) {
        this.suffix = suffix;
    }

    public final void setUrl(@org.jetbrains.annotations.Nullable String url) {
        this.url = url;
    }

    public final void setWatermarkText(@org.jetbrains.annotations.Nullable String watermarkText) {
        this.watermarkText = watermarkText;
    }
}
