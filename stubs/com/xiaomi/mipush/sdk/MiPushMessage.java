package com.xiaomi.mipush.sdk;

/** Stand-in for Xiaomi's MiPushMessage (see {@link MiPushClient}): the stand-in delivers no messages. */
public class MiPushMessage {
}
