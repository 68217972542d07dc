/*
 * Displays a single completion-evaluation record for a large customer as label/value rows in a
 * list, with no loading or paging of its own. onCreate builds the list and adapter, then reads the
 * record map from the intent and hands it to showRecord. showRecord makes that record the only
 * entry of the items list the adapter shares. The adapter binds the map into eighteen
 * label/content pairs held by a view holder, adds a percent sign to the ranking percentage and
 * colors an unfinished score red. The refresh and org menu items are hidden, and selecting them
 * does nothing.
 */
package com.zt.pm2.group.bigCustomer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  大客户竣工验评——竣工达标验评
 */
@SuppressLint("ResourceAsColor") public class BigCustomerDeliveryDetailActivity extends PullToRefreshListActivity {

    /**
     * Backing list for the adapter. After showRecord runs, it holds exactly one record map.
     */
    private List items = new ArrayList();

    /**
     * Clearing first means a second call replaces the shown record instead of adding a row, and
     * notifyDataSetChanged then makes the list rebind. The method calls the adapter, so it may run
     * only after onCreate has created it.
     */
    void showRecord(Map<String, Object> record) {
        items.clear();
        List data = new ArrayList();
        data.add(record);
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    private DeliveryDetailAdapter adapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);
        // init params
        Intent intent = getIntent();
        // The activity passes itself as the scroll listener, so the scroll callbacks come from the
        // inherited PullToRefreshListActivity.
        getListView().setOnScrollListener(this);
        // Zero divider height means no divider line is drawn between list rows.
        getListView().setDividerHeight( 0 );
        // The adapter receives the same items instance, so whatever showRecord puts into items is
        // what the list shows. It is attached before showRecord is called below.
        adapter = new DeliveryDetailAdapter(this, items); setListAdapter(adapter);
        // The starting intent must carry a ValueMapHolder under "recordMap". Its map is the whole
        // record shown, and no network request is made on this screen.
        recordMap = ((ValueMapHolder) intent.getExtras().get("recordMap")).getValues();
        showRecord(recordMap);
    }

    /**
     * Empty override, so tapping the record row does nothing.
     */
    @Override protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * The record from the intent, read only once, in onCreate.
     */
    private Map recordMap;

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Both items of the inflated menu are hidden, so neither refresh nor org selection
        // appears.
        getMenuInflater().inflate(R.menu.pm2_org_refrsh_menu, menu);
        menu.findItem(R.id.refresh_menu).setVisible(false);
        menu.findItem(R.id.menu_org).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The hidden ids are still matched here and return true, which consumes the selection. Any
        // other id goes to the base class.
        switch (item.getItemId()) {
            case R.id.refresh_menu:
                return true;

            case R.id.menu_org:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each record map in the list into one row of fixed labels and values. Since items only
     * changes through showRecord, there is a single row.
     */
    private class DeliveryDetailAdapter extends BaseAdapter {
        private Context context;

        private List items;

        public DeliveryDetailAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeliveryDetailViewHolder holder;
            Map item = (Map) getItem(position);
            // A row is inflated and its 36 TextViews are looked up only when no recycled view is
            // offered. The holder is stored as the tag so that a reused view skips the lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.pm2_bigcustomer_delivery_detail_projectlisting, null);
                holder = new DeliveryDetailViewHolder();
                holder.a = (TextView) convertView.findViewById(R.id.fieldLabel0);
                holder.b = (TextView) convertView.findViewById(R.id.fieldContent0);
                holder.c = (TextView) convertView.findViewById(R.id.fieldLabel1);
                holder.d = (TextView) convertView.findViewById(R.id.fieldContent1);
                holder.e = (TextView) convertView.findViewById(R.id.fieldLabel2);
                holder.f = (TextView) convertView.findViewById(R.id.fieldContent2);
                holder.g = (TextView) convertView.findViewById(R.id.fieldLabel3);
                holder.h = (TextView) convertView.findViewById(R.id.fieldContent3);
                holder.i = (TextView) convertView.findViewById(R.id.fieldLabel4);
                holder.j = (TextView) convertView.findViewById(R.id.fieldContent4);
                holder.k = (TextView) convertView.findViewById(R.id.fieldLabel5);
                holder.l = (TextView) convertView.findViewById(R.id.fieldContent5);
                holder.m = (TextView) convertView.findViewById(R.id.fieldLabel6);
                holder.n = (TextView) convertView.findViewById(R.id.fieldContent6);
                holder.o = (TextView) convertView.findViewById(R.id.fieldLabel7);
                holder.p = (TextView) convertView.findViewById(R.id.fieldContent7);
                holder.q = (TextView) convertView.findViewById(R.id.fieldLabel8);
                holder.r = (TextView) convertView.findViewById(R.id.fieldContent8);
                holder.s = (TextView) convertView.findViewById(R.id.fieldLabel9);
                holder.t = (TextView) convertView.findViewById(R.id.fieldContent9);
                holder.u = (TextView) convertView.findViewById(R.id.fieldLabel10);
                holder.v = (TextView) convertView.findViewById(R.id.fieldContent10);
                holder.w = (TextView) convertView.findViewById(R.id.fieldLabel11);
                holder.x = (TextView) convertView.findViewById(R.id.fieldContent11);
                holder.y = (TextView) convertView.findViewById(R.id.fieldLabel12);
                holder.z = (TextView) convertView.findViewById(R.id.fieldContent12);
                holder.A = (TextView) convertView.findViewById(R.id.fieldLabel13);
                holder.B = (TextView) convertView.findViewById(R.id.fieldContent13);
                holder.C = (TextView) convertView.findViewById(R.id.fieldLabel14);
                holder.D = (TextView) convertView.findViewById(R.id.fieldContent14);
                holder.E = (TextView) convertView.findViewById(R.id.fieldLabel15);
                holder.F = (TextView) convertView.findViewById(R.id.fieldContent15);
                holder.G = (TextView) convertView.findViewById(R.id.fieldLabel16);
                holder.H = (TextView) convertView.findViewById(R.id.fieldContent16);
                holder.I = (TextView) convertView.findViewById(R.id.fieldLabel17);
                holder.J = (TextView) convertView.findViewById(R.id.fieldContent17);
                convertView.setTag(holder);
            } else {
                holder = (DeliveryDetailViewHolder) convertView.getTag();
            }

            // Every text is set on every bind, so a reused view never keeps values from an earlier
            // record. Missing keys, except the ranking percentage, show as "null" because of the + "" concatenation.
            holder.a.setText( "客户名称" );
            holder.b.setText( item.get( "parentName" ) + "" );

            holder.c.setText( "区域公司" );
            holder.d.setText( item.get( "orgName" ) + "" );

            holder.e.setText( "分公司" );
            holder.f.setText( item.get( "areaUnit" ) + "" );

            holder.g.setText( "受检项目名称" );
            holder.h.setText( item.get( "projectName" ) + "" );

            holder.i.setText( "项目经理" );
            holder.j.setText( item.get( "projectManager" ) + "" );

            holder.k.setText( "年份" );
            holder.l.setText( item.get( "checkYear" ) + "" );

            holder.m.setText( "所属区域" );
            holder.n.setText( item.get( "belongsToArea" ) + "" );

            holder.o.setText( "评估时间" );
            // Category and assessment time share one value cell on two lines. For example,
            // category A and time T give "类别:A" and then "时间:T".
            holder.p.setText( "类别:" + item.get( "checkPhaseTypeShow" ) + "\n" + "时间:" + item.get( "assessTime" ) );

            holder.q.setText( "排名类别" );
            holder.r.setText( item.get( "rankedCategory" ) + "" );

            holder.s.setText( "综合得分" );
            holder.t.setText( item.get( "compositeScores" ) + "" );

            holder.u.setText( "参评总数" );
            holder.v.setText( item.get( "contestantTotalNumber" ) + "" );

            holder.w.setText( "排名" );
            holder.x.setText( item.get( "ranking" ) + "" );

            holder.y.setText( "排名百分比" );
            // Unlike the other fields, a missing percentage shows as empty text instead of "null".
            String rankingPercentage = item.get( "rankingPercentage" ) == null ? "" : item.get( "rankingPercentage" ) + "";
            // Only a non-empty value other than the exact text "0" gets a percent sign. For
            // example, 15 becomes "15%", 0 stays "0", and a value whose text is "0.0" becomes
            // "0.0%".
            if ("".equals(rankingPercentage) || "0".equals(rankingPercentage)) {
                // nothing to do
            }
            else {
                rankingPercentage = rankingPercentage + "%";
            }
            holder.z.setText( rankingPercentage );

            holder.A.setText( "评定等级" );
            holder.B.setText( item.get( "ratingLevel" ) + "" );

            holder.C.setText( "奖励情况" );
            holder.D.setText( item.get( "rewardSituationShow" ) + "" );

            holder.E.setText( "处罚情况" );
            holder.F.setText( item.get( "punishmentShow" ) + "" );

            holder.G.setText( "竣工达标验评成绩" );
            String completionUpScore = item.get( "completionUpScore" ) + "";
            holder.H.setText( completionUpScore );
            // The score text turns red only when it equals this marker. For any other value, the
            // text color is not changed here.
            if ("验评未完成".equals(completionUpScore))
                holder.H.setTextColor( Color.RED );

            holder.I.setText( "备注" );
            holder.J.setText( item.get( "remarkContent" ) + "" );


            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // The cast is to Map, but the method returns Object, so getView casts again.
            return (Map) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, because the data gives no stable ids.
            return position;
        }

        class DeliveryDetailViewHolder {
            TextView a,b;
            TextView c,d;
            TextView e,f;
            TextView g,h;
            TextView i,j;
            TextView k,l;
            TextView m,n;
            TextView o,p;
            TextView q,r;
            TextView s,t;
            TextView u,v;
            TextView w,x;
            TextView y,z;
            TextView A,B;
            TextView C,D;
            TextView E,F;
            TextView G,H;
            TextView I,J;
        }
    }
}
