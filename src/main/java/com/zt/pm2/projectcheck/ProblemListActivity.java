/*
 * Shows the problems recorded against one project-check object as a numbered list, and lets the
 * user open one or add a new one. onCreate reads the check-object id and project id from the
 * launching intent, binds ProblemAdapter to the shared problemList, and loads that list with a
 * POST. The refresh item and any successful return from AddProblemActivity reload the same list.
 * Adding is gated by a server permission check whose positive answer is cached in canAddProblem,
 * so later taps on the new item skip the check. Tapping a row opens ProblemActivity with the
 * problem id and the check-object id.
 */
package com.zt.pm2.projectcheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProblemListActivity extends BaseListActivity {

    private ProblemAdapter adapter;
    private List problemList = new ArrayList();
    private LoadingDialog progressDialog;
    private String parentId;//项目检查对象的ID
    private String projectId;//项目ID
    /**
     * Becomes true only after the server grants permission and is never reset, so after a denial
     * it stays false and the next tap on the new item asks the server again.
     */
    private boolean canAddProblem;

    /**
     * Replaces problemList with the server's list for parentId. The adapter holds this same list
     * object, so the rows refresh by clearing and refilling it in place and then calling
     * notifyDataSetChanged.
     */
    void loadProblemList() {

        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getProjectProblemDescList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared first so that a refresh does not append a second copy of every
                        // row.
                        problemList.clear();
                        problemList.addAll(JsonUtils2.jsonToMapList(response));
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the current rows stay as they were and only the loading dialog is
                // closed.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("parentId", parentId);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Asks the server whether the user may add problems for projectId and, if allowed, opens
     * AddProblemActivity straight away so the user does not have to tap again.
     */
    void checkPermissionThenAdd() {
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=checkPMProjectCheckList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Map result = JsonUtils2.jsonToMap(response);
                        // The response must contain a canDo entry, since toString is called on it;
                        // its text is parsed, so anything other than "true" in any letter case
                        // counts as no permission.
                        canAddProblem = Boolean.parseBoolean(result.get("canDo").toString());
                        if (canAddProblem) {
                            Intent intent = new Intent(ProblemListActivity.this, AddProblemActivity.class);
                            intent.putExtra("parentId", parentId);
                            // onActivityResult does not check request code 1, so any RESULT_OK
                            // return triggers a reload.
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(ProblemListActivity.this, "您没有权限", Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A 10 dp inset on all four sides of the list, converted to pixels for this screen's
        // density.
        final int margin = (int) JsonUtils2.dpToPx(10, this);
        getListView().setPadding(margin, margin, margin, margin);
        getListView().setClipToPadding(false);//当设置了padding，它默认会clip
        parentId = getIntent().getStringExtra("id");
        projectId = getIntent().getStringExtra("projectId");
        progressDialog = new LoadingDialog(this);
        setListAdapter(adapter = new ProblemAdapter(this, problemList));
        loadProblemList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refrsh_new_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Rows are maps built from the server JSON, and the id entry must be present because
        // toString is called on it.
        Map problem = (Map) problemList.get(position);
        String problemId = problem.get("id").toString();
        Intent intent = new Intent(this, ProblemActivity.class);
        intent.putExtra("id", problemId);
        intent.putExtra("parentId", parentId);
        startActivity(intent);
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_new) {
            if (!canAddProblem) {
                checkPermissionThenAdd();
            } else {
                Intent intent = new Intent(this, AddProblemActivity.class);
                intent.putExtra("parentId", parentId);
                startActivityForResult(intent, 1);
            }
            return true;
        }
        if (itemId == R.id.menu_refresh) {
            loadProblemList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads, so backing out of the add screen leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            loadProblemList();
        }
    }

    /**
     * Draws each problem map as one text row, reading the activity's own list rather than a copy.
     */
    private class ProblemAdapter extends BaseAdapter {

        private List problems;
        private Context context;

        public ProblemAdapter(Context context, List problems) {
            this.context = context;
            this.problems = problems;
        }

        @Override
        public int getCount() {
            return problems.size();
        }

        @Override
        public Object getItem(int position) {
            return problems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map problem = (Map) getItem(position);
            // A new row is inflated on every call and convertView is never reused.
            View itemView = View.inflate(context, R.layout.z_base_item3, null);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.fieldLabel);
            // Numbering is 1-based from the position; for example position 0 with problemDescribe
            // "Crack" shows "1、Crack".
            tvTitle.setText((position + 1) + "、" + problem.get("problemDescribe"));
            return itemView;
        }
    }
}
