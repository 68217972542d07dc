/*
 * Records a company review of one problem: a pass/fail switch, a deposit-to-punishment amount and
 * free text, saved from the save menu item. saveReview posts these with the problem id and
 * check-object id taken from the launching intent. On success the same values go back to the
 * caller with RESULT_OK and the screen closes; on failure a toast is shown and the input is kept.
 */
package com.zt.pm2.projectcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class ReviewActivity extends BaseActivity {

    private EditText depositEdit;
    private EditText contentEdit;
    private LoadingDialog progressDialog;
    private String id;
    private String parentId;
    private Switch isOkSwitch;

    /**
     * Must run after setContentView, since the switch and edit fields are looked up in that
     * layout.
     */
    void init() {
        progressDialog = new LoadingDialog(this);
        id = getIntent().getStringExtra("id");
        parentId = getIntent().getStringExtra("parentId");
        isOkSwitch = (Switch) findViewById(R.id.isOk);
        depositEdit = (EditText) findViewById(R.id.depositToPunishment);
        contentEdit = (EditText) findViewById(R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_check_review);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_text, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            saveReview();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * No field is validated; empty edits are sent as empty strings.
     */
    void saveReview() {
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=setReplyDescByCompany",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The caller gets a pass/fail label, while the server gets "1" or "0" from
                        // the same switch; each is read at its own moment.
                        String isOk = isOkSwitch.isChecked() ? "合格" : "不合格";
                        Intent intent = new Intent();
                        intent.putExtra("isOk", isOk);
                        intent.putExtra("depositToPunishment", depositEdit.getText() + "");
                        intent.putExtra("content", contentEdit.getText() + "");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(ReviewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Read when Volley builds the request body, so the switch state at send time is
                // what the server receives.
                String isOk = isOkSwitch.isChecked() ? "1" : "0";
                params.put("id", id);
                params.put("parentId", parentId);
                params.put("isOk", isOk);
                params.put("depositToPunishment", depositEdit.getText() + "");
                params.put("content", contentEdit.getText() + "");
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }
}
