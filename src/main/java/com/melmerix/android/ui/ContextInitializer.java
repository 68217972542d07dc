package com.melmerix.android.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.content.Context;

public interface ContextInitializer {

    void initialize(@NotNull Context context);

    /**
     * Like initialize, but also takes a directory string.
     */
    void initializeWith(@NotNull Context context, @Nullable String dir);
}
