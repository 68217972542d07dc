/*
 * Builds a problem record from a chosen photo, a description and a rectification day limit, then
 * posts it to the server in the background. The camera menu item opens SelectPicActivity, whose
 * "photo_path" result is shown in the PhotoView. The save item requires a photo, asks for
 * confirmation, shows a blocking progress dialog and runs SaveProblemTask. That task calls
 * uploadProblemRecord, which stores the server reply in saveResult, and onPostExecute picks a
 * success or failure dialog from it. The NumberPicker callbacks only format values as decimal
 * text.
 */
package com.zt.pm2.branchPredictionrisk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.ImageUtils;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;

@SuppressLint("InflateParams")
public class AddUploadPicMenuActivity extends BaseActivity implements NumberPicker.Formatter, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener {
    /**
     * Matched in onActivityResult to recognise the photo returned by SelectPicActivity.
     */
    public static final int REQUEST_SELECT_PHOTO = 0;
    private ProgressDialog progressDialog = null;

    private PhotoView photoView;
    private EditText descriptionEdit;//描述
    private EditText limitDaysEdit;//整改天数


    private String parentId;
    private String checkPoints;
    /**
     * Stays null until a photo comes back; the save menu refuses to continue while it is null or
     * empty.
     */
    private String photoPath = null; //上传照片路径
    /**
     * Shared between the background upload and onPostExecute. It starts as "" and only the exact
     * value "failure" counts as a failed save.
     */
    private String saveResult = "";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_PHOTO:
                    photoPath = returnData.getStringExtra("photo_path");
                    Bitmap bitmap = ImageUtils.loadBitmap(photoPath);
                    photoView.setImageBitmap(bitmap);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, returnData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm2_add_pic_mainlayout);
        setProgressBarIndeterminateVisibility(false);

        final Intent intent = getIntent();
        parentId = intent.getStringExtra("parentId");
        checkPoints = intent.getStringExtra("checkPoints");

        photoView = (PhotoView) findViewById(R.id.showImgView);

        descriptionEdit = (EditText) findViewById(R.id.addDiscriableContent);
        // The description is pre-filled from checkPoints only when that extra is present and
        // non-empty.
        if (!"".equals(checkPoints) && checkPoints != null) {
            descriptionEdit.setText(checkPoints);
        }


        limitDaysEdit = (EditText) findViewById(R.id.editTextLimitNumber);
        // The day limit defaults to 7 but can be edited before saving.
        limitDaysEdit.setText("7");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pm2_uploadpic_menu, menu);
        // Any exception from showOptionalIcons is printed and ignored, so the menu still appears,
        // though possibly without its icons.
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        try {
            serverRequestHelper.showOptionalIcons(menu, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_icon_carme:
                Intent selectPhotoIntent = new Intent(this, SelectPicActivity.class);
                startActivityForResult(selectPhotoIntent, REQUEST_SELECT_PHOTO);
                return true;
            case R.id.menu_top_save:
                if (photoPath == null || "".equals(photoPath)) {
                    Toast.makeText(this, "请先选择上传图片！", Toast.LENGTH_LONG).show();
                } else {
                    showSaveConfirmDialog();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 提交问题记录
     *
     * @throws org.json.JSONException
     * @throws java.text.ParseException
     */
    public void uploadProblemRecord() throws JSONException, ParseException {
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        Map<String, Object> parasMap = new HashMap<String, Object>();

        //判断上传相片
        String imageSrc = "";
        if (photoPath != null && !"".equals(photoPath)) {
            File photoFile = new File(photoPath);
            imageSrc = ImageUtils.encodeImage(photoPath);
            parasMap.put("fileName", photoFile.getName());
        }

        // imagesrc is always sent, and is "" when there is no photo.
        parasMap.put("imagesrc", imageSrc);
        parasMap.put("parentId", parentId);

        String dstribute = descriptionEdit.getText().toString();
        if (dstribute != null && !"".equals(dstribute))
            parasMap.put("problemDescribe", dstribute);

        String limitDays = limitDaysEdit.getText().toString();
        if (limitDays != null && !"".equals(limitDays))
            parasMap.put("limitNumberDays", limitDays);
        parasMap.put("os", "android");

        // On an exception, saveResult is set to "failure".
        try {
            saveResult = serverRequestHelper.postFormObjects(AppConfig.getServerUrl() + "/padPm.do?method=setProblemRecordStore",
                    parasMap, AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
            saveResult = "failure";
        }
    }


    /**
     * The progress dialog is created before the task starts, so onPostExecute always has one to
     * dismiss; it is not cancelable, which blocks input until the save finishes.
     */
    void showSaveConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定保存吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                progressDialog = ProgressDialog.show(AddUploadPicMenuActivity.this, "保存中...", "请稍候...", true, false);
                                new SaveProblemTask().execute("");
                            }
                        }
                )
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }
                )
                .show();
    }

    /**
     * Formats picker values as plain decimal text, e.g. 7 becomes "7".
     */
    @Override
    public String format(int i) {
        return String.valueOf(i);
    }

    /**
     * Intentionally empty: value changes need no handling here.
     */
    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {

    }

    /**
     * Intentionally empty: scroll state changes need no handling here.
     */
    @Override
    public void onScrollStateChange(NumberPicker numberPicker, int i) {

    }

    /**
     * doInBackground always returns null, so the outcome reaches onPostExecute through the
     * saveResult field instead of the result parameter.
     */
    class SaveProblemTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {
            try {
                uploadProblemRecord();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any reply other than "failure", including an empty one, is reported as a success.
            if (!saveResult.equals("failure")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddUploadPicMenuActivity.this);
                builder.setMessage("保存成功！\n请手动刷新查看");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The activity is finished first, then onBackPressed is called as well.
                        finish();
                        onBackPressed();

                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddUploadPicMenuActivity.this);
                builder.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            // The progress dialog is dismissed only after the result dialog has been shown.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
