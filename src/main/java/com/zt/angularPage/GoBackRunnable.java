package com.zt.angularPage;

import android.util.Log;

/**
 * Wraps callGoBack() in alert() so its result reaches the fragment's onJsAlert "callGoBack-" check
 * (CostFragment, PersonalFragment). Must run on the UI thread.
 */
class GoBackRunnable implements Runnable {
    final H5BaseFragment fragment;

    @Override
    public void run() {
        fragment.getWebView().loadUrl("javascript:alert(callGoBack())");
        Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callGoBack()");
    }

    GoBackRunnable(H5BaseFragment fragment) {
        this.fragment = fragment;
    }
}
