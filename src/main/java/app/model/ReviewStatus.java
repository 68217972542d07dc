package app.model;

import java.io.Serializable;

/**
 * Both fields are boxed and may be null; unboxing a null status into an int throws
 * NullPointerException.
 */
public final class ReviewStatus implements Serializable {
    @a4.e_2
    private Integer status;
    @a4.e_2
    private String notPassReason;

    /**
     * Either argument may be null, and nothing checks them.
     */
    public ReviewStatus(@a4.e_2 Integer status, @a4.e_2 String notPassReason) {
        this.status = status;
        this.notPassReason = notPassReason;
    }

    @a4.e_2
    public final String getNotPassReason() {
        return this.notPassReason;
    }

    @a4.e_2
    public final Integer getStatus() {
        return this.status;
    }

    public final void setNotPassReason(@a4.e_2 String notPassReason) {
        this.notPassReason = notPassReason;
    }

    public final void setStatus(@a4.e_2 Integer status) {
        this.status = status;
    }
}
