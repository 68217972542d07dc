/*
 * Passes getUriForFile straight to FileProvider, so authority must match this provider's declared
 * one, or the call throws IllegalArgumentException.
 */
package com.galtaza.choosefile.provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The chooser's FileProvider ("<package>.file.path.share", paths in xml/choose_file_paths).
 */
public class ChooseFileProvider extends FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
