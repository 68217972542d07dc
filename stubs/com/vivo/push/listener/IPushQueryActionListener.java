package com.vivo.push.listener;

/** Stand-in for vivo's IPushQueryActionListener (see com.vivo.push.PushClient). */
public interface IPushQueryActionListener {

    void onSuccess(String result);

    void onFail(Integer errorCode);
}
