package com.melmerix.android.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.content.Context;

public interface ContextInitializer {

    void hideLoading(@NotNull Context context);

    /**
     * Shows the screen's loading dialog with the message.
     */
    void showLoading(@NotNull Context context, @Nullable String message);
}
