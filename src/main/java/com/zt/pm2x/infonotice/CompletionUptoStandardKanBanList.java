/*
 * Shows a paged list of per-project acceptance-check results fetched from the server, and lets the
 * user narrow it to one organisation. loadData posts the page window (limit, start) and the
 * optional orgId filter, then appends the parsed row maps to the items list that KanBanAdapter
 * renders. A fresh list therefore needs setStart(0) and items.clear() before loading, which is
 * what the filter popup and the refresh menu do. The loading dialog is shown before each request
 * and dismissed in both the success and the error callback. KanBanAdapter turns each row map into
 * a card of fixed labels and server values.
 */
package com.zt.pm2x.infonotice;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompletionUptoStandardKanBanList extends PullToRefreshListActivity {
    /**
     * Created in onCreate before the first loadData call, which shows it straight away.
     */
    private LoadingDialog progressDialog;
    private KanBanAdapter adapter;
    private OrgFilterPopup orgPopup;
    /**
     * Holds the row maps from every loaded page in arrival order. The same list object is handed
     * to KanBanAdapter, so changes made here appear after notifyDataSetChanged.
     */
    private List items = new ArrayList();
    /**
     * A null value means no filter, and getParams then leaves orgId out. The popup and the refresh
     * menu both set it to a non-null string.
     */
    private String orgId = null;

    /**
     * Requests one page and appends it to items. It never clears items itself, so calling it
     * without first resetting start and items adds the new rows after the existing ones.
     */
    void loadData() {
        progressDialog.show();
        LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm2X.do?method=getCompletionUptoKanBanListX",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String r) {
                        // Appends rather than replaces, which is what lets successive pages
                        // accumulate in one list.
                        items.addAll(JsonUtils2.jsonToMapList(r));
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is closed, and rows already in items stay as they
                // are.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map map = new HashMap();
                map.put("limit", getLimit() + "");
                map.put("start", getStart() + "");
                if (orgId != null) {
                    map.put("orgId", orgId);
                }

                return map;
            }
        };

        VolleyManager.getInstance(this).addToRequestQueue(req);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);
        getListView().setOnScrollListener(this);
        getListView().setDividerHeight(0);

        // Must exist before the loadData call below, which calls show on it.
        progressDialog = new LoadingDialog(this);

        adapter = new KanBanAdapter(this, items);
        // Attached before the first load, so the rows appended by the first response are rendered.
        setListAdapter(adapter);

        // Each size change reported by the base class runs loadData again with the current start
        // and filter, and its result is appended to items.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadData();
            }
        });

        loadData();

        orgPopup = new OrgFilterPopup(this);
        orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int p, long l) {
                Map m = (Map) a.getAdapter().getItem(p);
                // String concatenation turns the value into text, so a row without an orgId key
                // yields the text "null", which still counts as non-null in getParams.
                orgId = m.get("orgId") + "";

                // Resetting start and clearing items before loading makes the chosen
                // organisation's rows replace the old ones instead of following them.
                setStart(0);
                items.clear();
                loadData();

                orgPopup.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pm2_org_refrsh_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.refresh_menu) {
            // An empty string is non-null, so getParams still sends an orgId parameter, with no
            // value, rather than omitting it.
            orgId = "";

            setStart(0);
            items.clear();
            loadData();
            return true;
        }
        if (id == R.id.menu_org) {
            orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * Adapter over the activity's own items list, where each element is a Map from field name to
     * the value the server sent.
     */
    class KanBanAdapter extends BaseAdapter {
        private Context context;
        private List items;

        public KanBanAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map item = (Map) getItem(position);

            ViewHolder holder = null;
            // Inflates the layout and looks up the views only for a new row. Recycled rows reuse
            // the ViewHolder stored in the view's tag.
            if (null == convertView) {
                convertView = View.inflate(context, R.layout.pm2_infonotice_completionuptostandard_project_list_item, null);
                holder = new ViewHolder();
                holder.mainTitle = (TextView) convertView.findViewById(R.id.textViewMainListItem);
                holder.label0 = (TextView) convertView.findViewById(R.id.fieldLabel0);
                holder.content0 = (TextView) convertView.findViewById(R.id.fieldContent0);

                holder.label1 = (TextView) convertView.findViewById(R.id.fieldLabel1);
                holder.content1 = (TextView) convertView.findViewById(R.id.fieldContent1);
                // Field 1 is hidden once, at inflation, and never made visible again, so recycled
                // rows keep it hidden too.
                holder.label1.setVisibility(View.GONE);
                holder.content1.setVisibility(View.GONE);

                holder.label2 = (TextView) convertView.findViewById(R.id.fieldLabel2);
                holder.content2 = (TextView) convertView.findViewById(R.id.fieldContent2);

                holder.label3 = (TextView) convertView.findViewById(R.id.fieldLabel3);
                holder.content3 = (TextView) convertView.findViewById(R.id.fieldContent3);

                holder.label4 = (TextView) convertView.findViewById(R.id.fieldLabel4);
                holder.content4 = (TextView) convertView.findViewById(R.id.fieldContent4);

                holder.label5 = (TextView) convertView.findViewById(R.id.fieldLabel5);
                holder.content5 = (TextView) convertView.findViewById(R.id.fieldContent5);

                holder.label6 = (TextView) convertView.findViewById(R.id.fieldLabel6);
                holder.content6 = (TextView) convertView.findViewById(R.id.fieldContent6);
                holder.label7 = (TextView) convertView.findViewById(R.id.fieldLabel7);
                holder.content7 = (TextView) convertView.findViewById(R.id.fieldContent7);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Numbers rows from 1, so position 0 with projectName P shows 1、P. Any missing key is
            // concatenated as the text null.
            holder.mainTitle.setText((position+1)+"、"+item.get("projectName"));
            holder.label0.setText("项目经理");
            holder.content0.setText(item.get("projectManager")+"");

            holder.label2.setText("各部位验评达标率");
            // Builds ten lines, one per part, each value followed by %. For example,
            // successRateOne 80 gives the first line 屋面:80%.
            holder.content2.setText("屋面:"+item.get("successRateOne")+"%\n"
                    +"电梯机房:"+item.get("successRateTwo")+"%\n"
                    +"室内工程:"+item.get("successRateThree")+"%\n"
                    +"电梯前室:"+item.get("successRateFour")+"%\n"
                    +"楼梯间:"+item.get("successRateFive")+"%\n"
                    +"外墙:"+item.get("successRateSix")+"%\n"
                    +"室外:"+item.get("successRateSeven")+"%\n"
                    +"车库:"+item.get("successRateEight")+"%\n"
                    +"设备房:"+item.get("successRateNine")+"%\n"
                    +"安装工程:"+item.get("successRateTen")+"%"
            );
            holder.label3.setText("验评达标率");
            // Builds three lines: the item count, the score, and the pass rate with a % suffix.
            holder.content3.setText("施工项数:"+item.get("checkTotalNum")+"\n"
                    +"评定分值:"+item.get("checkScore")+"\n"
                    +"达标率:"+item.get("checkPass")+"%");
            holder.label4.setText("实测合格率");
            holder.content4.setText(item.get("companyCheckPercentOfPass")+"%");
            holder.label5.setText("验评得分");
            holder.content5.setText(item.get("finalScore")+"");
            holder.label6.setText("验评结论");
            holder.content6.setText(item.get("checkResult")+"");
            holder.label7.setText("验评日期");
            holder.content7.setText(item.get("firstUpToStandardCheckDate")+"");
            return convertView;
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
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever items is cleared and reloaded.
            return position;
        }

        class ViewHolder {
            TextView mainTitle;
            TextView label0;
            TextView content0;
            TextView label1;
            TextView content1;
            TextView label2;
            TextView content2;
            TextView label3;
            TextView content3;
            TextView label4;
            TextView content4;
            TextView label5;
            TextView content5;
            TextView label6;
            TextView content6;
            TextView label7;
            TextView content7;
        }


    }
}
