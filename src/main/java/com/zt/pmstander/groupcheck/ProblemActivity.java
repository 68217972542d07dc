/*
 * Shows one group-check problem and lets the user act on it. init reads the problem id from the
 * launching intent, binds the views and calls loadProblem, which posts the id to the server and,
 * from the JSON reply, fills the texts, decodes the base64 photos and shows or hides each action
 * button according to the server's permission flags. Two confirm paths exist: the area confirm
 * goes through Volley in submitAreaConfirm, and the manager confirm runs submitManagerConfirm on a
 * background thread through SaveTask; both send choice index 0 as "2" and index 1 as "1". A
 * refresh from the menu, a finished manager save, or an OK result from the review or rectify
 * screens reloads the problem, and onDestroy cancels the pending task and every request tagged
 * with this activity.
 */
package com.zt.pmstander.groupcheck;

import android.app.Activity;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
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

public class ProblemActivity extends BaseActivity{
    private String projectId = null;
    private String projectName = null;
    /**
     * Key of the problem shown here, read from the "id" intent extra; every load and every submit
     * sends it as the "id" parameter.
     */
    private String problemId;
    private TextView proDesView;
    private TextView endDateView;
    private TextView qualifiedButton;
    private TextView rectifyReplyView;
    private TextView rectifyReplyButton;
    private TextView alarmLampView;
    private ImageView descPhotoView;
    /**
     * Decoded description photo, kept so openDescPhoto can encode it back to base64 for the
     * full-size viewer.
     */
    Bitmap descBitmap;
    private ImageView rectifyPhotoView;
    /**
     * Decoded rectification reply photo, used by openRectifyPhoto in the same way as descBitmap.
     */
    Bitmap rectifyBitmap;
    private TextView companyReplyView;
    private TextView confirmDescView;
    private TextView confirmButton;
    private TextView areaConfirmDescView;
    private TextView areaConfirmButton;
    /**
     * Created in init before the first load; requests added here are tagged with the activity so
     * onDestroy can cancel them all at once.
     */
    private RequestQueue requestQueue;
    /**
     * Shared by loading and both submit paths; each path shows it before its request and dismisses
     * it in every success, failure and error branch.
     */
    private LoadingDialog progressDialog;
    /**
     * Held so onDestroy can cancel a manager confirm still running.
     */
    private SaveTask saveTask;
    /**
     * Lists the two area review outcomes with the first one preselected; tapping any row submits
     * at once, so no OK button is needed.
     */
    void showResultDialog(){
        final String[] arrangeFinal = {"通过", "不通过"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择审核结果");
        builder.setSingleChoiceItems(arrangeFinal, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row index is passed on unchanged: 0 means pass and 1 means fail,
                        // which submitAreaConfirm turns into the server code.
                        submitAreaConfirm(which);
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts the area review result for problemId and, on success, shows the outcome in place of
     * the area confirm button without reloading the whole problem.
     */
    void submitAreaConfirm(final int result){
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/pad.do?method=setGroupCheckArearConfirm",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The view is updated from the choice made locally unless the response body
                        // reports a failure.
                        if(isFailureBody(response)){
                            progressDialog.dismiss();
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "保存失败",  Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        // Index 0 shows pass and index 1 shows fail; any other index leaves the
                        // view as it was.
                        if(result==0){
                            areaConfirmDescView.setVisibility(View.VISIBLE);
                            areaConfirmDescView.setText("通过");
                            areaConfirmButton.setVisibility(View.GONE);
                        }else{
                            if(result==1){
                                areaConfirmDescView.setVisibility(View.VISIBLE);
                                areaConfirmDescView.setText("不通过");
                                areaConfirmButton.setVisibility(View.GONE);
                            }
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "保存失败",  Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }){
            @Override
            protected Map<String,String> getParams()throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", problemId);
                // Index 0 is sent as "2" and any other index as "1", the same codes loadProblem
                // reads back from "areaReply" (where "2" shows pass).
                if(result==0){
                    params.put("pmReplyInfo", "2");
                }else{
                    params.put("pmReplyInfo", "1");
                }
                return params;
            }
        };
        // The tag lets onDestroy drop this request, so its listeners never run after the activity
        // is gone.
        request.setTag(this);
        requestQueue.add(request);
    }

    /**
     * Reports a reply as failed when it is null, the literal text "failure", or JSON whose
     * "success" field is anything other than "true" (compared case-insensitively by
     * Boolean.valueOf). A JSON reply with no "success" field, or a body that is not JSON at all,
     * counts as success; for example "{"success":"false"}" fails while "ok" passes.
     */
    private boolean isFailureBody(String response){
        if(response == null || response.equals("failure")){
            return true;
        }
        try {
            JSONObject json = new JSONObject(response);
            return json.has("success") && !Boolean.valueOf(json.getString("success"));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Request code 1 marks the review screen; onActivityResult reloads on any OK result and does
     * not check which code came back.
     */
    void openReviewActivity(){
        Intent intent = new Intent();
        intent.putExtra("id", problemId);
        intent.setClass(this, PMprojectCheckListProblemComreActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Unlike the area dialog, this one is a plain item list: a tap closes it and starts the
     * manager save in the background.
     */
    void showConfirmDialog(){
        final String[] arrangeFinal = {"通过", "不通过"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择")
                .setItems(arrangeFinal, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        saveTask = new SaveTask();
                        // The choice index travels as a string, "0" for pass and "1" for fail, and
                        // is decoded again in submitManagerConfirm.
                        saveTask.execute(problemId, which+"");
                    }
                }).
                show();
    }

    /**
     * Runs a blocking form post, so it is only called from SaveTask.doInBackground and must not
     * run on the main thread. It returns the reply's "success" text, or an empty string when the
     * server answers "failure". Result "0" is sent as pmReplyInfo "2" and anything else as "1";
     * the post also carries "os" and the token from AppConfig.
     */
    public String submitManagerConfirm(String id, String result) throws JSONException, ParseException {
        String submitResult = "";
        ServerRequestHelper httpSrv = new ServerRequestHelper();
        String data = "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("os", "android");
        if(result.equals("0")){
            params.put("pmReplyInfo", "2");
        }else{
            params.put("pmReplyInfo", "1");
        }
        try {
            data = httpSrv.postForm(AppConfig.getServerUrl() + "/pad.do?method=setGroupCheckMenagerConfirm",
                    params,
                    AppConfig.getToken()
            );
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        }
        // Only the exact text "failure" skips parsing; a non-JSON reply throws JSONException, and
        // a JSON reply without "success" throws as well.
        if(!data.equals("failure")) {
            JSONObject jsonObject = new JSONObject(data);
            submitResult = jsonObject.getString("success");
        }
        return submitResult;
    }

    /**
     * Passes the photo to the viewer as a base64 extra; only reachable through the listener set
     * when the description photo was decoded.
     */
    void openDescPhoto(){
        Intent intent = new Intent();
        intent.putExtra("bitmapBase", ImageUtils.bitmapToBase64(descBitmap));
        intent.setClass(this, PMprojectCheckPictureActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the problem and rebuilds the screen from it. Every field below is read with
     * getString, so one missing key throws JSONException, skips all view updates after that point
     * and shows the load failure toast; the progress dialog is dismissed in both cases.
     */
    void loadProblem(){
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/pad.do?method=getGroupCheckProblem",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            String proDes = "" + result.getString("proDes");
                            // read only to require these fields in the response
                            result.getString("arrange");
                            result.getString("punishment");
                            result.getString("deposit");
                            String endDays = ""+result.getString("endDays");
                            String isOk = "" + result.getString("isOk");
                            String companyReplyDesc = "" + result.getString("companyReplyDesc");
                            String rectifyReplyDesc = "" + result.getString("rectificateReplyDesc");
                            String alarmLamp = "" + result.getString("alarmLamp");
                            String descPhoto = "" + result.getString("descPhoto");
                            String rectifyReplyPhoto = "" + result.getString("rectificateReplyPhoto");
                            result.getString("status");
                            String canReview = "" + result.getString("canReview");
                            String canRectification = "" + result.getString("canRectification");
                            String canConfirm = "" + result.getString("canConfirm");
                            String pmReplyInfo = "" + result.getString("pmReplyInfo");
                            String canAreaReview = "" + result.getString("canArearReview");
                            String areaReply = "" + result.getString("areaReply");
                            proDesView.setText(proDes);
                            endDateView.setText(endDays + "天");

                            // The server sends "no" instead of base64 data when there is no photo;
                            // otherwise the text is decoded into a bitmap. A later reload that
                            // sends "no" leaves an earlier image and its listener in place.
                            if(!descPhoto.equals("no")) {
                                ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(descPhoto.getBytes(), Base64.DEFAULT));
                                descBitmap = BitmapFactory.decodeStream(bais);
                                descPhotoView.setVisibility(View.VISIBLE);
                                descPhotoView.setImageBitmap(descBitmap);
                                descPhotoView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openDescPhoto();
                                    }
                                });
                            }
                            // "0" shows red and "2" shows yellow; any other value leaves the lamp
                            // text and colour unchanged.
                            if(alarmLamp.equals("0")) {
                                alarmLampView.setTextColor(Color.parseColor("#FF0000"));
                                alarmLampView.setText("红色");
                            }else if(alarmLamp.equals("2")){
                                alarmLampView.setTextColor(Color.parseColor("#FFD306"));
                                alarmLampView.setText("黄色");
                            }
                            if(!rectifyReplyPhoto.equals("no")) {
                                ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(rectifyReplyPhoto.getBytes(), Base64.DEFAULT));
                                rectifyBitmap = BitmapFactory.decodeStream(bais);
                                rectifyPhotoView.setVisibility(View.VISIBLE);
                                rectifyPhotoView.setImageBitmap(rectifyBitmap);
                                rectifyPhotoView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openRectifyPhoto();
                                    }
                                });
                            }
                            // An empty rectification reply keeps the view in its current
                            // visibility.
                            if(!rectifyReplyDesc.equals("")) {
                                rectifyReplyView.setVisibility(View.VISIBLE);
                                rectifyReplyView.setText(rectifyReplyDesc);
                            }
                            // "0" means no area reply yet and hides the text; "2" shows pass and
                            // every other value shows fail, so "1" reads as fail.
                            if(areaReply.equals("0")){
                                areaConfirmDescView.setVisibility(View.GONE);
                            }else{
                                String areaReplyDesc = "";
                                if(areaReply.equals("2")){
                                    areaReplyDesc = "通过";
                                }else{
                                    areaReplyDesc = "不通过";
                                }
                                areaConfirmDescView.setVisibility(View.VISIBLE);
                                areaConfirmDescView.setText(areaReplyDesc);
                            }
                            // Boolean.valueOf is true only for "true" in any letter case, so a
                            // missing or odd flag value such as "1" hides the button.
                            if(Boolean.valueOf(canRectification)){
                                rectifyReplyButton.setVisibility(View.VISIBLE);
                            }else{
                                rectifyReplyButton.setVisibility(View.GONE);
                            }
                            if(Boolean.valueOf(canReview)){
                                qualifiedButton.setVisibility(View.VISIBLE);
                            }else{
                                qualifiedButton.setVisibility(View.GONE);
                            }
                            if(Boolean.valueOf(canAreaReview)){
                                areaConfirmButton.setVisibility(View.VISIBLE);
                            }else{
                                areaConfirmButton.setVisibility(View.GONE);
                            }
                            // Same coding as areaReply: "0" hides, "2" is pass, any other value is
                            // fail.
                            if(pmReplyInfo.equals("0")){
                                confirmDescView.setVisibility(View.GONE);
                            }else{
                                String comfirmText = "";
                                if(pmReplyInfo.equals("2")){
                                    comfirmText = "通过";
                                }else{
                                    comfirmText = "不通过";
                                }
                                confirmDescView.setVisibility(View.VISIBLE);
                                confirmDescView.setText(comfirmText);
                            }
                            if(Boolean.valueOf(canConfirm)){
                                confirmButton.setVisibility(View.VISIBLE);
                            }else{
                                confirmButton.setVisibility(View.GONE);
                            }
                            // The company reply is shown unless isOk is exactly "false" and the
                            // reply text is empty. Pass is shown only for "true", so isOk "false"
                            // with reply "done" shows fail followed by "done" on the next line.
                            if(!isOk.equals("false") || !companyReplyDesc.equals("")){
                                String okStr = "";
                                if(isOk.equals("true")){
                                    okStr = "合格";
                                }else{
                                    okStr = "不合格";
                                }
                                companyReplyView.setVisibility(View.VISIBLE);
                                companyReplyView.setText(okStr+"\n"+companyReplyDesc);
                            }

                            // These listeners are set again on every successful load; each new one
                            // replaces the last, so repeated reloads do not stack clicks.
                            rectifyReplyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openRectifyActivity();
                                }
                            });

                            confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showConfirmDialog();
                                }
                            });

                            qualifiedButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openReviewActivity();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "获取数据失败",  Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "获取数据失败",  Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }){
            @Override
            protected Map<String,String> getParams()throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The only parameter is the problem id; the server works out the permission flags
                // itself.
                params.put("id", problemId);
                return params;
            }
        };
        request.setTag(this);
        requestQueue.add(request);
    }

    /**
     * Request code 2 marks the rectify screen; an OK result from it reloads the problem.
     */
    void openRectifyActivity(){
        Intent intent = new Intent();
        intent.putExtra("id", problemId);
        intent.setClass(this, PMprojectCheckListProblemRectifyActivity.class);
        startActivityForResult(intent, 2);
    }

    void openRectifyPhoto(){
        Intent intent = new Intent();
        intent.putExtra("bitmapBase", ImageUtils.bitmapToBase64(rectifyBitmap));
        intent.setClass(this, PMprojectCheckPictureActivity.class);
        startActivity(intent);
    }

    /**
     * The queue and all views must exist before loadProblem, since its reply callback writes
     * straight into them.
     */
    void init(){
        requestQueue = Volley.newRequestQueue(this);
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        problemId = getIntent().getStringExtra("id");
        // The project name from the intent becomes the screen title; a missing extra gives a null
        // title.
        setTitle(projectName);
        proDesView = (TextView) findViewById(R.id.proDes);
        areaConfirmDescView = (TextView) findViewById(R.id.areaConfirmDesc);
        areaConfirmButton = (TextView) findViewById(R.id.areaConfirmBtn);
        endDateView = (TextView) findViewById(R.id.endDate);
        qualifiedButton = (TextView) findViewById(R.id.isQualifiedBtn);
        rectifyReplyView = (TextView) findViewById(R.id.rectificateReplyDesc);
        rectifyReplyButton = (TextView) findViewById(R.id.rectificateReplyDescBtn);
        alarmLampView = (TextView) findViewById(R.id.alarmLamp);
        descPhotoView = (ImageView) findViewById(R.id.descPhoto);
        rectifyPhotoView = (ImageView) findViewById(R.id.rectificateReplyPhoto);
        companyReplyView = (TextView) findViewById(R.id.companyReplyDesc);
        confirmDescView = (TextView) findViewById(R.id.confirmDesc);
        confirmButton = (TextView) findViewById(R.id.confirmBtn);

        // Unlike the buttons wired in loadProblem, this listener is set once; the button's
        // visibility still comes from each load.
        areaConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResultDialog();
            }
        });

        loadProblem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_groupcheck_problem);
        this.setProgressBarIndeterminateVisibility(false);
        progressDialog = new LoadingDialog(this);
        // Shown here before init so the dialog covers the gap until the first load finishes;
        // loadProblem shows it again, which keeps it open.
        progressDialog.show();
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.query_check_menu, menu);
        // The shared menu layout's query entry is hidden; only refresh is handled in
        // onOptionsItemSelected.
        menu.findItem(R.id.menu_query).setVisible(false);
        ServerRequestHelper srh = new ServerRequestHelper();
        try {
            // Each reflection exception that forcing menu icons can raise is only logged, so the
            // menu still appears without icons.
            srh.showOptionalIcons(menu, true);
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
        int id = item.getItemId();

        // Refresh reloads the problem from the server and discards nothing else on screen first.
        if (id == R.id.menu_refresh) {
            loadProblem();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the manager confirm off the main thread; the params are the problem id and the choice
     * index as a string.
     */
    class SaveTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // A JSON or parse error ends here and returns an empty string, which onPostExecute
                // treats as a failed save.
                return submitManagerConfirm(params[0], params[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();

            Toast toast = new Toast(getApplicationContext());
            // Only the text "true", in any letter case, counts as saved; an empty string or
            // "false" shows the failure toast.
            if(Boolean.valueOf(s)){
                toast = Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT);
            }else{
                toast = Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, -100);
            toast.show();

            // The problem is reloaded after both success and failure, so the buttons and the
            // manager reply text always follow the server state.
            loadProblem();
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling with false lets a running post finish but stops onPostExecute from touching
        // views of a destroyed activity.
        if (saveTask != null) {
            saveTask.cancel(false);
        }
        // Drops every pending request tagged with this activity, then stops the queue's worker
        // threads, which were created for this screen alone.
        requestQueue.cancelAll(this);
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are not checked, so an OK result from either the review screen (1) or the
        // rectify screen (2) triggers a reload.
        if(resultCode == Activity.RESULT_OK){
            loadProblem();
        }
    }
}
