/*
 * Mutable, serializable holder for a start and end time attached to a dispatch car detail id.
 * Every field can be replaced through its setter after construction, and nothing checks that
 * startTime comes before endTime, so callers supply a consistent pair.
 */
package app.dispatch;

import java.io.Serializable;

public final class DispatchTimeRange implements Serializable {
    private long dispatchCarDetailId;
    private long startTime;
    private long endTime;

    /**
     * Arguments are stored in the order id, start, end, with no conversion or range check.
     */
    public DispatchTimeRange(long dispatchCarDetailId, long startTime, long endTime) {
        this.dispatchCarDetailId = dispatchCarDetailId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final long getDispatchCarDetailId() {
        return this.dispatchCarDetailId;
    }

    public final void setDispatchCarDetailId(long dispatchCarDetailId) {
        this.dispatchCarDetailId = dispatchCarDetailId;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
