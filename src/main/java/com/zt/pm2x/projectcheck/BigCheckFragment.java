/*
 * Shows a paged list of area checks for the chosen check standard, and lets the user open
 * follow-up screens for any row. On creation it requests the check-standard list, selects the
 * first entry and loads the first page of checks; each later size change asks for one more page,
 * which is appended to items. Picking another standard from the popup, or returning from a screen
 * with RESULT_OK, calls resetAndLoad, which bumps loadGeneration so replies to older requests are
 * dropped. BigCheckAdapter turns each row map into a numbered title, a coloured status light from
 * evalInfo and a multi-line summary.
 */
package com.zt.pm2x.projectcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListFragment;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigCheckFragment extends PullToRefreshListFragment {

    /**
     * Rows parsed from the server as maps; pages are appended here, and only resetAndLoad empties
     * the list.
     */
    private List items = new ArrayList<>();

    private BigCheckAdapter adapter;


    private LoadingDialog loadingDialog;

    private List checkNames;
    private TextView checkNameView;
    private PopupWindow popupWindow;

    /**
     * Id of the selected check standard, sent with every list request; it stays empty until
     * loadCheckNames gets a reply or the user picks from the popup.
     */
    private String checkNameId = "";


    /**
     * Static, so every instance shares whatever the last onCreate read from its arguments; here
     * they are only written to the log.
     */
    private static String orgName;
    private static String orgId;
    /**
     * Incremented by resetAndLoad; a list reply is applied only if this still equals the value
     * captured when its request was sent.
     */
    private int loadGeneration;

    public BigCheckFragment() {

    }

    /**
     * The organisation values travel in the arguments bundle so onCreate can read them back after
     * the fragment is recreated.
     */
    public static BigCheckFragment newInstance(String orgName, String orgId) {
        Bundle arguments = new Bundle();
        arguments.putString("orgName", orgName);
        arguments.putString("orgId", orgId);
        BigCheckFragment fragment = new BigCheckFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result reloads from the first page, whatever the request code (100 from
        // the evaluation screen, 1 from the standard screen).
        if (resultCode == Activity.RESULT_OK)
            resetAndLoad();

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onListItemClick(ListView list, final View v, final int position, long id) {
        /*如果不想让item响应点击事件，把下面的代码去掉即可。*/
        Map item = (Map) items.get(position);
        // The click position indexes items directly, so the list and items must stay in the same
        // order.
        showActionDialog(item);
        super.onListItemClick(list, v, position, id);
    }

    private void showActionDialog(final Map item) {
        // Concatenating with "" turns a missing key into the text "null" rather than failing.
        final String id = "" + item.get("id");
        final String projectId = "" + item.get("projectId");
        final String checkScore = "" + item.get("checkScore");
        final String upStandardInfo = "" + item.get("upStandardInfo");
        final String evaluation = "" + item.get("evaluation");
        String[] titles =
                {"检查整改", "奖励清单", "综合评价", "达标情况"};

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        // The menu index picks the screen: 0 rectification problems, 1 rewards, 2 evaluation, 3
        // standard status; only 2 and 3 start for a result, so only they can trigger a reload on
        // return.
        dialogBuilder.setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                switch (i) {
                    case 0:
                        intent.setClass(getActivity(), ProblemListActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(getActivity(), RewardListActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(getActivity(), EvaluationActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("checkScore", checkScore);
                        intent.putExtra("evaluation", evaluation);
                        startActivityForResult(intent, 100);
                        break;
                    case 3:
                        intent.setClass(getActivity(), StandardActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("upStandardInfo", upStandardInfo);
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Maps "need,ok,pass" counts to a light colour: "3,2,2" gives red (not all fixed), "3,3,2"
     * gives yellow (fixed but not all passed), "3,3,3" gives green, and "0,0,0" or "" give null.
     */
    private String evalLightColor(String evalInfo) {
        String[] parts = evalInfo.split(",");

        String color = null;
        // An empty string returns null without parsing; it still splits into a single part, so the
        // index reads are skipped.
        if (evalInfo.length() > 0) {
            int need = Integer.parseInt(parts[0]);
            int ok = Integer.parseInt(parts[1]);
            int pass = Integer.parseInt(parts[2]);

            // With nothing to rectify there is no light; counts where ok exceeds need, such as
            // "2,3,1", also match no branch and return null.
            if (need != 0) {
                if (need > ok)
                    color = "red";
                else if (need == ok && ok > pass)
                    color = "yellow";
                else if (need == ok && ok == pass)
                    color = "green";
            }
        }

        return color;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgName = getArguments().getString("orgName");
        orgId = getArguments().getString("orgId");

        // Each request asks the server for ten rows.
        setLimit(10);
        loadingDialog = new LoadingDialog(getActivity());

        adapter = new BigCheckAdapter();
        setListAdapter(adapter);
        // The first list load is chained from the check-name reply, because the list request needs
        // checkNameId.
        loadCheckNames();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkNameView = (TextView) view.findViewById(R.id.checkName);
        checkNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckNamePopup(view);
            }
        });
        getListView().setOnScrollListener(this);

        // Each size change requests another page using the current start and limit; the results
        // are appended to items.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadCheckList();
            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pm2x_bigcheck, container, false);
    }

    void loadCheckList() {
        Log.e("mOrgId", orgId);
        Log.e("mOrgName", orgName);
        Log.e("checkNameId", checkNameId);

        Log.e("limit", getLimit() + "");
        Log.e("start", getStart() + "");
        String getServerName = AppConfig.getServerUrl() + "/padPm2X.do?method=getAreaCheckListX";

        Log.e("getServerName", getServerName);

        // The generation is captured now so a reply that arrives after a reset can be recognised
        // as stale.
        final int generation = loadGeneration;
        loadingDialog.show();
        LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,
                getServerName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A stale reply is dropped here, so its rows cannot mix with the list of
                        // the newly chosen standard.
                        if (generation != loadGeneration)
                            return;
                        // Appending rather than replacing is what lets pages accumulate while the
                        // user scrolls.
                        items.addAll(JsonUtils2.jsonToMapList(response));
                        Log.e("response", response);
                        Log.e("listData", items.size() + "");
                        adapter.notifyDataSetChanged();

                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("limit", getLimit() + "");
                params.put("start", getStart() + "");
                params.put("checkNameId", checkNameId);
                return params;
            }
        };

        VolleyManager.getInstance(getContext()).addToRequestQueue(req);
    }

    //加载检查标准列表
    void loadCheckNames() {
        // The error listener is null, so a failed request shows nothing, checkNames stays null and
        // the popup stays inert.
        LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm2X.do?method=getCheckNameListX",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        checkNames = JsonUtils2.jsonToMapList(s);
                        // An empty reply leaves checkNameId empty and loads no list. Otherwise the
                        // first entry becomes the selection, and its label is written to
                        // checkNameView, which onViewCreated must already have set.
                        if (checkNames.size() > 0) {
                            Map checkName = (Map) checkNames.get(0);
                            checkNameId = checkName.get("id") + "";
                            checkNameView.setText(checkName.get("checkName") + "");
                            loadCheckList();
                        }
                    }
                },
                null
        );
        VolleyManager.getInstance(getActivity()).addToRequestQueue(req);
    }

    //刷新后重新加载所有项目列表
    void resetAndLoad() {
        // The generation is bumped before clearing, so any reply still in flight is ignored
        // instead of being added to the emptied list.
        loadGeneration++;
        items.clear();
        // Notifying before the request clears the list on screen at once, rather than leaving old
        // rows visible until the reply arrives.
        adapter.notifyDataSetChanged();
        setStart(0);
        loadCheckList();
    }

    //显示检查标准选择框
    void showCheckNamePopup(View parent) {
        // Until the check-standard list has arrived there is nothing to choose, so a tap does
        // nothing.
        if (checkNames == null)
            return;

        // The popup is built once and reused; its adapter holds the checkNames list that was
        // current when the popup was first built.
        if (popupWindow == null) {
            SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), checkNames, R.layout.z_base_item3, new String[]{"checkName"}, new int[]{R.id.fieldLabel});
            View layout = View.inflate(getActivity(), R.layout.listview_pop, null);
            ListView listView = (ListView) layout.findViewById(R.id.lv_pop);
            listView.setAdapter(simpleAdapter);
            listView.setFocusable(true);
            // Tapping the area around the list closes the popup without changing the selection.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    popupWindow.dismiss();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The picked position indexes checkNames directly. The new id and label are
                    // stored before resetAndLoad so that the first page is requested for the new
                    // standard.
                    Map checkName = (Map) checkNames.get(i);
                    popupWindow.dismiss();

                    checkNameId = checkName.get("id") + "";
                    checkNameView.setText(checkName.get("checkName") + "");
                    Log.e("checkNameId", checkNameId);
                    resetAndLoad();
                }
            });

            // A full-size, focusable window over a translucent black backdrop, which lets the
            // backdrop receive the dismissing taps.
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.popupAnimal);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
        }
        popupWindow.showAsDropDown(parent);
    }


    class BigCheckItemHolder {
        ImageView lightView;
        TextView mainText;
        TextView subText;
    }

    /**
     * Reads items live, so after each notifyDataSetChanged the count and rows follow whatever the
     * loaders have added or cleared.
     */
    class BigCheckAdapter extends BaseAdapter {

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
        public View getView(int i, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in their tag, which avoids repeating the view
            // lookups.
            View view = convertView;
            BigCheckItemHolder holder = null;
            Map listItem = (Map) this.getItem(i);

            if (view == null) {
                view = View.inflate(getContext(), R.layout.z_base_item2, null);
                holder = new BigCheckItemHolder();
                holder.mainText = (TextView) view.findViewById(R.id.textViewMainListItem);
                holder.subText = (TextView) view.findViewById(R.id.textViewSubListItem);
                holder.lightView = (ImageView) view.findViewById(R.id.light);
                view.setTag(holder);
            } else {
                holder = (BigCheckItemHolder) view.getTag();
            }

            String evalString = "" + listItem.get("evalInfo");
            String evalColor = evalLightColor(evalString);
            // Recycled views keep their previous image, so it is cleared first; without this, a
            // row with no colour would show another row's light.
            holder.lightView.setImageDrawable(null);
            if (evalColor != null) {
                if (evalColor.equals("red")) {
                    holder.lightView.setImageResource(R.drawable.icon_light_red);
                } else if (evalColor.equals("yellow")) {
                    holder.lightView.setImageResource(R.drawable.icon_light_yellow);
                } else if (evalColor.equals("green")) {
                    holder.lightView.setImageResource(R.drawable.icon_light_green);
                }
            }

            // Rows are numbered from 1, so position 0 shows as "1、".
            holder.mainText.setText((i + 1) + "、" + listItem.get("projectName"));
            // evalInfo is padded so that an empty value still yields three (blank) parts.
            String[] infoParts = (listItem.get("evalInfo") + ",,").split(",", -1);
            // For evalInfo "3,1,0" the padded text "3,1,0,," splits into five parts, of which only
            // the first three are used: need 3, fixed 1, passed 0.
            String rectifyInfo = "【" + "需整改:" + infoParts[0] + " ，  已整改:" + infoParts[1] + " ，  整改合格:" + infoParts[2] + "】";
            String subText = "所属组织:" + listItem.get("orgName") + "    " +
                    "分公司:" + listItem.get("areaUnit") + "    " +
                    "项目经理:" + listItem.get("projectManager") + "\n" +
                    "施工阶段:" + listItem.get("constructionStage") + "    " +
                    "检查得分:" + JsonUtils2.formatFloat(listItem.get("checkScore")) + "    " +
                    "排名:" + listItem.get("ranking") + "\n" +
                    "整改通知:" + rectifyInfo + "\n" +
                    "罚款:" + listItem.get("punishment") + "元    " +

                    "押金:" + listItem.get("deposit") + "元    " +
                    "奖励:" + listItem.get("totalAward") + "元\n" +
                    "检查日期:" + listItem.get("checkDate") + "    " +
                    "标准化达标情况:" + listItem.get("upStandardInfo");

            holder.subText.setText(subText);

            return view;
        }
    }

}
