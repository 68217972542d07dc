/*
 * Collects a reward entry for a parent record and posts it, with an encoded photo, to the
 * setAwardInfoNormalX endpoint. On startup it requests the check type tree; the reply fills
 * checkTypeList and checkTypes, and picking a type sets checkTypeIndex, which selects the content
 * list offered by the content picker. The photo comes from the camera or the gallery and lives
 * only as a file path in photoPath, with previousPhotoPath used to undo a cancelled capture.
 * submit requires only a photo and a description, then sends the form and returns RESULT_OK on
 * success.
 */
package com.zt.pm2x.projectcheck;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 新增奖励
 */
public class AddRewardActivity extends BaseActivity {
    /**
     * Shown by submit while the request is in flight and dismissed by both response listeners.
     */
    private LoadingDialog loadingDialog;

    /**
     * Request code for the camera; onActivityResult compares against it and PICK_IMAGE_REQUEST, so
     * the two must differ.
     */
    static final int TAKE_PHOTO_REQUEST = 0;

    /**
     * Absolute path of the current photo; empty means none, which blocks submit. It is set when
     * the camera is launched, before the file is written.
     */
    private String photoPath="";
    /**
     * Restored into photoPath when a camera capture is cancelled, so an earlier photo survives a
     * cancelled retake.
     */
    private String previousPhotoPath="";
    private String parentId;
    private EditText evalContentEdit;
    private EditText awardAmountEdit;

    private TextView checkTypeView;
    private TextView checkContentView;
    private Button submitButton;


    private NetworkImageView photoView;
    /**
     * Display width in pixels, the bound for both dimensions when decoding the preview.
     */
    private int screenWidth;

    /**
     * Same order as checkTypeList: entry i is the key of map i.
     */
    private String[] checkTypes;//检查分类数组
    private List checkTypeList;
    /**
     * Index into checkTypeList for the chosen type; 0 until the type dialog sets it.
     */
    private int checkTypeIndex=0;
    static final int PICK_IMAGE_REQUEST = 1;
    /**
     * 创建一个照片文件
     *
     * @return 返回创建的照片文件
     * @throws IOException
     */
    private File createImageFile() throws IOException {
        // 创建一个照片文件名, 以时间命名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "sitecheck_" + timeStamp + ".jpg";
        File image = new File(ImageUtils.getPhotoDir(), imageFileName);
        // Assigned here, as a side effect, so onActivityResult knows where the camera wrote the
        // capture.
        photoPath = image.getAbsolutePath();
        return image;
    }

    //调用拍照
    private void dispatchTakePhoto(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // 创建一个照片文件用来存放拍的照片
            previousPhotoPath = photoPath;
            File photoFile = createImageFile();


            // 将photoFile传入到camera应用
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

            // 执行照相
            startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }
    
    //加载检查类别数据
    private void loadCheckTypes(){
        // Each successful reply rebuilds checkTypeList and checkTypes together; until then both
        // are null and the type dialog does not open.
        LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getCheckType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        checkTypeList = JsonUtils2.jsonToMapList(response);
                        checkTypes = new String[checkTypeList.size()];
                        for (int i=0;i<checkTypeList.size();i++) {
                            Map map = (Map)checkTypeList.get(i);
                            // Each map's first key is taken as its type name; its value is the
                            // JSONArray read by showCheckContentDialog.
                            String typeName = map.keySet().iterator().next().toString();
                            checkTypes[i]=typeName;
                        }

                    }
                }, null);

        // Add the request to the RequestQueue.
        VolleyManager.getInstance(this).addToRequestQueue(req);
    }
    
    //显示检查内容对话框
    private void showCheckContentDialog(){
        // No content list exists before a type is chosen, so the dialog does not open.
        if(TextUtils.isEmpty(checkTypeView.getText())){
            return;
        }
        try {
            // The map at checkTypeIndex is read with the shown type text as key, both set by the
            // type dialog.
            Map map = (Map)checkTypeList.get(checkTypeIndex);
            JSONArray jsonArray = (JSONArray) map.get(checkTypeView.getText());
            final String[] items = new String[jsonArray.length()];
            for(int i=0;i<jsonArray.length();i++){
                items[i] = jsonArray.getString(i);
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("请选择检查内容")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkContentView.setText(items[which]);
                        }
                    });
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示检查分类对话框
    private void showCheckTypeDialog(){
        if(checkTypeList==null){
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("请选择检查类别")
                .setItems(checkTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Content is cleared only when the type changes, since it belongs to the
                        // previous type's list.
                        if(!checkTypes[which].equals(checkTypeView.getText()+"")){
                            checkContentView.setText("");
                        }
                        checkTypeView.setText(checkTypes[which]);
                        checkTypeIndex = which;
                    }
                });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
    
    //显示照片源选择对话框
    private void showPhotoSourceDialog(){
        final String[] items = {getString(R.string.take_photo),getString(R.string.album)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // 0 and 1 follow the order of items: camera first, album second.
                        if (whichButton == 0) {
                            dispatchTakePhoto();
                        } else if (whichButton == 1) {
                            pickImageFromGallery();
                        }
                    }
                });
        builder.create().show();
    }
    
    //打开图片预览
    private void openPhotoPreview(){
        // Previews the local file, flagged as not a network image.
        Intent intent = new Intent(this, PhotoCheckActivity.class);
        intent.putExtra("photoPath",photoPath);
        intent.putExtra("isNetworkImage",false);
        startActivity(intent);
    }
    
    //提交表单
    private void submit(){
        // Only the photo and the description are required; check type, content and amount may be
        // sent empty.
        if(TextUtils.isEmpty(photoPath)){
            Toast.makeText(this,"照片不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(evalContentEdit.getText())){
            Toast.makeText(this,"描述不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        // The success listener finishes with RESULT_OK without reading the reply; the error
        // listener only closes the dialog, keeping the form for another try.
        LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm2X.do?method=setAwardInfoNormalX",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.dismiss();

                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The file at photoPath is encoded when Volley asks for the body, not when submit
                // is called.
                String imageString = ImageUtils.encodeImage(photoPath);

                // Text fields are sent as strings, so empty ones go as "".
                params.put("parentId",parentId);
                params.put("evalContent",evalContentEdit.getText()+"");//奖惩描述
                params.put("checkContent",checkContentView.getText()+"");//检查内容
                params.put("checkType",checkTypeView.getText()+"");//检查类别
                params.put("awardAmount",awardAmountEdit.getText()+"");//奖励金额
                params.put("imagesrc",imageString);

                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(req);
    }

    //初始化
    private void init(){
        // The request is queued before the views are bound; its listener only fills the arrays.
        loadCheckTypes();
        //获取屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        loadingDialog = new LoadingDialog(this);
        parentId = getIntent().getStringExtra("parentId");

        photoView = (NetworkImageView) this.findViewById(R.id.photo);
        evalContentEdit = (EditText)findViewById(R.id.evalContent);
        awardAmountEdit = (EditText)findViewById(R.id.awardAmount);
        checkTypeView = (TextView)findViewById(R.id.checkType);
        checkContentView = (TextView)findViewById(R.id.checkContent);
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.process,null);
        ab.setView(v);
    }
    
    /**
     * Gallery pick for any image type, answered under PICK_IMAGE_REQUEST.
     */
    protected void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TAKE_PHOTO_REQUEST) {
            if (resultCode == RESULT_OK) {

                // Decodes the capture the camera wrote to photoPath, bounded by screenWidth on
                // both sides.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
                photoView.setVisibility(View.VISIBLE);
                // With no URL the view clears its image on a layout pass unless it is the default.
                photoView.setDefaultImageBitmap(bitmap);
                photoView.setImageBitmap(bitmap);
            } else {
                // A cancelled capture removes its reserved file and restores the previous path.
                ImageUtils.deleteFile(photoPath);
                photoPath = previousPhotoPath;
            }
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            // When an image is picked
            Uri uri = data.getData();
            // Only a successful pick reaches here; it replaces photoPath with the path resolved
            // from the Uri and leaves previousPhotoPath unchanged.
            photoPath = ImageUtils.getPathFromUri(this, uri);
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
            photoView.setVisibility(View.VISIBLE);
            photoView.setDefaultImageBitmap(bitmap);
            photoView.setImageBitmap(bitmap);
        }
    }

    /**
     * Dispatches by view id to the picker, preview or submit; unlisted ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.takePhoto:
                showPhotoSourceDialog();
                break;
            case R.id.photo:
                openPhotoPreview();
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.checkType:
                showCheckTypeDialog();
                break;
            case R.id.checkContent:
                showCheckContentDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_check_addreward);
        // init needs the layout set first, since it looks up views by id.
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu1, menu);
        // The save item's action view gets its own listener, which submits the same way as the
        // submit button.
        MenuItem item = menu.findItem(R.id.menu_save);
        View actionView = item.getActionView();
        TextView saveTextView = (TextView)actionView.findViewById(R.id.action_save);
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        return true;
    }

}
