package com.melmerix.android.networkbiz;

import androidx.annotation.Keep;

/**
 * The validation block of a backend answer: type 101 asks to send the request again with
 * validate=1, type 102 shows content.
 */
@Keep
public class Validation {

    private int type;
    private String content;
    private String mark;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * A request tagged with this type skips the validation interceptor.
     */
    public static final class Ignore {
    }
}
