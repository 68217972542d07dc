/*
 * Holds a generic error code and a shared empty implementation exposing it.
 */
package com.melmerix.android.networkbiz.event;

public class EventDefaults {

    public interface DefaultEventCodes {
        int ERROR_GENERIC = 40000;
    }

    public static DefaultEventCodes DEFAULT_CODES = new DefaultEventCodes() {
    };
}
