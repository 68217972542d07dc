package com.melmerix.android.ui;

import a4.d;
import a4.e_2;

import android.content.Context;

public interface ContextInitializer {

    void initialize(@d Context context);

    /**
     * Like initialize, but also takes a directory string.
     */
    void initializeWith(@d Context context, @e_2 String dir);
}
