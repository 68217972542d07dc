package app.model;

import java.io.Serializable;

/**
 * Mutable holder built by FileInfo.toSummary; its fields can be null, and setters store values
 * without checks.
 */
public final class FileNameParts implements Serializable {
    @a4.e_2
    private String name;
    @a4.e_2
    private String suffix;
    @a4.e_2
    private String url;

    public FileNameParts(@a4.e_2 String name, @a4.e_2 String suffix, @a4.e_2 String url) {
        this.name = name;
        this.suffix = suffix;
        this.url = url;
    }

    @a4.e_2
    public final String getName() {
        return this.name;
    }

    @a4.e_2
    public final String getSuffix() {
        return this.suffix;
    }

    @a4.e_2
    public final String getUrl() {
        return this.url;
    }

    public final void setName(@a4.e_2 String name) {
        this.name = name;
    }

    public final void setSuffix(@a4.e_2 String suffix) {
        this.suffix = suffix;
    }

    public final void setUrl(@a4.e_2 String url) {
        this.url = url;
    }
}
