/*
 * Sampling form that shows one floor-range row per comma-separated name in the plan name and posts
 * the entered ranges for a plan to the server. init builds the rows and keeps each row's start and
 * end inputs in two parallel arrays at the same index. The save action in the menu calls
 * submitSampling, which numbers the ranges from 1 and closes the screen once the server answers.
 */
package com.zt.pm2.measure;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class SamplingActivity extends BaseActivity {

  private EditText[] floorFromInputs;
  private EditText[] floorToInputs;
  private String planName;
  private String planId;
  private String projectId;
  private LinearLayout container;
  private LoadingDialog loadingDialog;

  private void init() {
    setTitle("实测随机抽号");
    loadingDialog = new LoadingDialog(this);
    container = (LinearLayout) findViewById(R.id.container);
    planName = getIntent().getStringExtra("planName");
    planId = getIntent().getStringExtra("planId");
    projectId = getIntent().getStringExtra("projectId");

    // A plan name "A,B" gives two rows, so both arrays have length 2, and each row's label shows
    // its name.
    String names[] = planName.split(",");
    floorFromInputs = new EditText[names.length];
    floorToInputs = new EditText[names.length];
    for (int i = 0; i < names.length; i++) {
      View v = View.inflate(this, R.layout.item_pm2_measure_sampling, null);
      EditText down = (EditText) v.findViewById(R.id.down);// starting
      EditText up = (EditText) v.findViewById(R.id.up);// ending

      floorFromInputs[i] = down;
      floorToInputs[i] = up;

      TextView num = (TextView) v.findViewById(R.id.num);
      num.setText(names[i]);
      container.addView(v);
    }
  }

  private void submitSampling() {
    Map<String, String> m = new HashMap<String, String>();
    // All six keys start empty so the request always carries floorFrom1 to 3 and floorTo1 to 3,
    // even with fewer rows.
    m.put("floorFrom1", "");
    m.put("floorFrom2", "");
    m.put("floorFrom3", "");
    m.put("floorTo1", "");
    m.put("floorTo2", "");
    m.put("floorTo3", "");

    for (int i = 0; i < floorFromInputs.length; i++) {
      // Row i is sent under index i+1; with two rows, floorFrom3 and floorTo3 keep their empty
      // value.
      m.put("floorFrom" + (i + 1), "" + floorFromInputs[i].getText());
    }
    for (int i = 0; i < floorToInputs.length; i++) {
      m.put("floorTo" + (i + 1), "" + floorToInputs[i].getText());
    }
    m.put("projectId", projectId);
    m.put("planDetailMeasureId", planId);
    loadingDialog.show();
    LoginTimeoutStringRequest sr = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=setActualMeasureSampleResultData", new Listener<String>() {
      @Override
      public void onResponse(String response) {
        loadingDialog.dismiss();
        // Any successful response closes the screen without reading its body.
        finish();
      }
    }, new ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // On failure only the dialog closes, leaving the entered values in place for another try.
        loadingDialog.dismiss();
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        return m;
      }

    };
    VolleyManager.getInstance(this).addToRequestQueue(sr);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pm2_measure_sampling);
    init();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.save_menu1, menu);
    ((TextView) menu.findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save)).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        submitSampling();
      }
    });
    // The save click is wired on the action view's text directly rather than through
    // onOptionsItemSelected; returning true shows the menu.
    return true;
  }

}
