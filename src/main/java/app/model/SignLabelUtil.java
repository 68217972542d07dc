/*
 * Maps an integer clock-status code to the display label of one of five ClockStatus singletons by
 * comparing it against each singleton's code in turn.
 */
package app.model;

import app.catalog.ClockStatus;

public final class SignLabelUtil {
    // Returns the label of the status whose code matches, or an empty string.
    @org.jetbrains.annotations.NotNull
    public static final String getLabel(int code) {
        // The checks run in a fixed order and the first matching code wins, so if two statuses
        // shared a code only the earlier label could be returned.
        if (code == ClockStatus.NormalStatus.INSTANCE.getCode()) {
            return ClockStatus.NormalStatus.INSTANCE.getLabel();
        } else if (code == ClockStatus.LateStatus.INSTANCE.getCode()) {
            return ClockStatus.LateStatus.INSTANCE.getLabel();
        } else if (code == ClockStatus.AbsentStatus.INSTANCE.getCode()) {
            return ClockStatus.AbsentStatus.INSTANCE.getLabel();
        } else if (code == ClockStatus.EarlyStatus.INSTANCE.getCode()) {
            return ClockStatus.EarlyStatus.INSTANCE.getLabel();
        } else {
            return code == ClockStatus.OutsideStatus.INSTANCE.getCode() ? ClockStatus.OutsideStatus.INSTANCE.getLabel() : "";
        }
    }

}
