/*
 * Captures a photo and a text reply for rectifying one problem and submits both to the server. The
 * photo comes either from the camera, which writes to a new timestamped file in ImageUtils' photo
 * directory, or from the gallery, and photoPath always names the current file. Previews decode a
 * bitmap sampled to the screen width. Submitting checks that both photo and text are present,
 * posts them with the image encoded, and on success returns the path and text to the caller and
 * finishes. onClick is the one handler for the take-photo, photo and submit views.
 */
package com.zt.pm2.projectcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evtatro.data.AppConfig;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RectifiActivity extends BaseActivity {

    private LoadingDialog progressDialog;
    private EditText descEdit;
    private NetworkImageView photoView;
    private String id;
    private String parentId;
    /**
     * Empty means no photo is chosen, and submitting is refused until it is set. createImageFile
     * sets it before the camera starts, so during a capture it names a file that may not exist
     * yet.
     */
    private String photoPath = "";
    /** The path held before the camera was started, restored when the capture is cancelled. */
    private String previousPhotoPath = "";
    /**
     * Request codes that onActivityResult uses to tell a camera return from a gallery return.
     */
    static final int REQUEST_CAMERA = 0;
    static final int REQUEST_ALBUM = 1;
    /**
     * Used as both target width and height when decoding, so a large photo is subsampled to about
     * screen size.
     */
    private int screenWidth;
    private AlertDialog processDialog;
    private TextView processText;
    private ProgressBar progressBar;

    /**
     * Must run after setContentView, because it looks up views in the activity layout.
     */
    private void init() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;//屏幕宽度的像素值
        progressDialog = new LoadingDialog(this);
        id = getIntent().getStringExtra("id");
        parentId = getIntent().getStringExtra("parentId");
        descEdit = (EditText) findViewById(R.id.desc);
        photoView = (NetworkImageView) findViewById(R.id.photo);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.process, null);
        builder.setView(view);
        processText = (TextView) view.findViewById(R.id.process);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        processDialog = builder.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_check_rectifi);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads the file the camera wrote to photoPath, since the result intent is not
                // used for a capture.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
                photoView.setVisibility(View.VISIBLE);
                // With no URL the view clears its image on a layout pass unless it is the default.
                photoView.setDefaultImageBitmap(bitmap);
                photoView.setImageBitmap(bitmap);
            } else {
                // The camera was cancelled or failed, so the file reserved by createImageFile is
                // removed and the earlier photo kept.
                ImageUtils.deleteFile(photoPath);
                photoPath = previousPhotoPath;
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                // The gallery returns a content URI; it is turned into a file path so preview,
                // decoding and upload all work from one path.
                Uri uri = data.getData();
                photoPath = ImageUtils.getPathFromUri(this, uri);
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
                photoView.setVisibility(View.VISIBLE);
                photoView.setDefaultImageBitmap(bitmap);
                photoView.setImageBitmap(bitmap);
            }
        }
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.takePhoto) {
            showImageSourceDialog();//拍照或从相册读取照片
        } else if (viewId == R.id.photo) {
            previewPhoto();
        } else if (viewId == R.id.submit) {
            submitRectification();
        }
    }

    private void previewPhoto() {
        // Opens the local file in the viewer; isNetworkImage false marks the path as a file on the
        // device.
        Intent intent = new Intent(this, PhotoCheckActivity.class);
        intent.putExtra("photoPath", photoPath);
        intent.putExtra("isNetworkImage", false);
        startActivity(intent);
    }

    private void submitRectification() {
        // The photo is checked before the description, so with both missing only the photo message
        // appears.
        if (TextUtils.isEmpty(photoPath)) {
            Toast.makeText(this, "照片不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(descEdit.getText())) {
            Toast.makeText(this, "描述不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=setReplyDescByRectificate",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Intent intent = new Intent();
                        // Hands the chosen photo path and text back so the caller can show them.
                        intent.putExtra("photoPath", photoPath);
                        intent.putExtra("desc", descEdit.getText() + "");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(RectifiActivity.this, "提交失败!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Runs when Volley builds the request body rather than when submit is tapped, so
                // the file at photoPath at that moment is the one encoded and sent.
                String src = ImageUtils.encodeImage(photoPath);
                params.put("id", id);
                params.put("parentId", parentId);
                params.put("rectificateReplyDesc", descEdit.getText() + "");
                params.put("imagesrc", src);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Saved before createImageFile overwrites photoPath, so a cancelled capture can fall back
        // to the earlier photo.
        previousPhotoPath = photoPath;
        try {
            File photoFile = createImageFile();
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));//指定图片输出路径
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException e) {
            // If the file cannot be created the camera is not started and no result comes back.
            e.printStackTrace();
        }
    }

    protected void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void showImageSourceDialog() {
        String[] items = new String[]{getString(R.string.take_photo), getString(R.string.album)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index in items: 0 for the camera, 1 for the album.
                if (which == 0)
                    takePhoto();
                else if (which == 1)
                    pickFromAlbum();
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    private File createImageFile() throws IOException {
        // Timestamp to the second, so two captures within the same second get the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "examplecorp" + "_" + timeStamp + ".jpg";
        File photo = new File(ImageUtils.getPhotoDir(), imageFileName);
        // onActivityResult reads the captured file only from this field, which is why it is set
        // here before the camera starts.
        photoPath = photo.getAbsolutePath();
        return photo;
    }
}
