/*
 * Shows a quality checklist for one project-check object, grouped under header rows, where ticking
 * an item awards its configured score. onCreate starts with a permission request; only a
 * successful answer stores canEdit and then loads the items, so the list stays empty if that
 * request fails. Ticking or unticking an item posts the new score and state, and the row's map
 * changes only after the server accepts the update. QualityAdapter shares checkItems with the
 * activity and draws both header rows and item rows from that one list.
 */
package com.zt.pm2.projectcheck;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Toast;
import android.widget.TextView;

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

public class QualityActivity extends BaseListActivity {

    private QualityAdapter adapter;
    private List checkItems = new ArrayList();
    private LoadingDialog progressDialog;
    private String parentId;//项目检查对象的ID
    private String projectId;//项目ID
    /**
     * Decides in getView whether item checkboxes accept taps; it is set before loadCheckItems
     * runs, so the rows are first drawn with the right value.
     */
    private boolean canEdit;

    /**
     * Cached views for a header row, kept in the row's tag so a recycled header view skips
     * findViewById.
     */
    class HeaderViewHolder {
        TextView title;
    }

    /**
     * Cached views for a checklist item row, reused the same way as the header holder.
     */
    class ItemViewHolder {
        TextView title;
        TextView subTitle;
        CheckBox checkBox;
    }

    /**
     * Appends the grouped items for parentId to checkItems; the adapter treats entries that have a
     * group value as header rows and all others as item rows.
     */
    void loadCheckItems() {
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getInternalCheck",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Nothing is cleared first: this runs once, from checkPermission, when the
                        // list is still empty.
                        checkItems.addAll(JsonUtils2.groupByKey(response, "checkItem"));
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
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
                params.put("parentId", parentId);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Must run before any items are loaded, since the load is chained inside its success callback;
     * on an error the dialog closes and no items are shown.
     */
    void checkPermission() {
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=checkPMProjectCheckList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Map result = JsonUtils2.jsonToMap(response);
                        canEdit = Boolean.parseBoolean(result.get("canDo").toString());
                        loadCheckItems();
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

    /**
     * Posts one field change, actualScore set to value, together with the checked flag. The item
     * map is changed only on success, so it keeps the values the server last accepted.
     */
    void updateCheckItem(final String id, final String value, final String isChecked, final Map item) {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=updateInternalCheckNormal",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        item.put("actualScore", value);
                        item.put("isChecked", isChecked);
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The checkbox has already toggled itself on tap; redrawing the rows resets it
                // from the unchanged isChecked in the map, so a failed update visibly reverts.
                adapter.notifyDataSetChanged();
                Toast.makeText(QualityActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("parentId", parentId);
                params.put("id", id);
                params.put("field", "actualScore");
                params.put("value", value);
                params.put("isChecked", isChecked);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setClipToPadding(false);//当设置了padding，它默认会clip
        parentId = getIntent().getStringExtra("id");
        projectId = getIntent().getStringExtra("projectId");
        progressDialog = new LoadingDialog(this);
        setListAdapter(adapter = new QualityAdapter(this, checkItems));
        // Permission first, items second: loadCheckItems is started from checkPermission's success
        // callback.
        checkPermission();
    }

    private class QualityAdapter extends BaseAdapter {

        private List items;
        private Context context;

        public QualityAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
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
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows, those with a group value, cannot be selected or clicked as list items.
            Map item = (Map) getItem(position);
            if (item.get("group") == null) {
                return true;
            }
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Map item = (Map) getItem(position);
            View view = convertView;
            // Type 0 is a header and 1 an item, matching getViewTypeCount of 2, so the list only
            // recycles a view into a row of the same kind and the holder cast from the tag
            // matches.
            int rowType = getItemViewType(position);
            // Any value other than the text "true" in any letter case counts as unchecked,
            // including a missing entry, which becomes the string "null".
            boolean isChecked = Boolean.parseBoolean("" + item.get("isChecked"));
            switch (rowType) {
                case 0:
                    HeaderViewHolder itemViewHolder = null;
                    if (null == view) {
                        view = View.inflate(context, R.layout.z_base_header1, null);
                        itemViewHolder = new HeaderViewHolder();
                        itemViewHolder.title = (TextView) view.findViewById(R.id.title);
                        view.setTag(itemViewHolder);
                    } else {
                        itemViewHolder = (HeaderViewHolder) view.getTag();
                    }
                    itemViewHolder.title.setText(item.get("group") + "");
                    break;
                case 1:
                    ItemViewHolder itemViewHolder2 = null;
                    if (null == view) {
                        view = View.inflate(context, R.layout.item_pm2_check_quality, null);
                        itemViewHolder2 = new ItemViewHolder();
                        itemViewHolder2.title = (TextView) view.findViewById(R.id.title);
                        itemViewHolder2.subTitle = (TextView) view.findViewById(R.id.subTitle);
                        itemViewHolder2.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                        view.setTag(itemViewHolder2);
                    } else {
                        itemViewHolder2 = (ItemViewHolder) view.getTag();
                    }
                    itemViewHolder2.title.setText("" + item.get("checkContent"));
                    // Shows the configured score and the earned score, for example a configScore
                    // of 5 with an actualScore of 0 until the item is ticked.
                    itemViewHolder2.subTitle.setText("分值:" + JsonUtils2.formatFloat(item.get("configScore")) + "   得分:" + JsonUtils2.formatFloat(item.get("actualScore")));
                    // Captured per bind, so the new listener set below sends this row's values
                    // even when the view was earlier bound to another row.
                    final String score = "" + item.get("configScore");
                    final String id = "" + item.get("id");
                    itemViewHolder2.checkBox.setChecked(isChecked);
                    // Without edit rights the box still shows its state but ignores taps.
                    if (!canEdit) {
                        itemViewHolder2.checkBox.setClickable(false);
                    } else {
                        itemViewHolder2.checkBox.setClickable(true);
                        itemViewHolder2.checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean isChecked = ((CheckBox) v).isChecked();
                                // Ticking awards the full configured score and unticking sends
                                // "0"; an item with configScore 5 posts value 5 with "true", then
                                // value 0 with "false".
                                if (isChecked) {
                                    updateCheckItem(id, score, "true", item);
                                } else {
                                    updateCheckItem(id, "0", "false", item);
                                }
                            }
                        });
                    }
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Map item = (Map) getItem(position);
            if (item.get("group") != null) {
                return 0;
            }
            return 1;
        }
    }
}
