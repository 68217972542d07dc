/*
 * Lists group complaints page by page from the server, filtered by organization, level, type,
 * project name and project manager. Three header labels open lazily built popup lists and a fourth
 * opens a query dialog. Each choice sets a filter field and calls reloadComplaints, which clears
 * the list, resets start to 0 and calls loadComplaints. loadComplaints posts the filters and
 * paging values to getComplaintsInfo and appends the parsed rows to items. The adapter renders
 * each row as HTML text. Tapping a row opens GroupComplainDetailActivity with that row's map. The
 * items list is shared by the response listener, the adapter and the click handler, and each uses
 * the same positions.
 */
package com.zt.pm2.customerComplaint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 集团投诉
 */

public class GroupComplainFragment extends PullToRefreshListFragment implements View.OnClickListener {

    private LoadingDialog loadingDialog;
    private ComplaintListAdapter listAdapter;
    /**
     * Raw list of row maps. It only grows in onResponse and is only emptied by reloadComplaints.
     */
    private List items = new ArrayList();
    private TextView orgText;
    private TextView levelText;
    private TextView typeText;
    private TextView otherText;
    /**
     * An empty string means no filter; the values are sent unchanged as request parameters.
     */
    private String orgFilter = "";
    private String levelFilter = "";
    private String typeFilter = "";
    private String projectNameFilter = "";
    private String projectManagerFilter = "";
    /**
     * The dialog and the three popups are built on first use and then reused. Their content is
     * fixed, and the dialog's edit fields keep the text from the last time it was shown.
     */
    private AlertDialog queryDialog;
    private PopupWindow orgPopup;
    private PopupWindow levelPopup;
    private PopupWindow typePopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pm2_customercomplain_group_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orgText = view.findViewById(R.id.tv_org);
        levelText = view.findViewById(R.id.tv_level);
        typeText = view.findViewById(R.id.tv_type);
        otherText = view.findViewById(R.id.tv_other);
        orgText.setOnClickListener(this);
        levelText.setOnClickListener(this);
        typeText.setOnClickListener(this);
        otherText.setOnClickListener(this);
        getListView().setClipToPadding(false);
        loadingDialog = new LoadingDialog(getContext());
        listAdapter = new ComplaintListAdapter();
        setListAdapter(listAdapter);
        // The first page is requested as soon as the view exists, using the empty filters and the
        // base class's current start.
        loadComplaints();
        getListView().setOnScrollListener(this);
        // Each callback requests another page with the current filters and start, and appends the
        // rows to items without clearing them.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int i, int i1) {
                loadComplaints();
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent =new Intent(getContext(),GroupComplainDetailActivity.class);
        // The list position indexes items directly. The row map is wrapped in a ValueMapHolder
        // under "map", the key the detail activity reads.
        Map map = (Map) items.get(position);
        ValueMapHolder holder = new ValueMapHolder();
        holder.setValues(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", holder);
        intent.putExtras(bundle);
        startActivity(intent);
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_org) {
            showOrgPopup();
        } else if (id == R.id.tv_level) {
            showLevelPopup();
        } else if (id == R.id.tv_type) {
            showTypePopup();
        } else if (id == R.id.tv_other) {
            showOtherQueryDialog();
        }
    }

    void showTypePopup() {
        if (typePopup == null) {
            // Index 0 is the header label, which clears the filter when chosen.
            final String[] typeNames = {"投诉类型", "工期(进度)", "质量", "安全", "人工工资", "材料欠款", "分包商工程款", "其他"};
            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.z_base_item3, R.id.fieldLabel, typeNames);
            View contentView2 = View.inflate(getContext(), R.layout.listview_pop, null);
            ListView orgLv = (ListView) contentView2.findViewById(R.id.lv_pop);
            orgLv.setAdapter(adapter);
            orgLv.setFocusable(true);
            // A tap on the dimmed area outside the list closes the popup without changing the
            // filter.
            contentView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typePopup.dismiss();
                }
            });

            orgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    typeText.setText(typeNames[position]);
                    typePopup.dismiss();
                    if (position == 0) {
                        typeFilter = "";
                    } else {
                        // The server gets the label plus a suffix: picking "质量" at position 2
                        // sends complaintType "质量投诉".
                        typeFilter = typeNames[position] + "投诉";
                    }
                    reloadComplaints();
                }
            });
            typePopup = new PopupWindow(contentView2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            typePopup.setAnimationStyle(R.style.popupAnimal);
            typePopup.setFocusable(true);
            typePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));

        }
        typePopup.showAsDropDown(typeText);
    }

    void showLevelPopup() {
        if (levelPopup == null) {
            final String[] levels = {"投诉等级", "一般投诉", "严重投诉", "重大投诉", "特大投诉"};
            // One id per real level, in the same order as levels after its header entry.
            final String[] levelsId = {"1", "2", "3", "4"};
            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.z_base_item3,R.id.fieldLabel,
                    levels);
            View contentView2 = View.inflate(getContext(), R.layout.listview_pop, null);
            ListView orgLv = (ListView) contentView2.findViewById(R.id.lv_pop);
            orgLv.setAdapter(adapter);
            orgLv.setFocusable(true);
            contentView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    levelPopup.dismiss();
                }
            });

            orgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    levelText.setText(levels[position]);
                    levelPopup.dismiss();
                    // Example: position 2 ("严重投诉") gives levelsId[1], so complaintLevel "2" is
                    // sent.
                    if (position == 0) {
                        levelFilter = "";
                    } else {
                        // the first entry is the "no filter" header, so ids are shifted by one
                        levelFilter = levelsId[position - 1];
                    }
                    reloadComplaints();
                }
            });
            levelPopup = new PopupWindow(contentView2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            levelPopup.setAnimationStyle(R.style.popupAnimal);
            levelPopup.setFocusable(true);
            levelPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));

        }
        levelPopup.showAsDropDown(levelText);
    }

    void showOtherQueryDialog() {
        if (queryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("其他查询");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            View textView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pm2_complain_group_query, null);
            builder.setView(textView);
            final EditText projectNameEdit = (EditText) textView.findViewById(R.id.projectNameEdit);
            final EditText projectManagerEdit = (EditText) textView.findViewById(R.id.projectManagerEdit);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both fields are read at confirm time. A blank field gives an empty string,
                    // which clears that filter.
                    projectNameFilter = projectNameEdit.getText() + "";
                    projectManagerFilter = projectManagerEdit.getText() + "";
                    dialog.dismiss();
                    reloadComplaints();
                }
            });
            // Cancel leaves both filters and the current list as they were.
            builder.setNegativeButton("取消", null);
            queryDialog = builder.create();
        }
        queryDialog.show();

    }

    private void showOrgPopup() {
        if (orgPopup == null) {
            Resources res = getResources();
            // The two resource arrays are paired by index. The loop runs over orgId, so orgName
            // needs at least as many entries.
            String[] orgName = res.getStringArray(R.array.orgName);
            String[] orgId = res.getStringArray(R.array.orgId);
            final List orgList = new ArrayList<>();
            Map map = new HashMap<>();
            // A "no limit" entry is put at position 0, so popup positions line up with orgList
            // indexes.
            map.put("orgId", "0");
            map.put("orgName", "不限区域");
            orgList.add(map);
            for (int i = 0; i < orgId.length; i++) {
                Map orgMap = new HashMap<>();
                orgMap.put("orgId", orgId[i]);
                orgMap.put("orgName", orgName[i]);
                orgList.add(orgMap);
            }
            SimpleAdapter adapter = new SimpleAdapter(getContext(), orgList, R.layout.z_base_item3, new String[]{"orgName"}, new int[]{R.id.fieldLabel});
            View contentView = View.inflate(getContext(), R.layout.listview_pop, null);
            ListView orgLv = (ListView) contentView.findViewById(R.id.lv_pop);
            orgLv.setAdapter(adapter);
            orgLv.setFocusable(true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orgPopup.dismiss();
                }
            });

            orgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Map map = (Map) orgList.get(position);
                    orgText.setText(map.get("orgName") + "");
                    orgPopup.dismiss();
                    if (position == 0) {
                        orgFilter = "";
                    } else {
                        // The filter sent is the organization name, not its id.
                        orgFilter = map.get("orgName") + "";
                    }
                    reloadComplaints();
                }
            });
            orgPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            orgPopup.setAnimationStyle(R.style.popupAnimal);
            orgPopup.setFocusable(true);
            orgPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }
        orgPopup.showAsDropDown(orgText);
    }

    private void reloadComplaints() {
        // Clearing first makes the new results replace the old ones instead of being appended, and
        // start 0 restarts paging from the first page.
        items.clear();
        setStart(0);
        loadComplaints();
    }

    private void loadComplaints(){
        // The dialog is dismissed in the success and error listeners.
        loadingDialog.show();
        // The loading dialog is shown before the request is queued.
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(com.android.volley.Request.Method.POST
                , AppConfig.getServerUrl() + "/padPm.do?method=getComplaintsInfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsed rows are appended, never replaced here, so successive pages
                        // accumulate in items.
                        List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
                        items.addAll(list);
                        listAdapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the dialog is closed; items and the list stay as they
                        // were.
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // limit and start come from the paging state of the base class.
                params.put("limit", getLimit() + "");
                params.put("start", getStart() + "");
                params.put("orgName", orgFilter);
                params.put("complaintLevel", levelFilter);
                params.put("complaintType", typeFilter);
                params.put("projectName", projectNameFilter);
                params.put("projectManager", projectManagerFilter);
                return params;
            }
        };
        VolleyManager.getInstance(getContext()).addToRequestQueue(request);
    }


    /**
     * The caller passes item.get(...) + "", so s is never null; a missing level arrives as the
     * text "null".
     */
    private String formatLevel(String s) {
        if (s.equals("一般投诉")) {
            return "<font>一般投诉</font>";
        } else {
            return "<font>" + s + "</font>";
        }
    }

    /**
     * Waiting, passed and failed results are wrapped in a plain font element; any other value,
     * such as "null", is returned as it is.
     */
    private String formatResult(String s) {
        if (s.equals("待验证") || s.equals("待处理")) {
            return "<font>" + s + "</font>";
        } else if (s.equals("验证通过")) {
            return "<font>" + s + "</font>";
        } else if (s.equals("验证未通过")) {
            return "<font>" + s + "</font>";
        } else
            return s;
    }

    private class ComplaintListAdapter extends BaseAdapter{
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            Map item = (Map) getItem(position);
            // Views are recycled: the holder is created once per inflated row and kept in the
            // view's tag.
            if(convertView == null) {
                convertView = View.inflate(getContext(), R.layout.z_item_textview1, null);
                holder = new ItemViewHolder();
                holder.textView = convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // Built as HTML so that Html.fromHtml renders the <br> line breaks and the &nbsp;
            // spacing between fields.
            String text = "责任单位:" + item.get("orgName") + "&nbsp; &nbsp; &nbsp; 分公司:" +
                    item.get("areaUnit") + "<br>项目名称:" + item.get("projectName") + "&nbsp; &nbsp; &nbsp;" +
                    " 项目经理:" + item.get("projectManager") + "<br>投诉人:" + item.get("complaintMan") + "&nbsp; &nbsp; &nbsp; 投诉日期:" +
                    item.get("complaintDate") + " <br>投诉等级:" + formatLevel(item.get("complaintLevel") + "") + "&nbsp; &nbsp; &nbsp; " +
                    "投诉类型:" + item.get("complaintType") + "<br>投诉方式:" + item.get("complaintWay") + "<br>是否大客户:" +
                    item.get("isBig") + "&nbsp; &nbsp; &nbsp; 是否重复投诉:" + item.get("isRepeat") + "<br>集团验证:" + formatResult(item.get("dealResult") + "");
            // Html.fromHtml turns the markup into styled text, so the TextView shows line breaks
            // and spacing rather than raw tags.
            holder.textView.setText(Html.fromHtml(text));
            return convertView;
        }

        @Override
        public int getCount() {
            // Counts the rows loaded so far across every appended page.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; onListItemClick uses the position, not this id, to
            // find the row.
            return position;
        }
    }

    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    private class ItemViewHolder{
        TextView textView;
    }

}
