/*
 * Runnable that loads a javascript: URL into the fragment's WebView, calling
 * callJStakePhotoWatermark with the stored text as a single-quoted argument, then logs the call.
 */
package com.zt.angularPage;

import android.util.Log;

class PhotoWatermarkTask implements Runnable {
    final PMFragment fragment;
    final String watermarkText;

    @Override
    public void run() {
        fragment.webView.loadUrl("javascript:callJStakePhotoWatermark('" + watermarkText + "')");
        Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callJStakePhotoWatermark('" + watermarkText + "')");
    }

    PhotoWatermarkTask(PMFragment fragment, String watermarkText) {
        this.fragment = fragment;
        this.watermarkText = watermarkText;
    }
}
