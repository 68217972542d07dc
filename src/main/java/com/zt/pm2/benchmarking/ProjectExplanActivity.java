/*
 * Shows a benchmark project's briefing record fetched from the server, and lets the user view the
 * briefing and signature photos full screen or replace them with a camera or gallery photo.
 * onCreate calls init, which binds the views and calls loadExplanation to fill the text and both
 * NetworkImageViews. onClick first sets photoType, then opens the photo source dialog directly if
 * hasPermission is already true, or asks the server through checkPermission. The chosen image path
 * goes through photoPath to PhotoPreviewActivity along with the upload URL. When the preview
 * returns OK, the local bitmap is shown and explanationInfo is updated so that showPhoto opens the
 * local file.
 */
package com.zt.pm2.benchmarking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.zt.pm2.drawingreview.PhotoPreviewActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//标杆管理，项目交底
public class ProjectExplanActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and preview results
     * apart, so the three values must stay distinct.
     */
    static final int REQUEST_TAKE_PHOTO = 0;
    static final int REQUEST_PICK_PHOTO = 1;
    static final int REQUEST_PREVIEW_PHOTO = 2;

    private LoadingDialog loadingDialog;
    /**
     * Used as both the width and the height bound when decoding an uploaded photo for display.
     */
    private int screenWidth;//屏幕宽度，用来解析照片

    /**
     * Set by createImageFile before the camera starts or by the gallery result, and read again
     * when the preview returns, so it always holds the most recent capture or pick.
     */
    private String photoPath = ""; //上传照片路径
    private String benchmarkId, projectId;//标杆id
    /**
     * Replaced wholesale by the server response; after a local upload its photo keys are
     * overwritten with local file paths.
     */
    private Map explanationInfo = new HashMap();//交底信息

    /**
     * Starts false and is set only by the checkPermission response; once it is true, later clicks
     * skip the server check.
     */
    private boolean hasPermission;
    private TextView infoText;//信息
    private NetworkImageView explanationPhotoView, signPhotoView;//图片
    /**
     * Passed to PhotoCheckActivity as isNetworkImage; set to false after an upload so the viewer
     * treats the stored path as a local file.
     */
    private boolean explanationPhotoIsNetwork = true, signPhotoIsNetwork = true;//判断image是否是来自本地
    /**
     * Set in onClick before any dialog or request, then read by showPhoto, by the map sent to the
     * preview, and when placing the preview result.
     */
    private int photoType;//图片类型，0-交底，1-签字

    /**
     * 生成照片文件
     *
     * @return 图片文件
     * @throws IOException
     */
    private File createImageFile() throws IOException {
        String imageFileName = "zhongtian_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File image = new File(ImageUtils.getPhotoDir(), imageFileName);
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File file = createImageFile();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从系统相册选择
     */
    protected void pickPhoto() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, REQUEST_PICK_PHOTO);
    }

    /**
     * check权限
     */
    void checkPermission() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=checkPermission",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.dismiss();
                        Map json = JsonUtils2.jsonToMap(response);
                        // Boolean.parseBoolean is true only for "true" in any letter case; any
                        // other value denies the action.
                        hasPermission = Boolean.parseBoolean(json.get("canDo").toString());
                        if (hasPermission) {
                            showPhotoSourceDialog();
                        } else {
                            Toast.makeText(ProjectExplanActivity.this, "您没有权限", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // post参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("projectId", projectId);
                params.put("permission", "pm2BenchMarkingProExplan");
                return params;
            }
        };

        // 添加到队列
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * 加载信息
     */
    private void loadExplanation() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getBenchmarkingExplan",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        explanationInfo = JsonUtils2.jsonToMap(response);
                        infoText.setText("交底日期:" + explanationInfo.get("explanationDate")
                                + "\n交底人:" + explanationInfo.get("explanationMan")
                                + "\n交底内容:" + explanationInfo.get("explanationContent")
                                + "\n标杆工程创建策划书:" + explanationInfo.get("planning")
                                + "\n会议室电脑、投影准备:" + explanationInfo.get("computer")
                                + "\n学习态度 :" + explanationInfo.get("learningAttitude")
                                + "\n互动性 :" + explanationInfo.get("interactive")
                                + "\n被交底人员 :" + explanationInfo.get("beExplanationMan")
                                + "\n交底综合评价 :" + explanationInfo.get("explanationEval")
                                + "\n计划正负零阶段验评日期 :" + explanationInfo.get("zeroPlanDate")
                        );
                        // A view is made visible only when the server gives a non-empty relative
                        // path, which is appended to the server URL; otherwise the view is left as
                        // it is.
                        if (!explanationInfo.get("explanationPhoto").equals("")) {
                            explanationPhotoView.setVisibility(View.VISIBLE);
                            explanationPhotoView.setImageUrl(AppConfig.getServerUrl() + explanationInfo.get("explanationPhoto"), VolleyManager.getInstance(ProjectExplanActivity.this).getImageLoader());
                        }
                        if (!explanationInfo.get("signPhoto").equals("")) {
                            signPhotoView.setVisibility(View.VISIBLE);
                            signPhotoView.setImageUrl(AppConfig.getServerUrl() + explanationInfo.get("signPhoto"), VolleyManager.getInstance(ProjectExplanActivity.this).getImageLoader());
                        }
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // post参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("parentId", benchmarkId);
                return params;
            }
        };

        // 添加到队列
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * 显示上传提示
     */
    private void showPhotoSourceDialog() {
        String[] items = {getString(R.string.take_photo), getString(R.string.album)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePhoto();
                } else if (which == 1) {
                    pickPhoto();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 显示大图
     */
    private void showPhoto(){
        Intent intent = new Intent(ProjectExplanActivity.this, PhotoCheckActivity.class);
        if(photoType==0) {
            intent.putExtra("photoPath", "" + explanationInfo.get("explanationPhoto"));
            intent.putExtra("isNetworkImage", explanationPhotoIsNetwork);
        }else if(photoType==1){
            intent.putExtra("photoPath", "" + explanationInfo.get("signPhoto"));
            intent.putExtra("isNetworkImage", signPhotoIsNetwork);
        }
        startActivity(intent);
    }

    /**
     * 初始化
     */
    private void init() {
        loadingDialog = new LoadingDialog(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        benchmarkId = getIntent().getStringExtra("id");
        projectId = getIntent().getStringExtra("projectId");
        infoText = (TextView) findViewById(R.id.text);
        explanationPhotoView = (NetworkImageView) findViewById(R.id.explanationPhoto);
        signPhotoView=(NetworkImageView) findViewById(R.id.explanationSignPhoto);

        // Started last, because its response writes into the views bound above.
        loadExplanation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_bench_explan);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(ProjectExplanActivity.this, PhotoPreviewActivity.class);
                ValueMapHolder valueMapHolder = new ValueMapHolder();
                Map map = new HashMap();
                map.put("photoType", photoType);
                map.put("parentId", benchmarkId);
                valueMapHolder.setValues(map);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", valueMapHolder);
                intent.putExtras(bundle);
                intent.putExtra("mCurrentPhotoPath", photoPath);
                intent.putExtra("url", "/padPm.do?method=saveBenchExplanPhoto");
                startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
                // Registers the captured file with the gallery after the preview has been started.
                ImageUtils.addToGallery(this, photoPath);
            } else {
                // A cancelled capture leaves the path reserved by createImageFile behind, so it is
                // deleted here.
                ImageUtils.deleteFile(photoPath);
            }
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                // A gallery pick replaces photoPath, so the later preview result decodes the
                // picked file.
                photoPath = ImageUtils.getPathFromUri(this, returnData.getData());
                Intent intent = new Intent(ProjectExplanActivity.this, PhotoPreviewActivity.class);
                ValueMapHolder valueMapHolder = new ValueMapHolder();
                Map map = new HashMap();
                map.put("photoType", photoType);
                map.put("parentId", benchmarkId);
                valueMapHolder.setValues(map);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", valueMapHolder);
                intent.putExtras(bundle);
                intent.putExtra("mCurrentPhotoPath", photoPath);
                intent.putExtra("url", "/padPm.do?method=saveBenchExplanPhoto");
                startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
            }
        } else if (requestCode == REQUEST_PREVIEW_PHOTO) {
            if (resultCode == RESULT_OK) {
                // Decodes photoPath, still holding the file from the capture or pick step, down to
                // roughly screen size, e.g. a 1080-pixel-wide screen bounds both dimensions at
                // 1080.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
                Log.i("bitmap",""+bitmap.getByteCount());
                if (photoType == 0) {
                    explanationPhotoIsNetwork=false;
                    // Storing the local path under the same key lets showPhoto open it, together
                    // with the network flag now being false.
                    explanationInfo.put("explanationPhoto", photoPath);
                    explanationPhotoView.setVisibility(View.VISIBLE);
                    // With no URL the view clears its image on a layout pass unless it is the default.
                    explanationPhotoView.setDefaultImageBitmap(bitmap);
                    explanationPhotoView.setImageBitmap(bitmap);
                }else if(photoType == 1){
                    signPhotoIsNetwork=false;
                    explanationInfo.put("signPhoto", photoPath);
                    signPhotoView.setVisibility(View.VISIBLE);
                    signPhotoView.setDefaultImageBitmap(bitmap);
                    signPhotoView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Dispatches by view id: the two take buttons start an upload and the two image views open the
     * full-size viewer. photoType is set before either branch because the permission request is
     * asynchronous, and the later dialog and results read it.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.takeExplanationPhoto) {
            photoType=0;
            if (hasPermission) {
                showPhotoSourceDialog();
            } else {
                checkPermission();
            }
        } else if (id == R.id.takeExplanationSignPhoto) {
            photoType=1;
            if (hasPermission) {
                showPhotoSourceDialog();
            } else {
                checkPermission();
            }
        } else if (id == R.id.explanationPhoto) {
            photoType=0;
            showPhoto();
        } else if (id == R.id.explanationSignPhoto) {
            photoType=1;
            showPhoto();
        }
    }

}
