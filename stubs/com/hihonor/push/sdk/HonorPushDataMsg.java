package com.hihonor.push.sdk;

/** Stand-in for Honor's HonorPushDataMsg (see {@link HonorPushClient}): the stand-in delivers no messages. */
public class HonorPushDataMsg {
}
