/*
 * Serializable sign-in record holding integer flags and a status, a place name, a
 * lastSignEquipToken string and a list of DistanceInfo places. isFieldWorking, isSigned and
 * isInSignScope each return true only when their field equals exactly 1. The raw int getters and
 * setters stay available, so a caller can store values other than 0 and 1, and the boolean checks
 * treat those values as false.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：签到记录
 */

public final class SignRecord implements Serializable {
    private int fieldWork;
    private int sign;
    @org.jetbrains.annotations.Nullable
    private String signPlace;
    private int signScope;
    private int signStatus;
    private int type;
    @org.jetbrains.annotations.Nullable
    private String lastSignEquipToken;
    /**
     * Holds the list reference that was passed in, so it may be null and changes made through
     * getPlaces show up here.
     */
    @org.jetbrains.annotations.Nullable
    private List<DistanceInfo> places;

    public SignRecord(int fieldWork, int sign, @org.jetbrains.annotations.Nullable String signPlace, int signScope, int signStatus, int type, @org.jetbrains.annotations.Nullable String lastSignEquipToken, @org.jetbrains.annotations.Nullable List<DistanceInfo> places) {
        this.fieldWork = fieldWork;
        this.sign = sign;
        this.signPlace = signPlace;
        this.signScope = signScope;
        this.signStatus = signStatus;
        this.type = type;
        this.lastSignEquipToken = lastSignEquipToken;
        this.places = places;
    }

    public final boolean isFieldWorking() {
        // For example, a fieldWork of 1 gives true, while 0, 2 or -1 all give false.
        return this.fieldWork == 1;
    }

    public final boolean isSigned() {
        // Only the value 1 means signed. Any other stored value, including 2, reads as not signed.
        return this.sign == 1;
    }

    public final boolean isInSignScope() {
        // The same exact-1 rule applies to signScope, so a value of 0 or any other number reports
        // outside the scope.
        return this.signScope == 1;
    }

    public final int getFieldWork() {
        return this.fieldWork;
    }

    @org.jetbrains.annotations.Nullable
    public final String getLastSignEquipToken() {
        return this.lastSignEquipToken;
    }

    @org.jetbrains.annotations.Nullable
    public final List<DistanceInfo> getPlaces() {
        return this.places;
    }

    public final int getSign() {
        return this.sign;
    }

    @org.jetbrains.annotations.Nullable
    public final String getSignPlace() {
        return this.signPlace;
    }

    public final int getSignScope() {
        return this.signScope;
    }

    public final int getSignStatus() {
        return this.signStatus;
    }

    public final int getType() {
        return this.type;
    }

    public final void setFieldWork(int fieldWork) {
        this.fieldWork = fieldWork;
    }

    public final void setLastSignEquipToken(@org.jetbrains.annotations.Nullable String lastSignEquipToken) {
        this.lastSignEquipToken = lastSignEquipToken;
    }

    public final void setPlaces(@org.jetbrains.annotations.Nullable List<DistanceInfo> places) {
        this.places = places;
    }

    public final void setSign(int sign) {
        this.sign = sign;
    }

    public final void setSignPlace(@org.jetbrains.annotations.Nullable String signPlace) {
        this.signPlace = signPlace;
    }

    public final void setSignScope(int signScope) {
        this.signScope = signScope;
    }

    public final void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
