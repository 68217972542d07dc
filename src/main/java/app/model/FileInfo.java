package app.model;

import java.io.Serializable;

/**
 * 功能描述：文件模型
 */

public final class FileInfo implements Serializable {
    /**
     * Java serialization derives the stream identity from this class's shape, so adding, removing
     * or retyping fields breaks reading instances written before.
     */
    @a4.e_2
    private String name;
    @a4.e_2
    private String suffix;
    @a4.e_2
    private String url;
    @a4.e_2
    private String downloadUrl;
    @a4.e_2
    private String fileName;
    @a4.e_2
    private String watermarkText;
    @a4.e_2
    private String path;
    @a4.e_2
    private Integer fileSrcId;
    /**
     * The caller sets this flag; nothing here derives it from suffix or name.
     */
    private boolean beImg;

    /**
     * Nine positional arguments, seven of them Strings in a row, so passing two in the wrong order
     * still compiles.
     */
    public FileInfo(@a4.e_2 String name, @a4.e_2 String suffix, @a4.e_2 String url, @a4.e_2 String downloadUrl, @a4.e_2 String fileName, @a4.e_2 String watermarkText, @a4.e_2 String path, @a4.e_2 Integer fileSrcId, boolean beImg) {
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

    @a4.e_2
    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    @a4.e_2
    public final String getFileName() {
        return this.fileName;
    }

    @a4.e_2
    public final Integer getFileSrcId() {
        return this.fileSrcId;
    }

    @a4.e_2
    public final String getName() {
        return this.name;
    }

    @a4.e_2
    public final String getPath() {
        return this.path;
    }

    @a4.e_2
    public final String getSuffix() {
        return this.suffix;
    }

    @a4.e_2
    public final String getUrl() {
        return this.url;
    }

    @a4.e_2
    public final String getWatermarkText() {
        return this.watermarkText;
    }

    /**
     * Copies only name, suffix and url into a new object. Later changes to either object do not
     * affect the other.
     */
    @a4.d
    public final FileNameParts toSummary() {
        return new FileNameParts(name, suffix, url);
    }

    public final void setBeImg(boolean beImg) {
        this.beImg = beImg;
    }

    public final void setDownloadUrl(@a4.e_2 String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setFileName(@a4.e_2 String fileName) {
        this.fileName = fileName;
    }

    public final void setFileSrcId(@a4.e_2 Integer fileSrcId) {
        this.fileSrcId = fileSrcId;
    }

    public final void setName(@a4.e_2 String name) {
        this.name = name;
    }

    public final void setPath(@a4.e_2 String path) {
        this.path = path;
    }

    public final void setSuffix(@a4.e_2 String suffix) {
        this.suffix = suffix;
    }

    public final void setUrl(@a4.e_2 String url) {
        this.url = url;
    }

    public final void setWatermarkText(@a4.e_2 String watermarkText) {
        this.watermarkText = watermarkText;
    }
}
