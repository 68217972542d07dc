/*
 * Lets the user write a description, attach one photo from the camera or the gallery, and submit
 * both to the server as a new entry. imagePath is the shared state: "nopath" means no photo,
 * takePhoto points it at a new file before the camera starts, and onActivityResult keeps that path
 * or restores the earlier one; a gallery pick replaces it with the picked file's path. confirmSave
 * checks the inputs and asks for confirmation, then shows a progress dialog and runs SubmitTask.
 * SubmitTask calls submitGoodPractice in the background, which stores the server reply in the
 * result field; onPostExecute reads that field to show a toast and leave the screen on success.
 */
package com.zt.pmstander.ploeassessment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zt.ImageUtils;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.pmstander.PMprojectCheckPictureActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Class Describe：优秀做法(文字、图片)提交
 */
public class PMPloeAssessmentGoodPracticeAdd extends BaseActivity {
    private ImageView photoView;
    private EditText descriptionInput;
    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button saveButton;
    /**
     * "nopath" is the no-photo marker that confirmSave and submitGoodPractice test for.
     */
    private String imagePath = "nopath";
    /**
     * The image path in use before the camera was launched; restored when the capture is cancelled.
     */
    private String previousImagePath = "nopath";
    private ProgressDialog progressDialog;
    /**
     * The reply from submitGoodPractice, written on the background thread and read by
     * SubmitTask.onPostExecute after the task finishes.
     */
    String result = "";
    private String projectId;
    private String parentId;
    private String projectName;
    /**
     * Sent to the server as "type".
     */
    private String queryType;

    void init() {
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        parentId = getIntent().getStringExtra("parentId");
        queryType = getIntent().getStringExtra("queryType");

        takePhotoButton = (Button) findViewById(R.id.takephoto);
        pickPhotoButton = (Button) findViewById(R.id.getphoto);
        photoView = (ImageView) findViewById(R.id.photoImage);
        saveButton = (Button) findViewById(R.id.save);
        descriptionInput = (EditText) findViewById(R.id.preDesc);

        if (projectName != null) {
            setTitle(projectName);
        }

        takePhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        pickPhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSave();
            }
        });

        photoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the photo's contents as an encoded string in the intent, read from the
                // file at imagePath.
                intent.putExtra("bitmapBase", ImageUtils.encodeImage(imagePath));
                intent.setClass(PMPloeAssessmentGoodPracticeAdd.this,
                        PMprojectCheckPictureActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * These request codes tell the camera result apart from the gallery result in
     * onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_PICK_PHOTO = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // imagePath already names the file the camera wrote, because createImageFile set
                // it before the capture started.
                Bitmap bitmap = ImageUtils.loadBitmap(imagePath);

                // The photo view is made visible only once there is a photo to show.
                if (photoView.getVisibility() == View.GONE) {
                    photoView.setVisibility(View.VISIBLE);
                }
                photoView.setImageBitmap(bitmap);
            } else {
                // delete the invalid file
                ImageUtils.deleteFile(imagePath);
            }

            // Runs for either outcome and before any restore, so it always gets the path that was
            // handed to the camera.
            ImageUtils.addToGallery(PMPloeAssessmentGoodPracticeAdd.this,
                    imagePath);
            if (resultCode != RESULT_OK) {
                // Cancelling a retake keeps the earlier photo: with photo A attached, a cancelled
                // capture of B deletes B's file and sets imagePath back to A's path.
                imagePath = previousImagePath;
            }
        } else if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
            // Converts the picked content Uri to a file path so encodeImage can read it.
            imagePath = getImagePath(data.getData());

            Bitmap bitmap = ImageUtils.loadBitmap(imagePath);
            if (photoView.getVisibility() == View.GONE) {
                photoView.setVisibility(View.VISIBLE);
            }
            photoView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pmstander_ploe_goodpractice_add);
        setProgressBarIndeterminateVisibility(false);
        init();
    }

    protected void pickImage() {
        // This action string is the value of Intent.ACTION_PICK.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");

        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public String getImagePath(Uri uri) {
        // Looks up the file path in the image's DATA column; the cursor is closed in finally even
        // if reading the column throws.
        String filePathColumn[] = {MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
                null, null);
        try {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    class SubmitTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                submitGoodPractice();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Always returns null; the outcome reaches onPostExecute through the outer result
            // field.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Reads the outer field, not the result parameter, which is always null here.
            if (!PMPloeAssessmentGoodPracticeAdd.this.result.equals("failure")) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "保存成功", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // Sets RESULT_OK for any caller that started this screen for a result, then goes
                // back to it.
                PMPloeAssessmentGoodPracticeAdd.this.setResult(RESULT_OK);
                PMPloeAssessmentGoodPracticeAdd.this.onBackPressed();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "保存失败，请检查网络是否正常, 稍后重试..", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // The progress dialog is dismissed on both the success path and the failure path.
            PMPloeAssessmentGoodPracticeAdd.this.progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the description, the photo as an encoded string, projectId, type and the optional
     * parentId in one request. It records the reply, or "failure" on any exception, in result.
     */
    public void submitGoodPractice() throws JSONException, ParseException {
        ServerRequestHelper helper = new ServerRequestHelper();
        String imageSrc = "";
        String fileName;

        Map imageParams = new HashMap();

        // Without a photo there is no "fileName" key and "imagesrc" is empty, but confirmSave does
        // not let a save reach this point without one.
        if (!imagePath.equals("nopath")) {
            File file = new File(imagePath);

            imageSrc = ImageUtils.encodeImage(imagePath);
            fileName = file.getName();

            // The suffix is added after the extension, for example "a.jpg" becomes "a.jpgandroid".
            imageParams.put("fileName", fileName + "android");
        }

        // Concatenating with "" turns the Editable into a String.
        imageParams.put("desc", descriptionInput.getText() + "");
        imageParams.put("imagesrc", imageSrc);
        imageParams.put("projectId", projectId);
        if (parentId != null) {
            imageParams.put("parentId", parentId);
        }
        imageParams.put("type", queryType);
        imageParams.put("os", "android");

        try {
            result = helper.postFormObjects(AppConfig.getServerUrl()
                    + "/pad.do?method=setGoodPractice", imageParams, AppConfig
                    .getToken());
        } catch (Exception e) {
            e.printStackTrace();
            // Any request error becomes "failure", so onPostExecute shows the network-error toast.
            result = "failure";
        }
    }

    /**
     * The description is checked first, then the photo; the confirm dialog appears only when both
     * checks pass.
     */
    void confirmSave() {
        String description = descriptionInput.getText() + "";

        // An empty description is rejected only while the input field is visible.
        if (descriptionInput.getVisibility() == View.VISIBLE
                && description.equals("")) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "问题描述必须填写", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (imagePath.equals("nopath")) {
            Toast toast = Toast.makeText(getApplicationContext(), "照片不能为空",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确定保存吗？")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The last argument makes the dialog non-cancelable, so it stays up
                            // until SubmitTask dismisses it.
                            progressDialog = ProgressDialog.show(PMPloeAssessmentGoodPracticeAdd.this,
                                    "保存中...", "请稍候...", true, false);
                            new SubmitTask().execute("");
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Names the file by the current time to the second, inside ImageUtils.getPhotoDir(). It also
     * sets imagePath as a side effect, which is why takePhoto saves the previous path first.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "fieldapp_" + timeStamp + ".jpg";
        File file = new File(ImageUtils.getPhotoDir(), imageFileName);

        imagePath = file.getAbsolutePath();

        return file;
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Saved before createImageFile overwrites imagePath, so a cancelled capture can restore
        // it.
        previousImagePath = imagePath;

        try {
            File photoFile = createImageFile();
            // With EXTRA_OUTPUT set, the camera writes its image to this file, and
            // onActivityResult reads it from imagePath instead of from the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (IOException e) {
            // Error occurred while creating the File
            e.printStackTrace();
        }
    }
}
