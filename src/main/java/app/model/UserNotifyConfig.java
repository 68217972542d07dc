/*
 * Serializable notification settings record holding a Long id and two Integer values, push and
 * sms. All three are boxed, so each may be null and must be checked before unboxing.
 */
package app.model;

import java.io.Serializable;

public final class UserNotifyConfig implements Serializable {
    @org.jetbrains.annotations.Nullable
    private Long userConfigId;
    /**
     * Kept as an Integer, not a boolean. This code gives no meaning to particular values, so each
     * caller decides how to read them.
     */
    @org.jetbrains.annotations.Nullable
    private Integer push;
    @org.jetbrains.annotations.Nullable
    private Integer sms;

    /**
     * Stores the three values as passed and applies no defaults, so a missing setting stays null
     * rather than becoming 0.
     */
    public UserNotifyConfig(@org.jetbrains.annotations.Nullable Long userConfigId, @org.jetbrains.annotations.Nullable Integer push, @org.jetbrains.annotations.Nullable Integer sms) {
        this.userConfigId = userConfigId;
        this.push = push;
        this.sms = sms;
    }

    @org.jetbrains.annotations.Nullable
    public final Integer getPush() {
        return this.push;
    }

    @org.jetbrains.annotations.Nullable
    public final Integer getSms() {
        return this.sms;
    }

    @org.jetbrains.annotations.Nullable
    public final Long getUserConfigId() {
        return this.userConfigId;
    }

    public final void setPush(@org.jetbrains.annotations.Nullable Integer push) {
        this.push = push;
    }

    public final void setSms(@org.jetbrains.annotations.Nullable Integer sms) {
        this.sms = sms;
    }

    public final void setUserConfigId(@org.jetbrains.annotations.Nullable Long userConfigId) {
        this.userConfigId = userConfigId;
    }
}
