/*
 * Exposes fixed integer codes as constants on CodeSupplier and as shared supplier instances; each
 * supplier's getCode returns the matching value (0, 40001 or 40002).
 */
package com.melmerix.android.networkbiz.event;

/**
 * 快速错误码一览
 */
public class EventCodes {
    /**
     * This interface has a single abstract method, so method references such as
     * EventCodes::getNoError can implement it.
     */
    public interface CodeSupplier {
        int NO_ERROR = 0;
        int ERROR_40001 = 40001;
        int ERROR_40002 = 40002;

        int getCode();
    }

    public static CodeSupplier NO_ERROR_SUPPLIER = EventCodes::getNoError;

    public static CodeSupplier ERROR_40001_SUPPLIER = EventCodes::getError40001;

    public static CodeSupplier ERROR_40002_SUPPLIER = EventCodes::getError40002;

    private static int getNoError() {
        return 0;
    }

    private static int getError40001() {
        return 40001;
    }

    private static int getError40002() {
        return 40002;
    }
}
