package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, no registry serves it): given the caller's own picker
 * layout once it is inflated, to find and wire its views.
 */
public interface CustomListener {
    void customLayout(View v);
}
