/*
 * Shows one inspection problem, fetched by the id passed in the launching intent: a before photo
 * with its description, an optional after photo with the rectification reply, and the review
 * verdict. onCreate binds the views and the image loader, then loadDetail posts the id and fills
 * the screen from the returned map. The rectify and review buttons are shown only when the
 * server's flags allow them. These buttons start RectifiActivity and ReviewActivity for a result,
 * and onActivityResult updates the screen and the cached detail from the returned extras without
 * reloading. Either photo opens full size in PhotoCheckActivity.
 */
package com.zt.pm2x.projectcheck;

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
import com.android.volley.toolbox.ImageLoader;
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

import java.util.HashMap;
import java.util.Map;

public class ProblemActivity extends BaseActivity {
    /**
     * These codes let onActivityResult tell a returning rectify screen from a returning review
     * screen, and each one changes something only with RESULT_OK.
     */
    private static final int REQUEST_RECTIFY = 1;
    private static final int REQUEST_REVIEW = 2;

    /**
     * The server's map for this problem; it is null until loadDetail succeeds and is later edited
     * in place with prefixed photo paths and rectification results.
     */
    private Map detail;
    private NetworkImageView beforePhotoView;
    private NetworkImageView afterPhotoView;
    private TextView descBeforeView;
    private TextView descAfterView;
    private TextView reviewStatusView;
    private Button rectifyButton;
    private Button reviewButton;
    private ImageLoader imageLoader;
    private LoadingDialog loadingDialog;
    /**
     * This value comes from the launching intent and is only passed on to the rectify and review
     * screens.
     */
    private String parentId;
    private String problemId;   //问题id
    /**
     * Both flags are parsed with Boolean.parseBoolean, so anything other than "true" in any letter
     * case, a missing value included, gives false.
     */
    private boolean canRectify, canReview;
    /**
     * The display width in pixels, used for both bounds when a returned rectification photo is
     * decoded.
     */
    private int screenWidth;
    /**
     * This stays true while rectificatePicName holds a server path. It becomes false once a
     * rectification returns a local file path, and it is passed to PhotoCheckActivity along with
     * that path.
     */
    private boolean isNetworkImage = true;

    /**
     * This reads detail's id, so it needs detail to be loaded; this code makes the rectify button
     * visible only after a load whose canRectification is true.
     */
    private void openRectify(){
        Intent intent = new Intent(ProblemActivity.this, RectifiActivity.class);
        intent.putExtra("id", detail.get("id")+"");
        intent.putExtra("parentId", parentId);
        startActivityForResult(intent, REQUEST_RECTIFY);
    }

    /**
     * Like openRectify, this needs a loaded detail; the review button is made visible only when
     * canReview is true.
     */
    private void openReview(){
        Intent intent = new Intent(ProblemActivity.this, ReviewActivity.class);
        intent.putExtra("id", detail.get("id")+"");
        intent.putExtra("parentId", parentId);
        startActivityForResult(intent, REQUEST_REVIEW);
    }

    /**
     * Opens whatever rectificatePicName holds now: the prefixed server path after loadDetail, or
     * the local file after a rectification returns.
     */
    private void openAfterPhoto(){
        if (detail == null)
            return;
        Intent intent = new Intent(this, PhotoCheckActivity.class);
        intent.putExtra("photoPath", ""+detail.get("rectificatePicName"));
        intent.putExtra("isNetworkImage", isNetworkImage);
        startActivity(intent);
    }

    /**
     * The before photo always holds a server path, so it is always opened as a network image.
     */
    private void openBeforePhoto(){
        if (detail == null)
            return;
        Intent intent = new Intent(this, PhotoCheckActivity.class);
        intent.putExtra("photoPath", ""+detail.get("problemPicUrl"));
        intent.putExtra("isNetworkImage", true);
        startActivity(intent);
    }

    /**
     * The response handler uses the views, imageLoader and problemId set in onCreate. On failure
     * the dialog closes and a short toast appears, and the default images stay in place.
     */
    void loadDetail(){
        loadingDialog.show();
        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getPMProjectCheckListProblemDetailByIdX", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                detail = JsonUtils2.jsonToMap(response);
                canRectify = Boolean.parseBoolean(detail.get("canRectification") + "");
                canReview = Boolean.parseBoolean(detail.get("canReview") + "");
                // The prefixed relative path is stored back into detail, so openBeforePhoto
                // receives it too. For example, "a.jpg" becomes "/attachment/ProjectCheck/a.jpg",
                // and the image URL is AppConfig.getServerUrl() followed by that path.
                detail.put("problemPicUrl", "/attachment/ProjectCheck/" + detail.get("problemPicUrl"));
                beforePhotoView.setImageUrl(AppConfig.getServerUrl() + detail.get("problemPicUrl"), imageLoader);

                // The quality-management text adds the management-category line. Because the value
                // is joined with "", a missing category becomes "null", so only an empty string
                // falls through to the shorter text.
                if (!TextUtils.isEmpty((detail.get("managementCategory")) + "") && "质量管理".equals(detail.get("checkType") + ""))
                    descBeforeView.setText("检查类别:" + detail.get("checkType") + "\n"
                            + "检查内容:" + detail.get("checkContent") + "\n"
                            + "管理类别:" + detail.get("managementCategory") + "\n"
                            + "项目是否识别:" + detail.get("projectWhetherIdentified") + "\n"
                            + "罚款:" + detail.get("punishment") + "\n"
                            + "押金:" + detail.get("deposit") + "\n"
                            + "期限:" + detail.get("endDays") + "\n"
                            + "问题描述:" + detail.get("problemDescribe") + "\n"
                            + "检查人:" + detail.get("checkMan"));
                else
                    descBeforeView.setText("检查类别:" + detail.get("checkType") + "\n"
                            + "检查内容:" + detail.get("checkContent") + "\n"
                            + "项目是否识别:" + detail.get("projectWhetherIdentified") + "\n"
                            + "罚款:" + detail.get("punishment") + "\n"
                            + "押金:" + detail.get("deposit") + "\n"
                            + "期限:" + detail.get("endDays") + "\n"
                            + "问题描述:" + detail.get("problemDescribe") + "\n"
                            + "检查人:" + detail.get("checkMan"));
                // A missing or null value, or an empty string, hides the after photo.
                String rectifyPic = detail.get("rectificatePicName") + "";
                if (!TextUtils.isEmpty(rectifyPic) && !"null".equals(rectifyPic)) {
                    // The prefix is stored back into detail here as well, so openAfterPhoto opens
                    // the server path.
                    detail.put("rectificatePicName","/attachment/ProjectCheck/" + detail.get("rectificatePicName"));
                    afterPhotoView.setImageUrl(AppConfig.getServerUrl() + detail.get("rectificatePicName"), imageLoader);
                } else
                    afterPhotoView.setVisibility(View.GONE);
                // A missing reply shows as the text "null".
                descAfterView.setText("" + detail.get("rectificateReplyDesc"));
                boolean isOk = Boolean.parseBoolean(detail.get("isOk") + "");
                String status = "" + detail.get("status");
                // A status of "2" or a true isOk shows the pass verdict. Otherwise the fail
                // verdict is set only when companyReplyDesc is not an empty string, and a missing
                // value counts as "null" and passes that test. When neither case applies,
                // reviewStatusView is left unchanged.
                if (status.equals("2") || isOk) {
                    reviewStatusView.setText("是否合格:合格\n"
                            + "押金转罚款:" + detail.get("depositToPunishment") + "\n"
                            + "复查意见:" + detail.get("companyReplyDesc"));
                } else {
                    if (!TextUtils.isEmpty(detail.get("companyReplyDesc") + ""))
                        reviewStatusView.setText("是否合格:不合格\n"
                                + "押金转罚款:" + detail.get("depositToPunishment") + "\n"
                                + "复查意见:" + detail.get("companyReplyDesc"));
                }
                // The buttons are only ever made visible here and never hidden, so a false flag
                // leaves a button as the layout set it.
                if (canRectify)
                    rectifyButton.setVisibility(View.VISIBLE);
                if (canReview)
                    reviewButton.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(ProblemActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", problemId);
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Results with any other request code, or without RESULT_OK, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RECTIFY && resultCode == RESULT_OK) {
            // From here on rectificatePicName holds a local file path, so the after photo must be
            // opened as a local image.
            isNetworkImage = false;
            String photoPath = data.getStringExtra("photoPath") + "";
            String content = data.getStringExtra("desc") + "";
            detail.put("rectificatePicName", photoPath);
            detail.put("rectificateReplyDesc", content);
            // The screen width is passed as both bounds; for a screen 1080 pixels wide, 1080 and
            // 1080 are passed as the target size.
            final Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
            // The view is shown again because loadDetail hides it when the server had no
            // rectification photo.
            afterPhotoView.setVisibility(View.VISIBLE);
            // Without a URL the view puts its default image back on its next layout pass, so the
            // photo is its default too.
            afterPhotoView.setDefaultImageBitmap(bitmap);
            afterPhotoView.setImageBitmap(bitmap);
            descAfterView.setText(content);
            // The button is hidden after a successful rectification, but canRectify itself is not
            // cleared.
            rectifyButton.setVisibility(View.GONE);
        } else if (requestCode == REQUEST_REVIEW && resultCode == RESULT_OK) {
            // The review result is shown only from the returned extras, and detail is not updated,
            // so its isOk and status keep their loaded values.
            reviewStatusView.setText("是否合格:" + data.getStringExtra("isOk") + "\n"
                    + "押金转罚款:" + data.getStringExtra("depositToPunishment") + "\n"
                    + "复查意见:" + data.getStringExtra("content"));
        }
    }

    /**
     * Sends a click to one of four actions according to the clicked view's id; any other id is
     * ignored.
     */
    public void onClick(View view) {
        int ids = view.getId();
        if (ids == R.id.photoBefore)
            openBeforePhoto();
        else if (ids == R.id.photoAfter)
            openAfterPhoto();
        else if (ids == R.id.rectify)
            openRectify();
        else if (ids == R.id.review)
            openReview();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_check_problem);
        // The width is read before loadDetail so that returned rectification photos can be decoded
        // against it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        loadingDialog = new LoadingDialog(this);
        // problemId is sent as the id parameter of the detail request.
        problemId = getIntent().getStringExtra("id");
        parentId = getIntent().getStringExtra("parentId");
        beforePhotoView = (NetworkImageView) findViewById(R.id.photoBefore);
        descBeforeView = (TextView) findViewById(R.id.descBefore);
        afterPhotoView = (NetworkImageView) findViewById(R.id.photoAfter);
        descAfterView = (TextView) findViewById(R.id.descAfter);
        reviewStatusView = (TextView) findViewById(R.id.reviewStatus);
        rectifyButton = (Button) findViewById(R.id.rectify);
        reviewButton = (Button) findViewById(R.id.review);
        // ic_empty shows until a URL loads, and it stays if loading fails or no URL is ever set.
        beforePhotoView.setDefaultImageResId(R.drawable.ic_empty);
        afterPhotoView.setDefaultImageResId(R.drawable.ic_empty);
        // The shared Volley image loader must be set before loadDetail, because its response
        // passes it to both photo views.
        imageLoader = VolleyManager.getInstance(ProblemActivity.this).getImageLoader();
        loadDetail();
    }
}
