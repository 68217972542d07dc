/*
 * Shows one check problem: the problem photo and its details, the rectification photo and reply,
 * and the review verdict, all loaded by id in a single request. The response fills detail, which
 * later drives photo previews and the rectify and review screens. The rectify and review buttons
 * are made visible only when the server grants those actions. When the rectify screen returns, its
 * local photo and text replace the rectification part in place, and isNetworkImage switches so
 * previews open the local file. A review result only rewrites the verdict text.
 */
package com.zt.pm2.projectcheck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.JsonUtils2;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.zt.ImageUtils;

import java.util.HashMap;
import java.util.Map;

public class ProblemActivity extends BaseActivity {
    private static final int RECTIFY_REQUEST_CODE = 1;
    private static final int REVIEW_REQUEST_CODE = 2;
    /**
     * problemId selects the record to load; parentId is only passed through to the rectify and
     * review screens.
     */
    private String problemId, parentId;
    private Button rectifyButton, reviewButton;
    private boolean canRectify, canReview;
    private LoadingDialog loadingDialog;
    /**
     * Image loader from the shared Volley manager, passed to every setImageUrl call.
     */
    private ImageLoader requestQueue;
    private NetworkImageView beforePhoto, afterPhoto;
    private TextView beforeDesc, afterDesc, reviewStatusView;
    private int screenWidth;
    /**
     * Tells the preview whether rectificatePicName is a server path or a local file path; it
     * becomes false after a local rectify photo replaces it.
     */
    private boolean isNetworkImage = true;
    /**
     * Parsed problem record; null until the detail request succeeds, and its photo keys are
     * rewritten to server-relative paths after loading.
     */
    private Map detail;

    /**
     * Expects detail to be loaded; the result comes back to onActivityResult under
     * RECTIFY_REQUEST_CODE.
     */
    private void openRectify() {
        Intent intent = new Intent(this, RectifiActivity.class);
        intent.putExtra("id", detail.get("id") + "");
        intent.putExtra("parentId", parentId);
        startActivityForResult(intent, RECTIFY_REQUEST_CODE);
    }

    /**
     * Like openRectify, but its result only updates the review text.
     */
    private void openReview() {
        Intent intent = new Intent(this, ReviewActivity.class);
        intent.putExtra("id", detail.get("id") + "");
        intent.putExtra("parentId", parentId);
        startActivityForResult(intent, REVIEW_REQUEST_CODE);
    }

    /**
     * A null detail means nothing has loaded yet, so the tap is ignored.
     */
    private void previewRectifyPhoto() {
        if (detail == null)
            return;
        Intent intent = new Intent(this, PhotoCheckActivity.class);
        intent.putExtra("photoPath", detail.get("rectificatePicName") + "");
        intent.putExtra("isNetworkImage", isNetworkImage);
        startActivity(intent);
    }

    private void previewProblemPhoto() {
        if (detail == null)
            return;
        Intent intent = new Intent(this, PhotoCheckActivity.class);
        intent.putExtra("photoPath", detail.get("problemPicUrl") + "");
        // The problem photo is not replaced locally anywhere here, so it is always previewed as a
        // network image.
        intent.putExtra("isNetworkImage", true);
        startActivity(intent);
    }

    void loadProblemDetail() {
        loadingDialog.show();
        LoginTimeoutStringRequest problemRequest = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getPMProjectCheckListProblemDetailById",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        detail = JsonUtils2.jsonToMap(response);
                        // Only the text true, in any letter case, grants an action; a missing key
                        // becomes "null" and parses as false.
                        canRectify = Boolean.parseBoolean(detail.get("canRectification") + "");
                        canReview = Boolean.parseBoolean(detail.get("canReview") + "");
                        // The stored value becomes a server-relative path (for example, a.jpg
                        // becomes /attachment/ProjectCheck/a.jpg); the server URL is prefixed only
                        // when loading, so previewProblemPhoto gets the relative path.
                        detail.put("problemPicUrl", "/attachment/ProjectCheck/" + detail.get("problemPicUrl"));
                        beforePhoto.setImageUrl(AppConfig.getServerUrl() + detail.get("problemPicUrl"),
                                requestQueue);

                        // The management category line appears only for quality-management checks
                        // whose category is not an empty string; a missing category becomes the
                        // text null, which is not empty.
                        if (!TextUtils.isEmpty(detail.get("managementCategory") + "") && "质量管理".equals(detail.get("checkType") + "")) {
                            beforeDesc.setText("检查类别:" + detail.get("checkType")
                                    + "\n检查内容:" + detail.get("checkContent")
                                    + "\n管理类别:" + detail.get("managementCategory")
                                    + "\n项目是否识别:" + detail.get("projectWhetherIdentified")
                                    + "\n罚款:" + detail.get("punishment")
                                    + "\n押金:" + detail.get("deposit")
                                    + "\n期限:" + detail.get("endDays")
                                    + "\n问题描述:" + detail.get("problemDescribe"));
                        } else {
                            beforeDesc.setText("检查类别:" + detail.get("checkType")
                                    + "\n检查内容:" + detail.get("checkContent")
                                    + "\n项目是否识别:" + detail.get("projectWhetherIdentified")
                                    + "\n罚款:" + detail.get("punishment")
                                    + "\n押金:" + detail.get("deposit")
                                    + "\n期限:" + detail.get("endDays")
                                    + "\n问题描述:" + detail.get("problemDescribe"));
                        }
                        // A missing or null value, or an empty string, hides the after photo.
                        String rectifyPic = detail.get("rectificatePicName") + "";
                        if (!TextUtils.isEmpty(rectifyPic) && !"null".equals(rectifyPic)) {
                            // The prefix is written back into detail so previewRectifyPhoto opens
                            // the server path.
                            detail.put("rectificatePicName", "/attachment/ProjectCheck/" + detail.get("rectificatePicName"));
                            afterPhoto.setImageUrl(AppConfig.getServerUrl() + detail.get("rectificatePicName"),
                                    requestQueue);
                        }else{
                            afterPhoto.setVisibility(View.GONE);
                        }
                        afterDesc.setText(detail.get("rectificateReplyDesc") + "");

                        boolean isOk = Boolean.parseBoolean(detail.get("isOk") + "");
                        // Status 2 or an isOk of true counts as passed; otherwise the failed
                        // verdict is shown only when a review comment is non-empty, and the text
                        // is left untouched if not.
                        if ((detail.get("status") + "").equals("2") || isOk) {
                            reviewStatusView.setText("是否合格:合格\n押金转罚款:" + detail.get("depositToPunishment")
                                    + "\n复查意见:" + detail.get("companyReplyDesc"));
                        } else {
                            if (!TextUtils.isEmpty(detail.get("companyReplyDesc") + "")) {
                                reviewStatusView.setText("是否合格:不合格\n押金转罚款:" + detail.get("depositToPunishment")
                                        + "\n复查意见:" + detail.get("companyReplyDesc"));
                            }
                        }
                        // Buttons are only made visible here; the only place this screen hides one
                        // again is after a finished rectification.
                        if (canRectify) {
                            rectifyButton.setVisibility(View.VISIBLE);
                        }
                        if (canReview) {
                            reviewButton.setVisibility(View.VISIBLE);
                        }
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // On failure detail stays null, so photo taps do nothing.
                Toast.makeText(ProblemActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<String, String>();
                p.put("id", problemId);
                return p;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(problemRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires a result Intent; photoPath is a local file path, stored in detail so a later
        // preview opens that file instead of the server copy.
        if (requestCode == RECTIFY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            isNetworkImage = false;
            String imgUrl = data.getStringExtra("photoPath") + "";
            String desc = data.getStringExtra("desc") + "";
            detail.put("rectificatePicName", imgUrl);
            detail.put("rectificateReplyDesc", desc);
            // screenWidth, read in onCreate, is passed as both the target width and the target
            // height.
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(imgUrl, screenWidth, screenWidth);
            afterPhoto.setVisibility(View.VISIBLE);
            // With no URL the view clears its image on a layout pass unless it is the default.
            afterPhoto.setDefaultImageBitmap(bitmap);
            afterPhoto.setImageBitmap(bitmap);
            afterDesc.setText(desc);
            // Hidden after a successful rectification, so it cannot be opened again from this
            // screen.
            rectifyButton.setVisibility(View.GONE);
        } else if (requestCode == REVIEW_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //复查成功之后设置复查意见
            reviewStatusView.setText("是否合格:" + data.getStringExtra("isOk")
                    + "\n押金转罚款:" + data.getStringExtra("depositToPunishment")
                    + "\n复查意见:" + data.getStringExtra("content"));
        }
    }

    /**
     * Routes clicks by view id; any other view is ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photoBefore) {
            previewProblemPhoto();
        } else if (id == R.id.photoAfter) {
            previewRectifyPhoto();
        } else if (id == R.id.rectify) {
            openRectify();
        } else if (id == R.id.review) {
            openReview();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_check_problem);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Measured up front, since onActivityResult decodes rectify photos with it.
        screenWidth = dm.widthPixels;
        loadingDialog = new LoadingDialog(this);
        problemId = getIntent().getStringExtra("id");
        parentId = getIntent().getStringExtra("parentId");

        beforePhoto = (NetworkImageView) findViewById(R.id.photoBefore);
        beforeDesc = (TextView) findViewById(R.id.descBefore);
        afterPhoto = (NetworkImageView) findViewById(R.id.photoAfter);
        afterDesc = (TextView) findViewById(R.id.descAfter);
        reviewStatusView = (TextView) findViewById(R.id.reviewStatus);
        rectifyButton = (Button) findViewById(R.id.rectify);
        reviewButton = (Button) findViewById(R.id.review);
        // Views and the loader are looked up before loadProblemDetail, because its callback writes
        // to them.
        requestQueue = VolleyManager.getInstance(this).getImageLoader();
        loadProblemDetail();
    }
}
