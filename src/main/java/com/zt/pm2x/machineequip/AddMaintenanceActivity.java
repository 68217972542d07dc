/*
 * Records either a maintenance entry (type 0) or a fault entry (any other type) against the
 * parentId passed in the intent, with two required photos. onClick sets photoIndex to pick the
 * photo slot before it opens the camera/album chooser or a preview, and every later callback acts
 * on that slot. For camera shots the target path is written into photoPath1 or photoPath2 before
 * capture; onActivityResult then decodes that path into the matching view, or puts the old path
 * back on cancel. submit posts all fields and both files as one multipart form over OkHttp. The
 * Handler brings the background result back to the UI thread as a toast, and finishes with
 * RESULT_OK on success.
 */
package com.zt.pm2x.machineequip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.DateDialog;
import com.zt.base.PhotoCheckActivity;
import com.zt.LoadingDialog;
import com.evtatro.data.AppConfig;
import com.zt.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AddMaintenanceActivity extends BaseActivity {

    private NetworkImageView photoView1;
    private NetworkImageView photoView2;
    private EditText maintainManInput;
    private EditText supervisorManInput;
    private TextView maintainDateView;
    private TextView cycleView;
    private EditText faultInput;
    private DateDialog dateDialog;
    private TextView takePhotoView1, takePhotoView2;

    /**
     * Request codes that let onActivityResult tell a camera result from an album pick.
     */
    static final int CAMERA_REQUEST_CODE = 0;
    static final int PICK_REQUEST_CODE = 1;

    /**
     * Absolute paths of the two photos, empty until one is chosen; submit refuses to send while
     * either is empty.
     */
    private String photoPath1 = "", photoPath2 = "";
    /**
     * Slot (1 or 2) that the next camera, album or preview action targets; every check compares
     * against 1, so any other value acts as slot 2.
     */
    private int photoIndex = 1;

    /**
     * The slot's path before the current capture, put back if the camera is cancelled.
     */
    private String previousPhotoPath = "";

    /**
     * 0 selects the maintenance form and any other value the fault form; init reads it from the
     * intent and submit sends it unchanged as the type field.
     */
    private int type = 0;

    /**
     * Labels offered by the cycle dialog; the chosen label's text, not its index, is what submit
     * sends as cycle.
     */
    private String[] cycleOptions = {"每天", "每月", "每年", "检修时", "维修或油位下降时", "2400小时"};

    private LoadingDialog progressDialog;

    private String parentId;

    /**
     * Width of the display in pixels, used as both the width and the height bound when decoding
     * previews.
     */
    private int screenWidth;

    private  AlertDialog cycleDialog;

    /**
     * Checks both photos, then builds the form and sends it asynchronously; the outcome arrives
     * through handler, not as a return value.
     */
    private void submit() {
        if (TextUtils.isEmpty(photoPath1) || TextUtils.isEmpty(photoPath2)) {
            Toast.makeText(this, "照片不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown here and dismissed only in handleMessage, which both the failure and the response
        // callbacks reach.
        progressDialog.show();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("parentId", parentId);
        builder.addFormDataPart("type", "" + type);
        // The "" + prefix turns each Editable into a String, so an empty field is sent as an empty
        // value rather than left out.
        builder.addFormDataPart("maintainMan", "" + maintainManInput.getText());
        builder.addFormDataPart("supervisorMan", "" + supervisorManInput.getText());
        builder.addFormDataPart("maintainDate", "" + maintainDateView.getText());
        builder.addFormDataPart("cycle", "" + cycleView.getText());
        builder.addFormDataPart("fault", "" + faultInput.getText());
        // Both file parts carry the type image/png and the file name android.png whatever the
        // path's extension; they differ only by the field names attachment and attachment1.
        builder.addFormDataPart("attachment", "android.png",
                RequestBody.create(MediaType.parse("image/png"), new File(photoPath1)));
        builder.addFormDataPart("attachment1", "android.png",
                RequestBody.create(MediaType.parse("image/png"), new File(photoPath2)));

        MultipartBody body = builder.build();
        // The session goes in as a JSESSIONID cookie. The base URL comes from
        // AppConfig.getServerUrl().
        Request request = new Request.Builder().addHeader("Cookie","JSESSIONID="+ AppConfig.getToken())
                .url(AppConfig.getServerUrl() + "/padPm2X.do?method=setMaintenance").post(body).build();
        OkHttpClient client = new OkHttpClient();
        // enqueue runs the call on an OkHttp worker thread, so the callbacks post a Message
        // instead of touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // what 1 means failure and 2 success; both network errors and non-2xx responses
                // map to 1.
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = Message.obtain();
                msg.what = response.isSuccessful() ? 2 : 1;
                // The body is only closed, never read, so that the response's resources are
                // released.
                response.body().close();
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Created during construction on the main thread, so messages are handled there and may update
     * views; on success it returns RESULT_OK to the activity that started this one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            if (msg.what == 1) {
                Toast.makeText(AddMaintenanceActivity.this, "上传失败", Toast.LENGTH_SHORT)
                        .show();
            } else if (msg.what == 2) {
                Toast.makeText(AddMaintenanceActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * Reads type and parentId from the intent and binds the views. Type 0 hides the fault field;
     * any other type hides the supervisor and cycle fields and relabels the photo buttons and the
     * hints for a fault record.
     */
    private void init() {
        type = getIntent().getIntExtra("type", type);
        progressDialog = new LoadingDialog(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        parentId = getIntent().getStringExtra("parentId");
        photoView1 = (NetworkImageView) findViewById(R.id.photo1);
        photoView2 = (NetworkImageView) findViewById(R.id.photo2);
        maintainManInput = (EditText) findViewById(R.id.maintainMan);
        supervisorManInput = (EditText) findViewById(R.id.supervisorMan);
        maintainDateView = (TextView) findViewById(R.id.maintainDate);
        cycleView = (TextView) findViewById(R.id.cycle);
        faultInput = (EditText) findViewById(R.id.fault);
        takePhotoView1 = (TextView) findViewById(R.id.takePhoto1);
        takePhotoView2 = (TextView) findViewById(R.id.takePhoto2);
        if (type == 0) {
            setTitle("维保记录添加");
            faultInput.setVisibility(View.GONE);
        } else {
            setTitle("故障记录添加");
            takePhotoView1.setText("故障照片");
            takePhotoView2.setText("故障照片");
            supervisorManInput.setVisibility(View.GONE);
            cycleView.setVisibility(View.GONE);
            maintainManInput.setHint("记录人");
            maintainDateView.setHint("记录时间");
        }
    }

    /**
     * Builds a timestamped name in the photo directory and stores its path in the current slot
     * before the camera runs, so onActivityResult can find the image without any data from the
     * returned intent.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "examplecorp_" + timeStamp + ".jpg";
        File image = new File(ImageUtils.getPhotoDir(), imageFileName);

        if (photoIndex == 1) {
            photoPath1 = image.getAbsolutePath();
        } else {
            photoPath2 = image.getAbsolutePath();
        }
        return image;
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        File photoFile = null;
        try {
            // Must run before createImageFile, which overwrites the slot's path.
            previousPhotoPath = photoIndex == 1 ? photoPath1 : photoPath2;
            photoFile = createImageFile();
            // Continue only if the File was successfully created

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // The camera writes the full-size image to the EXTRA_OUTPUT location, the path already
            // stored in the slot.
            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Built once and reused; choosing an item writes its label into cycleView.
     */
    private void showCycleDialog() {
        if (cycleDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // 设置对话框的标题
            builder.setTitle("请选择周期").setItems(cycleOptions, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    cycleView.setText(cycleOptions[which]);
                }
            });
            cycleDialog = builder.create();
        }
        cycleDialog.show();
    }

    /**
     * Created on first use and reused for every later tap on the date field.
     */
    private void showDateDialog() {
        if (dateDialog == null) {
            dateDialog = new DateDialog();
        }
        dateDialog.showForTarget(maintainDateView, getFragmentManager());
    }

    /**
     * Item 0 opens the camera and item 1 the album; both act on the slot that photoIndex held when
     * this dialog opened.
     */
    private void showPhotoChoice() {
        String[] array = new String[]{getString(R.string.take_photo),
                getString(R.string.album)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(array, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                if (which == 0) {
                    takePhoto();
                } else if (which == 1) {
                    pickPhoto();
                }
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Sends the current slot's path, which is still empty if no photo has been chosen for that
     * slot.
     */
    private void previewPhoto() {
        Intent intent = new Intent(this, PhotoCheckActivity.class);
        intent.putExtra("photoPath", photoIndex == 1 ? photoPath1 : photoPath2);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // photoIndex still holds the slot chosen before the external activity started, so it
        // decides which path and view change.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Both requested bounds are screenWidth, e.g. 1080 by 1080 on a 1080-pixel-wide
                // display.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoIndex == 1 ? photoPath1
                        : photoPath2, screenWidth, screenWidth);
                if (photoIndex == 1) {
                    photoView1.setVisibility(View.VISIBLE);
                    // With no URL the view clears its image on a layout pass unless it is the default.
                    photoView1.setDefaultImageBitmap(bitmap);
                    photoView1.setImageBitmap(bitmap);
                } else {
                    photoView2.setVisibility(View.VISIBLE);
                    photoView2.setDefaultImageBitmap(bitmap);
                    photoView2.setImageBitmap(bitmap);
                }

            } else {
                // On cancel, the file prepared for this capture is deleted and the slot's
                // previous path is put back.
                ImageUtils.deleteFile(photoIndex == 1 ? photoPath1
                        : photoPath2);
                if (photoIndex == 1) {
                    photoPath1 = previousPhotoPath;
                } else {
                    photoPath2 = previousPhotoPath;
                }
            }
        } else if (requestCode == PICK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK changes anything here, so a cancelled pick keeps the slot's
                // previous path; a picked image replaces the path directly, with no
                // previousPhotoPath bookkeeping and no file to delete.
                Uri uri = intent.getData();
                if (photoIndex == 1) {
                    photoPath1 = ImageUtils.getPathFromUri(this, uri);
                    Bitmap bitmap1 = ImageUtils.decodeSampledBitmap(photoPath1, screenWidth, screenWidth);
                    photoView1.setVisibility(View.VISIBLE);
                    photoView1.setDefaultImageBitmap(bitmap1);
                    photoView1.setImageBitmap(bitmap1);
                } else {
                    photoPath2 = ImageUtils.getPathFromUri(this, uri);
                    Bitmap bitmap2 = ImageUtils.decodeSampledBitmap(photoPath2, screenWidth, screenWidth);
                    photoView2.setVisibility(View.VISIBLE);
                    photoView2.setDefaultImageBitmap(bitmap2);
                    photoView2.setImageBitmap(bitmap2);
                }

            }
        }

    }

    /**
     * Dispatches by view id; the photo buttons and thumbnails set photoIndex first, because the
     * dialogs and result callbacks that follow depend on it.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.takePhoto1) {
            photoIndex = 1;
            showPhotoChoice();
        } else if (viewId == R.id.photo1) {
            photoIndex = 1;
            previewPhoto();
        }
        else if (viewId == R.id.takePhoto2) {
            photoIndex = 2;
            showPhotoChoice();
        } else if (viewId == R.id.photo2) {
            photoIndex = 2;
            previewPhoto();
        }
        else if(viewId == R.id.submit) {
            submit();
        }
        else if(viewId == R.id.cycle) {
            showCycleDialog();
        }
        else if(viewId == R.id.maintainDate) {
            showDateDialog();
        }
    }

    /**
     * init must come after setContentView because it looks up views in this layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2x_equip_add_maintenance);
        init();
    }

    /**
     * Any image type may be picked; the result returns under PICK_REQUEST_CODE for the slot in
     * photoIndex.
     */
    protected void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_REQUEST_CODE);
    }

}
