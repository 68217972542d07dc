/*
 * Base event wrapping a raw list; subclasses let subscribers pick lists by type.
 */
package com.zt.pm2x.measure;

import java.util.List;

public class MeasureListEvent {
    public List items;

    public MeasureListEvent(List items) {
        this.items = items;
    }
}
