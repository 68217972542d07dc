/*
 * Previews a PDF with the barteksc PDFView. onViewCreated reads the FFile argument stored by
 * newInstance and calls checkPermissionAndLoad, which either asks for write storage permission or
 * calls the base class's cacheFile straight away. When the permission result arrives, a grant
 * leads to cacheFile as well, and a permanent denial shows an explanation dialog. The onFileReady
 * override renders a local file handed to it, starting at the first page, and turns render
 * failures into a toast.
 */
package map.android.com.lib.ui.online;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import map.android.com.lib.PermissionDialog;
import map.android.com.lib.R;
import map.android.com.lib.model.FFile;
import map.android.com.lib.ui.BaseFileFragment;

public class PdfPreviewFragment extends BaseFileFragment {

    /**
     * Tags the storage permission request so onRequestPermissionsResult can tell its result apart
     * from other requests.
     */
    private static final int REQUEST_CODE_STORAGE = 1000;
    private PDFView pdfView;
    private FFile file;

    public static PdfPreviewFragment newInstance(FFile file) {
        Bundle args = new Bundle();
        args.putSerializable("file_word_ffile", file);
        PdfPreviewFragment fragment = new PdfPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFileReady(File localFile) {
        // A null, missing or non-regular file is ignored silently, leaving the PDF view empty.
        if (localFile != null && localFile.isFile() && localFile.exists()) {
            pdfView.fromFile(localFile)
                    .defaultPage(0)
                    .onError(PdfPreviewFragment.this::showLoadError)
                    .load();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {
            // Reading a denial as permanent relies on shouldShowRequestPermissionRationale
            // returning false after "don't ask again". In that case the dialog explains why
            // storage access is needed; after an ordinary denial nothing happens and no PDF loads.
            if (PermissionDialog.allGranted(grantResults)) {
                cacheFile(file);
            } else {
                boolean shouldShow = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!shouldShow) {
                    PermissionDialog.showPermissionDialog(getActivity(), getString(R.string.look_permission_storage, getString(R.string.app_name)), PdfPreviewFragment::dismissDialog);
                }
            }
        }
    }

    /**
     * Dialog button handler that only closes the dialog.
     */
    private static void dismissDialog(DialogInterface d, int w) {
        d.dismiss();
    }

    protected void checkPermissionAndLoad() {
        // Before API 23 storage permission is granted at install time, so caching proceeds without
        // a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
            } else {
                cacheFile(file);
            }
        } else {
            cacheFile(file);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filel_fragment_pdf_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pdfView = view.findViewById(R.id.pdf_view);
        // The field has to be set before checkPermissionAndLoad, because both that call and the
        // later permission callback pass it to cacheFile.
        file = (FFile) getArguments().getSerializable("file_word_ffile");
        checkPermissionAndLoad();
    }

    private void showLoadError(Throwable t) {
        // The throwable is not shown; the user only sees a fixed "preview failed" message.
        Toast.makeText(getActivity(), "文件预览失败", Toast.LENGTH_SHORT).show();
    }
}
