/*
 * Serializable wrapper around an integer status code.
 */
package app.dispatch;

import java.io.Serializable;

public final class StatusHolder implements Serializable {
    private int value;

    public StatusHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * Only the exact value 1 counts as active; 0, negatives and every other value return false.
     */
    public final boolean isActive() {
        return this.value == 1;
    }
}
