/*
 * Shows a paged list of daily checks fetched from the server, filtered by region and construction
 * stage chosen from two drop-down popups. loadChecks posts the current page and filters, then
 * appends the parsed rows to items, which the adapter renders. reloadChecks clears the list,
 * resets the start offset and fetches again; every filter change and every successful new-check
 * result goes through it. A generation counter shared by reloadChecks and the response callback
 * drops responses from a load started before the last reload. Stage options come from a separate
 * request and must arrive before the stage popup can open, and tapping a row opens that check's
 * problems.
 */
package com.zt.pm2.projectcheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListFragment;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日常检查
 */
public class NormalCheckFragment extends PullToRefreshListFragment {
    /**
     * Same list instance the adapter reads. Rows are only appended or cleared here, and the
     * adapter is notified after each change.
     */
    private List items;
    /**
     * Stage rows from the server, each a map read by its "name" key; null until the stage request
     * succeeds.
     */
    private List stageList;
    private CheckListAdapter adapter;
    /**
     * Filter values sent with each check request; an empty string means no filter for that field.
     */
    private String orgFilter = "", stageFilter = "";
    private ImageView stageIcon, orgIcon, newCheckIcon;
    /**
     * Each popup is built on first use and kept, so later opens reuse the same views and option
     * lists.
     */
    private PopupWindow stagePopup, orgPopup;
    private LoadingDialog loadingDialog;
    /**
     * Bumped by each reload; a check response is applied only if this still equals the value
     * captured when its request was built.
     */
    private int loadGeneration;

    /**
     * Fetches one page of checks and appends it, so a caller that wants a fresh list must clear
     * items first, as reloadChecks does.
     */
    void loadChecks() {
        // Captured now so the callback can tell whether a reload happened while this request was
        // in flight.
        final int generation = loadGeneration;
        loadingDialog.show();
        LoginTimeoutStringRequest checkRequest = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getDailyCheckList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A stale page from before a reload is discarded so it is not appended to
                        // the new, cleared list.
                        if (generation != loadGeneration)
                            return;
                        List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
                        // Rows are appended, not replaced, so successive calls build up the list
                        // page by page.
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure only hides the dialog; items stay as they were.
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<String, String>();
                p.put("limit", "" + getLimit());
                p.put("start", "" + getStart());
                p.put("orgName", orgFilter);
                p.put("constructionStage", stageFilter);
                return p;
            }
        };
        VolleyManager.getInstance(getActivity()).addToRequestQueue(checkRequest);
    }

    /**
     * Loads the stage options; there is no error listener, so on failure stageList stays null and
     * the stage popup does not open.
     */
    void loadStages() {
        LoginTimeoutStringRequest checkRequest = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getConstructionStageList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        stageList = JsonUtils2.jsonToMapList(response);
                    }
                }, null);
        VolleyManager.getInstance(getActivity()).addToRequestQueue(checkRequest);
    }

    /**
     * Order matters: the generation is bumped first so any response still in flight is ignored,
     * then the list is emptied and the adapter told, and only then is the first page requested
     * from offset zero.
     */
    void reloadChecks() {
        loadGeneration++;
        items.clear();
        adapter.notifyDataSetChanged();
        setStart(0);
        loadChecks();
    }

    void showOrgPopup() {
        // Built once; the option list comes from resources, so caching it loses nothing.
        if (orgPopup == null) {
            Resources res = getResources();
            String[] org = res.getStringArray(R.array.orgName);
            String[] orgId = res.getStringArray(R.array.orgId);
            // Options pair orgId and orgName by index, with an extra first entry at position 0
            // meaning any region; the loop runs over orgId, so orgName needs at least as many
            // entries.
            final List orgs = new ArrayList();
            Map m = new HashMap();
            m.put("orgId", "0");
            m.put("orgName", "不限区域");
            orgs.add(m);
            for (int i = 0; i < orgId.length; i++) {
                m = new HashMap();
                m.put("orgId", orgId[i]);
                m.put("orgName", org[i]);
                orgs.add(m);
            }

            SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                    orgs,
                    R.layout.z_base_item3,
                    new String[]{"orgName"},
                    new int[]{R.id.fieldLabel});

            View screen = View.inflate(getActivity(), R.layout.listview_pop, null);
            ListView listView = (ListView) screen.findViewById(R.id.lv_pop);
            //为PopWindow添加选项的适配器实例，显示的数据
            listView.setAdapter(adapter);
            // 点击屏幕消失的解决方案1
            listView.setFocusable(true);
            // Tapping the popup's own background, outside the list rows, closes it.
            screen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orgPopup.dismiss();
                }
            });
            //为PopWindow添加点击事件响应
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                //position 为其在数组中的坐标,0,1,2...
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Map map = (Map) orgs.get(position);
                    orgPopup.dismiss();
                    // Position 0 is the any-region entry, so it clears the filter; other positions
                    // filter by the region's name, not its id.
                    if (position == 0) {
                        orgFilter = "";
                    } else {
                        orgFilter = map.get("orgName") + "";
                    }
                    reloadChecks();
                }
            });
            // The popup fills the screen, so its translucent background covers everything under it
            // and taps on it reach the dismiss listener above.
            orgPopup = new PopupWindow(screen, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置动画效果
            orgPopup.setAnimationStyle(R.style.popupAnimal);

            // 点击屏幕消失的解决方案2
            orgPopup.setFocusable(true);
            //背景半透明处理
            orgPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }

        orgPopup.showAsDropDown(orgIcon);
    }

    void showStagePopup() {
        // Stages arrive asynchronously; until they do, taps on the stage icon do nothing.
        if (stageList == null)
            return;
        if (stagePopup == null) {
            // The adapter holds the stageList present at this point, and the list has no any-stage
            // entry, so once a stage is chosen the filter can only switch to another stage.
            SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                    stageList,
                    R.layout.z_base_item3,
                    new String[]{"name"},
                    new int[]{R.id.fieldLabel});

            View screen = View.inflate(getActivity(), R.layout.listview_pop, null);
            ListView listView = (ListView) screen.findViewById(R.id.lv_pop);
            //为PopWindow添加选项的适配器实例，显示的数据
            listView.setAdapter(adapter);
            // 点击屏幕消失的解决方案1
            listView.setFocusable(true);
            screen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stagePopup.dismiss();
                }
            });
            //为PopWindow添加点击事件响应
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                //position 为其在数组中的坐标,0,1,2...
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Map map = (Map) stageList.get(position);
                    stagePopup.dismiss();
                    // Filters by the stage's display name, the same key the popup shows.
                    stageFilter = map.get("name") + "";
                    reloadChecks();
                }
            });
            stagePopup = new PopupWindow(screen, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置动画效果
            stagePopup.setAnimationStyle(R.style.popupAnimal);

            // 点击屏幕消失的解决方案2
            stagePopup.setFocusable(true);
            //背景半透明处理
            stagePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }

        stagePopup.showAsDropDown(stageIcon);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because loadChecks runs below, before any view exists, and shows the dialog
        // at once.
        loadingDialog = new LoadingDialog(getActivity());
        items = new ArrayList();
        adapter = new CheckListAdapter(getActivity(), items);
        setListAdapter(adapter);
        // The page size must be set before the first request, whose params read it.
        setLimit(10);
        // Both requests start before the view is created; the check response only touches items
        // and adapter, which already exist here.
        loadChecks();
        loadStages();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position indexes items directly; each row needs non-null id and projectId values, or
        // toString throws.
        Map map = (Map) items.get(position);
        String pid = map.get("id").toString();
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProblemListActivity.class);
        intent.putExtra("id", pid);
        intent.putExtra("projectId", map.get("projectId").toString());
        startActivity(intent);
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stageIcon = (ImageView) view.findViewById(R.id.stage);
        orgIcon = (ImageView) view.findViewById(R.id.org);
        newCheckIcon = (ImageView) view.findViewById(R.id.newCheck);
        getListView().setOnScrollListener(this);
        // Each size change requests another page and appends it, without resetting the offset or
        // the generation.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int parentHeight, int currentVisibleHeight) {
                loadChecks();
            }
        });

        orgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrgPopup();
            }
        });

        stageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStagePopup();
            }
        });

        newCheckIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the add screen with type "1"; a successful result triggers a full reload.
                Intent intent = new Intent(getActivity(), AddCheckActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK reloads from the first page, so a newly added check
        // shows up.
        if (resultCode == Activity.RESULT_OK) {

            reloadChecks();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pm2_normalcheck, container, false);
    }

    /**
     * Renders the shared items list; it holds the same list instance as the fragment, so it must
     * be notified after every change to that list.
     */
    class CheckListAdapter extends BaseAdapter {
        private Context context;
        private List items;

        public CheckListAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row is a map from the check response; missing keys print as the text null.
            Map item = (Map) getItem(position);
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.z_base_item, null);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                viewHolder.subTitleView = (TextView) convertView.findViewById(R.id.subTitle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Numbering is one-based from the position; for example, the third row reads "3、"
            // followed by the project name.
            viewHolder.titleView.setText((position + 1) + "、" + item.get("projectName"));
            String subTitle = "区域公司:" + item.get("orgName") + "    形象进度:" + item.get("constructionStage") + "\n项目经理:"
                    + item.get("projectManager") + "    项目副经理:" + item.get("projectDeputyManager") + "\n检查类别:" + item.get("checkType");
            viewHolder.subTitleView.setText(subTitle);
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
            // Ids are just positions, so they shift whenever the list is cleared.
            return position;
        }

        class ViewHolder {
            TextView titleView;
            TextView subTitleView;
        }
    }
}
