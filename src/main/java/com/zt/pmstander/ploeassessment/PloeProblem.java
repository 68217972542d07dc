/*
 * Lists the problems recorded for one project and lets the user open a problem's check screen,
 * refresh the list, or add a problem when the server allows it. onCreate reads projectId, parentId
 * and projectName from the launching intent, binds ProblemAdapter to the shared problems list and
 * calls loadProblems. Each load posts projectId with the session cookie. The reply supplies both
 * the canAdd flag used by the add menu item and the rows that replace the list. onStop records
 * whether a load was still running and cancels it, and onRestart repeats the load only in that
 * case.
 */
package com.zt.pmstander.ploeassessment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PloeProblem extends BaseActivity {
    /**
     * Holds the maps from the last parsed reply and is replaced in place on each load; both the
     * click listener and the adapter read it by position.
     */
    List problems = new ArrayList();
    ProblemAdapter adapter;
    ListView listView;
    private String projectId, parentId,projectName;
    /**
     * Stays false until a reply sets it, so the add item shows the no-permission toast before the
     * first load succeeds.
     */
    private boolean canAdd;
    private LoadingDialog loadingDialog;
    private RequestQueue requestQueue;
    /**
     * Set when the screen stopped while the loading dialog was showing, which means the request
     * was cancelled before either listener ran.
     */
    private boolean loadCancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_ploe_goodpractice_list);
        setProgressBarIndeterminateVisibility(false);
        projectId = getIntent().getStringExtra("projectId");
        parentId = getIntent().getStringExtra("parentId");
        projectName = getIntent().getStringExtra("projectName");
        loadingDialog = new LoadingDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        listView = (ListView) this.findViewById(R.id.mlist);
        adapter = new ProblemAdapter(this, problems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Map m = (Map) problems.get(position);
                // Each row must carry an id; its text form identifies the problem on the check
                // screen.
                openProblemCheck(m.get("id").toString());
            }
        });
        loadProblems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pmstander_projectcheck_list_problem_menu, menu);
        ServerRequestHelper srHelper = new ServerRequestHelper();
        try {
            // The checked exceptions caught below are reflection failures declared by the helper;
            // each one is only logged, and the menu is still returned.
            srHelper.showOptionalIcons(menu, true);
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
        if (id == R.id.menu_pm_projectcheck_list_problem_refresh) {
            // Refresh reruns the full load, which also re-reads canAdd.
            loadProblems();
            return true;
        } else if (id == R.id.menu_pm_projectcheck_list_problem_new) {
            if (canAdd) {
                Intent intent = new Intent(PloeProblem.this, PloeProblemAdd.class);
                // The add screen receives the project id under the key id and the project name as
                // title.
                intent.putExtra("id", projectId);
                intent.putExtra("title", projectName);
                intent.putExtra("parentId", parentId);
                startActivity(intent);
            } else {
                Toast.makeText(PloeProblem.this, "您没有权限", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This must be read before the dismiss below. Both listeners dismiss the dialog, so a
        // dialog that is still showing means the request had not completed.
        loadCancelled = loadingDialog.isShowing();
        requestQueue.cancelAll(this);
        loadingDialog.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (loadCancelled) {
            loadProblems();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    void openProblemCheck(String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        // The check screen receives the problem id as id and this project's id as orgId.
        intent.putExtra("orgId", projectId);
        intent.setClass(this, PloeProblemCheck.class);
        startActivity(intent);
    }

    /**
     * Fetches the problem rows and the add permission in a single POST. A successful reply must be
     * a JSON object with a boolean canAdd and a list field that holds the rows as JSON array text.
     * A missing field or malformed JSON throws JSONException, which is only logged, and the rows
     * stay as they were. The finally block closes the dialog whether or not parsing succeeded.
     */
    void loadProblems() {
        loadingDialog.show();
        LoginTimeoutStringRequest jsObjRequest = new LoginTimeoutStringRequest(
                Request.Method.POST,
                AppConfig.getServerUrl() + "/pad.do?method=getPloeProblem",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            canAdd = jsonObject.getBoolean("canAdd");
                            List<Map<String, Object>> jsonList = JsonUtils2.jsonToMapList(jsonObject.getString("list"));
                            // Clearing and refilling in place keeps the same list object that the
                            // adapter and the click listener already hold.
                            problems.clear();
                            problems.addAll(jsonList);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            loadingDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(),
                        "网络错误", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // projectId comes from the launching intent and is sent as a form field.
                params.put("projectId", projectId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
                return headers;
            }
        };
        // This tag lets onStop's cancelAll(this) find the request.
        jsObjRequest.setTag(this);
        requestQueue.add(jsObjRequest);
    }

    /**
     * Builds one row per problem map, showing a numbered description, the checker's name and a
     * warning lamp icon. getCount and getItem use the list passed to the constructor, which here
     * is the same problems list that getView reads.
     */
    public class ProblemAdapter extends BaseAdapter {
        private Context context;
        private List items;

        public ProblemAdapter(Context context) {
            this.context = context;
        }

        public ProblemAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        public void addItem(String item) {
            this.items.add(item);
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
            // The row id is only the position; the server id is read from the row's map.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map m = (Map) problems.get(position);
            // A fresh view is inflated on every call, so each row starts from the layout's default
            // image and visibility.
            View view = View.inflate(context, R.layout.pmstander_projectcheck_list_problem_item, null);
            TextView labelTextView1 = (TextView) view.findViewById(R.id.textViewMainListItem);
            TextView labelTextView2 = (TextView) view.findViewById(R.id.textViewSubListItem);
            ImageView lightImg = (ImageView) view.findViewById(R.id.light);
            // Both status and alarmLamp must be present as integer text; otherwise parseInt throws
            // NumberFormatException.
            int status = Integer.parseInt(m.get("status").toString());
            int alarmLamp = Integer.parseInt(m.get("alarmLamp").toString());
            // alarmLamp -1 hides the lamp, 0 selects red and 2 selects yellow, and each colour
            // switches to its ok icon when status is 2. For example, alarmLamp 0 with status 2
            // shows the red ok icon. Any other value leaves the layout's default image.
            switch (alarmLamp) {
                case -1:
                    lightImg.setImageResource(R.drawable.icon_light_yellow);
                    lightImg.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    if (status == 2) {
                        lightImg.setImageResource(R.drawable.icon_light_red_ok);
                    } else {
                        lightImg.setImageResource(R.drawable.icon_light_red);
                    }
                    break;
                case 2:
                    if (status == 2) {
                        lightImg.setImageResource(R.drawable.icon_light_yellow_ok);
                    } else {
                        lightImg.setImageResource(R.drawable.icon_light_yellow);
                    }
                    break;
            }
            // Numbering starts at 1, so position 0 shows as "1. " followed by proDes.
            labelTextView1.setText((position + 1) + ". " + m.get("proDes"));
            labelTextView2.setText("检查人： " + m.get("checkMan"));
            return view;
        }
    }
}
