package com.galtaza.choosefile;

import a4.e_2;

public interface OnFileClickListener {
    void onFileClick(@e_2 FileInfo fileInfo);
}
