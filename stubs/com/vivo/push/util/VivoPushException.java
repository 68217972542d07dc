package com.vivo.push.util;

/** Stand-in for vivo's VivoPushException (see com.vivo.push.PushClient). */
public class VivoPushException extends Exception {

    public VivoPushException(String message) {
        super(message);
    }
}
