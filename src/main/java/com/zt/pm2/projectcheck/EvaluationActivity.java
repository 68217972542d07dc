/*
 * Shows the summary evaluation for one project check as a list of section headers and score rows,
 * and lets a permitted user edit each row's post name and score. onCreate reads the "id",
 * "projectId" and "checkScore" extras and then calls checkCanDo. That method stores the server's
 * canDo flag and only then calls loadSummary, so the first rows are drawn with the permission
 * already known. A row's button opens showScoreDialog, whose confirm button passes the typed
 * values to saveScore; on success saveScore writes the new values back into the same row map
 * before redrawing. The items list is shared by reference with ScoreAdapter, so loaders clear and
 * refill it rather than assign a new list.
 */
package com.zt.pm2.projectcheck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationActivity extends BaseListActivity {
    private ScoreAdapter adapter;
    /**
     * Raw list of row maps, the same object the adapter holds. It is refilled in place so the
     * adapter keeps seeing the current rows.
     */
    private List items = new ArrayList();
    private LoadingDialog loadingDialog;
    private String projectId;
    private String parentId;
    private String checkScore;
    /**
     * Stays false until a checkCanDo response arrives. The adapter reads it to show the score
     * buttons, and the new-item menu passes it on as the "cando" extra.
     */
    private boolean canDo;

    /**
     * Posts projectId to the permission check. Only a successful response chains into loadSummary;
     * on error the dialog is dismissed and no summary is requested.
     */
    void checkCanDo() {
        loadingDialog.show();
        Request request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=checkPMProjectCheckList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        loadingDialog.dismiss();
                        Map resultMap = JsonUtils2.jsonToMap(result);
                        // Boolean.parseBoolean gives true only for the text "true" in any letter
                        // case; any other value gives false.
                        canDo = Boolean.parseBoolean(resultMap.get("canDo").toString());
                        loadSummary();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("projectId", projectId);
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Posts parentId and checkScore and loads the rows as JsonUtils2.groupByKey returns them for
     * the "checkItem" key. The adapter treats any map holding a "group" key as a header row.
     */
    void loadSummary() {
        loadingDialog.show();
        Request request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getSummaryEval",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Clearing before addAll makes a refresh replace the rows instead of
                        // appending a second copy.
                        items.clear();
                        items.addAll(JsonUtils2.groupByKey(result, "checkItem"));
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list keeps its previous rows and no message is shown.
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("parentId", parentId);
                map.put("checkScore", checkScore);
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Sends the new post name and score together with the row's "id". Only after the server
     * accepts them are the same values, plus the returned scorePercent, written into the row map,
     * so the row updates without a full reload. On failure the map is left unchanged and a toast
     * is shown.
     */
    void saveScore(final String postName, final String singleScore, final Map item) {
        loadingDialog.show();
        Request request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=updateSummaryEval",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Map resultMap = JsonUtils2.jsonToMap(result);
                        item.put("postName", postName);
                        item.put("singleScore", singleScore);
                        // The value is stored as returned. getView multiplies it by 100 for
                        // display, so 0.85 is shown as the formatted 85 followed by "%".
                        item.put("scorePercent", resultMap.get("scorePercent"));
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(EvaluationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("postName", postName);
                map.put("singleScore", singleScore);
                // getParams runs when the request is sent, so the row map must still hold its "id"
                // at that time.
                map.put("id", item.get("id").toString());
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("综合评价");
        getListView().setClipToPadding(false);
        // The "id" extra becomes parentId here and is passed on as the "parentId" extra when the
        // add screen is opened.
        parentId = getIntent().getStringExtra("id");
        projectId = getIntent().getStringExtra("projectId");
        checkScore = getIntent().getStringExtra("checkScore");
        loadingDialog = new LoadingDialog(this);
        adapter = new ScoreAdapter(this, items);
        setListAdapter(adapter);
        // Starts the load chain: permission check first, then the summary.
        checkCanDo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refrsh_new_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // If the permission check has not yet returned, canDo is still false and false is what the
        // add screen receives.
        if (id == R.id.menu_new) {
            Intent intent = new Intent(this, AddEvalutationActivity.class);
            intent.putExtra("parentId", parentId);
            intent.putExtra("cando", canDo);
            startActivity(intent);
            return true;
        }
        if (id == R.id.menu_refresh) {
            // Refresh reloads only the rows; canDo keeps its value from the first check.
            loadSummary();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class HeaderViewHolder {
        TextView title;
    }

    class ItemViewHolder {
        TextView title;
        TextView subTitle;
        TextView button;
    }

    /**
     * Renders two kinds of row from the shared list. Header rows show only the "group" text, and
     * item rows show the content, post, score, rate and an optional score button.
     */
    private class ScoreAdapter extends BaseAdapter {
        private Context context;
        private List items;

        public ScoreAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so they cannot be selected or clicked.
            return ((Map) getItem(position)).get("group") == null;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        // rows carrying a "group" key are section headers (type 0)
        @Override
        public int getItemViewType(int position) {
            // Returns 0 for header rows and 1 for item rows. getViewTypeCount returns 2 to match,
            // so a recycled view is only reused for a row of the same type and the getTag cast
            // below is valid.
            return ((Map) getItem(position)).get("group") == null ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map item = (Map) getItem(position);
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    HeaderViewHolder headerViewHolder = null;
                    if (convertView == null) {
                        convertView = View.inflate(context, R.layout.z_base_header1, null);
                        headerViewHolder = new HeaderViewHolder();
                        headerViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                        convertView.setTag(headerViewHolder);
                    } else {
                        headerViewHolder = (HeaderViewHolder) convertView.getTag();
                    }
                    headerViewHolder.title.setText(item.get("group") + "");
                    break;
                case 1:
                    ItemViewHolder itemViewHolder = null;
                    if (convertView == null) {
                        convertView = View.inflate(context, R.layout.item_pm2_check_evalutation_main, null);
                        itemViewHolder = new ItemViewHolder();
                        itemViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                        itemViewHolder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
                        itemViewHolder.button = (TextView) convertView.findViewById(R.id.button);
                        convertView.setTag(itemViewHolder);
                    } else {
                        itemViewHolder = (ItemViewHolder) convertView.getTag();
                    }
                    itemViewHolder.title.setText(item.get("checkContent") + "");
                    String rate = "";
                    // A missing scorePercent leaves rate empty, so the subtitle ends with just the
                    // rate label.
                    String scorePercent = item.get("scorePercent") == null ? "" : item.get("scorePercent") + "";
                    if (!TextUtils.isEmpty(scorePercent)) {
                        // For example, a scorePercent of "0.5" parses to 0.5, becomes 50.0 after
                        // multiplying, and is shown as the formatted 50 followed by "%".
                        rate = JsonUtils2.formatFloat(Float.parseFloat(item.get("scorePercent").toString()) * 100) + "%";
                    }
                    itemViewHolder.subTitle.setText("责任岗位:" + item.get("postName") +
                            "   单项得分:" + JsonUtils2.formatFloat(item.get("singleScore")) +
                            "   得分率:" + rate);
                    // Concatenating a missing connectField gives the text "null", which is not
                    // empty. The button is therefore visible only when connectField is present
                    // with an empty value and canDo is true.
                    if (TextUtils.isEmpty(item.get("connectField") + "") && canDo) {
                        itemViewHolder.button.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.button.setVisibility(View.INVISIBLE);
                    }
                    // The listener is set on every bind so that a recycled view opens the dialog
                    // for the row it now shows, not the row it showed before.
                    itemViewHolder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showScoreDialog(item);
                        }
                    });
                    break;
            }

            return convertView;
        }
    }

    /**
     * Builds an input dialog with post name and score fields. Only the confirm button acts; cancel
     * just closes the dialog.
     */
    private void showScoreDialog(final Map item) {
        View view = View.inflate(this, R.layout.dialog_pm2_check_setscore, null);
        final EditText postName = (EditText) view.findViewById(R.id.postName);
        final EditText score = (EditText) view.findViewById(R.id.score);
        new AlertDialog.Builder(this)
                .setTitle("请输入")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Concatenating with "" turns the field text into a String. The values are
                        // passed on unchecked, so empty input is sent as is.
                        String inputPostName = postName.getText() + "";
                        String inputScore = score.getText() + "";

                        saveScore(inputPostName, inputScore, item);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
