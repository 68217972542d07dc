package com.zt.angularPage;

import android.util.Log;

/**
 * Wraps callGoBack() in alert() so its result reaches onJsAlert's "callGoBack-" check. Must run on
 * the UI thread.
 */
class GoBackRunnable implements Runnable {
    final CostFragment fragment;

    @Override
    public void run() {
        fragment.webView.loadUrl("javascript:alert(callGoBack())");
        Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callGoBack()");
    }

    GoBackRunnable(CostFragment fragment) {
        this.fragment = fragment;
    }
}
