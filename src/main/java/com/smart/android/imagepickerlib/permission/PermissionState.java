/*
 * Immutable value holding one permission's name, whether it was granted, and whether a rationale
 * should be shown. Two states are equal only when all three fields match.
 */
package com.smart.android.imagepickerlib.permission;

/**
 * 表示权限结果
 * */
public class PermissionState {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * The two-argument form sets the rationale flag to false.
     */
    public PermissionState(String name, boolean granted) {
        this(name, granted, false);
    }

    public PermissionState(String name,
                           boolean granted,
                           boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PermissionState that = (PermissionState) o;

        if (granted != that.granted) return false;
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale)
            return false;
        // name must not be null, here and in hashCode, or a NullPointerException is thrown.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Combines the three fields with the multiplier 31; for example, a name hash of 5 with
        // granted true and no rationale gives (5*31+1)*31+0 = 4836.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
