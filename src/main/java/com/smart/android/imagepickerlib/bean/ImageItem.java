package com.smart.android.imagepickerlib.bean;

import java.io.Serializable;

/**
 * A picked image: its local file path, file name and MIME type.
 */
public class ImageItem implements Serializable {
    public String path;
    public String name;
    public String mimeType;
}
