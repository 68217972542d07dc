/*
 * Fallback page for a file that cannot be previewed, showing the remote file's size and a download
 * button. onViewCreated wires the button to the DownloadCallback the host sets through
 * setCallback. It also starts a worker thread that asks the server for the file's Content-Length
 * and then posts the formatted size back to the UI thread. Sizes are shown in KB, or in MB once
 * they exceed 1024 KB.
 */
package map.android.com.lib.ui.online;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import map.android.com.lib.R;

public class UnSupportFileFragment extends Fragment {
    /**
     * May be null, in which case download clicks are ignored.
     */
    private DownloadCallback callback;

    private static void showSize(TextView sizeView, int length) {
        sizeView.setText(UnSupportFileFragment.formatSize(length));
    }

    /**
     * Takes kilobytes first and switches to megabytes above 1024 KB. For example, 1536 bytes gives
     * 1.5 → "1.5KB", and 2097152 bytes gives 2048 KB → "2.0MB". An unknown length of -1 gives
     * -0.01 KB and falls into the "0KB" case.
     */
    private static String formatSize(long length) {
        String size;
        float result = toKilobytes(length);
        if (result <= 0) {
            size = "0KB";
        } else if (result > 1024) {
            result = toMegabytes(length);
            size = result + "MB";
        } else {
            size = result + "KB";
        }
        return size;
    }

    private static float toKilobytes(long s) {
        BigDecimal bd = new BigDecimal(s);
        BigDecimal a = new BigDecimal(1024);
        // ROUND_UP rounds away from zero at two decimals, so even 1 byte shows as 0.01 KB rather
        // than 0.
        float size = bd.divide(a, 2, BigDecimal.ROUND_UP).floatValue();
        return size;
    }

    private static float toMegabytes(long s) {
        BigDecimal bd = new BigDecimal(s);
        BigDecimal a = new BigDecimal(1024 * 1024);
        float size = bd.divide(a, 2, BigDecimal.ROUND_UP).floatValue();
        return size;
    }

    /**
     * Runs on the worker thread. A malformed URL or a failed openConnection is rethrown unchecked
     * there, and no size is posted.
     */
    private void fetchFileSize(String itemUrl, TextView sizeView){
        URL url = null;
        try {
            url = new URL(itemUrl);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        URLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // getContentLength connects implicitly and returns -1 when the length is unknown, the
        // request fails or the size exceeds the int range; formatSize then shows "0KB".
        int length = urlConnection == null ? 0 : urlConnection.getContentLength();
        if (urlConnection != null) {
            ((HttpURLConnection) urlConnection).disconnect();
        }
        // The fragment may have been detached while the request ran; the result is then dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(()->{
            UnSupportFileFragment.showSize(sizeView, length);
        });
    }

    private void fetchSizeAsync(String onlineUrl, TextView sizeView) {
        // A new thread is started on every view creation, and nothing cancels it when the view
        // goes away.
        new Thread(()->{
            fetchFileSize(onlineUrl, sizeView);
        }).start();
    }

    public static UnSupportFileFragment newInstance(String onlineUrl) {
        UnSupportFileFragment fragment = new UnSupportFileFragment();
        Bundle args = new Bundle();
        args.putString("url", onlineUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filel_fragment_unsupport_file, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.downloadBtn).setOnClickListener(this::onDownloadClick);
        fetchSizeAsync(getArguments().getString("url"), view.findViewById(R.id.sizeView));
    }

    /**
     * Forwards the click to the host; downloading itself happens outside this fragment.
     */
    private void onDownloadClick(View v) {
        if (callback != null) {
            callback.onDownload();
        }
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host to start a download when the button is pressed.
     */
    public interface DownloadCallback {
        void onDownload();
    }
}
