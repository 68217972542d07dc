/*
 * Runnable that makes the fragment's WebView evaluate callGoBack() and report its value through
 * alert(), where onJsAlert acts on it.
 */
package com.zt.angularPage;

import android.util.Log;

class GoBackTask implements Runnable {
    final PMFragment fragment;

    @Override
    public void run() {
        fragment.webView.loadUrl("javascript:alert(callGoBack())");
        Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callGoBack()");
    }

    GoBackTask(PMFragment fragment) {
        this.fragment = fragment;
    }
}
