package com.igexin.sdk.message;

/** Stand-in for Getui's GTCmdMessage (see com.igexin.sdk.PushManager): the stand-in sends no messages. */
public class GTCmdMessage {
}
