package com.vivo.push.model;

/** Stand-in for vivo's UPSNotificationMessage (see com.vivo.push.PushClient): the stand-in delivers no messages. */
public class UPSNotificationMessage {
}
