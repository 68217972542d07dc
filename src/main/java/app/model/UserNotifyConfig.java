package app.model;

import java.io.Serializable;

/**
 * All three fields are boxed and may be null. Comparing push or sms against an int unboxes them
 * and throws NullPointerException when they are null.
 */
public final class UserNotifyConfig implements Serializable {
    @a4.e_2
    private Long userConfigId;
    @a4.e_2
    private Integer push;
    @a4.e_2
    private Integer sms;

    /**
     * Push and sms are both Integer, so swapping them in a call still compiles.
     */
    public UserNotifyConfig(@a4.e_2 Long userConfigId, @a4.e_2 Integer push, @a4.e_2 Integer sms) {
        this.userConfigId = userConfigId;
        this.push = push;
        this.sms = sms;
    }

    @a4.e_2
    public final Integer getPush() {
        return this.push;
    }

    @a4.e_2
    public final Integer getSms() {
        return this.sms;
    }

    @a4.e_2
    public final Long getUserConfigId() {
        return this.userConfigId;
    }

    public final void setPush(@a4.e_2 Integer push) {
        this.push = push;
    }

    public final void setSms(@a4.e_2 Integer sms) {
        this.sms = sms;
    }

    public final void setUserConfigId(@a4.e_2 Long userConfigId) {
        this.userConfigId = userConfigId;
    }
}
