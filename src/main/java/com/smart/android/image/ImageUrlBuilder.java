/*
 * Appends image-processing query text to a URL, choosing "&" when the URL already contains "?" and
 * "?" otherwise. A null URL comes back null.
 */
package com.smart.android.image;

import java.util.Locale;

public class ImageUrlBuilder {
    public static String buildQualityUrl(String url, ImageQuality quality) {
        if (url == null) return null;

        String separator = "?";
        if (url.contains("?")) {
            separator = "&";
        }
        // For example, "a.jpg" with Quality30 becomes "a.jpg?imageView2/0/q/30|imageslim", while
        // "a.jpg?v=1" gets "&" instead. A null quality throws NullPointerException at this switch.
        switch (quality) {
            case QualityLOW:
                return String.format("%s%simageView2/0/q/25|imageslim", url, separator);
            case Quality30:
                return String.format("%s%simageView2/0/q/30|imageslim", url, separator);
            case Quality50:
                return String.format("%s%simageView2/0/q/50|imageslim", url, separator);
            case Quality75:
                return String.format("%s%simageView2/0/q/75|imageslim", url, separator);
            default:
                // Reached by QualityHigh, which returns the URL without any suffix.
                return url;
        }
    }

    public static String buildCropUrl(String url, int width, int height) {
        if (url == null) return null;
        String separator = url.contains("?") ? "&" : "?";
        // Locale.ROOT keeps the %d width and height as ASCII digits whatever the device locale.
        return String.format(Locale.ROOT,
                "%s%simageView2/3/w/%d/h/%d/q/100|imageslim",
                url, separator, width, height);
    }

    public static String buildResizeUrl(String url, int width, int height) {
        if (url == null) return null;
        String separator = url.contains("?") ? "&" : "?";
        return String.format(Locale.ROOT,
                "%s%simageView2/1/w/%d/h/%d/q/100|imageslim",
                url, separator, width, height);
    }
}
