package com.tencent.trackx.api.model;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): the points dropped from the record,
 * from the time of the first to the time of the last, and why.
 */
public class EvictedInfo {

    public enum Type { CACHE_FULL }

    private final long startTime;
    private final long endTime;
    private final Type type;

    public EvictedInfo(long startTime, long endTime, Type type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    @Override
    public String toString() {
        return "EvictedInfo{startTime=" + startTime + ", endTime=" + endTime + ", type=" + type + '}';
    }
}
