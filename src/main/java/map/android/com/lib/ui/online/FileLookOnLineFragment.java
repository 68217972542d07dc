/*
 * Shows a remote file inside an AgentWeb-managed WebView hosted by this fragment. The link comes
 * in through the "url" argument that newInstance stores. onViewCreated reads it and hands it to
 * openFile, which picks the address to load. Spreadsheet and Word links are wrapped in the online
 * Office embed viewer, presentation links in its view page, and anything else is loaded directly,
 * with audio and video extensions marking the fragment as a media page. Lifecycle callbacks
 * forward to AgentWeb's lifecycle, and for media pages onPause requests audio focus while onResume
 * abandons it. handleBackPressed lets the host send back presses into web history first.
 */
package map.android.com.lib.ui.online;

import android.content.Context;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;

import map.android.com.lib.R;

public class FileLookOnLineFragment extends Fragment {
    /**
     * Viewer prefix used for presentations; the file link is appended after "src=" as is, without
     * URL encoding.
     */
    private static final String viewUrl = "https://view.officeapps.live.com/op/view.aspx?src=";
    /**
     * Viewer prefix used for spreadsheets and Word documents, also followed by the raw file link.
     */
    private static final String embedUrl = "https://view.officeapps.live.com/op/embed.aspx?src=";
    private FrameLayout parentLayout;
    private AgentWeb agentWeb;
    private String url = "";
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Set only in openFile's last branch, so it stays false for Office links and empty links, and
     * both audio focus methods then return at once.
     */
    private boolean isMediaFile = false;

    public static FileLookOnLineFragment newInstance(String onlineUrl) {
        FileLookOnLineFragment fragment = new FileLookOnLineFragment();
        Bundle args = new Bundle();
        args.putString("url", onlineUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * audioManager is created only by requestAudioFocus, so if focus was never requested there is
     * nothing to abandon and the null check skips the call.
     */
    private void abandonAudioFocus() {
        if (!isMediaFile) {
            return;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public void onDestroy() {
        // agentWeb stays null when the url argument is empty, because openFile returns before
        // building it; the same guard appears in onPause and onResume.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
        // For media pages this asks for transient music focus while the fragment is paused.
        requestAudioFocus();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
        // Gives up the focus taken in onPause once the fragment is visible again.
        abandonAudioFocus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentLayout = view.findViewById(R.id.webParentLayout);
        // Relies on the fragment having been built through newInstance, since getArguments()
        // returns null otherwise.
        url = getArguments().getString("url");
        openFile(url);
    }

    private void openFile(String fileLink) {
        if (TextUtils.isEmpty(fileLink)) {
            return;
        }
        String loadLink = fileLink;
        if (fileLink.endsWith(".xlsx") || fileLink.endsWith(".xls") || fileLink.endsWith(".doc") || fileLink.endsWith(".docx")) {
            loadLink = embedUrl + fileLink;
        } else if (fileLink.endsWith(".ppt") || fileLink.endsWith(".pptx")) {
            loadLink = viewUrl + fileLink;
        } else {
            loadLink = fileLink;
            // Only these five lowercase extensions count as media; for example "clip.mp4" sets the
            // flag and "page.html" leaves it false.
            isMediaFile = fileLink.endsWith(".m3u8") || fileLink.endsWith(".mp4") || fileLink.endsWith(".mov") ||
                    fileLink.endsWith(".mp3") || fileLink.endsWith(".wav");
        }
        // The builder chain fills the parent layout, tints the progress indicator, applies strict
        // security, intercepts unknown URLs and installs custom settings and client; go(loadLink)
        // starts the load only after createAgentWeb().ready().
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(parentLayout, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getContext().getResources().getColor(R.color.file_color_indicator))
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {

                    }

                    @Override
                    public IAgentWebSettings toSetting(WebView view) {
                        // Starts from AgentWeb's default settings and then turns off caching, so
                        // each open fetches the file again, fits wide pages to the screen width
                        // and enables pinch zoom with the built-in controls.
                        IAgentWebSettings settings = super.toSetting(view);
                        WebSettings webSetting = settings.getWebSettings();
                        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webSetting.setUseWideViewPort(true);
                        webSetting.setLoadWithOverviewMode(true);
                        webSetting.setSupportZoom(true);
                        webSetting.setBuiltInZoomControls(true);
                        return settings;
                    }
                })
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // The decision about the certificate error is left to the superclass; this
                        // override only adds a log line.
                        super.onReceivedSslError(view, handler, error);
                        Log.e("onReceivedSslError", "" + error.toString());
                    }
                })
                .createAgentWeb()
                .ready()
                .go(loadLink);
    }

    /**
     * Lazily fetches the AudioManager from the host activity and creates a listener on first use,
     * then tries up to 10 times with a 100 ms sleep after each refusal, so the calling thread can
     * wait about one second when focus is never granted.
     */
    public void requestAudioFocus() {
        if (!isMediaFile) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE);
            focusListener = focusChange -> onAudioFocusChange(focusChange);
        }
        // Request audio focus for playback, retrying up to 10 times
        for (int i = 0; i < 10; i++) {
            int result = audioManager.requestAudioFocus(focusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                break;
            }
            SystemClock.sleep(100);
        }
    }

    /**
     * Focus changes are received but not acted on.
     */
    private static void onAudioFocusChange(int focusChange) {

    }

    /**
     * Returns true only when AgentWeb exists and its event handler consumed the press; false tells
     * the host to handle back itself.
     */
    public boolean handleBackPressed() {
        return agentWeb != null && agentWeb.getIEventHandler().back();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain webParentLayout, which onViewCreated uses as the
        // WebView parent.
        return inflater.inflate(R.layout.filel_fragment_look_online, container, false);
    }
}
