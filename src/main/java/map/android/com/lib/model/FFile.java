/*
 * Holds one document's display name and source URL, plus the cache file name, cache directory and
 * watermark flag that other code fills in before a fetch. It is Serializable so it can travel
 * inside an Intent or a Bundle.
 */
package map.android.com.lib.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FFile implements Serializable {
    private String name;
    private String url;
    private String cacheName;
    private String cachePath;
    /**
     * Boxed Boolean, so it stays null until it is set; any caller that unboxes it has to handle
     * null.
     */
    private Boolean hasWaterMarkUrl;

    public FFile(String name, String url) {
        this.name = name;
        this.url = url;
    }


    public String getCacheName() {
        return cacheName;
    }

    public String getCachePath() {
        return cachePath;
    }

    public Boolean getHasWaterMarkUrl() {
        return hasWaterMarkUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public void setHasWaterMarkUrl(Boolean hasWaterMarkUrl) {
        this.hasWaterMarkUrl = hasWaterMarkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
