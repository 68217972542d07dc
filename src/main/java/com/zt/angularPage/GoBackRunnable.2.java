package com.zt.angularPage;

import android.util.Log;

/**
 * Passes the result of the page's callGoBack() to alert(), so it arrives as the message in
 * PersonalFragment's onJsAlert.
 */
class GoBackRunnable implements Runnable {
    final PersonalFragment fragment;

    @Override
    public void run() {
        fragment.webView.loadUrl("javascript:alert(callGoBack())");
        Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callGoBack()");
    }

    GoBackRunnable(PersonalFragment fragment) {
        this.fragment = fragment;
    }
}
