/*
 * Base screen for viewing one file. onCreate inflates the subclass layout, binds the top-bar
 * views, applies an FStyle read from the launching Intent, then calls onViewsReady. Callers build
 * that FStyle through Factory, which serializes it into the Intent under EXTRA_STYLE_KEY and
 * starts the chosen activity class. applyStyle also turns the style into the shared file field,
 * which the load and share paths later read together with filePath. The download and watermark
 * hooks are empty here for subclasses to fill; sharing hands a local file to ShareLauncher with a
 * URI from ShareUtils.
 */
package map.android.com.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;

import map.android.com.lib.FileFetcher;
import map.android.com.lib.FileUtils;
import map.android.com.lib.R;
import map.android.com.lib.StatusBarUtils;
import map.android.com.lib.share.MimeTypes;
import map.android.com.lib.share.ShareLauncher;
import map.android.com.lib.share.ShareUtils;

public abstract class BaseFileActivity extends AppCompatActivity {

    protected ImageView backButton;
    protected TextView loadButton;
    protected ImageView shareButton;
    protected TextView titleView;
    protected RelativeLayout topLayout;
    /**
     * Built in applyStyle from the style; it stays null when the Intent carries no style.
     */
    protected map.android.com.lib.model.FFile file;

    /**
     * Absolute path of the last local file that was shared or fetched; shareCurrentFile checks it
     * first so a known local copy is shared without another download.
     */
    protected String filePath;

    /**
     * A drawable is attached on the left only when ids is positive. setBounds is needed because
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, does not size the drawable
     * itself. The 10 px padding is set only when there is text; empty or null text clears the
     * label.
     */
    public static void bindText(Context context, TextView textView, String text, int ids) {
        if (ids > 0) {
            Drawable drawable = context.getResources().getDrawable(ids);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setCompoundDrawablePadding(10);
        } else {
            textView.setText("");
        }
    }

    /**
     * Hook called once, after the views are bound and the style is applied, so subclasses can
     * build their content with file already set.
     */
    public void onViewsReady() {

    }

    private void onShareClicked(View v) {
        shareCurrentFile();
    }

    protected void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * A value of 0 or less skips setContentView, view binding, styling and onViewsReady
     * altogether.
     */
    protected abstract int getLayoutId();

    /**
     * Intent extra key under which Factory stores the serialized FStyle and applyStyle reads it
     * back.
     */
    public static final String EXTRA_STYLE_KEY = "Filelooktx_extra";

    /**
     * Order of sources: a known filePath is shared directly. Otherwise a URL file is downloaded
     * first and shared in the callback, and a non-URL file is shared from its cache copy.
     */
    protected void shareCurrentFile() {

        if (TextUtils.isEmpty(filePath)) {
            if (FileUtils.isUrl(file.getUrl())) {
                downloadFile(this::shareLocalFile);
            } else {
                shareLocalFile(FileUtils.getCacheFile(file));
            }
        } else {
            shareLocalFile(new File(filePath));
        }

    }

    protected void onLoad() {
        loadFile();
    }

    private void loadFile() {
        downloadFile(null);
    }

    /**
     * Empty here; subclasses fetch the file and deliver the local copy to listener, or handle the
     * result themselves when listener is null.
     */
    protected void downloadFile(@Nullable FileFetcher.FetchListener listener) {

    }

    /**
     * Empty hook; applyStyle calls it only for a document URL with non-empty watermark text.
     */
    protected void addWaterMark(@NonNull String waterMark, @NonNull LinearLayout linearLayout) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            // bindViews must run before applyStyle, because applyStyle writes to the bound view
            // fields.
            bindViews();
            applyStyle();
            onViewsReady();
        }
    }

    protected void applyStyle() {
        Intent extra = getIntent();
        // Null when the activity was started without Factory; then no style is applied, and file
        // and the title stay unset.
        FStyle style = (FStyle) extra.getSerializableExtra(EXTRA_STYLE_KEY);
        if (style != null) {

            // Every int setting uses 0 to mean unset and keeps the layout default. The colors are
            // color resource ids, resolved with getColor, and textSize is in sp.
            if (style.resId > 0) {
                backButton.setImageResource(style.resId);
            }
            if (style.textSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
                loadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
            }
            if (style.textColor > 0) {
                titleView.setTextColor(getResources().getColor(style.textColor));
                loadButton.setTextColor(getResources().getColor(style.textColor));
            }
            if (style.backGroundColor > 0) {
                topLayout.setBackgroundColor(getResources().getColor(style.backGroundColor));
                StatusBarUtils.setStatusBarColor(this, getResources().getColor(style.backGroundColor));

            }

            // An icon on its own is enough to show the button; for example, showLoadBtn false with
            // loadBtnRids 5 still shows it. The text defaults to empty, so bindText clears any
            // text from the layout.
            if (style.showLoadBtn || style.loadBtnRids > 0) {
                loadButton.setVisibility(View.VISIBLE);
                loadButton.setOnClickListener(this::onLoadClicked);

                String loadText = "";

                if (!TextUtils.isEmpty(style.loadBtnText)) {
                    loadText = style.loadBtnText;
                }
                bindText(BaseFileActivity.this, loadButton, loadText, style.loadBtnRids);

            } else {
                loadButton.setVisibility(View.GONE);
                loadButton.setOnClickListener(null);
            }

            if (style.showShareBtn) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(this::onShareClicked);
            } else {
                shareButton.setVisibility(View.GONE);
                shareButton.setOnClickListener(null);
            }


            // The watermark is added only when FileUtils.isDocument accepts style.url, and the
            // layout must contain dynamicLayout for the cast view to exist.
            if (FileUtils.isDocument(style.url)) {
                if (!TextUtils.isEmpty(style.waterMark)) {
                    addWaterMark(style.waterMark, (LinearLayout) findViewById(R.id.dynamicLayout));
                }
            }


            // The deprecated nested FFile takes precedence. In this branch only its name and url
            // are copied, and hasWaterMarkUrl is not set.
            if (style.mFFile != null) {
                file = new map.android.com.lib.model.FFile(style.mFFile.name, style.mFFile.url);
            } else {
                file = new map.android.com.lib.model.FFile(style.fileName, style.url);
                file.setHasWaterMarkUrl(style.hasWaterMarkUrl);
            }

            // The title is replaced only by a non-empty name; otherwise the layout's own title
            // text stays.
            if (!TextUtils.isEmpty(file.getName())) {
                titleView.setText(file.getName());
            }

        }
    }

    /**
     * Any of these is null when the layout lacks the id. Only backButton is checked here, and
     * applyStyle uses the others directly when a style is present.
     */
    protected void bindViews() {
        topLayout = findViewById(R.id.lltop);
        titleView = findViewById(R.id.tvtitle);
        backButton = findViewById(R.id.ivback);
        loadButton = findViewById(R.id.tvfile_load);
        shareButton = findViewById(R.id.iv_share);

        if (backButton != null) {
            backButton.setOnClickListener(backClickListener);
        }
    }

    /**
     * Assigned during construction, before onCreate, so a subclass can swap it before bindViews
     * attaches it to change what the back button does.
     */
    protected View.OnClickListener backClickListener = this::onBackClicked;

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onLoadClicked(View v) {
        onLoad();
    }

    /**
     * Records the path so that later shares reuse it; a missing file does nothing. The MIME type
     * comes from the path, and the chooser gets a fixed title.
     */
    private void shareLocalFile(@NonNull File file) {
        if (file != null && file.exists()) {
            filePath = file.getAbsolutePath();

            ShareLauncher launcher = new ShareLauncher.Builder(this)
                    .setContentType(ShareUtils.getMimeType(filePath))
                    .setShareFileUri(getShareUri(file))
                    .setTitle("分享到")
                    .build();
            launcher.shareBySystem();
        }
    }

    /**
     * The URI is requested with the wildcard type; the file's real type is passed separately
     * through setContentType.
     */
    private Uri getShareUri(@NonNull File file) {
        return ShareUtils.getFileUri(this, MimeTypes.ANY_TYPE, file);
    }

    /**
     * Builder for the launch Intent. The Context is held weakly so a Factory that is kept around
     * does not pin an activity, and start does nothing once the Context is gone or when no class
     * is set.
     */
    @Keep
    public static class Factory {

        private WeakReference<Context> activityWeakReference;
        String fileName;
        String url;
        int backGroundColor;
        int resId;
        int textSize;
        int textColor;
        @Deprecated
        FFile mFFile;
        Class mClass;
        boolean showLoadBtn;
        int loadBtnRids;
        String loadBtnText;
        boolean showShareBtn;
        String waterMark;
        Boolean hasWaterMarkUrl;


        public Factory(Context context, Class clazz) {
            activityWeakReference = new WeakReference<>(context);
            mClass = clazz;
        }


        public Factory setFileName(String name) {
            fileName = name;
            return this;
        }

        public Factory setUrl(String url) {
            this.url = url;
            return this;
        }

        public Factory setBackGroundColor(int color) {
            backGroundColor = color;
            return this;
        }

        public Factory setResId(int id) {
            resId = id;
            return this;
        }

        public Factory setTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public Factory setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        @Deprecated
        public Factory setFFile(FFile name) {
            this.mFFile = name;
            return this;
        }

        public Factory setClass(Class name) {
            this.mClass = name;
            return this;
        }


        public Factory setShowLoadBtn(boolean showLoadBtn) {
            this.showLoadBtn = showLoadBtn;
            return this;
        }

        public Factory setLoadBtnRids(int loadBtnRids) {
            this.loadBtnRids = loadBtnRids;
            return this;
        }

        public Factory setLoadBtnText(String loadBtnText) {
            this.loadBtnText = loadBtnText;
            return this;
        }

        public Factory setShowShareBtn(boolean showShareBtn) {
            this.showShareBtn = showShareBtn;
            return this;
        }


        public Factory setWaterMark(String waterMark) {
            this.waterMark = waterMark;
            return this;
        }


        public Factory setHasWaterMarkUrl(Boolean hasWaterMarkUrl) {
            this.hasWaterMarkUrl = hasWaterMarkUrl;
            return this;
        }

        /**
         * Copies every setting into a new FStyle; values that were never set remain 0, null or
         * false, which applyStyle treats as unset.
         */
        private FStyle build() {

            FStyle style = new FStyle();
            style.backGroundColor = backGroundColor;
            style.textColor = textColor;
            style.resId = resId;
            style.mFFile = mFFile;
            style.fileName = fileName;
            style.url = url;
            style.textSize = textSize;
            style.mClass = mClass;
            style.showLoadBtn = showLoadBtn;
            style.loadBtnRids = loadBtnRids;
            style.loadBtnText = loadBtnText;
            style.showShareBtn = showShareBtn;
            style.waterMark = waterMark;
            style.hasWaterMarkUrl = hasWaterMarkUrl;

            return style;
        }

        /**
         * The target reads the style back only if it extends BaseFileActivity, in applyStyle.
         */
        public void start() {
            Context context = activityWeakReference.get();
            if (context != null && mClass != null) {
                Intent intent = new Intent(context, mClass);
                intent.putExtra(EXTRA_STYLE_KEY, build());
                context.startActivity(intent);
            }
        }

    }


    /**
     * Serializable carrier for the settings in the Intent; its package-private fields are filled
     * by Factory.build.
     */
    @Keep
    public static class FStyle implements Serializable {
        int backGroundColor;
        String fileName;
        String url;
        int resId;
        int textSize;
        int textColor;
        @Deprecated
        FFile mFFile;
        Class mClass;
        boolean showLoadBtn;
        int loadBtnRids;
        String loadBtnText;
        boolean showShareBtn;
        String waterMark;
        Boolean hasWaterMarkUrl;

        /**
         * Sets only the background color; every other field keeps its default.
         */
        public FStyle(int backGroundColor) {
            this.backGroundColor = backGroundColor;
        }

        public FStyle() {

        }

    }

    /**
     * Older file descriptor; applyStyle copies its name and url into the model FFile.
     */
    @Deprecated
    @Keep
    public static class FFile implements Serializable {
        String name;
        String url;

        public FFile(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }


}
