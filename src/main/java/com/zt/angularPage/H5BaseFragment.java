/*
 * Fragment base exposing the hosted WebView and a page-driven back action.
 */
package com.zt.angularPage;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public abstract class H5BaseFragment extends Fragment {
    public abstract WebView getWebView();
    public abstract void goBack();
}
