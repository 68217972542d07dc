/*
 * Shows the details of one problem. init reads the problem id, orgId and listType from the
 * launching intent and starts a ProblemDetailLoader. The loader posts these to the server off the
 * main thread, and onPostExecute fills the views. fetchProblemDetail flattens the JSON reply into
 * a fixed-order string array, which onPostExecute reads by index. The two decoded photos are kept
 * in fields so that tapping one reopens it in a picture screen. Server flags decide whether the
 * rectify and review buttons appear and launch their screens. The loading dialog is shown before
 * each load and dismissed when the load ends, whether it succeeded or not.
 */
package com.zt.pmstander.ploeassessment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.pmstander.PMprojectCheckListProblemComreActivity;
import com.zt.pmstander.PMprojectCheckListProblemRectifyActivity;
import com.zt.pmstander.PMprojectCheckPictureActivity;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PloeProblemCheck extends BaseActivity {


    private String orgId;
    private String problemId;
    /**
     * Optional; fetchProblemDetail sends an empty string when the intent carries no listType.
     */
    private String listType;
    private LoadingDialog progressDialog;


    private TextView proDesText;
    /**
     * Set in onPostExecute before the click listener that reads them is attached; the open methods
     * re-encode them for the picture screen.
     */
    Bitmap descBitmap;
    Bitmap rectifyBitmap;
    private ImageView descPhotoView;
    private ImageView  rectifyPhotoView;

    private TextView rectifyReplyText;
    private TextView rectifyReplyBtn;

    private TextView qualifiedBtn;

    private TextView companyReplyText;


    /**
     * Must run after setContentView because it looks up views. The loader starts last, so the
     * views are in place when onPostExecute writes to them.
     */
    void init()
    {
        problemId = getIntent().getStringExtra("id");
        orgId = getIntent().getStringExtra("orgId");
        listType=getIntent().getStringExtra("listType");
        proDesText = ((TextView)findViewById(R.id.proDes));
        qualifiedBtn = (TextView)findViewById(R.id.isQualifiedBtn);
        rectifyReplyText = (TextView)findViewById(R.id.rectificateReplyDesc);
        rectifyReplyBtn = (TextView)findViewById(R.id.rectificateReplyDescBtn);
        descPhotoView = ((ImageView)this.findViewById(R.id.descPhoto));
        rectifyPhotoView = ((ImageView)this.findViewById(R.id.rectificateReplyPhoto));
        companyReplyText = ((TextView)findViewById(R.id.companyReplyDesc));

       
        (new ProblemDetailLoader()).execute("");
    }

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pmstander_projectcheck_list_problem_check2014_activity);
        
        // Turns off the title-bar spinner; LoadingDialog shows progress instead.
        setProgressBarIndeterminateVisibility(false);
		progressDialog = new LoadingDialog(this);
	    // Shown before init starts the first request; ProblemDetailLoader.onPostExecute dismisses
	    // it.
	    progressDialog.show();
	    init();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
    	MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.query_check_menu, menu);
		MenuItem items=menu.findItem(R.id.menu_query);
		// The query item is hidden, which leaves refresh as the working entry from this menu.
		items.setVisible(false);
		ServerRequestHelper test = new ServerRequestHelper();
		
		// A failure in showOptionalIcons is only logged, and the inflated menu is still returned.
		try
		{
			test.showOptionalIcons(menu, true);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId()==R.id.menu_refresh)
		{
			(new ProblemDetailLoader()).execute("");
			// Each refresh starts a new loader. Calling show after execute still works, because
			// onPostExecute runs later on the main thread and dismisses the dialog.
			progressDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
    
    void openCommentActivity()
    {
    	Intent intent = new Intent();

        intent.putExtra("id", problemId);

        intent.setClass(this, PMprojectCheckListProblemComreActivity.class);

        this.startActivity(intent);
    }
    
    void openDescPhoto() {
    	Intent intent = new Intent();
        // The picture screen receives the image as a Base64 string extra named "bitmapBase" rather
        // than as a Bitmap.
        String base64 = ImageUtils.bitmapToBase64(descBitmap);
        intent.putExtra("bitmapBase", base64);

        intent.setClass(this, PMprojectCheckPictureActivity.class);
        startActivity(intent);
    }

    void openRectifyPhoto() {
    	Intent intent = new Intent();

        String base64 = ImageUtils.bitmapToBase64(rectifyBitmap);
        intent.putExtra("bitmapBase", base64);
        intent.setClass(this, PMprojectCheckPictureActivity.class);
        startActivity(intent);
    }


   

    /**
     * Runs on the loader's background thread. It returns null only when the server answers
     * "failure". A failed request leaves an empty string, which JSONObject rejects with a
     * JSONException that reaches the caller. A missing key throws the same way.
     */
    public String[] fetchProblemDetail() throws JSONException, ParseException {
    	String proDes,arrange,punishment,deposit,endDays,isOk,companyReplyDesc,rectificateReplyDesc,alarmLamp,descPhoto,rectificateReplyPhoto,status,canRectification,canReview;
        String requestUrl = AppConfig.getServerUrl() + "/pad.do?method=getPloeProblemDetail";

        ServerRequestHelper helper = new ServerRequestHelper();
        Map<String,String> params = new HashMap<String,String>();
        params.put("id", problemId);
        params.put("listType", listType == null ? "" : listType);
        params.put("orgId", orgId);
        String responseStr;

        try{
        	responseStr = helper.postForm(requestUrl,params,AppConfig.getToken());
    	}catch(Exception e){
    		e.printStackTrace();
    		responseStr = "";
    	}

        String[] res=null;
        if(responseStr.equals("failure")){
        } else {
          JSONObject obj = new JSONObject(responseStr);
          proDes=""+obj.getString("proDes");
          arrange=""+obj.getString("arrange");
          punishment=""+obj.getString("punishment");
          deposit=""+obj.getString("deposit");
          endDays=""+obj.getString("endDays");
          isOk=""+obj.getString("isOk");
          companyReplyDesc=""+obj.getString("companyReplyDesc");
          rectificateReplyDesc=""+obj.getString("rectificateReplyDesc");
          alarmLamp=""+obj.getString("alarmLamp");
          descPhoto=""+obj.getString("descPhoto");
          rectificateReplyPhoto=""+obj.getString("rectificateReplyPhoto");
          status=""+obj.getString("status");
          canReview=""+obj.getString("canReview");
          canRectification=""+obj.getString("canRectification");
          // The array order is the contract with onPostExecute: indices 5 through 10 are isOk,
          // companyReplyDesc, rectificateReplyDesc, alarmLamp, descPhoto and
          // rectificateReplyPhoto. Index 12 is canRectification and index 13 is canReview, even
          // though they are parsed in the opposite order.
          res=new String[]{proDes,arrange,punishment,deposit,endDays,isOk,companyReplyDesc,rectificateReplyDesc,alarmLamp,descPhoto,rectificateReplyPhoto,status,canRectification,canReview};
        }

        return res;
    }
    


    void openRectifyActivity()
    {
    	 Intent intent = new Intent();

         intent.putExtra("id", problemId);

         intent.setClass(this, PMprojectCheckListProblemRectifyActivity.class);

         this.startActivity(intent);
    }
    

    class ProblemDetailLoader extends AsyncTask<String, Integer, String[]>
    {
        @Override
        protected String[] doInBackground(String... params) {
        String[] res = null;
        try
        {
             // A JSON or parse failure is logged and leaves res null, and onPostExecute treats
             // null as nothing to show.
             res = fetchProblemDetail();

        }catch (JSONException e) {
            e.printStackTrace();
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
        }

        @Override
        protected void onPostExecute(String[] res) {
        	// Dismissed before the null check so that the dialog also closes when the load fails.
        	progressDialog.dismiss();
            // the request failed or the response could not be parsed
            if (res == null) {
                return;
            }
            proDesText.setText(res[0]);
            String isOk="",companyReplyDesc="",rectificateReplyDesc="",alarmLamp="",descPhoto="",rectificateReplyPhoto="",canRectification="",canReview="";
            isOk=""+res[5];
            companyReplyDesc=""+res[6];
            rectificateReplyDesc=res[7];
            alarmLamp=res[8];
            descPhoto=res[9];
            rectificateReplyPhoto=res[10];
            canRectification=res[12];
            canReview=res[13];
            // The value "no" means there is no photo. Any other value is Base64-decoded with
            // default flags into a bitmap, and the image view is then shown and made tappable.
            if (!descPhoto.equals("no"))
            {
                byte [] cache =Base64.decode(descPhoto.getBytes(), 0);
                ByteArrayInputStream bais = new ByteArrayInputStream(cache);
                descBitmap=BitmapFactory.decodeStream(bais);
                descPhotoView.setVisibility(View.VISIBLE);
                descPhotoView.setImageBitmap(descBitmap);
                descPhotoView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						openDescPhoto();
					}
				});
            }

            if(!rectificateReplyPhoto.equals("no")){
                byte [] cache =Base64.decode(rectificateReplyPhoto.getBytes(), 0);
                ByteArrayInputStream bais = new ByteArrayInputStream(cache);
                rectifyBitmap=BitmapFactory.decodeStream(bais);
                rectifyPhotoView.setVisibility(View.VISIBLE);
                rectifyPhotoView.setImageBitmap(rectifyBitmap);
                rectifyPhotoView.setOnClickListener(new View.OnClickListener() {
    				public void onClick(View view) {
    					openRectifyPhoto();
    				}
    			});
            }
            
            // The rectification reply is shown only when the server sent non-empty text.
            if(!rectificateReplyDesc.equals("")){
            	rectifyReplyText.setVisibility(View.VISIBLE);
                rectifyReplyText.setText(rectificateReplyDesc);
            }
            
            // Boolean.valueOf is true only for "true", ignoring case, so any other value hides the
            // button. Example: "True" shows it and "1" hides it.
            if(Boolean.valueOf(canRectification))
            {
            	rectifyReplyBtn.setVisibility(View.VISIBLE);
            }
            else
            {
            	rectifyReplyBtn.setVisibility(View.GONE);
            }
            
            if(Boolean.valueOf(canReview))
            {
            	qualifiedBtn.setVisibility(View.VISIBLE);
            }
            else
            {
            	qualifiedBtn.setVisibility(View.GONE);
            }

            
            // The company reply stays hidden only when isOk is "false" and the reply is empty.
            // Example: isOk "true" with an empty reply shows "合格" followed by a newline. isOk
            // "false" with the reply "x" shows "不合格" followed by a newline and "x".
            if(!isOk.equals("false") || !companyReplyDesc.equals("")){
            	String isOkText="";
            	isOkText = isOk.equals("true") ? "合格" : "不合格";

            	companyReplyText.setVisibility(View.VISIBLE);
            	companyReplyText.setText(isOkText + "\n" + companyReplyDesc);  
            }


            // The listeners are attached on every load, even when the buttons are hidden, because
            // a button set to GONE cannot be tapped anyway.
            rectifyReplyBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					openRectifyActivity();
				}
			});
            

            qualifiedBtn.setOnClickListener(new View.OnClickListener()
            {
				public void onClick(View view)
				{
					openCommentActivity();
				}
            });

            super.onPostExecute(res);
        }
    }


}
