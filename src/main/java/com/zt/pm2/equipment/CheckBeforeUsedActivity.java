/*
 * Shows the pre-use acceptance of an equipment record: summary text and a certificate image from
 * the map passed in the launching intent, plus three lists filled by separate POST requests keyed
 * by the record's id. Adding a problem first asks the server for permission, then opens the
 * add-problem screen. The certificate can be replaced by a camera shot or an album pick, which
 * goes through a preview screen that posts it; on return the local file is shown instead of the
 * network image. dataMap, photoPath, useNetworkImage and resultChanged are shared across these
 * callbacks, and finish turns resultChanged into RESULT_OK for the caller.
 */
package com.zt.pm2.equipment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;
import com.zt.pm2.drawingreview.PhotoPreviewActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckBeforeUsedActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView problemList, auditList, groupList;
	private CheckItemAdapter problemAdapter;
	/**
	 * Backing list shared with problemAdapter; loadProblems only appends to it, so a reload must
	 * clear it first.
	 */
	private List problems = new ArrayList();
	private LoadingDialog loadingDialog;
	/**
	 * Starts false, so the first add-problem click always asks the server; once a check answers
	 * true, later clicks open the screen directly for the life of the activity.
	 */
	private boolean hasPermission;
	/**
	 * Record values from the ValueMapHolder extra "map"; id, projectId and
	 * fourAcceptanceCertificate feed requests and intents, and the certificate entry is
	 * overwritten with a local path after a new photo is accepted.
	 */
	private Map dataMap;
	private TextView infoText;
	private NetworkImageView certificateImage;
	/**
	 * Request codes that onActivityResult uses to tell the four returning flows apart.
	 */
	private static final int REQUEST_ADD_PROBLEM = 0;
	static final int REQUEST_CAPTURE_PHOTO = 1;
	static final int REQUEST_PICK_PHOTO = 2;
	static final int REQUEST_PREVIEW_PHOTO = 3;
	/**
	 * Set when a problem is added or a certificate photo is accepted; read only in finish.
	 */
	private boolean resultChanged;
	/**
	 * Absolute path of the latest captured or picked image, read again when the preview screen
	 * returns.
	 */
	private String photoPath = "";
	/**
	 * Passed to PhotoCheckActivity so it knows whether the certificate value is a server-relative
	 * path or a local file.
	 */
	private boolean useNetworkImage = true;
	private int screenWidth;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_equip_checkbeforeused);
		init();
	}
	
	/**
	 * Routes clicks by view id; any other id is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newProblem:
			onAddProblemClick();
			break;
		case R.id.takePhoto:
			showPhotoSourceDialog();
			break;
		case R.id.image:
			openCertificate();
			break;
		}
	}

	
	private void openCertificate() {
		Intent intent = new Intent(this,PhotoCheckActivity.class);
		// String concatenation turns a missing value into the text "null" rather than a null
		// extra.
		intent.putExtra("photoPath", ""+dataMap.get("fourAcceptanceCertificate"));
		intent.putExtra("isNetworkImage", useNetworkImage);
		startActivity(intent);
	}
	
	private void init(){
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		// The "map" extra is required: without extras or that key, init fails before any view is
		// set up.
		ValueMapHolder holder = (ValueMapHolder) this.getIntent().getExtras()
				.get("map");
		dataMap =  holder.getValues();
		loadingDialog = new LoadingDialog(this);
		
		infoText = (TextView) findViewById(R.id.textView);
		problemList = (ListView) findViewById(R.id.listView);
		auditList = (ListView) findViewById(R.id.listView1);
		groupList = (ListView) findViewById(R.id.listView2);
		certificateImage = (NetworkImageView) findViewById(R.id.image);
		problemAdapter = new CheckItemAdapter(this, problems);
		problemList.setAdapter(problemAdapter);
		problemList.setOnItemClickListener(this);
		// Missing keys appear as the text "null" in the summary.
		infoText.setText("验收日期:"+dataMap.get("checkBeforeUsedDate")+"\n验收人:"+dataMap.get("checkBeforeUsedMan")+"\n验收结论:"+dataMap.get("checkBeforeUsedResult"));
		// The null check comes first because concatenation would turn null into the non-empty text
		// "null"; when it fails, the view keeps the visibility it has in the layout.
		if(dataMap.get("fourAcceptanceCertificate")!=null && !TextUtils.isEmpty(""+dataMap.get("fourAcceptanceCertificate"))){
			certificateImage.setVisibility(View.VISIBLE);
			// The value of AppConfig.getServerUrl() serves as the URL prefix for both images and
			// requests, followed by the stored relative path.
			certificateImage.setImageUrl(AppConfig.getServerUrl()+dataMap.get("fourAcceptanceCertificate"), VolleyManager.getInstance(this).getImageLoader());
		}
		// The three loads run at the same time, each showing and later dismissing the shared
		// loading dialog, whether it succeeds or fails.
		loadProblems();
		loadAudits();
		loadAuditGroups();
	}
	
	private void showPhotoSourceDialog(){
		String[] items = new String[]{getString(R.string.take_photo), getString(R.string.album)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the camera entry and 1 the album entry, matching the order of items.
				if(which==0){
					takePhoto();
				}
				else  if(which==1){
					pickPhoto();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void takePhoto() {
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// createImageFile stores photoPath before the camera starts, because the capture branch of
		// onActivityResult reads photoPath, not the returned intent; if it throws, no camera is
		// launched.
		try {
			File photoFile = createImageFile();
			Uri photoURI = Uri.fromFile(photoFile);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			startActivityForResult(captureIntent, REQUEST_CAPTURE_PHOTO);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	protected void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}
	
	/**
	 * Only builds the path and does not create the file: the name is "acme_" plus the current time
	 * as yyyyMMdd_HHmmss plus ".jpg", so two shots within the same second get the same name.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
		.format(new Date());
		String imageFileName = "acme_"+timeStamp + ".jpg";
		File img = new File(ImageUtils.getPhotoDir(), imageFileName);

		photoPath = img.getAbsolutePath();
		return img;
	}
	
	/**
	 * Skips the server round trip once hasPermission is true.
	 */
	private void onAddProblemClick(){
		if(!hasPermission){
			checkPermission();
		}
		else{
			openAddProblem();
		}
	}
	
	private void openAddProblem(){
		Intent intent = new Intent(this,AddProblemActivity.class);
		intent.putExtra("parentId", ""+dataMap.get("id"));
		startActivityForResult(intent, REQUEST_ADD_PROBLEM);
	}
	
	/**
	 * Asks whether the user holds pm2EquipmentCheckBefore for this project. Boolean.parseBoolean
	 * accepts only "true", ignoring case, so any other canDo value denies and shows a toast. On a
	 * network error hasPermission is left unchanged and nothing opens.
	 */
	private void checkPermission(){
		loadingDialog.show();
		LoginTimeoutStringRequest requet = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()+ "/padPm.do?method=checkPermission",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Map permissionMap = JsonUtils2.jsonToMap(response);
						loadingDialog.dismiss();
						hasPermission = Boolean.parseBoolean(permissionMap.get("canDo").toString());
						if(hasPermission){
							// Permission granted: go straight on to the action the user asked for.
							openAddProblem();
						}
						else{
							Toast toast = Toast.makeText(getApplicationContext(), "您没有权限", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0); 
							toast.show();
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("permission", "pm2EquipmentCheckBefore");
				params.put("projectId", ""+dataMap.get("projectId"));
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(requet);
	}
	
	/**
	 * Appends the server's problem rows for this record to problems and redraws the list.
	 */
	void loadProblems() {
		loadingDialog.show();
		LoginTimeoutStringRequest requet = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()+ "/padPm.do?method=getEquipProblems",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						problems.addAll(JsonUtils2.jsonToMapList(response));
						problemAdapter.notifyDataSetChanged();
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", ""+dataMap.get("id"));
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(requet);
	}
	
	/**
	 * Fetches the items with contentType 0 and binds a new AuditItemAdapter over them, replacing
	 * any adapter set earlier.
	 */
	void loadAudits() {
		loadingDialog.show();
		LoginTimeoutStringRequest requet = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()+ "/padPm.do?method=getUsedBeforeAdudit",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List audits = JsonUtils2.jsonToMapList(response);
						AuditItemAdapter adapter = new AuditItemAdapter(CheckBeforeUsedActivity.this, audits);
						auditList.setAdapter(adapter);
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", ""+dataMap.get("id"));
				params.put("contentType", "0");
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(requet);
	}
	
	/**
	 * Same endpoint as loadAudits but with contentType 1; the reply is grouped on groupName, and
	 * GroupedAuditAdapter then treats any row with a "group" value as a header.
	 */
	void loadAuditGroups() {
		loadingDialog.show();
		LoginTimeoutStringRequest requet = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()+ "/padPm.do?method=getUsedBeforeAdudit",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List audits = JsonUtils2.groupByKey(response, "groupName"); 
						GroupedAuditAdapter adapter = new GroupedAuditAdapter(CheckBeforeUsedActivity.this, audits);
						groupList.setAdapter(adapter);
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", ""+dataMap.get("id"));
				params.put("contentType", "1");
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(requet);
	}
	
	@Override
	public void finish() {
		if(resultChanged)
			setResult(RESULT_OK);
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clear and redraw before reloading, since loadProblems only appends; otherwise the old
		// rows would repeat.
		if (requestCode == REQUEST_ADD_PROBLEM && resultCode == RESULT_OK) {
			problems.clear();
			problemAdapter.notifyDataSetChanged();
			loadProblems();
			resultChanged = true;
		}
		else if (requestCode == REQUEST_CAPTURE_PHOTO) {
			if (resultCode == RESULT_OK) {
				// The preview screen gets the parent id, the local path and the upload endpoint.
				// It is started with REQUEST_PREVIEW_PHOTO so that its result updates the
				// certificate below.
				Intent intent = new Intent(this,PhotoPreviewActivity.class);
				ValueMapHolder mapHolder = new ValueMapHolder();
				Map params = new HashMap();
				params.put("parentId", dataMap.get("id"));
				mapHolder.setValues(params);
				Bundle bundle  = new Bundle();
				bundle.putSerializable("map", mapHolder);
				intent.putExtras(bundle);
				intent.putExtra("mCurrentPhotoPath", photoPath);
				intent.putExtra("url", "/padPm.do?method=saveAcceptCertificate");
				startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
				ImageUtils.addToGallery(this, photoPath);
			} else {
				// Capture cancelled: remove whatever the camera may have written at photoPath.
				ImageUtils.deleteFile(photoPath);
			}
		} else if  (requestCode == REQUEST_PICK_PHOTO) {
			if (resultCode == RESULT_OK) {
				// Resolves the picked content Uri to a file path, so the preview and decode steps
				// can use the same photoPath as a camera shot.
				Uri imgUri = data.getData();
				photoPath = ImageUtils.getPathFromUri(this, imgUri);
				Intent intent = new Intent(this,PhotoPreviewActivity.class);
				ValueMapHolder mapHolder = new ValueMapHolder();
				Map params = new HashMap();
				params.put("parentId", dataMap.get("id"));
				mapHolder.setValues(params);
				Bundle bundle  = new Bundle();
				bundle.putSerializable("map", mapHolder);
				intent.putExtras(bundle);
				intent.putExtra("mCurrentPhotoPath", photoPath);
				intent.putExtra("url", "/padPm.do?method=saveAcceptCertificate");
				startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
			}
		}
		else if(requestCode==REQUEST_PREVIEW_PHOTO){
			if(resultCode==RESULT_OK){
				// Decodes the local file with screenWidth as both requested dimensions.
				Bitmap bm = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);
				// From here on openCertificate passes the local path with isNetworkImage false.
				useNetworkImage = false;
				dataMap.put("fourAcceptanceCertificate", photoPath);
				certificateImage.setVisibility(View.VISIBLE);
				// With no URL the view clears its image on a layout pass unless it is the default.
				certificateImage.setDefaultImageBitmap(bm);
				certificateImage.setImageBitmap(bm);
				resultChanged = true;
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows map one-to-one to problems, so position indexes it directly.
		Map map = (Map)problems.get(position);
		Intent intent = new Intent(this,ProblemActivity.class);
		intent.putExtra("id", ""+map.get("id"));
		intent.putExtra("projectId", ""+dataMap.get("projectId"));
		startActivity(intent);
	}
	
	/**
	 * Status 0 gives a red label, 1 an orange one and 2 a blue one; any other code leaves only "
	 * 状态:" with nothing after it.
	 */
	private Spanned statusText(int status){
		String text= "";
		switch (status) {
		case 0:
			text = "<font color='red'>待整改</font>";
			break;
		case 1:
			text = "<font color='#f39c12'>待复查</font>";
			break;
		case 2:
			text = "<font color='blue'>整改合格</font>";
			break;
		default:
			break;
		}
		text = "  状态:"+text;
		return Html.fromHtml(text);
	}
	
	/**
	 * Inflates a fresh z_base_item row on every call instead of reusing convertView; rows are
	 * numbered from 1, so position 0 shows "1、".
	 */
	private class CheckItemAdapter extends BaseAdapter{
		private Context context;
		private List items;

		public CheckItemAdapter(Context context,List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map item = (Map) getItem(position);
			View view = View.inflate(context, R.layout.z_base_item, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView subTitle = (TextView) view.findViewById(R.id.subTitle);
			title.setText(position+1+"、"+item.get("descBefore"));
			// status must be present and numeric, or parseInt throws while the row is drawn.
			int status = Integer.parseInt(item.get("status").toString());
			subTitle.setText(statusText(status));
			return view;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	
	/**
	 * Draws read-only audit rows: result "1" checks result1 and "0" checks result2; any other
	 * value, including a missing one, leaves the group unchecked.
	 */
	private class AuditItemAdapter extends BaseAdapter{
		private Context context;
		private List items;

		public AuditItemAdapter(Context context,List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map item = (Map) getItem(position);
			View view = View.inflate(context, R.layout.item_pm2_equip_audit, null);
			TextView title = (TextView) view.findViewById(R.id.content);
			RadioGroup radio = (RadioGroup) view.findViewById(R.id.radioGroup);
			title.setText(position+1+"、"+item.get("content"));
			String result = ""+item.get("result");
			if("0".equals(result)){
				radio.check(R.id.result2);
			}
			else if("1".equals(result)){
				radio.check(R.id.result1);
			}
			return view;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	
	/**
	 * Mixes header rows, which have a "group" value, with audit rows in one list. Audit rows show
	 * no number.
	 */
	private class GroupedAuditAdapter extends BaseAdapter{
		private Context context;
		private List items;

		public GroupedAuditAdapter(Context context,List items) {
			this.context = context;
			this.items = items;
		}
		
		/**
		 * Two row kinds, header (0) and audit item (1), so the list keeps their views apart.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// A row counts as a header exactly when its "group" value is non-null; isEnabled uses
			// the same test.
			Map item = (Map) getItem(position);
			if(item.get("group")==null)
				return 1;
			else
				return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map item = (Map) getItem(position);
			View view = null;
			int viewType = getItemViewType(position);
			if(viewType==1){
				view = View.inflate(context, R.layout.item_pm2_equip_audit, null);
				TextView title = (TextView) view.findViewById(R.id.content);
				RadioGroup radio = (RadioGroup) view.findViewById(R.id.radioGroup);
				title.setText(item.get("content")+"");
				String result = ""+item.get("result");
				if("0".equals(result)){
					radio.check(R.id.result2);
				}
				else if("1".equals(result)){
					radio.check(R.id.result1);
				}
			}
			else{
				view = View.inflate(context, R.layout.checkbeforeused_header, null);
				TextView header = (TextView) view.findViewById(R.id.title);
				header.setText(""+item.get("group"));
				
			}
			return view;
		}
		
		/**
		 * Headers are disabled so they cannot be clicked or selected; audit rows stay enabled.
		 */
		@Override
		public boolean isEnabled(int position) {
			Map item = (Map) getItem(position);
			if(item.get("group")==null)
				return true;
			else
				return false;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
