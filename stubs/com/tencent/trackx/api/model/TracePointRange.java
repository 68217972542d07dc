package com.tencent.trackx.api.model;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): a run of points, from the time of
 * the first to the time of the last.
 */
public class TracePointRange {

    private final long startTime;
    private final long endTime;
    private final int count;

    public TracePointRange(long startTime, long endTime, int count) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = count;
    }

    @Override
    public String toString() {
        return "TracePointRange{startTime=" + startTime + ", endTime=" + endTime + ", count=" + count + '}';
    }
}
