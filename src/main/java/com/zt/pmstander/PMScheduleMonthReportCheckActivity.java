/*
 * Shows the details of one monthly schedule report chosen in the report list. A background task
 * posts the report id from the intent to the server and returns nine strings in a fixed order,
 * which onPostExecute places into the views. controlType "0" picks one set of field titles and the
 * delay reason; any other value picks the other titles and expectInfo. A Base64 photo is decoded
 * into a bitmap that, when tapped, is re-encoded and handed to a full picture screen, and refresh
 * simply reruns the task.
 */
package com.zt.pmstander;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.ImageUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PMScheduleMonthReportCheckActivity extends BaseActivity{
	private TextView buildingNameView;
	private TextView laborInfoView;
	private TextView actualFinishView;
	private TextView planFinishView;
	private TextView delayReasonView;
	private TextView actualFinishTitleView;
	private TextView planFinishTitleView;
	private TextView delayReasonTitleView;
	private ImageView photoView;
	private TextView reportMonthView;
	private String reportId = "";
	private LoadingDialog progressDialog;
	String photoData = "";
	/**
	 * Kept after decoding so openPhotoViewer can re-encode it; stays null while no photo has been
	 * shown.
	 */
	Bitmap photoBitmap;

	void init() {
		this.reportId=getIntent().getStringExtra("id");
		// The task starts before the views are looked up, yet onPostExecute runs on the main
		// thread only after init returns, so the fields are set by then.
		new ReportDetailTask().execute("");
		buildingNameView= (TextView)this.findViewById(R.id.buildingName);
		reportMonthView= (TextView)this.findViewById(R.id.reportMonth);
		laborInfoView= (TextView)this.findViewById(R.id.laborInfo);
		actualFinishView= (TextView)this.findViewById(R.id.actualFinish);
		planFinishView= (TextView)this.findViewById(R.id.planFinish);
		delayReasonView= (TextView)this.findViewById(R.id.delayReason);
		actualFinishTitleView= (TextView)this.findViewById(R.id.actualFinishTitle);
		planFinishTitleView= (TextView)this.findViewById(R.id.planFinishTitle);
		delayReasonTitleView= (TextView)this.findViewById(R.id.delayReasonTitle);
		photoView = (ImageView)this.findViewById(R.id.photoImage);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_schedule_monthreport_check_activity);
		setProgressBarIndeterminateVisibility(false);
		progressDialog = new LoadingDialog(this);
		progressDialog.show();
		this.init();
	}

	/**
	 * Runs on the background thread. The array order is fixed: building, labor info, actual
	 * finish, plan finish, month, photo, delay reason, expectation, controlType, and onPostExecute
	 * reads by these indexes. A send error leaves result empty, so new JSONObject throws
	 * JSONException and the caller gets null, just as it does for the reply "failure".
	 */
	public String[] fetchReportDetail() throws JSONException, ParseException {
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map param = new HashMap();
		param.put("id", reportId);
		String result = "";
		String fullUrl = AppConfig.getServerUrl()
				+ "/pad.do?method=getScheduleReportById";
        try{
         result = serverRequestHelper.postForm(fullUrl,param, AppConfig.getToken());
        }catch(Exception e){
        	e.printStackTrace();
        }
        String[] aStrings=null;
		if (!result.equals("failure")) {
			JSONObject json = new JSONObject(result);
			aStrings = new String[] { 
					"" + json.getString("buildingName"), 
					"" + json.getString("laborInfo"),
					"" + json.getString("actualFinish"),
					"" + json.getString("planFinish"),
					"" + json.getString("reportMonth"),
					"" + json.getString("photo"),
					"" + json.getString("delayReason"),
					"" + json.getString("expectInfo"),
					"" + json.getString("controlType")};
		}
		return aStrings;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.query_check_menu, menu);
		// The query item from the shared menu resource is hidden here, leaving refresh as the
		// action this screen handles.
		menu.findItem(R.id.menu_query).setVisible(false);

		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try{
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh) {
			new ReportDetailTask().execute("");
			progressDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class ReportDetailTask extends AsyncTask<String, Integer, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			String[] aStrings = null;
			try {
				aStrings = fetchReportDetail();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return aStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			progressDialog.dismiss();
			// A null result leaves the views as they were once the dialog is dismissed.
			if (result == null) {
				return;
			}
			buildingNameView.setText(result[0]);
			laborInfoView.setText(result[1]);
			actualFinishView.setText(result[2]);
			planFinishView.setText(result[3]);
			reportMonthView.setText(result[4]);
			String photo=result[5];
			String controlType = result[8];
			if(controlType!=null&&controlType.equals("0")){
				actualFinishTitleView.setText("本月完成至");
				planFinishTitleView.setText("下月计划至");
				delayReasonTitleView.setText("工期滞后原因");
				delayReasonView.setText(result[6]);
			}else{
				actualFinishTitleView.setText("本月完成情况");
				planFinishTitleView.setText("下月计划情况");
				delayReasonTitleView.setText("预计情况");
				delayReasonView.setText(result[7]);
			}
			// "no" marks a report without a photo; otherwise the text is Base64 image data decoded
			// in memory, and only then is the image made visible and clickable.
			if(!photo.equals("no")){
				ByteArrayInputStream bais2 = new ByteArrayInputStream(Base64.decode(photo.getBytes(),Base64.DEFAULT));
	            photoBitmap = BitmapFactory.decodeStream(bais2);
	            photoView.setVisibility(View.VISIBLE);
				photoView.setImageBitmap(photoBitmap);
				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openPhotoViewer();
					}
				});
			}
			super.onPostExecute(result);

		}
	}

	void openPhotoViewer() {
		Intent intent = new Intent();
		// The bitmap is passed to the picture screen as Base64 text in the extra, not as the
		// object itself.
		intent.putExtra("bitmapBase", ImageUtils.bitmapToBase64(photoBitmap));
		intent.setClass(this, PMprojectCheckPictureActivity.class);
		startActivity(intent);
	}


}
