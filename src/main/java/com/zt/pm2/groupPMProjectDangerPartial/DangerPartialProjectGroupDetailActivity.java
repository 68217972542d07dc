/*
 * Shows one sub-organization's record, passed in by the group list, as a single detailed card of
 * counts grouped under labels. onCreate unwraps the record from the intent and showRecord puts it
 * in items, which DetailAdapter draws through a view holder. Three image views on the card each
 * open LinkDangerProjectListActivity with a different openFlg and the record's subOrgId; for one
 * particular orgId those images are hidden. The menu is inflated with both of its items hidden,
 * and list taps do nothing.
 */
package com.zt.pm2.groupPMProjectDangerPartial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//子公司详情
public class DangerPartialProjectGroupDetailActivity extends PullToRefreshListActivity {
    /**
     * The map unwrapped from the "recordMap" extra; it is shown as the card's only row.
     */
    private Map record;
    private DetailAdapter adapter;
    /**
     * Replaces the contents of items with a one-element list holding rec, so the adapter always
     * draws exactly one card.
     */
    void showRecord(Map<String, Object> rec){
        items.clear();
        List<Map<String, Object>> dataList = new ArrayList<>();
        dataList.add(rec);
        items.addAll(dataList);
        adapter.notifyDataSetChanged();

    }
    /**
     * Shared with DetailAdapter by reference; showRecord fills it before the first draw.
     */
    private List items = new ArrayList();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);

        Intent intent = this.getIntent();

        getListView().setOnScrollListener(this);
        // Removes the divider line between rows.
        getListView().setDividerHeight(0);//取消下划线

        // The adapter must exist before showRecord runs, because showRecord calls
        // notifyDataSetChanged on it.
        adapter = new DetailAdapter(this,items);
        setListAdapter(adapter);

        // Precondition: this activity must be started with a "recordMap" extra holding
        // ValueMapHolder, as the group list does. Without extras, getExtras() returns null and this
        // cast chain throws.
        ValueMapHolder requestParams = (ValueMapHolder)intent.getExtras().get("recordMap");
        // The map is used as the ValueMapHolder returns it; nothing checks for a missing key here,
        // and absent entries show as "null" on the card.
        record = requestParams.getValues();
        showRecord(record);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pm2_org_refrsh_menu, menu);

        // Both menu entries are hidden after inflation, so this screen shows neither of them.
        MenuItem refreshMenu = menu.findItem(R.id.refresh_menu);
        refreshMenu.setVisible(false);

        MenuItem orgItem = menu.findItem(R.id.menu_org);
        orgItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both known items are consumed with no action; any other item goes to the superclass.
            case R.id.refresh_menu:
                return true;
            case R.id.menu_org:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

    }

    /**
     * Draws each record map as one card with a title, ten label and value pairs, a section heading
     * and three image links.
     */
    private class DetailAdapter extends BaseAdapter {


        private Context context;

        private List items;
        /**
         * Caches the card's child views on the row view so a recycled view skips the findViewById
         * lookups.
         */
        class DetailViewHolder{
            TextView titleView;
            TextView label0View;
            TextView content0View;
            TextView label1View;
            TextView content1View;
            TextView label2View;
            TextView content2View;
            TextView middleView;
            TextView label3View;
            TextView content3View;
            TextView label4View;
            TextView content4View;
            TextView label5View;
            TextView content5View;
            TextView label6View;
            TextView content6View;
            TextView label7View;
            TextView content7View;
            TextView label8View;
            TextView content8View;
            TextView label9View;
            TextView content9View;
            ImageView image0View;
            ImageView image1View;
            ImageView image2View;
        }


        public DetailAdapter(Context context, List data) {
            this.context = context;
            this.items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return (Map)items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Declared final so the click listeners created below can capture this row's map.
            final Map<String, Object> item = (Map<String, Object>) getItem(position);
            DetailViewHolder viewHolder;

            if (convertView == null) {

                convertView = View.inflate(context,
                        R.layout.pm2_dangerpartial_groupdetail_list_item, null);

                // Creates a ViewHolder and store references to the two children views
                // we want to bind data to.
                viewHolder = new DetailViewHolder();

                viewHolder.titleView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
                viewHolder.label0View = (TextView) convertView.findViewById(R.id.fieldLabel0);
                viewHolder.content0View = (TextView) convertView.findViewById(R.id.fieldContent0);
                viewHolder.label1View = (TextView) convertView.findViewById(R.id.fieldLabel1);
                viewHolder.content1View = (TextView) convertView.findViewById(R.id.fieldContent1);
                viewHolder.label2View = (TextView) convertView.findViewById(R.id.fieldLabel2);
                viewHolder.content2View = (TextView) convertView.findViewById(R.id.fieldContent2);
                viewHolder.middleView = (TextView) convertView.findViewById(R.id.textViewMiddleItem);
                viewHolder.label3View = (TextView) convertView.findViewById(R.id.fieldLabel3);
                viewHolder.content3View = (TextView) convertView.findViewById(R.id.fieldContent3);
                viewHolder.label4View = (TextView) convertView.findViewById(R.id.fieldLabel4);
                viewHolder.content4View = (TextView) convertView.findViewById(R.id.fieldContent4);
                viewHolder.label5View = (TextView) convertView.findViewById(R.id.fieldLabel5);
                viewHolder.content5View = (TextView) convertView.findViewById(R.id.fieldContent5);
                viewHolder.label6View = (TextView) convertView.findViewById(R.id.fieldLabel6);
                viewHolder.content6View = (TextView) convertView.findViewById(R.id.fieldContent6);
                viewHolder.label7View = (TextView) convertView.findViewById(R.id.fieldLabel7);
                viewHolder.content7View = (TextView) convertView.findViewById(R.id.fieldContent7);
                viewHolder.label8View = (TextView) convertView.findViewById(R.id.fieldLabel8);
                viewHolder.content8View = (TextView) convertView.findViewById(R.id.fieldContent8);
                viewHolder.label9View = (TextView) convertView.findViewById(R.id.fieldLabel9);
                viewHolder.content9View = (TextView) convertView.findViewById(R.id.fieldContent9);

                viewHolder.image0View = (ImageView) convertView.findViewById(R.id.imgItem0);
                viewHolder.image1View = (ImageView) convertView.findViewById(R.id.imgItem1);
                viewHolder.image2View = (ImageView) convertView.findViewById(R.id.imgItem2);

                // Bind the data efficiently with the holder.
                convertView.setTag(viewHolder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                viewHolder = (DetailViewHolder) convertView.getTag();
            }

            // Every value is joined to a string, so a missing key prints as "null" rather than
            // throwing.
            viewHolder.titleView.setText("区域/分公司:" + item.get("subOrgName"));

            viewHolder.label0View.setText("尚需论证分项个数");
            viewHolder.content0View.setText(" 　　" + item.get("noArgumentCount"));

            viewHolder.label1View.setText("已论证并实施分项个数");
            viewHolder.content1View.setText(" 　　" + item.get("yesArgumentCount"));

            viewHolder.label2View.setText("分项工程完成");
            viewHolder.content2View.setText(" 　　" + item.get("yesCompletedCount"));

            // Fixed heading placed between the first three counts and the per-category counts
            // below it.
            viewHolder.middleView.setText("超过一定规模的危险性较大分部分项工程统计");

            viewHolder.label3View.setText("深基坑工程");
            viewHolder.content3View.setText(" 　　" + item.get("deepProjectCount"));

            viewHolder.label4View.setText("土方开挖工程");
            viewHolder.content4View.setText(" 　　" + item.get("earthworkProjectCount"));

            viewHolder.label5View.setText("模板工程及支撑体系");
            viewHolder.content5View.setText(" 　　" + item.get("templateProjectCount"));

            viewHolder.label6View.setText("起重吊装及安装拆卸工程");
            viewHolder.content6View.setText(" 　　" + item.get("jackupProjectCount"));

            viewHolder.label7View.setText("脚手架工程");
            viewHolder.content7View.setText(" 　　" + item.get("scaffoldProjectCount"));

            viewHolder.label8View.setText("拆除爆破工程");
            viewHolder.content8View.setText(" 　　" + item.get("blastingProjectCount"));

            viewHolder.label9View.setText("其它");
            viewHolder.content9View.setText(" 　　" + item.get("otherCount"));

            // The comparison is done on the string form of "orgId", so a missing key becomes
            // "null" and never matches; when it does match, all three image links are removed from
            // the layout.
            if("ZTJS999".equals(""+item.get("orgId"))){
                viewHolder.image0View.setVisibility(View.GONE);
                viewHolder.image1View.setVisibility(View.GONE);
                viewHolder.image2View.setVisibility(View.GONE);
            }
            // New listeners are set on every getView call, so a recycled view always opens the
            // list for the map it currently shows.
            viewHolder.image0View.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DangerPartialProjectGroupDetailActivity.this, LinkDangerProjectListActivity.class);
                    // LinkDangerProjectListActivity turns "imgItem0", "imgItem1" and "imgItem2"
                    // into projectStatus "1", "2" and "3" for its request, so these flags must
                    // match the strings it checks.
                    intent.putExtra("openFlg", "imgItem0");
                    // Joined to a string, so a missing "subOrgId" is sent as the text "null".
                    intent.putExtra("subOrgId", "" + item.get("subOrgId"));
                    startActivity(intent);
                }
            });

            viewHolder.image1View.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DangerPartialProjectGroupDetailActivity.this, LinkDangerProjectListActivity.class);
                    intent.putExtra("openFlg", "imgItem1");
                    intent.putExtra("subOrgId", "" + item.get("subOrgId"));
                    startActivity(intent);
                }
            });
            viewHolder.image2View.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DangerPartialProjectGroupDetailActivity.this, LinkDangerProjectListActivity.class);
                    intent.putExtra("openFlg", "imgItem2");
                    intent.putExtra("subOrgId", "" + item.get("subOrgId"));
                    startActivity(intent);
                }
            });


            return convertView;
        }

    }
}
