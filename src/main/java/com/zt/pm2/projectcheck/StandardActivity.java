/*
 * Lets the user pick one standardization compliance category for a record and save it.
 * loadStandardTypes fills standardTypes from the getUpStandardInfoType reply, and the rows are
 * shown as a single-choice list with the intent's current "upStandardInfo" value pre-checked. The
 * save action submits at once when canEdit is already true. Otherwise it first sends
 * checkPMProjectCheckList for the project and submits only if the reply grants permission.
 * submitStandard posts the record id and the chosen name to updateUpStandardInfoNormal and, on
 * success, finishes with RESULT_OK and an empty intent.
 */
package com.zt.pm2.projectcheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.ChoiceView;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardActivity extends BaseListActivity {
    ListView listView;
    ArrayAdapter adapter;
    /**
     * Backing list of the ArrayAdapter. Nothing removes from it; loadStandardTypes only appends,
     * and it runs only from onCreate.
     */
    List<String> standardTypes;
    private String recordId;
    private LoadingDialog progressDialog;
    /**
     * Stays false until a permission reply grants edit rights, then stays cached so later saves
     * skip the check.
     */
    private boolean canEdit;
    private String projectId;
    /**
     * The value the record held when the screen opened. It remains set after the user taps a row
     * and serves as the fallback when no row is checked.
     */
    private String selectedStandard;

    public StandardActivity() {
        standardTypes = new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("标准化达标情况");
        recordId = getIntent().getStringExtra("id");
        projectId = getIntent().getStringExtra("projectId");
        selectedStandard = getIntent().getStringExtra("upStandardInfo");
        progressDialog = new LoadingDialog(this);
        listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // getView ignores the item_text_choice layout and wraps every name in a ChoiceView, which
        // the single-choice ListView can mark as checked.
        adapter = new ArrayAdapter<String>(this, R.layout.item_text_choice, standardTypes) {
            @Override
            public View getView(int position, View contentView, ViewGroup viewGroup) {
                ChoiceView view;
                if (contentView == null) {
                    view = new ChoiceView(StandardActivity.this);
                } else {
                    view = (ChoiceView) contentView;
                }
                view.setText(getItem(position));
                // This only draws the matching row as checked. It does not call setItemChecked, so
                // the ListView's checked position stays -1 until the user taps a row.
                if (selectedStandard != null && getItem(position).equals(selectedStandard)) {
                    view.setChecked(true);
                }
                return view;
            }
        };
        setListAdapter(adapter);
        loadStandardTypes();
    }

    void loadStandardTypes() {
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getUpStandardInfoType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        // Every element must carry a "name" key, and names are appended in the
                        // order of the reply.
                        List data = JsonUtils2.jsonToMapList(json);
                        for (int i = 0; i < data.size(); i++) {
                            String type = ((Map) data.get(i)).get("name").toString();
                            standardTypes.add(type);
                        }
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // After an error the list stays empty and no retry is made.
                progressDialog.dismiss();
            }
        });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu1, menu);
        // The save item uses a custom action view, so its clicks reach this listener on the inner
        // TextView instead of onOptionsItemSelected.
        View actionView = menu.findItem(R.id.menu_save).getActionView();
        TextView view = (TextView) actionView.findViewById(R.id.action_save);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (canEdit) {
                    submitStandard();
                } else {
                    checkEditPermission();
                }
            }
        });
        return true;
    }

    void checkEditPermission() {
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=checkPMProjectCheckList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        progressDialog.dismiss();
                        Map result = JsonUtils2.jsonToMap(json);
                        // Parsed the same way as in the other permission checks: only "true", in
                        // any letter case, grants edit rights.
                        canEdit = Boolean.parseBoolean(result.get("canDo").toString());
                        if (canEdit) {
                            submitStandard();
                        } else {
                            Toast.makeText(StandardActivity.this, "您没有权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("projectId", projectId);
                return params;
            }

        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void submitStandard() {
        // Blocks the save only when no row was tapped and the incoming value is not among the
        // loaded names. If the screen opened with "B" and "B" is in the list, saving without a tap
        // resubmits "B". A null incoming value fails contains, so the toast is shown.
        if (listView.getCheckedItemPosition() < 0 && !standardTypes.contains(selectedStandard)) {
            Toast.makeText(StandardActivity.this, "请选择标准化达标情况", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=updateUpStandardInfoNormal",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        // Any successful HTTP reply counts as saved, and the reply body is not
                        // read.
                        progressDialog.dismiss();
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(StandardActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The checked position is read when the request body is built, so a tapped row
                // wins over the incoming value.
                final int position = listView.getCheckedItemPosition();
                String typeName = position >= 0 ? standardTypes.get(position) : selectedStandard;
                params.put("id", recordId);
                params.put("upStandardInfo", typeName);
                return params;
            }

        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }
}
