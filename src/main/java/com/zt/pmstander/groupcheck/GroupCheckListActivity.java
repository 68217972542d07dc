/*
 * Shows a paged, filterable list of group check records fetched from the server, and opens a
 * record's detail screen or an add screen. Every filter (year, organisation, branch, stage,
 * standard level, sort, completion, and a name search) is held in a string field. A change to any
 * of them calls reload, which bumps a sequence number, clears the shared row list, resets paging
 * to zero and requests the first page again. loadGroupCheckList posts all filters with the base
 * class's start and limit, and appends the returned rows to groupCheckList, which
 * GroupCheckAdapter renders. The year list is fetched first, and its response sets the default
 * year and starts the first reload.
 */
package com.zt.pmstander.groupcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.R;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.JsonUtils2;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.zt.LoadingDialog;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCheckListActivity extends PullToRefreshListActivity {

    /**
     * Shown at the start of every list request and dismissed by a matching response or by any
     * error.
     */
    private LoadingDialog loadingDialog;

    private LayoutInflater layoutInflater;
    private RequestQueue requestQueue;
    /**
     * Reads groupCheckList directly, so each change to that list must be followed by
     * notifyDataSetChanged.
     */
    private GroupCheckAdapter adapter;
    /**
     * Shared between the request callbacks, the adapter and onListItemClick. Pages are appended
     * here, and only reload clears it.
     */
    private List<Map<String, Object>> groupCheckList = new ArrayList<>();
    private Map<String, String> emptyParams = new HashMap<>();
    /**
     * Generation counter for list requests. reload increments it, and each request captures the
     * value it started with, so responses from before the latest reload are dropped.
     */
    private int listLoadSeq;

    private TextView tvOrg, tvSubOrg, tvYear, tvConstructionStage, tvUpStandardInfo, tvSort, tvLight;
    private EditText etSearch;
    private PopupWindow orgPopup, stagePopup, standardPopup, sortPopup, lightPopup, yearPopup;
    private AlertDialog searchDialog;

    /**
     * Filter values that loadGroupCheckList posts as they are. The popups store "" for their 'no
     * limit' choice, and checkEnd and sortType hold codes rather than labels.
     */
    private String projectOrManagerName = "", orgId = "", constructionStage = "", upStandardInfo = "", sortType = "", checkEnd = "", year = "", areaUnit = "";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set before initViews, which looks up views by id.
		setContentView(R.layout.activity_pm_groupcheck_list);

		initViews();
	}

    /**
     * Fetches the selectable years and builds the year popup only when they arrive, so onClick
     * ignores the year label until then.
     */
    private void loadYearList(){
        LoginTimeoutStringRequest loginTimeoutStringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getYearList",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Each returned map must carry a "year" value; its toString form is used both
                    // as the label and as the filter value.
                    List<Map<String, Object>> resultList = JsonUtils2.jsonToMapList(response);
                    int len = resultList.size();
                    final String[] years = new String[len];
                    for (int i = 0; i < len; i++)
                        years[i] = resultList.get(i).get("year").toString();

                    // The first returned year becomes the default filter, and this reload is what
                    // loads the first page for that year.
                    year = years[0];
                    tvYear.setText(years[0] + "年");
                    reload();
                    // This local adapter only feeds the year popup and hides the activity's list
                    // adapter field inside this callback.
                    ArrayAdapter adapter = new ArrayAdapter<String>(GroupCheckListActivity.this, android.R.layout.simple_list_item_1, years);
                    View contentView = View.inflate(GroupCheckListActivity.this, R.layout.listview_pop, null);
                    ListView lvPop = (ListView) contentView.findViewById(R.id.lv_pop);
                    lvPop.setAdapter(adapter);
                    lvPop.setFocusable(true);
                    // The popup fills the screen, so a tap on the dimmed area outside the list
                    // lands on contentView and closes it.
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            yearPopup.dismiss();
                        }
                    });
                    lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The label gets the "年" suffix while the field keeps the bare year
                            // string. For example, "2016" is shown as "2016年" and posted as
                            // groupCheckYear=2016.
                            tvYear.setText(years[position] + "年");
                            year = years[position];
                            yearPopup.dismiss();
                            reload();
                        }
                    });

                    // Fills the whole window with a translucent dark background behind the list;
                    // the true flag makes it focusable.
                    yearPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    yearPopup.setAnimationStyle(R.style.popupAnimal);
                    yearPopup.setFocusable(true);
                    yearPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Fixed request body: years are asked for in descending order, starting from 2015.
                Map<String, String> params = new HashMap<>();
                params.put("sort", "desc");
                params.put("startYear", "2015");
                return params;
            }
        };
        // This goes through the shared VolleyManager queue, not this activity's requestQueue,
        // which onDestroy cancels.
        VolleyManager.getInstance(this).addToRequestQueue(loginTimeoutStringRequest);

    }

    /**
     * Builds the branch-name dialog once and reuses it, so the text field keeps the last entry the
     * next time it opens.
     */
    private void showSearchDialog() {
        if (searchDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("分公司查询");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            final EditText input = new EditText(this);
            input.setHint("请输入分公司名称");
            builder.setView(input);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Appending "" turns the Editable into a String. Confirming an empty field
                    // sets areaUnit to "", which sends an empty branch filter.
                    areaUnit = input.getText() + "";
                    tvSubOrg.setText(areaUnit);
                    dialog.dismiss();
                    // Dismiss comes before reload so the loading dialog is not shown under the
                    // search dialog.
                    reload();
                }
            }).setNegativeButton("取消", null);

            searchDialog = builder.create();
        }
        searchDialog.show();
    }

    /**
     * Looks up the filter views, sets up the list, loading dialog, request queue and adapter, and
     * then starts the year request that leads to the first page load.
     */
    void initViews() {
        tvYear = (TextView) findViewById(R.id.tv_year);
        tvOrg = (TextView) findViewById(R.id.tv_org);
        tvSubOrg = (TextView) findViewById(R.id.tv_subOrg);
        tvConstructionStage = (TextView) findViewById(R.id.tv_constructionStage);
        tvUpStandardInfo = (TextView) findViewById(R.id.tv_upStandardInfo);
        tvSort = (TextView) findViewById(R.id.tv_sort);
        tvLight = (TextView) findViewById(R.id.tv_light);
        etSearch = (EditText) findViewById(R.id.et_search);

        // listView is a field of the pull-to-refresh base class. Registering the activity as
        // scroll listener lets that base class see scroll events.
        listView = getListView();
        listView.setOnScrollListener(this);
        listView.setDividerHeight(0);
        layoutInflater = LayoutInflater.from(this);
        loadingDialog = new LoadingDialog(this);
        // A private queue, so onDestroy can stop it and cancel this activity's list requests
        // without touching the shared VolleyManager queue.
        requestQueue = Volley.newRequestQueue(this);
        adapter = new GroupCheckAdapter();
        setListAdapter(adapter);
        // Each size change reported by the base class requests another page at the current start,
        // appending to the rows already loaded.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadGroupCheckList();
            }
        });
        loadYearList();

    }

    /**
     * Appends one page to groupCheckList, using the base class's current start and limit. It never
     * changes start and never clears the list; reload does both.
     */
    void loadGroupCheckList() {
        loadingDialog.show();
        // Captures the generation this request belongs to. If reload runs before the response
        // arrives, the response is ignored.
        final int seq = listLoadSeq;
        LoginTimeoutStringRequest loginTimeoutStringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/pad.do?method=getGroupCheckList2015",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A stale response returns before dismissing the dialog, which stays up
                        // until the newer request answers. For example, a request with seq 3 whose
                        // response comes after reload raised listLoadSeq to 4 is dropped, so
                        // old-filter rows never reach the cleared list.
                        if (seq != listLoadSeq)
                            return;
                        List<Map<String, Object>> tempList = JsonUtils2.jsonToMapList(response);
                        // addAll keeps earlier pages, so successive calls build one growing list
                        // in server order.
                        groupCheckList.addAll(tempList);

                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("orgId", orgId);
                params.put("projectOrManagerName", projectOrManagerName);
                params.put("constructionStage", constructionStage);
                params.put("upStandardInfo", upStandardInfo);
                params.put("sortType", sortType);
                params.put("checkEnd", checkEnd);
                // The year filter is posted under the name groupCheckYear, while the detail and
                // add screens get it as the "year" extra.
                params.put("groupCheckYear", year);
                params.put("areaUnit", areaUnit);
                // Paging values come from the base class. Because reload has just called
                // setStart(0), a filter change always asks for the first page.
                params.put("limit", getLimit() + "");
                params.put("start", getStart() + "");

                return params;
            }
        };
        // The activity is used as the tag so onDestroy can cancel exactly these requests with
        // cancelAll(this).
        loginTimeoutStringRequest.setTag(this);
        requestQueue.add(loginTimeoutStringRequest);
    }

    /**
     * Order matters: the sequence bump drops late responses, clearing and notifying empties the
     * list on screen, and the start reset makes the new request fetch page one.
     */
    void reload() {
        listLoadSeq++;
        groupCheckList.clear();
        adapter.notifyDataSetChanged();
        setStart(0);
        loadGroupCheckList();
    }

    /**
     * Builds the stage popup on first use and reuses it afterwards. The first entry clears the
     * filter, and the others are posted using their labels as the value.
     */
    void showStagePopup() {
        if (stagePopup == null) {
            final String[] stages = {"不限阶段", "基础阶段", "主体阶段", "装饰阶段"};
            ArrayAdapter<String> ad = new ArrayAdapter<>(this, R.layout.z_base_item3, R.id.fieldLabel, stages);
            View contentView = layoutInflater.inflate(R.layout.listview_pop, null);
            ListView lvPop = (ListView) contentView.findViewById(R.id.lv_pop);
            lvPop.setAdapter(ad);
            lvPop.setFocusable(true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stagePopup.dismiss();
                }
            });
            lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    tvConstructionStage.setText(stages[position]);
                    stagePopup.dismiss();
                    // Position 0 is the 'any stage' entry and maps to "". For example, picking
                    // index 2 posts constructionStage with that entry's label.
                    if (position == 0)
                        constructionStage = "";
                    else
                        constructionStage = stages[position];
                    reload();
                }

            });

            stagePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            stagePopup.setAnimationStyle(R.style.popupAnimal);
            stagePopup.setFocusable(true);
            stagePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }

        stagePopup.showAsDropDown(tvConstructionStage);
    }

    /**
     * Completion filter. The posted value is the row index as text, so the first entry sends
     * checkEnd "0" and the second sends "1".
     */
    void showLightPopup() {
        if (lightPopup == null) {
            final String[] lights = {"未完成", "已完成"};
            ArrayAdapter<String> ad = new ArrayAdapter<>(this, R.layout.z_base_item3, R.id.fieldLabel, lights);
            View contentView = layoutInflater.inflate(R.layout.listview_pop, null);
            ListView lvPop = (ListView) contentView.findViewById(R.id.lv_pop);
            lvPop.setAdapter(ad);
            lvPop.setFocusable(true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lightPopup.dismiss();
                }
            });
            lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    tvLight.setText(lights[position]);
                    lightPopup.dismiss();
                    // Neither choice maps back to ""; once a choice is made, checkEnd always
                    // carries "0" or "1".
                    checkEnd = position + "";
                    reload();
                }

            });

            lightPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            lightPopup.setAnimationStyle(R.style.popupAnimal);
            lightPopup.setFocusable(true);
            lightPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }

        lightPopup.showAsDropDown(tvLight);
    }

    /**
     * Builds the organisation list from two parallel string-array resources, with an 'any region'
     * entry in front. The popup is built once and reused.
     */
    void showOrgPopup() {
        if (orgPopup == null) {
            Resources resources = this.getResources();
            final String[] orgNames = resources.getStringArray(R.array.orgName);
            // The loop walks orgIds by length and reads orgNames at the same index, so the name
            // array needs at least as many entries as the id array.
            final String[] orgIds = resources.getStringArray(R.array.orgId);
            final List<Map<String, Object>> orgList = new ArrayList<>();
            Map<String, Object> zeroOrgItem = new HashMap<>();
            // The "0" stored for the 'any region' entry is never posted, because the click handler
            // maps position 0 to "".
            zeroOrgItem.put("orgId", "0");
            zeroOrgItem.put("orgName", "不限区域");
            orgList.add(zeroOrgItem);

            for (int i = 0; i < orgIds.length; i++) {
                Map<String, Object> orgItem = new HashMap<>();
                orgItem.put("orgId", orgIds[i]);
                orgItem.put("orgName", orgNames[i]);
                orgList.add(orgItem);
            }

            SimpleAdapter simpleAdapter = new SimpleAdapter(this, orgList, R.layout.z_base_item3, new String[]{"orgName"}, new int[]{R.id.fieldLabel});

            View contentView = layoutInflater.inflate(R.layout.listview_pop, null);
            ListView lvPop = (ListView) contentView.findViewById(R.id.lv_pop);
            lvPop.setAdapter(simpleAdapter);
            lvPop.setFocusable(true);
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    orgPopup.dismiss();
                }
            });
            lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // orgList has the extra first entry, so list position i matches resource index
                    // i - 1.
                    Map<String, Object> m = orgList.get(position);
                    String orgName = m.get("orgName") + "";
                    tvOrg.setText(orgName);
                    orgPopup.dismiss();
                    if (position == 0)
                        orgId = "";
                    else
                        orgId = m.get("orgId") + "";
                    reload();
                }

            });

            orgPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            orgPopup.setAnimationStyle(R.style.popupAnimal);
            orgPopup.setFocusable(true);
            orgPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }

        orgPopup.showAsDropDown(tvOrg);
    }

    /**
     * Only two orders: the second entry posts sortType "1", and the first posts "".
     */
    void showSortPopup() {
        if (sortPopup == null) {
            final String[] sorts = {"按时间排序", "按分数排序"};
            ArrayAdapter<String> ad = new ArrayAdapter<>(this, R.layout.z_base_item3, R.id.fieldLabel, sorts);
            View contentView = layoutInflater.inflate(R.layout.listview_pop, null);
            ListView lvPop = (ListView) contentView.findViewById(R.id.lv_pop);
            lvPop.setAdapter(ad);
            lvPop.setFocusable(true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortPopup.dismiss();
                }
            });
            lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    tvSort.setText(sorts[position]);
                    sortPopup.dismiss();

                    if (position == 1)
                        sortType = "1";
                    else
                        sortType = "";
                    reload();
                }
            });

            sortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            sortPopup.setAnimationStyle(R.style.popupAnimal);
            sortPopup.setFocusable(true);
            sortPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }

        sortPopup.showAsDropDown(tvSort);
    }


    /**
     * Standard-level filter. Index 0 clears it, and any other entry posts its label unchanged as
     * upStandardInfo.
     */
    void showStandardPopup() {
        if (standardPopup == null) {
            final String[] standards = {"不限达标", "未达1.0", "标准化1.0", "标准化2.0", "标杆工程", "整改后达1.0", "拉闸工程"};
            ArrayAdapter<String> ad = new ArrayAdapter<>(this, R.layout.z_base_item3, R.id.fieldLabel, standards);
            View contentView = layoutInflater.inflate(R.layout.listview_pop, null);
            ListView lvPop = (ListView) contentView.findViewById(R.id.lv_pop);
            lvPop.setAdapter(ad);
            lvPop.setFocusable(true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    standardPopup.dismiss();
                }
            });
            lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    tvUpStandardInfo.setText(standards[position]);
                    standardPopup.dismiss();
                    if (position == 0)
                        upStandardInfo = "";
                    else
                        upStandardInfo = standards[position];
                    reload();
                }
            });

            standardPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            standardPopup.setAnimationStyle(R.style.popupAnimal);
            standardPopup.setFocusable(true);
            standardPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }

        standardPopup.showAsDropDown(tvUpStandardInfo);
    }

    /**
     * Dispatches taps on the filter labels and the search buttons by view id. Popup filters open
     * their menu, while search and clear change projectOrManagerName and reload right away.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_year:
                // yearPopup exists only after loadYearList's response, so until then tapping the
                // year label does nothing.
                if (yearPopup == null) return;
                yearPopup.showAsDropDown(v);
                break;
            case R.id.tv_org:
                showOrgPopup();
                break;
            case R.id.tv_subOrg:
                showSearchDialog();
                break;
            case R.id.tv_constructionStage:
                showStagePopup();
                break;
            case R.id.tv_upStandardInfo:
                showStandardPopup();
                break;
            case R.id.tv_sort:
                showSortPopup();
                break;
            case R.id.tv_light:
                showLightPopup();
                break;
            case R.id.tv_clear:
                // Clearing empties both the box and the field before reloading, so the next
                // request carries an empty name.
                etSearch.setText("");
                projectOrManagerName = "";
                reload();
                break;
            case R.id.tv_search:
                // The text is read only when search is tapped; typing in the box alone does not
                // change the filter.
                projectOrManagerName = etSearch.getText() + "";
                reload();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.refrsh_new_menu, menu);
        ServerRequestHelper helper = new ServerRequestHelper();
        try {
            // Any of the exceptions the helper declares is printed and ignored, and the menu is
            // still shown.
            helper.showOptionalIcons(menu, true);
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
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Map<String, Object> item = groupCheckList.get(position);

        String strId = item.get("id").toString();
        String projectId = item.get("projectId").toString();
        String projectName = item.get("projectName").toString();

        Intent intent = new Intent(this, GroupCheckSubActivity.class);
        intent.putExtra("id", strId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectName", projectName);
        // Passes the current year filter so the detail screen works on the same year as the list.
        intent.putExtra("year", year);
        startActivity(intent);
    }

    /**
     * Row adapter backed by the activity's groupCheckList; the item id is just the row position.
     */
    class GroupCheckAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groupCheckList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupCheckList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, Object> item = groupCheckList.get(position);

            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_pm2_groupcheck, null);
                holder = new ViewHolder();
                holder.light = (ImageView) convertView.findViewById(R.id.light);
                holder.mainText = (TextView) convertView.findViewById(R.id.textViewMainListItem);
                holder.subText = (TextView) convertView.findViewById(R.id.textViewSubListItem);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Concatenating with "" turns a missing value into the text "null" instead of
            // throwing.
            String projectName = item.get("projectName") + "";
            holder.mainText.setText(projectName);
            // Three-line summary; a missing field shows as "null" because of string concatenation,
            // and the score is formatted through JsonUtils2.formatFloat.
            String text1 = "所属组织:" + item.get("orgName") + "    分公司:" + item.get("areaUnit") + "\n项目经理:" + item.get("manager")
                    + "    施工阶段:" + item.get("constructionStage") + "\n标准化达标情况:" + item.get("upStandardInfo") + "\n检查日期:"
                    + item.get("checkDate") + "    检查得分:" + JsonUtils2.formatFloat(item.get("checkScore"));
            holder.subText.setText(text1);

            // status and alarmLamp must be integer text; a missing key or a non-numeric value
            // throws while the row is being drawn.
            int status = Integer.parseInt(item.get("status").toString());
            int alarmLamp = Integer.parseInt(item.get("alarmLamp").toString());
            // Lamp codes: -1 hides the lamp, 0 shows red, 2 shows yellow and 3 shows green. Code 1
            // hides the lamp too, and any unlisted value leaves the image view as it was. Status 1 picks the "_ok"
            // variant of red and yellow only; green has no such variant.
            switch (alarmLamp) {
                case -1:
                    holder.light.setVisibility(View.GONE);
                    break;
                case 0:
                    holder.light.setVisibility(View.VISIBLE);
                    if (status == 1)
                        holder.light.setImageResource(R.drawable.icon_light_red_ok);
                    else
                        holder.light.setImageResource(R.drawable.icon_light_red);
                    break;
                case 1:
                    holder.light.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.light.setVisibility(View.VISIBLE);
                    if (status == 1)
                        holder.light.setImageResource(R.drawable.icon_light_yellow_ok);
                    else
                        holder.light.setImageResource(R.drawable.icon_light_yellow);
                    break;
                case 3:
                    holder.light.setVisibility(View.VISIBLE);
                    holder.light.setImageResource(R.drawable.icon_light_green);
                    break;
            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView light;
        TextView mainText;
        TextView subText;
    }

    /**
     * The new item opens the add screen with the current year, using request code 1; refresh
     * reloads from page one with the current filters.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_new) {
            Intent intent = new Intent(this, GroupCheckAddActivity.class);
            intent.putExtra("year", year);
            startActivityForResult(intent, 1);
            return true;
        } else if (id == R.id.menu_refresh) {
            reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Cancels the requests tagged in loadGroupCheckList and stops the private queue, so no
        // callback from that queue touches the list after the activity is destroyed.
        super.onDestroy();
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked: any screen started for a result that returns RESULT_OK,
        // such as the add screen, triggers a full reload.
        switch (resultCode) {
            case Activity.RESULT_OK:
                reload();
                break;
        }
    }
}
