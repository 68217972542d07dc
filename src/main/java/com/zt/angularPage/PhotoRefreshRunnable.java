/*
 * Calls the page's callProcessPhotoRefresh by loading a javascript: URL into the fragment's
 * WebView; like other WebView calls, it must run on the UI thread.
 */
package com.zt.angularPage;

import android.util.Log;

class PhotoRefreshRunnable implements Runnable {
    final CostFragment fragment;

    @Override
    public void run() {
        fragment.webView.loadUrl("javascript:callProcessPhotoRefresh()");
        Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callProcessPhotoRefresh()");

    }

    PhotoRefreshRunnable(CostFragment fragment) {
        this.fragment = fragment;
    }
}
