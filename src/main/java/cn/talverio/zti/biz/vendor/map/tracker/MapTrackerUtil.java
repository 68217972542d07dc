package cn.talverio.zti.biz.vendor.map.tracker;

/**
 * Declares no methods or fields, so it offers no helpers.
 */
public final class MapTrackerUtil {
}
