/*
 * Shows a paged list of daily inspection records fetched by POST from the server, with two
 * drop-down filters for organization and construction stage. loadList sends the paging offsets and
 * both filter strings, then appends each response to the shared items list that DailyCheckAdapter
 * renders. Picking a row in either popup stores the new filter and calls reload, which empties
 * items, resets the start offset to 0 and fetches again. The stage popup relies on loadStages
 * having filled stageList first; until that request succeeds, tapping the stage field does
 * nothing.
 */
package com.zt.pm2.datacenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyCheckActivity extends PullToRefreshListActivity {
    /**
     * The same list instance is handed to DailyCheckAdapter, so loadList and reload change what is
     * shown in place, and the view updates only after notifyDataSetChanged.
     */
    private List items;
    private DailyCheckAdapter adapter;
    /**
     * Filter values sent with every list request; an empty string means no filter, which is also
     * what the org popup's first row sets.
     */
    private String orgName = "", constructionStage = "";
    private TextView orgView, stageView;
    private PopupWindow orgPopup, stagePopup;
    /**
     * Stays null until the stage request returns; showStagePopup checks it to decide whether it
     * can open at all.
     */
    private List stageList;
    private LoadingDialog progressDialog;

    /**
     * Posts one page request and, on success, parses the response into maps and appends them
     * rather than replacing, so a caller that wants a fresh list must clear items first, as reload
     * does. The loading dialog is dismissed on both the success and the error path.
     */
    void loadList() {
        progressDialog.show();
        VolleyManager
                .getInstance(this)
                .addToRequestQueue(
                        new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
                                + "/padPm.do?method=getDailyCheckList",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        List<Map<String, Object>> values = JsonUtils2
                                                .jsonToMapList(response);
                                        // Appending keeps rows from earlier pages above the newly
                                        // loaded ones.
                                        items.addAll(values);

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
                            protected Map<String, String> getParams()
                                    throws AuthFailureError {
                                // Volley reads these parameters when it builds the request body,
                                // so they reflect the filter fields at that moment; the numeric
                                // offsets become strings by concatenation.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("limit", getLimit() + "");
                                map.put("start", getStart() + "");
                                map.put("orgName", orgName);
                                map.put("constructionStage", constructionStage);
                                return map;
                            }
                        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_sum_dailycheck_list);
        setTitle("日常检查");

        progressDialog = new LoadingDialog(this);

        // Items must exist before the adapter is created, because the adapter keeps this exact
        // reference rather than a copy.
        items = new ArrayList();
        adapter = new DailyCheckAdapter(this, items);
        setListAdapter(adapter);

        stageView = (TextView) findViewById(R.id.stage);
        orgView = (TextView) findViewById(R.id.org);

        // The activity registers itself as the scroll listener, an interface it gets from its base
        // class.
        getListView().setOnScrollListener(this);
        // Each size-change callback issues another loadList with whatever offsets the base class
        // reports at that time.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadList();
            }
        });

        orgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrgPopup();
            }
        });

        stageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStagePopup();
            }
        });

        // The list and stage requests are queued independently, so the stage list may still be
        // missing when the user first taps the stage filter.
        loadList();
        loadStages();
    }

    void loadStages() {
        VolleyManager
                .getInstance(this)
                .addToRequestQueue(
                        new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
                                + "/padPm.do?method=getConstructionStageList",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        stageList = JsonUtils2
                                                .jsonToMapList(response);
                                    }
                                }, null));
    }

    /**
     * Clearing items before setStart(0) and loadList keeps rows fetched under the old filter from
     * mixing with the new results.
     */
    void reload() {
        items.clear();
        setStart(0);
        loadList();
    }

    /**
     * Builds the organization popup on the first call and reuses it afterwards. Row 0 is a
     * synthetic "any region" entry with orgId "0"; the remaining rows pair the orgId and orgName
     * string arrays by index, so orgName needs at least as many entries as orgId.
     */
    void showOrgPopup() {
        if (orgPopup == null) {
            Resources res = getResources();
            String[] orgNames = res.getStringArray(R.array.orgName);
            String[] orgId = res.getStringArray(R.array.orgId);

            final List orgList = new ArrayList();
            Map empty = new HashMap();
            empty.put("orgId", "0");
            empty.put("orgName", "不限区域");
            orgList.add(empty);

            // Example: with two ids in the array, orgList has three rows, and list position 1
            // corresponds to orgId[0] and orgNames[0].
            for (int i = 0; i < orgId.length; i++) {
                Map map = new HashMap();
                map.put("orgId", orgId[i]);
                map.put("orgName", orgNames[i]);

                orgList.add(map);
            }

            SimpleAdapter adapter = new SimpleAdapter(this, orgList, R.layout.z_base_item3, new String[]{"orgName"}, new int[]{R.id.fieldLabel});
            View contentView = View.inflate(this, R.layout.listview_pop, null);
            ListView popList = (ListView) contentView.findViewById(R.id.lv_pop);
            popList.setAdapter(adapter);
            popList.setFocusable(true);
            // Taps on the dimmed area around the list dismiss the popup; orgPopup is read at click
            // time, after it has been assigned below.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orgPopup.dismiss();
                }
            });

            popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Map map = (Map) orgList.get(position);
                    orgView.setText(map.get("orgName") + "");

                    orgPopup.dismiss();

                    // Position 0 is the "no limit" row, so it clears the filter instead of sending
                    // its label; other rows send the organization name, not its id.
                    if (position == 0) {
                        orgName = "";
                    } else {
                        orgName = map.get("orgName") + "";
                    }
                    reload();
                }
            });

            // A full-screen, focusable popup, so the content view's click listener covers the
            // whole area outside the list.
            orgPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
            orgPopup.setAnimationStyle(R.style.popupAnimal);
            orgPopup.setFocusable(true);
            // ARGB 0x50000000 is black with partial alpha, dimming the screen behind the list.
            orgPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }
        orgPopup.showAsDropDown(orgView);
    }

    /**
     * Returns without showing anything while stageList is null. The adapter is bound to the
     * stageList instance present when the popup is first built, while the click handler below
     * looks up the current stageList by position.
     */
    void showStagePopup() {
        if (stageList == null) {
            return;
        }
        if (stagePopup == null) {
            SimpleAdapter adapter = new SimpleAdapter(this, stageList, R.layout.z_base_item3, new String[]{"name"}, new int[]{R.id.fieldLabel});
            View contentView = View.inflate(this, R.layout.listview_pop, null);
            ListView popList = (ListView) contentView.findViewById(R.id.lv_pop);
            popList.setAdapter(adapter);
            popList.setFocusable(true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stagePopup.dismiss();
                }
            });

            popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // There is no "any stage" row here, so every choice sets the stage filter to
                    // the row's name value, and a missing name becomes the text null.
                    Map map = (Map) stageList.get(position);
                    stagePopup.dismiss();
                    constructionStage = map.get("name") + "";
                    stageView.setText(constructionStage);
                    reload();
                }
            });

            stagePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
            stagePopup.setAnimationStyle(R.style.popupAnimal);
            stagePopup.setFocusable(true);
            stagePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }
        stagePopup.showAsDropDown(stageView);
    }

    /**
     * Renders the activity's items list; each element must be a Map, since getItem and getView
     * cast every element to Map.
     */
    class DailyCheckAdapter extends BaseAdapter {
        private List items;
        private Context context;

        public DailyCheckAdapter(Context context, List items) {
            super();
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return (Map) items.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the row id, because rows carry no stable key here.
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            Map map = (Map) getItem(position);

            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.z_base_item, null);
                ViewHolder holder = new ViewHolder();

                holder.titleView = (TextView) convertView
                        .findViewById(R.id.title);
                holder.subTitleView = (TextView) convertView
                        .findViewById(R.id.subTitle);

                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Numbering is 1-based: position 0 is shown as row 1.
            holder.titleView.setText((1 + position) + "??" + map.get("projectName"));
            // Keys missing from the map print as the text null; only the manager sign-off flag is
            // converted through JsonUtils2.booleanToText instead of being printed raw.
            holder.subTitleView.setText("区域公司:" + map.get("orgName") + "   项目经理:" + map.get("projectManager") + "\n施工阶段:" + map.get("constructionStage") + "   检查内容:" + map.get("checkType") + "\n整改通知【" + map.get("evalInfo") + "】\n罚款:" + map.get("punishment") + "   押金:" + map.get("deposit") + "   项目经理签收:" + JsonUtils2.booleanToText(map.get("projectManagerSign")) + "\n提交人:" + map.get("checkMan") + "   提交日期:" + map.get("checkDate"));
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView subTitleView;
        }
    }
}
