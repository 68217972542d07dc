/*
 * Shows a paged list of group inspection summaries filtered by year, organisation, construction
 * stage and standard level. initViews builds the list and requests the year list. When that reply
 * arrives, the first year becomes the filter, loadSummary fetches the first page and the year
 * popup is built. onCreate then builds the other three filter popups. Picking an entry in any
 * popup stores the filter value and calls reloadData, which bumps loadGeneration, empties items
 * and restarts paging at zero. loadSummary appends each reply to items, the list the inner adapter
 * reads, and drops replies that began under an older generation.
 */
package com.zt.pm2.datacenter;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.R;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCheckActivity extends PullToRefreshListActivity {
    /**
     * Filter values that getParams sends to the server. An empty string is what the first entry of
     * the org, stage and standard popups sets, and yearValue stays empty until a year list
     * arrives.
     */
    private String yearValue = "";
    private String orgValue = "";
    private String stageValue = "";
    private String standardValue = "";
    private TextView yearText;
    private TextView orgText;
    private TextView stageText;
    private TextView standardText;
    private View queryContainer;
    private com.zt.LoadingDialog progressDialog;
    private GroupCheckAdapter adapter;
    private PopupWindow orgPopup;
    private PopupWindow stagePopup;
    private PopupWindow standardPopup;
    private PopupWindow yearPopup;
    /**
     * Rows shown by GroupCheckAdapter, each a map parsed from a summary reply. loadSummary only
     * appends pages here, and only reloadData clears it.
     */
    private List items = new ArrayList();
    /**
     * Counts filter changes. loadSummary captures it when a request starts and applies the reply
     * only if reloadData has not run since, so a late reply for an old filter cannot mix into the
     * new list.
     */
    private int loadGeneration;

    /**
     * Requests the year list, makes its first entry the current filter, starts the first summary
     * load, and then builds the year popup from the same array.
     */
    private void loadYears() {
        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getYearList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List mapList = JsonUtils2.jsonToMapList(response);
                        final int length = mapList.size();
                        final String[] items = new String[length];

                        for (int i = 0; i < length; i++) {
                            items[i] = (((Map) mapList.get(i)).get("year")).toString();
                        }
                        // With an empty list, yearValue stays empty and the year text keeps its
                        // layout value, but loadSummary below still runs with the empty year.
                        if (length > 0) {
                            yearValue = items[0];
                            yearText.setText(items[0]);
                        }
                        // The first summary load starts only here, so its parameters already carry
                        // the chosen year.
                        loadSummary();
                        ArrayAdapter arrayAdapter = new ArrayAdapter<>(GroupCheckActivity.this, android.R.layout.simple_list_item_1,
                                items);
                        View poupView = View.inflate(GroupCheckActivity.this, R.layout.listview_pop, null);
                        ListView lv = (ListView) poupView.findViewById(R.id.lv_pop);
                        lv.setAdapter(arrayAdapter);
                        lv.setFocusable(true);
                        // A tap on the popup's root view, outside the list, closes it without
                        // changing the filter.
                        poupView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yearPopup.dismiss();
                            }
                        });
                        // Choosing a year replaces the filter and restarts the list from its first
                        // page.
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                yearText.setText(items[position]);
                                yearValue = items[position];
                                yearPopup.dismiss();
                                reloadData();
                            }
                        });
                        // The popup covers the whole screen. Its background 0x50000000 is partly
                        // transparent black, which dims the screen behind the list.
                        yearPopup = new PopupWindow(poupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, true);
                        yearPopup.setAnimationStyle(R.style.popupAnimal);
                        yearPopup.setFocusable(true);
                        yearPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure yearPopup is never built, so onYearTextClick does nothing.
                        Toast.makeText(GroupCheckActivity.this, "年份加载失败", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestParams = new HashMap<String, String>();
                // Asks for the years in descending order; whatever entry comes first becomes the
                // default filter.
                requestParams.put("sort", "desc");
                return requestParams;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Finds the filter TextViews and installs the list adapter before starting the year request.
     * The org, stage and standard popups are built by onCreate after this returns, while the year
     * popup exists only once the year reply is handled.
     */
    void initViews() {
        setTitle("集团大检查");
        progressDialog = new com.zt.LoadingDialog(this);
        queryContainer = findViewById(R.id.query_container);
        yearText = (TextView) findViewById(R.id.tv_year);
        orgText = (TextView) findViewById(R.id.tv_org);
        stageText = (TextView) findViewById(R.id.tv_constructionStage);
        standardText = (TextView) findViewById(R.id.tv_upStandardInfo);
        adapter = new GroupCheckAdapter();
        setListAdapter(adapter);
        loadYears();
        getListView().setOnScrollListener(this);
        // Each size-change callback from the base class requests another page with the current
        // filters and whatever start offset getStart reports at that point.
        setOnSizeChangedListener(new com.zt.base.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadSummary();
            }
        });
    }

    /**
     * Fetches one page of summaries and appends it to items, paging with getStart and getLimit
     * from the base class. The filter fields are read in getParams, which Volley calls when it
     * builds the request body, so they reflect their values at send time.
     */
    void loadSummary() {
        progressDialog.show();
        // Snapshot of the generation for this request, compared in the listener.
        final int generation = loadGeneration;
        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getGroupCheckSumData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List mapList = JsonUtils2.jsonToMapList(response);
                        // For example, a page request starts at generation 2, the user then picks
                        // a stage (generation becomes 3 and the list is cleared), and the old
                        // reply arrives. Because 2 differs from 3, the reply is dropped.
                        if (generation == loadGeneration) {
                            items.addAll(mapList);
                            adapter.notifyDataSetChanged();
                        }
                        // The dialog is closed whether the page was used or dropped.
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
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("groupCheckYear", yearValue);
                requestParams.put("constructionStage", stageValue);
                requestParams.put("upStandardInfo", standardValue);
                requestParams.put("orgName", orgValue);
                requestParams.put("start", "" + getStart());
                requestParams.put("limit", "" + getLimit());
                return requestParams;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * initViews runs first because the popup handlers built next write to the TextViews it looks
     * up and reload through the adapter it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_sum_groupcheck_list);
        initViews();
        initOrgMenu();
        initStageMenu();
        initStandardMenu();
    }

    /**
     * Builds the organisation popup from the orgName and orgId string arrays. A no-restriction
     * entry with id "0" goes in front, so list position n maps to array index n-1.
     */
    void initOrgMenu() {
        Resources res = getResources();
        final String[] orgNames = res.getStringArray(R.array.orgName);
        final String[] orgIds = res.getStringArray(R.array.orgId);
        final List orgList = new ArrayList();
        Map map1 = new HashMap();
        map1.put("orgId", "0");
        map1.put("orgName", "不限区域");
        orgList.add(map1);
        // The loop is bounded by orgIds, so orgNames needs at least as many entries or the lookup
        // throws.
        for (int i = 0; i < orgIds.length; i++) {
            Map map2 = new HashMap();
            map2.put("orgId", orgIds[i]);
            map2.put("orgName", orgNames[i]);
            orgList.add(map2);
        }
        ListAdapter adapter = new SimpleAdapter(this, orgList,
                R.layout.z_base_item3, new String[]{"orgName"},
                new int[]{R.id.fieldLabel});
        View poupView = View.inflate(this, R.layout.listview_pop, null);
        ListView lv = (ListView) poupView.findViewById(R.id.lv_pop);
        lv.setAdapter(adapter);
        lv.setFocusable(true);
        poupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgPopup.dismiss();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map map = (Map) orgList.get(position);
                orgText.setText("" + map.get("orgName"));
                orgPopup.dismiss();
                // Position 0 is the no-restriction entry and clears the filter. Any other choice
                // sends the organisation name, not its id.
                if (position == 0) {
                    orgValue = "";
                } else {
                    orgValue = "" + map.get("orgName");
                }
                reloadData();
            }
        });

        orgPopup = new PopupWindow(poupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        orgPopup.setAnimationStyle(R.style.popupAnimal);
        orgPopup.setFocusable(true);
        orgPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    /**
     * Builds the stage popup from a fixed list whose first entry means any stage. For any other
     * entry, the chosen text itself is sent as constructionStage.
     */
    void initStageMenu() {
        final String[] filedValues = new String[]{"不限阶段", "基础阶段", "主体阶段", "装饰阶段"};
        ListAdapter adapter = new ArrayAdapter(this,
                R.layout.z_base_item3, R.id.fieldLabel, filedValues);
        View poupView = View.inflate(this, R.layout.listview_pop, null);
        ListView lv = (ListView) poupView.findViewById(R.id.lv_pop);
        lv.setAdapter(adapter);
        lv.setFocusable(true);
        poupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stagePopup.dismiss();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stageText.setText(filedValues[position]);
                stagePopup.dismiss();
                // For example, position 2 sends the third entry's text, while position 0 sends an
                // empty string.
                if (position == 0) {
                    stageValue = "";
                } else {
                    stageValue = filedValues[position];
                }
                reloadData();
            }
        });

        stagePopup = new PopupWindow(poupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        stagePopup.setAnimationStyle(R.style.popupAnimal);
        stagePopup.setFocusable(true);
        stagePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    /**
     * Builds the standard-level popup the same way as the stage popup, over seven fixed entries.
     * The first entry clears the filter and the others send their own text as upStandardInfo.
     */
    void initStandardMenu() {
        final String[] filedValues = new String[]{"不限达标", "未达1.0", "标准化1.0", "标准化2.0", "标杆工程", "整改后达1.0", "拉闸工程"};
        ListAdapter adapter = new ArrayAdapter(this,
                R.layout.z_base_item3, R.id.fieldLabel, filedValues);
        View poupView = View.inflate(this, R.layout.listview_pop, null);
        ListView lv = (ListView) poupView.findViewById(R.id.lv_pop);
        lv.setAdapter(adapter);
        lv.setFocusable(true);
        poupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                standardPopup.dismiss();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                standardText.setText(filedValues[position]);
                standardPopup.dismiss();
                if (position == 0) {
                    standardValue = "";
                } else {
                    standardValue = filedValues[position];
                }
                reloadData();
            }
        });

        standardPopup = new PopupWindow(poupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        standardPopup.setAnimationStyle(R.style.popupAnimal);
        standardPopup.setFocusable(true);
        standardPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    public void onOrgTextClick(View view) {
        if (orgPopup == null) return;
        orgPopup.showAsDropDown(view);
    }

    public void onUpStandardClick(View view) {
        if (standardPopup == null) return;
        standardPopup.showAsDropDown(view);
    }

    /**
     * Returns early until the year popup exists, which is only after a successful year reply.
     */
    public void onYearTextClick(View view) {
        if (yearPopup == null) return;
        yearPopup.showAsDropDown(view);
    }

    public void onconstructionStageClick(View view) {
        if (stagePopup == null) return;
        stagePopup.showAsDropDown(view);
    }

    /**
     * The order matters. Bumping the generation first makes any reply still in flight be ignored.
     * The list is then emptied and redrawn at once, and the start offset is reset before
     * loadSummary's getParams reads it.
     */
    private void reloadData() {
        loadGeneration++;
        items.clear();
        adapter.notifyDataSetChanged();
        setStart(0);
        loadSummary();
    }

    /**
     * Caches a row's two TextViews in the view tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class GroupCheckViewHolder {
        TextView title;
        TextView subTitle;
    }

    /**
     * Reads the activity's items list directly, so every change to items must be followed by
     * notifyDataSetChanged.
     */
    private class GroupCheckAdapter extends BaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Map map = (Map) getItem(position);
            GroupCheckViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(GroupCheckActivity.this, R.layout.z_base_item, null);
                holder = new GroupCheckViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
                convertView.setTag(holder);
            } else {
                holder = (GroupCheckViewHolder) convertView.getTag();
            }
            // String concatenation turns a missing value into the text null instead of failing.
            holder.title.setText("" + map.get("projectName"));
            String subItem = "" + map.get("subItem");
            // subItem holds label/value pairs split on "!". For example, "A!1!B!2" produces "A
            // 1\nB   2\n": even indexes are followed by three spaces and odd indexes by a newline.
            String[] subItems = subItem.split("!");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < subItems.length; i++) {
                if (i % 2 == 1) {
                    sb.append(subItems[i]).append("\n");
                } else {
                    sb.append(subItems[i]).append("   ");
                }
            }
            holder.subTitle.setText("所属组织:" + map.get("orgName")
                    + "   施工阶段:" + map.get("constructionStage") + "   项目经理:" + map.get("manager")
                    + "\n" + sb.toString()
                    + "\n项目管理标准化:" + map.get("upStandardInfo")
                    + "\n合计总分:" + map.get("totalScore"));
            return convertView;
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
            // Rows have no stable id, so the id is simply the position.
            return position;
        }
    }
}
