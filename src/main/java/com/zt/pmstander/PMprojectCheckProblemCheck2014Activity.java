/*
 * Loads one inspection problem's detail from the server and fills the detail screen with its
 * description, photos, rectification reply and review buttons. The ids in the launching Intent
 * (id, orgId, listType) are posted by fetchDetail, which runs inside ProblemCheck2014LoadTask off
 * the UI thread and returns a fixed-order String array. onPostExecute then reads that array by
 * index to set texts, decode Base64 photos, show or hide the buttons and attach their click
 * handlers. Those handlers open the picture, rectify and comment screens, passing the problem id
 * or the re-encoded bitmap. The shared LoadingDialog is shown before every load and dismissed when
 * the load finishes.
 */
package com.zt.pmstander;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.LoadingDialog;
import com.evtatro.data.AppConfig;
import com.zt.ImageUtils;
import com.evtatro.data.ServerRequestHelper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PMprojectCheckProblemCheck2014Activity extends BaseActivity{
	private TextView proDes, isQualifiedBtn, rectificateReplyDesc, rectificateReplyDescBtn;
	private ImageView descPhoto, rectificateReplyPhoto;
	/**
	 * Holds the decoded description photo so openDescPhoto can re-encode it for the picture
	 * screen; it stays null until a load returns photo data other than "no".
	 */
	Bitmap descBitmap;
	Bitmap rectificateBitmap;
	private TextView companyReplyDesc;
	private String problemId,orgId;
	private String listType;
	private LoadingDialog loadingDialog;
	
	/**
	 * Re-encodes the rectification bitmap to Base64 and passes it as the "bitmapBase" extra; it is
	 * only reachable from the click handler set once that bitmap has been decoded.
	 */
	void openRectificationPhoto(){
		Intent intent = new Intent();
		intent.putExtra("bitmapBase", ImageUtils.bitmapToBase64(rectificateBitmap));
		intent.setClass(this, PMprojectCheckPictureActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Every view is looked up here before the load task starts, because onPostExecute writes to
	 * these fields and would fail on any that are still unset.
	 */
	void init(){
		problemId = this.getIntent().getStringExtra("id");
		orgId = this.getIntent().getStringExtra("orgId");
		Log.i("test", "" +  orgId);
		listType = this.getIntent().getStringExtra("listType");
		proDes = (TextView) findViewById(R.id.proDes);
		isQualifiedBtn = (TextView) findViewById(R.id.isQualifiedBtn);
		rectificateReplyDesc = (TextView) findViewById(R.id.rectificateReplyDesc);
		rectificateReplyDescBtn = (TextView) findViewById(R.id.rectificateReplyDescBtn);
		descPhoto = (ImageView) findViewById(R.id.descPhoto);
		rectificateReplyPhoto = (ImageView) findViewById(R.id.rectificateReplyPhoto);
		companyReplyDesc = (TextView) findViewById(R.id.companyReplyDesc);
		new ProblemCheck2014LoadTask().execute("");
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_projectcheck_list_problem_check2014_activity);
		
        // The dialog is shown before init starts the first load, so the first onPostExecute has an
        // open dialog to dismiss.
        setProgressBarIndeterminateVisibility(false);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        init();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.query_check_menu, menu);
		// The query item from the shared menu is hidden on this screen; only the refresh item is
		// handled below.
		MenuItem myMenuItem = menu.findItem(R.id.menu_query);
		myMenuItem.setVisible(false);
		ServerRequestHelper serverHelper = new ServerRequestHelper();
		try {
			// The helper's reflective calls can fail in several ways; each one is only logged, and
			// the menu is still returned without the optional icons.
			serverHelper.showOptionalIcons(menu, true);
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
		if(item.getItemId() == R.id.menu_refresh){
			// A fresh task is created on every refresh because an AsyncTask instance can be
			// executed only once.
			ProblemCheck2014LoadTask load = new ProblemCheck2014LoadTask();
			load.execute("");
			loadingDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	void openProblemComment(){
		Intent intent = new Intent();
		intent.putExtra("id", problemId);
		intent.setClass(this, PMprojectCheckListProblemComreActivity.class);
		startActivity(intent);
	}
	
	void openDescPhoto(){
		Intent intent = new Intent();
		intent.putExtra("bitmapBase", ImageUtils.bitmapToBase64(descBitmap));
		intent.setClass(this, PMprojectCheckPictureActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Posts the three Intent ids and turns the JSON reply into a 14-slot array; it returns null
	 * when the server answers with the literal "failure". A missing key makes getString throw
	 * JSONException, which the load task turns into a null result.
	 */
	public String[] fetchDetail() throws JSONException, ParseException{
    	
    	String result = "";
    	String temp_arrray[] = null;
    	ServerRequestHelper helper = new ServerRequestHelper();
    	Map<String, String> postContentMap = new HashMap<String, String>(); 
		postContentMap.put("id", problemId);
		postContentMap.put("listType", listType);
		postContentMap.put("orgId", orgId);
    	try{
    		
    		// Network errors are only logged and leave result as "", so new JSONObject("") below
    		// throws JSONException, and the load task reports it as a failed load.
    		result = helper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getGroupCheckListProblemDetailById", postContentMap, AppConfig.getToken());
        }catch (Exception e) {
        	e.printStackTrace();
		}
    	
    	if(result.equals("failure")){
    		return null;
    	}else{
    		JSONObject resultJson= new JSONObject(result);
    		String proDes = "" + resultJson.getString("proDes");
    		String arrange = "" + resultJson.getString("arrange");
    		String punishment = "" + resultJson.getString("punishment");
    		String deposit = "" + resultJson.getString("deposit");
    		String endDays = "" + resultJson.getString("endDays");
    		String isOk = "" + resultJson.getString("isOk");
    		String companyReplyDesc = "" + resultJson.getString("companyReplyDesc");
    		String rectificateReplyDesc = "" + resultJson.getString("rectificateReplyDesc");
    		String alarmLamp = "" + resultJson.getString("alarmLamp");
    		String descPhoto = "" + resultJson.getString("descPhoto");
    		String rectificateReplyPhoto = "" + resultJson.getString("rectificateReplyPhoto");
    		String status = "" + resultJson.getString("status");
    		String canRectification = "" + resultJson.getString("canRectification");
    		String canReview = "" + resultJson.getString("canReview");
    		// The order of this array is the contract with onPostExecute, which reads it by index
    		// (0 description, 5 isOk, 6 company reply, 7 rectification reply, 9 and 10 photos, 12
    		// and 13 button flags). Inserting a field shifts every later index.
    		temp_arrray = new String[]{proDes,                     
    	    		arrange,
    	    		punishment,
    	    		deposit, 
    	    		endDays, 
    	    		isOk, 
    	    		companyReplyDesc, 
    	    		rectificateReplyDesc, 
    	    		alarmLamp, 
    	    		descPhoto,
    	    		rectificateReplyPhoto,
    	    		status,
    	    		canRectification,
    	    		canReview
    	    		};
    	    		
    	    }
    	return temp_arrray;
    }
	void openRectifyPage(){
		
 		Intent intent = new Intent();
 		intent.putExtra("id", problemId);
 		intent.setClass(this, PMprojectCheckListProblemRectifyActivity.class);
		startActivity(intent);
	}
	
   
	
   class ProblemCheck2014LoadTask extends AsyncTask<String, Integer, String[]> {
		
		@Override
		protected String[] doInBackground(String... param) {
			String[] result = null;
			try {
				result = fetchDetail();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			// The dialog is dismissed before the null check so that a failed load also closes it.
			loadingDialog.dismiss();
			if(result==null){
				Toast.makeText(PMprojectCheckProblemCheck2014Activity.this, "加载失败", Toast.LENGTH_SHORT).show();
				return; 
			}
			
			proDes.setText(result[0]);
			String isOk = "" + result[5];
		    String companyReply = "" + result[6];
		    String rectifyReplyDesc = result[7];
		    String alarmLamp = result[8];
		    String descPhotoData = result[9];
		    String rectifyPhotoData = result[10];		    
		    String canRectification = result[12];
		    String canReview = result[13];
		    
		    
		    // "no" marks a missing photo; any other value is decoded as Base64 image bytes, and
		    // the view is made visible and made clickable only in that case.
		    if(!descPhotoData.equals("no")){
		    	ByteArrayInputStream tempte = new ByteArrayInputStream(Base64.decode(descPhotoData.getBytes(), Base64.DEFAULT));
			    descBitmap = BitmapFactory.decodeStream(tempte);
			    descPhoto.setVisibility(View.VISIBLE);
			    descPhoto.setImageBitmap(descBitmap);
			    descPhoto.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						openDescPhoto();
					}
				});
		    }
		    
		    
		    if(!rectifyPhotoData.equals("no")){
		    	ByteArrayInputStream tempte = new ByteArrayInputStream(Base64.decode(rectifyPhotoData.getBytes(), Base64.DEFAULT));
		    	rectificateBitmap = BitmapFactory.decodeStream(tempte);
		    	rectificateReplyPhoto.setVisibility(View.VISIBLE);
				rectificateReplyPhoto.setImageBitmap(rectificateBitmap);
				rectificateReplyPhoto.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						openRectificationPhoto();
					}
				});
		    }
		    
		    // An empty reply leaves the rectification reply text at its layout visibility.
		    if(!rectifyReplyDesc.equals("")){
		    	rectificateReplyDesc.setVisibility(View.VISIBLE);
		    	rectificateReplyDesc.setText(rectifyReplyDesc);
		    }
		    
		    // Boolean.valueOf is true only for "true" in any letter case, so "false", "null" or
		    // any other text hides the button.
		    if(Boolean.valueOf(canRectification)){
		    	rectificateReplyDescBtn.setVisibility(View.VISIBLE);
		    }else{
		    	rectificateReplyDescBtn.setVisibility(View.GONE);
		    }
		    
		    if(Boolean.valueOf(canReview)){
		    	isQualifiedBtn.setVisibility(View.VISIBLE);
		    }else{
		    	isQualifiedBtn.setVisibility(View.GONE);
		    }
		    
		    // The company reply is skipped only when isOk is "false" and the reply is empty. For
		    // example, isOk "true" with an empty reply still shows the first label over an empty
		    // second line, and isOk "null" with reply "ok" shows the second label over "ok".
		    if(!(isOk.equals("false") && companyReply.equals(""))){
		    	String reply ="";
		    	if(isOk.equals("true")){
		    		reply = "合格";
		    	}else{
		    		reply = "不合格";
		    	}
		    	companyReplyDesc.setVisibility(View.VISIBLE);
		    	companyReplyDesc.setText(reply + "\n" + companyReply);
		    }
		    
		    // The handlers are attached even when the buttons are GONE. Attaching them again on a
		    // refresh replaces the earlier listener.
		    rectificateReplyDescBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openRectifyPage();
				}
			});		    
			isQualifiedBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openProblemComment();
				}
			});
			super.onPostExecute(result);
		}

	}

  	  	
    	
}
