/*
 * Shows one equipment problem: the photo and description from before the fix, the photo and
 * description after it, and the review status. The server's permission flags decide whether the
 * rectify and review buttons appear. loadProblem fills equipmentProblem, and the photo viewers,
 * startRectifi and onActivityResult all read that shared map or write to it. Rectifying goes
 * through RectifiActivity for a result, and the returned local photo replaces the "after" image.
 * Reviewing posts a status and hides the review button. onClick routes taps to these actions by
 * view id.
 */
package com.zt.pm2.equipment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
	private LoadingDialog loadingDialog;
	private ImageLoader imageLoader;
	/**
	 * Used as both the maximum width and the maximum height when the returned local photo is
	 * decoded.
	 */
	private int screenWidth;
	private String problemId;
	private String projectId;
	private NetworkImageView photoBeforeView;
	private TextView descBeforeView;
	private NetworkImageView photoAfterView;
	private TextView descAfterView;
	private TextView reviewStatusView;
	private Button rectifyButton;
	private Button reviewButton;
	/**
	 * Stays null until loadProblem's response arrives. The photo openers return early while it is
	 * null.
	 */
	private Map equipmentProblem;
	private boolean canReview;
	private boolean canRectify;
	private static final int REQUEST_RECTIFY = 1;
	/**
	 * True while photoAfter holds a server path. onActivityResult sets it to false once photoAfter
	 * holds a local file path, so the viewer loads the file from disk instead.
	 */
	private boolean photoAfterNetwork = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_equip_problem);
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		loadingDialog = new LoadingDialog(this);
		problemId = getIntent().getStringExtra("id");
		projectId = getIntent().getStringExtra("projectId");
		photoBeforeView = (NetworkImageView)this.findViewById(R.id.photoBefore);
		descBeforeView = (TextView)this.findViewById(R.id.descBefore);
		photoAfterView = (NetworkImageView)this.findViewById(R.id.photoAfter);
		descAfterView = (TextView)this.findViewById(R.id.descAfter);
		reviewStatusView = (TextView)this.findViewById(R.id.reviewStatus);
		rectifyButton = (Button)this.findViewById(R.id.rectify);
		reviewButton = (Button)this.findViewById(R.id.review);
		imageLoader = VolleyManager.getInstance(this).getImageLoader();
		loadProblem();
	}
	
	/**
	 * The id comes from the loaded record, not from the "id" extra. RectifiActivity sends it back
	 * to the server as the "id" form field.
	 */
	private void startRectifi(){
		Intent intent = new Intent(this, RectifiActivity.class);
		intent.putExtra("id", equipmentProblem.get("id")+ "");
		startActivityForResult(intent, REQUEST_RECTIFY);
	}
	
	private void showReviewDialog(){
		// Choice 0 submits status "2" and choice 1 submits "1". These match the labels loadProblem
		// shows for those two status values.
		final String[] items = {"合格", "不合格"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0) {
					submitReview("2");
				} else if(which == 1) {
					submitReview("1");
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private void openAfterPhoto(){
		if(equipmentProblem == null) {
			return;
		}
		Intent intent = new Intent(this, PhotoCheckActivity.class);
		// This is a server path or a local file path, depending on whether a rectification has
		// come back in this session.
		intent.putExtra("photoPath", equipmentProblem.get("photoAfter") + "");
		intent.putExtra("isNetworkImage", photoAfterNetwork);
		startActivity(intent);
	}
	
	private void openBeforePhoto(){
		if(equipmentProblem == null) {
			return;
		}
		Intent intent = new Intent(this, PhotoCheckActivity.class);
		intent.putExtra("photoPath", equipmentProblem.get("photoBefore") + "");
		// The "before" photo always comes from the server.
		intent.putExtra("isNetworkImage", true);
		startActivity(intent);
	}
	
	void loadProblem(){
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getEquipProblem",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Map message = JsonUtils2.jsonToMap(s);
						// A missing key becomes the string "null", which parseBoolean reads as
						// false, so the button stays hidden.
						canRectify = Boolean.parseBoolean(message.get("canRectifi")+ "");
						canReview = Boolean.parseBoolean(message.get("canReview")+ "");
						// The problem record arrives as a nested JSON value and is parsed again
						// from its string form into its own map.
						equipmentProblem = JsonUtils2.jsonToMap(message.get("equipmentProblem")+ "");
						// Image URLs are the AppConfig.getServerUrl() prefix followed by the path
						// the server returns.
						photoBeforeView.setImageUrl(AppConfig.getServerUrl()
								+ equipmentProblem.get("photoBefore"), imageLoader);
						descBeforeView.setText(equipmentProblem.get("descBefore")+ "");
						// The null check has to come first: a null value concatenated with ""
						// gives "null", which is not empty. If the photo is missing, the view is
						// hidden.
						if(equipmentProblem.get("photoAfter") != null
								&& !TextUtils.isEmpty(equipmentProblem.get("photoAfter")+ "")){
							photoAfterView.setImageUrl(AppConfig.getServerUrl()
									+ equipmentProblem.get("photoAfter"), imageLoader);
						} else {
							photoAfterView.setVisibility(View.GONE);
						}
						descAfterView.setText(equipmentProblem.get("descAfter")+ "");
						String reviewStatus = equipmentProblem.get("reviewStatus")+ "";
						// Any status other than "1" or "2", including a missing one, leaves the
						// status text as the layout set it.
						if(reviewStatus.equals("1")){
							reviewStatusView.setText("不合格");
						} else if(reviewStatus.equals("2")){
							reviewStatusView.setText("合格");
						}
						// The buttons are only ever made visible here. They are hidden later,
						// after their action completes.
						if(canRectify){
							rectifyButton.setVisibility(View.VISIBLE);
						}
						if(canReview){
							reviewButton.setVisibility(View.VISIBLE);
						}
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> params = new HashMap<>();
							params.put("id", problemId);
							params.put("projectId", projectId);
							return params;
						}
		};
		
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}
	
	/**
	 * The server's reply body is ignored. On success the label is updated locally and the review
	 * button is hidden, so this screen cannot submit a second review. On error only the dialog
	 * closes.
	 */
	void submitReview(final String reviewStatus){
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=setEquipProblemReView",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						if(reviewStatus.equals("1")){
							reviewStatusView.setText("不合格");
						} else if(reviewStatus.equals("2")){
							reviewStatusView.setText("合格");
						}
						reviewButton.setVisibility(View.GONE);
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> params = new HashMap<>();
							params.put("id", problemId);
							params.put("reviewStatus", reviewStatus);
							return params;
						}
		};
		
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed rectification leaves the shown record unchanged.
		if(requestCode == REQUEST_RECTIFY && resultCode == RESULT_OK){
			photoAfterNetwork = false;
			String photoPath = data.getStringExtra("photoPath") + "";
			String desc = data.getStringExtra("desc") + "";
			// Updating the cached map makes openAfterPhoto open the new local file.
			equipmentProblem.put("photoAfter", photoPath);
			equipmentProblem.put("descAfter", desc);
			// The photo is decoded scaled to fit a square of screen width by screen width, which
			// keeps the bitmap near display size.
			Bitmap bm = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
			photoAfterView.setVisibility(View.VISIBLE);
			// With no URL the view clears its image on a layout pass unless it is the default.
			photoAfterView.setDefaultImageBitmap(bm);
			photoAfterView.setImageBitmap(bm);
			descAfterView.setText(desc);
			// The rectify button is hidden because this problem now has its "after" data.
			rectifyButton.setVisibility(View.GONE);
		}
	}
	
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.photoBefore:
				openBeforePhoto();
				break;
			case R.id.photoAfter:
				openAfterPhoto();
				break;
			case R.id.rectify:
				startRectifi();
				break;
			case R.id.review:
				showReviewDialog();
				break;
		}
	}
}
