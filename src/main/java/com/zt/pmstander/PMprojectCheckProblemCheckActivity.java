/*
 * Shows one project-check problem and lets the user confirm it with a pass or fail choice that is
 * posted back to the server. ProblemCheckLoadTask runs fetchDetail off the UI thread; fetchDetail
 * posts the Intent's problem id and returns a fixed-order 16-slot String array. onPostExecute
 * fills the texts, the alarm colour, the photos and the confirmation state from that array, and
 * wires the buttons. The confirm button opens showResultDialog, whose choice goes through
 * ProblemCheckSaveTask to submitReply. Both tasks share one LoadingDialog, which is shown before
 * each task starts and dismissed in its onPostExecute.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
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

public class PMprojectCheckProblemCheckActivity extends BaseActivity{
	private TextView proDes, punishment,deposit, endDate, isQualifiedBtn, rectificateReplyDesc, rectificateReplyDescBtn,alarmLamp;
	private ImageView descPhoto, rectificateReplyPhoto;
	/**
	 * Decoded photos are kept in fields so the photo click handlers can re-encode them to Base64
	 * for the picture screen; each stays null until a load returns photo data other than "no".
	 */
	Bitmap descBitmap;
	Bitmap rectificateBitmap;
	private TextView companyReplyDesc, confirmDesc;
    private TextView confirmBtn;
	private String problemId;
	private LoadingDialog loadingDialog;
	private String projectId = null;
	
	void openProblemComment(){
		Intent intent = new Intent();
		intent.putExtra("id", problemId);
		intent.setClass(this, PMprojectCheckListProblemComreActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The dialog's which index is 0 for the first item and 1 for the second. It is sent as a
	 * string beside the problem id, and submitReply maps it to the server code. The loading dialog
	 * is shown before the save starts so the save task's onPostExecute can dismiss it.
	 */
	void showResultDialog(){
		final String[] items = {"通过", "不通过"};
 		new AlertDialog.Builder(PMprojectCheckProblemCheckActivity.this).setTitle("请选择").setItems(items, new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int which) {
			        loadingDialog.show();
			        ProblemCheckSaveTask save = new ProblemCheckSaveTask();
					save.execute(new String[]{problemId, "" + which});
 			}
 		}).show();
	}

	/**
	 * Returns the server's "success" field as a string, or "" when the server answers "failure".
	 * An empty string is what the save task treats as a failed save.
	 */
	public String submitReply(String id, String pmReplyInfoId) throws JSONException, ParseException{
		String result = "";
		ServerRequestHelper serverHelper = new ServerRequestHelper();
		Map<String, String> postContentMap = new HashMap<String, String>(); 
		postContentMap.put("id", id);
		postContentMap.put("os", "android");
		// choice 0 ("pass") is sent as 2, anything else as 1
		if(pmReplyInfoId.equals("0")){
			postContentMap.put("pmReplyInfo", "2");
		}else{
			postContentMap.put("pmReplyInfo", "1");
		}
		try{
			// A thrown request error leaves result as "", which makes new JSONObject throw
			// JSONException. The save task catches it and its result stays "", so the user sees
			// the failure message.
			result = serverHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=setPmReplyInfo", postContentMap, AppConfig.getToken());
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(result.equals("failure")){
			return "";
		}else{
			JSONObject postResultJson = new JSONObject(result);
			String success = postResultJson.getString("success");
			return success;
		}
		
	}
	void openDescPhoto(){
		Intent intent = new Intent();
		intent.putExtra("bitmapBase", ImageUtils.bitmapToBase64(descBitmap));
		intent.setClass(this, PMprojectCheckPictureActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Posts only the problem id and maps the JSON reply into a fixed-order array; it returns null
	 * on a literal "failure" answer. Any missing key among the 16 makes getString throw
	 * JSONException, which the load task turns into a null result and a load-failure toast.
	 */
	public String[] fetchDetail() throws JSONException, ParseException{
    	
    	String result = "";
    	String temp_arrray[] = null;
    	ServerRequestHelper helper = new ServerRequestHelper();
    	Map<String, String> postContentMap = new HashMap<String, String>(); 
		postContentMap.put("id", problemId);
    	try{
    		
    		result = helper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getPMProjectCheckListProblemDetailById", postContentMap, AppConfig.getToken());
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
    		String canConfirm = "" + resultJson.getString("canConfirm");
    		String pmReplyInfoId = "" + resultJson.getString("pmReplyInfo");
    		
    		// onPostExecute reads this array by index: 2, 3 and 4 are amounts and days, 8 is the
    		// alarm code, 9 and 10 are photos, 12 to 14 are button flags and 15 is the
    		// confirmation code. Index 1 (arrange) and index 11 (status) are not read there.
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
    	    		canReview,
    	    		canConfirm,
    	    		pmReplyInfoId};
    	    		
    	    }
    	return temp_arrray;
    }
	void openRectifyPage(){
		
 		Intent intent = new Intent();
 		intent.putExtra("id", problemId);
 		intent.setClass(this, PMprojectCheckListProblemRectifyActivity.class);
		startActivity(intent);
	}	
	void openRectificationPhoto(){
		Intent intent = new Intent();
		intent.putExtra("bitmapBase", ImageUtils.bitmapToBase64(rectificateBitmap));
		intent.setClass(this, PMprojectCheckPictureActivity.class);
		startActivity(intent);
	}	
	
	/**
	 * All views must be found before the load starts, because onPostExecute writes to these
	 * fields.
	 */
	void init(){
		projectId = this.getIntent().getStringExtra("projectId");
		problemId = this.getIntent().getStringExtra("id");
		proDes = (TextView) findViewById(R.id.proDes);
		punishment = (TextView) findViewById(R.id.punishment);
		deposit = (TextView) findViewById(R.id.deposit);
		endDate = (TextView) findViewById(R.id.endDate);
		isQualifiedBtn = (TextView) findViewById(R.id.isQualifiedBtn);
		rectificateReplyDesc = (TextView) findViewById(R.id.rectificateReplyDesc);
		rectificateReplyDescBtn = (TextView) findViewById(R.id.rectificateReplyDescBtn);
		alarmLamp = (TextView) findViewById(R.id.alarmLamp);
		descPhoto = (ImageView) findViewById(R.id.descPhoto);
		rectificateReplyPhoto = (ImageView) findViewById(R.id.rectificateReplyPhoto);
		companyReplyDesc = (TextView) findViewById(R.id.companyReplyDesc);
		confirmDesc = (TextView) findViewById(R.id.confirmDesc);
        confirmBtn = (TextView) findViewById(R.id.confirmBtn); 
		new ProblemCheckLoadTask().execute(new String[] { "" });
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_projectcheck_list_problem_check_activity);
		
        // The dialog opens before init starts the first load; that load's onPostExecute closes it.
        setProgressBarIndeterminateVisibility(false);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        init();
    }
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.query_check_menu, menu);
		MenuItem myMenuItem = menu.findItem(R.id.menu_query);
		myMenuItem.setVisible(false);
		ServerRequestHelper serverHelper = new ServerRequestHelper();
		try {
			// Reflective failures inside the helper are only logged; the menu is still returned.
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
			// A new task is created on each refresh because an AsyncTask instance can execute only
			// once.
			new ProblemCheckLoadTask().execute(new String[]{""});
			loadingDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
    
    

   
	class ProblemCheckLoadTask extends AsyncTask<String, Integer, String[]> {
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
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
				return; 
			}
			proDes.setText(result[0]);
			// The raw amounts and day count are shown with unit suffixes appended and are not
			// parsed.
			punishment.setText(result[2] + "元");
	    	deposit.setText(result[3] + "元");
	    	endDate.setText(result[4] + "天");
			String isOk = "" + result[5];
		    String companyReply = "" + result[6];
		    String rectifyReplyDesc = result[7];
		    String alarmLampValue = result[8];
		    String descPhotoData = result[9];
		    String rectifyPhotoData = result[10];		    
		    String canRectification = result[12];
		    String canReview = result[13];
		    String canConfirm = result[14];
		    String pmReplyInfoId = result[15];
		    // "no" means there is no photo; any other text is Base64-decoded into a bitmap, and
		    // the view is shown and made clickable only then.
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
		    // Only codes "0" (red text) and "2" (yellow text) change the alarm view; any other
		    // value leaves its layout text and colour as they are.
		    if(alarmLampValue.equals("0")){
		    	alarmLamp.setTextColor(Color.parseColor("#FF0000"));
		    	alarmLamp.setText("红色");
		    }else if(alarmLampValue.equals("2")){
		    	alarmLamp.setTextColor(Color.parseColor("#FFD306"));
		    	alarmLamp.setText("黄色");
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
		    
		    if(!rectifyReplyDesc.equals("")){
		    	rectificateReplyDesc.setVisibility(View.VISIBLE);
		    	rectificateReplyDesc.setText(rectifyReplyDesc);
		    }
		    
		    // Boolean.valueOf gives true only for "true" in any letter case, so every other value
		    // hides the matching button.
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
		    // The confirmation code uses the same values that submitReply sends. "0" hides the
		    // text, "2" shows the pass label (the label of dialog item 0), and any other value
		    // shows the fail label. For example, choosing the second dialog item sends "1", and a
		    // later refresh shows the fail label.
		    if(pmReplyInfoId.equals("0")){
		    	confirmDesc.setVisibility(View.GONE);
		    }else{
		    	String replyInfo = "";
		    	if(pmReplyInfoId.equals("2")){
		    		replyInfo = "通过";
			    }else{
			    	replyInfo = "不通过";
			    }
		    	confirmDesc.setVisibility(View.VISIBLE);
		    	confirmDesc.setText(replyInfo);
		    }
		    if(Boolean.valueOf(canConfirm)){
		    	confirmBtn.setVisibility(View.VISIBLE);
		    }else{
		    	confirmBtn.setVisibility(View.GONE);
		    }

		    // The company reply is hidden only when isOk is "false" and the reply is empty. For
		    // example, isOk "true" with no reply still shows the first label, and a non-"true"
		    // isOk with reply text shows the second label above that text.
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
		    
		    rectificateReplyDescBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openRectifyPage();
				}
			});	
		    
		    // Listeners are attached even to hidden buttons; each refresh replaces them with new
		    // ones.
		    confirmBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showResultDialog();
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
	class ProblemCheckSaveTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... param) {
			String result = "";
			try {
				// param[0] is the problem id and param[1] is the dialog index as text, in the
				// order showResultDialog builds them.
				result = submitReply(param[0], param[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			Toast addReplyToast = new Toast(getApplicationContext());
			// Any non-empty result, including a "false" success field, picks the success message;
			// only "" picks the failure message.
			addReplyToast =  Toast.makeText(getApplicationContext(), result.equals("") ? "保存失败" : "保存成功", Toast.LENGTH_SHORT);
			// The toast is centred and moved 100 pixels up from the centre.
			addReplyToast.setGravity(Gravity.CENTER, 0, -100);
			addReplyToast.show();
			super.onPostExecute(result);
		}
	}
}
