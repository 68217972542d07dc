/*
 * Event wrapping one map for EventBus; the reference is stored, not copied.
 */
package com.zt.pm2x.measure;

import java.util.Map;

public class MeasureMapEvent {
    public Map data;
    public MeasureMapEvent(Map map) {
        this.data = map;
    }
}
