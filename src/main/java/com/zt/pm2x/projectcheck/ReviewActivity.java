/*
 * Records a company review of a record: a pass/fail switch, a deposit-to-punishment amount and
 * free text. These are posted with the id and parentId from the launching intent when the save
 * menu item is tapped. On success the same values go back to the caller with RESULT_OK and the
 * activity finishes. On error only the loading dialog closes, and the form stays open for another
 * attempt.
 */
package com.zt.pm2x.projectcheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Switch;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class ReviewActivity extends BaseActivity{
    private EditText contentEdit;
    private Switch isOkSwitch;
    private EditText depositEdit;
    private LoadingDialog progressDialog;
    private String id;
    private String parentId;

    /**
     * Looks up views by id, so it must run after setContentView.
     */
    void init(){
        progressDialog=new LoadingDialog(this);
        id=getIntent().getStringExtra("id");
        parentId=getIntent().getStringExtra("parentId");
        isOkSwitch=(Switch)findViewById(R.id.isOk);
        depositEdit=(EditText)findViewById(R.id.depositToPunishment);
        contentEdit=(EditText)findViewById(R.id.content);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_check_review);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_text,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.menu_save) {
            submitReview();
            return true;
        } else{
            return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Nothing is validated before sending, so empty fields are posted as empty strings.
     */
    void submitReview(){
        progressDialog.show();
        LoginTimeoutStringRequest review=new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl()+"/padPm2X.do?method=setReplyDescByCompanyX",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The caller receives the switch as display text, while the server
                        // receives "1" or "0".
                        String isOkText=isOkSwitch.isChecked()?"合格":"不合格";
                        Intent intent=new Intent();
                        intent.putExtra("isOk",isOkText);
                        // Concatenating with "" turns the Editable contents into a plain String.
                        intent.putExtra("depositToPunishment",""+depositEdit.getText());
                        intent.putExtra("content",""+contentEdit.getText());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String, String>();
                // The switch and the fields are read when Volley builds the body, so edits made
                // after tapping save but before sending are included.
                String isOk=isOkSwitch.isChecked()?"1":"0";
                params.put("id",id);
                params.put("parentId",parentId);
                params.put("isOk",isOk);
                params.put("depositToPunishment",""+depositEdit.getText());
                params.put("content",""+contentEdit.getText());
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(review);
    }
}
