/*
 * Callback that receives a chosen file entry, which may be null.
 */
package com.galtaza.choosefile;

import org.jetbrains.annotations.Nullable;

public interface OnFileClickListener {
    void onFileClick(@Nullable FileInfo fileInfo);
}
