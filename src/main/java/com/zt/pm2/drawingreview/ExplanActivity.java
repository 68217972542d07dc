/*
 * Shows one drawing-explanation record, passed in as a ValueMapHolder under the "map" extra, and
 * lets the user view or replace its two photos: the explanation photo (photoType 0) and the sign
 * photo (photoType 1). A click first sets photoType. It then either opens PhotoCheckActivity to
 * view that photo or, after a server permission check, offers the camera or the gallery. The
 * chosen file's path is kept in photoPath and handed to PhotoPreviewActivity, which uploads it.
 * Only when that activity returns RESULT_OK is the local file shown and written back into
 * explanationData. photoType and photoPath are shared across these asynchronous steps, and the
 * result handler reads whatever values they hold when the preview returns.
 */
package com.zt.pm2.drawingreview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExplanActivity extends BaseActivity {
    private TextView infoText;
    private NetworkImageView explanationPhotoView;
    private NetworkImageView explanationSignPhotoView;

    /**
     * Record fields taken from the intent. After a successful upload, the photo keys are
     * overwritten with local file paths, so showPhoto then opens the new file rather than the
     * server copy.
     */
    private Map explanationData;
    /**
     * Path of the file being uploaded. It is set by createImageFile for the camera or from the
     * gallery result, and read again when the preview returns.
     */
    private String photoPath = "";

    private int screenWidth;
    /**
     * 0 selects the explanation photo and 1 the sign photo. It is set on every click and read
     * later by showPhoto and onActivityResult.
     */
    private int photoType;
    private String recordId;
    /**
     * Stays false until checkPermission answers canDo true. Once true, later upload clicks in this
     * activity instance skip the server call.
     */
    private boolean hasPermission;
    /**
     * True while the map still holds a server URL for that photo. It becomes false once a local
     * file replaces it, which tells PhotoCheckActivity how to load the path.
     */
    private boolean explanationPhotoIsNetwork = true;
    private boolean explanationSignPhotoIsNetwork = true;
    private String projectId;

    private LoadingDialog progressDialog;

    /**
     * Request codes that let onActivityResult tell the camera, gallery and preview results apart.
     */
    static final int REQUEST_CAMERA = 0;
    static final int REQUEST_GALLERY = 1;
    static final int REQUEST_PREVIEW = 2;

    private void init() {
        progressDialog = new LoadingDialog(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Used later as both bounds when decoding an uploaded photo for display, so the bitmap is
        // sampled down to roughly screen width.
        screenWidth = displayMetrics.widthPixels;

        ValueMapHolder valueMapHolder = (ValueMapHolder) getIntent().getExtras().get("map");
        explanationData = valueMapHolder.getValues();

        // Concatenating with "" turns a missing value into the text "null" rather than a null
        // reference, so the id and projectId always reach the request maps as strings.
        recordId = explanationData.get("id") + "";
        projectId = explanationData.get("projectId") + "";
        infoText = (TextView) findViewById(R.id.text);
        explanationPhotoView = (NetworkImageView) findViewById(R.id.explanationPhoto);
        explanationSignPhotoView = (NetworkImageView) findViewById(R.id.explanationSignPhoto);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("交底日期").append(":").append(explanationData.get("explanationDate")).append("\n");
        stringBuilder.append("交底人").append(":").append(explanationData.get("explanationMan")).append("\n");
        stringBuilder.append("交底内容").append(":").append(explanationData.get("explanationContent")).append("\n");
        stringBuilder.append("会议室电脑、投影准备").append(":").append(explanationData.get("computer")).append("\n");
        stringBuilder.append("被交底人员").append(":").append(explanationData.get("beExplanationMan")).append("\n");
        stringBuilder.append("交底会综合评价 ").append(":").append(explanationData.get("explanationResult"));

        infoText.setText(stringBuilder);
        // A photo view is made visible and loaded through Volley only when the record holds a
        // non-empty URL; otherwise the layout's own visibility is left as it is.
        if (!explanationData.get("explanationPhoto").equals("")) {
            explanationPhotoView.setVisibility(View.VISIBLE);
            explanationPhotoView.setImageUrl("" + explanationData.get("explanationPhoto"), VolleyManager.getInstance(this).getImageLoader());
        }
        if (!explanationData.get("explanationSignPhoto").equals("")) {
            explanationSignPhotoView.setVisibility(View.VISIBLE);
            explanationSignPhotoView.setImageUrl("" + explanationData.get("explanationSignPhoto"), VolleyManager.getInstance(this).getImageLoader());
        }
    }

    /**
     * Names the file from the current time to the second, so two captures within the same second
     * get the same name. As a side effect it stores the absolute path in photoPath, which
     * onActivityResult later relies on.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "exampleco_" + timeStamp + ".jpg";
        File image = new File(ImageUtils.getPhotoDir(), imageFileName);
        photoPath = image.getAbsolutePath();
        return image;
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile;
        try {
            photoFile = createImageFile();
            // The camera writes the full-size image into this pre-created file instead of
            // returning a thumbnail. If creating the file throws, no camera is launched and only
            // the stack trace is printed.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showPhotoChoiceDialog() {
        final String[] items = new String[]{getString(R.string.take_photo), getString(R.string.album)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                // Positions follow the items array order: 0 takes a photo and 1 opens the gallery.
                if (position == 0) {
                    takePhoto();
                } else if (position == 1) {
                    pickFromGallery();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showPhoto() {
        Intent intent = new Intent(this, PhotoCheckActivity.class);

        // Passes the current value for the chosen photo, either a server URL or a local path after
        // an upload, together with the flag that says which it is.
        if (photoType == 0) {
            intent.putExtra("photoPath", "" + explanationData.get("explanationPhoto"));
            intent.putExtra("isNetworkImage", explanationPhotoIsNetwork);
        } else if (photoType == 1) {
            intent.putExtra("photoPath", "" + explanationData.get("explanationSignPhoto"));
            intent.putExtra("isNetworkImage", explanationSignPhotoIsNetwork);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The preview receives photoType and id as form fields, the file path, and the
                // upload endpoint relative to the server URL. It uploads them and answers
                // REQUEST_PREVIEW.
                Intent intent = new Intent(this, PhotoPreviewActivity.class);
                ValueMapHolder valueMapHolder = new ValueMapHolder();
                Map<String, Object> map = new HashMap<>();
                map.put("photoType", photoType);
                map.put("id", recordId);
                valueMapHolder.setValues(map);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", valueMapHolder);
                intent.putExtras(bundle);
                intent.putExtra("mCurrentPhotoPath", photoPath);
                intent.putExtra("url", "/padPm.do?method=saveDrawExplanPhoto");
                startActivityForResult(intent, REQUEST_PREVIEW);
                //add to android gallery
                ImageUtils.addToGallery(this, photoPath);
            } else {
                // A cancelled capture leaves the file created before launch, so it is deleted
                // here.
                ImageUtils.deleteFile(photoPath);
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                // Converts the picked content Uri to a file path for decoding and upload. A
                // cancelled pick changes nothing and leaves photoPath as it was.
                photoPath = ImageUtils.getPathFromUri(this, resultData.getData());

                Intent intent = new Intent(this, PhotoPreviewActivity.class);
                ValueMapHolder valueMapHolder = new ValueMapHolder();
                Map<String, Object> map = new HashMap<>();
                map.put("photoType", photoType);
                map.put("id", recordId);
                valueMapHolder.setValues(map);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", valueMapHolder);
                intent.putExtras(bundle);
                intent.putExtra("mCurrentPhotoPath", photoPath);
                intent.putExtra("url", "/padPm.do?method=saveDrawExplanPhoto");
                startActivityForResult(intent, REQUEST_PREVIEW);
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == RESULT_OK) {
                // Only reached after the upload succeeded. The same photoPath that was previewed
                // is decoded, bounded by screenWidth in both directions.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
                if (photoType == 0) {
                    // Marks the photo as local, so a later tap opens photoPath from disk instead
                    // of requesting it as a network image.
                    explanationPhotoIsNetwork = false;
                    explanationData.put("explanationPhoto", photoPath);
                    explanationPhotoView.setVisibility(View.VISIBLE);
                    // With no URL the view clears its image on a layout pass unless it is the default.
                    explanationPhotoView.setDefaultImageBitmap(bitmap);
                    explanationPhotoView.setImageBitmap(bitmap);
                } else if (photoType == 1) {
                    explanationSignPhotoIsNetwork = false;
                    explanationData.put("explanationSignPhoto", photoPath);
                    explanationSignPhotoView.setVisibility(View.VISIBLE);
                    explanationSignPhotoView.setDefaultImageBitmap(bitmap);
                    explanationSignPhotoView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Dispatches by view id. The two upload buttons set photoType and then either show the choice
     * dialog or ask the server for permission first; tapping a shown photo sets photoType and
     * opens it for viewing.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.takeExplanationPhoto) {
            photoType = 0;
            if (hasPermission) {
                showPhotoChoiceDialog();
            } else {
                requestPermission();
            }
        } else if (viewId == R.id.takeExplanationSignPhoto) {
            photoType = 1;
            if (hasPermission) {
                showPhotoChoiceDialog();
            } else {
                requestPermission();
            }
        } else if (viewId == R.id.explanationPhoto) {
            photoType = 0;
            showPhoto();
        } else if (viewId == R.id.explanationSignPhoto) {
            photoType = 1;
            showPhoto();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_dr_explan);
        init();
    }

    /**
     * Fire an intent to start the pick picker.
     */
    protected void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Posts projectId with a fixed permission key. The answer's "canDo" value decides whether the
     * choice dialog opens or a toast is shown.
     */
    void requestPermission() {
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=checkPermission",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        progressDialog.dismiss();
                        Map result = JsonUtils2.jsonToMap(jsonString);
                        // The result is cached in hasPermission, so only a true answer stops later
                        // clicks from calling the server again.
                        hasPermission = Boolean.parseBoolean(result.get("canDo").toString());
                        if (hasPermission) {
                            showPhotoChoiceDialog();
                        } else {
                            Toast.makeText(ExplanActivity.this, "您没有权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog is dismissed; hasPermission stays false, so
                // the next click asks the server again.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("projectId", projectId);
                params.put("permission", "pm2DrawingExplan");
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

}
