package cn.talverio.zti.biz.vendor.map.tracker;

/**
 * An empty final class; nothing is configured through it.
 */
public final class MapTrackerConfig {
}
