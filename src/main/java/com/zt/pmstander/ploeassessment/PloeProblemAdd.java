/*
 * Captures or picks a single photo, takes a description, and uploads both as a new problem record.
 * init reads the ids and title from the intent and wires the buttons. takePhoto and pickPhoto
 * start external activities whose results return through onActivityResult, which updates imagePath
 * and the preview. confirmSave checks that both a description and a photo are present, asks for
 * confirmation, then runs SaveTask. Its background step, uploadProblem, encodes the image and
 * posts the form, and onPostExecute reads uploadResult, reports the outcome and leaves the screen
 * on success. imagePath is the state these steps share, and the text nopath means no photo yet.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.AppConfig;
import com.zt.ImageUtils;
import com.zt.pmstander.PMprojectCheckPictureActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PloeProblemAdd extends BaseActivity {
    /**
     * Request codes let onActivityResult tell a camera result apart from a gallery pick.
     */
    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_PICK_PHOTO = 1;
    private Button takePhotoButton, getPhotoButton, saveButton;
    private ImageView photoImage;
    private ProgressDialog progressDialog;
    private EditText descEdit;
    private String problemId = null;
    private String parentId = null;
    private String title = null;
    /**
     * createImageFile overwrites this before the camera starts, and a picked photo replaces it;
     * confirmSave and uploadProblem both compare it with nopath.
     */
    private String imagePath = "nopath";
    /**
     * The photo chosen before the camera was started; a cancelled capture goes back to it.
     */
    private String previousImagePath = "nopath";
    /**
     * Written by uploadProblem on the background thread and read by onPostExecute on the main
     * thread.
     */
    String uploadResult = "";
    private String problemType = "problem";

    /**
     * Names the file from the current time in yyyyMMdd_HHmmss form inside the photo directory and
     * records its path in imagePath before the camera runs. new File only builds the path object;
     * the camera app writes the image.
     */
    private File createImageFile() throws IOException {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "examplecorp_" + timeStamp + ".jpg";
        File image = new File(ImageUtils.getPhotoDir(), imageFileName);
        imagePath = image.getAbsolutePath();
        return image;
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Saved before createImageFile replaces imagePath, so that a cancelled capture can restore
        // it.
        previousImagePath = imagePath;
        try {
            File file = createImageFile();
            Uri uri = Uri.fromFile(file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The camera is told to write to this file URI; onActivityResult then loads the image
            // from imagePath rather than from the result intent.
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void init() {
        problemId = getIntent().getStringExtra("id");
        parentId = getIntent().getStringExtra("parentId");
        title = getIntent().getStringExtra("title");
        takePhotoButton = (Button) findViewById(R.id.takephoto);
        getPhotoButton = (Button) findViewById(R.id.getphoto);
        photoImage = (ImageView) findViewById(R.id.photoImage);
        saveButton = (Button) findViewById(R.id.save);
        descEdit = (EditText) findViewById(R.id.preDesc);
        this.setTitle("问题添加【" + title + "】");
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
            }
        });
        getPhotoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickPhoto();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmSave();
            }
        });
        photoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // The preview screen receives the current photo as an encoded string extra, not as
                // a path.
                intent.putExtra("bitmapBase", ImageUtils.encodeImage(imagePath));
                intent.setClass(PloeProblemAdd.this, PMprojectCheckPictureActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the new file is shown. On failure or cancel the prepared file is deleted and
        // imagePath is restored to previousImagePath.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                Bitmap photo = ImageUtils.loadBitmap(imagePath);
                if (photoImage.getVisibility() == View.GONE) {
                    photoImage.setVisibility(View.VISIBLE);
                }
                photoImage.setImageBitmap(photo);

            } else {
                ImageUtils.deleteFile(imagePath);
            }
            // The gallery call runs before the restore below, so it always receives the capture's
            // own path.
            ImageUtils.addToGallery(this, imagePath);
            if (resultCode != RESULT_OK) {
                imagePath = previousImagePath;
            }
        } else if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK){
            Uri uri = data.getData();
            // A picked image arrives as a content URI; looking up its file path lets the same
            // file-based loading and encoding apply.
            String path = getPathFromUri(uri);
            imagePath=path;
            Bitmap photo = ImageUtils.loadBitmap(imagePath);
            if (photoImage.getVisibility() == View.GONE) {
                photoImage.setVisibility(View.VISIBLE);
            }
            photoImage.setImageBitmap(photo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_projectcheck_list_problem_add2014_activity);
        setProgressBarIndeterminateVisibility(false);
        init();
    }

    protected void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * Resolves a media URI to a file path by querying the DATA column and reading the first row.
     * The cursor is closed in the finally block even when getColumnIndexOrThrow throws
     * IllegalArgumentException because the column is missing.
     */
    public String getPathFromUri(Uri uri) {
        String filePath = null;
        String [] filePathColumn = {MediaStore.Images.Media.DATA};
        //从系统表中查询指定Uri对应的照片
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
                null, null);
        //获取照片路径
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
        return filePath;
    }
    public void uploadProblem() throws JSONException, ParseException {
        ServerRequestHelper srHelper = new ServerRequestHelper();
        Map<String, Object> params = new HashMap<>();
        String encodedImage = "";
        // With no photo, imagesrc is sent as an empty string and no fileName is sent.
        if (!imagePath.equals("nopath")) {
            File file = new File(imagePath);
            encodedImage = ImageUtils.encodeImage(imagePath);
            params.put("fileName", file.getName());
        }

        params.put("desc", descEdit.getText() + "");
        params.put("imagesrc", encodedImage);
        // The server's parentId field carries the id extra held in problemId, which PloeProblem
        // fills with its project id.
        params.put("parentId", problemId);
        params.put("os", "android");
        try {
            // This runs on the SaveTask background thread. If it throws, uploadResult is set to
            // "failure".
            uploadResult = srHelper.postFormObjects(AppConfig.getServerUrl() + "/pad.do?method=setPloeProblem", params, AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
            uploadResult = "failure";
        }
    }

    void confirmSave() {
        String description = descEdit.getText() + "";
        // The description is required only while its field is visible. It is checked before the
        // photo, so an empty description is reported first.
        if (descEdit.getVisibility() == View.VISIBLE && description.isEmpty()) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "问题描述必须填写", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (imagePath.equals("nopath")) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "照片不能为空", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定保存吗？")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The indeterminate, non-cancelable dialog blocks further taps until
                            // onPostExecute dismisses it.
                            progressDialog = ProgressDialog
                                    .show(PloeProblemAdd.this, "保存中...", "请稍候...", true,
                                            false);
                            // doInBackground ignores the argument.
                            new SaveTask().execute("");
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * 后台保存
     */
    class SaveTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            // uploadProblem already catches exceptions from the network call; these catches cover
            // its declared exceptions, which leave uploadResult unchanged.
            try {
                uploadProblem();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the exact string "failure" counts as an error. Any other value shows the success
            // toast and leaves the screen.
            if (!uploadResult.equals("failure")) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "保存成功,请刷新列表。", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                onBackPressed();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "保存失败，请检查网络是否正常, 稍后重试..", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // This runs after onBackPressed, so on success the dialog is closed while the screen
            // is being left.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
