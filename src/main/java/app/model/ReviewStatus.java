/*
 * Serializable, mutable review outcome made of an integer status and a reason text, and both may
 * be null.
 */
package app.model;

import java.io.Serializable;

public final class ReviewStatus implements Serializable {
    /**
     * A boxed Integer, so an absent status stays null instead of reading as 0. Check it before
     * unboxing.
     */
    @org.jetbrains.annotations.Nullable
    private Integer status;
    /**
     * Stored independently of status, and nothing here clears or requires it for any status value.
     */
    @org.jetbrains.annotations.Nullable
    private String notPassReason;

    public ReviewStatus(@org.jetbrains.annotations.Nullable Integer status, @org.jetbrains.annotations.Nullable String notPassReason) {
        this.status = status;
        this.notPassReason = notPassReason;
    }

    @org.jetbrains.annotations.Nullable
    public final String getNotPassReason() {
        return this.notPassReason;
    }

    @org.jetbrains.annotations.Nullable
    public final Integer getStatus() {
        return this.status;
    }

    public final void setNotPassReason(@org.jetbrains.annotations.Nullable String notPassReason) {
        this.notPassReason = notPassReason;
    }

    public final void setStatus(@org.jetbrains.annotations.Nullable Integer status) {
        this.status = status;
    }
}
