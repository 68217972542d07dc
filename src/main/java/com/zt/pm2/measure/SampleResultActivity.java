/*
 * Shows one plan's sample measurement results on four swipeable pages: wall rows, board rows,
 * feeling items and an evaluation remark. It also uploads the locally stored measurements on save.
 * init reads the plan extras, reuses or creates the four page fragments and links tab colors to
 * the pager. It then starts two server requests and one local read to fill the pages, building
 * each list row as a map from the server response plus values read from MeasureDao. Clicking a row
 * opens an editor activity whose result is written back into that same row map, while feeling
 * levels go straight to the dao. Saving first asks the server whether the project may be changed
 * and only then posts the dao's JSON.
 */
package com.zt.pm2.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SampleResultActivity extends BaseFragmentActivity {
    /**
     * Created in init and closed in onDestroy. loadFeelings passes this same instance to
     * FeelingFragment through setDao, so levels picked there are written through it.
     */
    MeasureDao dao;

    /**
     * Read from the launching intent in init. planId keys every dao lookup and is the form
     * parameter of the sample result request, while projectId is sent only with the permission
     * check.
     */
    private String planId,planName,projectId;
    private ViewPager viewPager;
    private LoadingDialog loadingDialog;
    /**
     * Page fragments, either reattached from the fragment manager or newly made.
     * SamplePagerAdapter hands out these exact objects, and the load methods set adapters and
     * values on them directly.
     */
    private FlatnessFragment flatnessFragment;
    private RoofFragment roofFragment;
    private FeelingFragment feelingFragment;
    private EvalFragment evalFragment;

    /**
     * Tab labels in page order: tabs[i] stands for pager position i, which both the page listener
     * and the click listeners rely on when painting colors.
     */
    private TextView tab1,tab2,tab3,tab4,tabs[];
    /**
     * Assigned from the permission response and read right after, in the same callback.
     */
    private boolean canDo;
    /**
     * Finds the fragment that FragmentPagerAdapter added for a position in an earlier instance,
     * using the same tag it builds from the pager's view id and the position. After a
     * configuration change the fragment manager restores those fragments and the adapter
     * reattaches them instead of calling getItem, so init must keep these objects rather than
     * fresh ones that would never be shown.
     */
    private Fragment restoredPage(int position){
        return getSupportFragmentManager().findFragmentByTag("android:switcher:"+viewPager.getId()+":"+position);
    }
    /**
     * Must run after setContentView, because it looks up the pager and tab views. The fragments
     * are resolved before the adapter is set, so getItem returns the restored objects. The three
     * loads run last: the two network loads fill their pages when their responses arrive, and
     * loadEvaluation sets its values at once.
     */
    private void init(){
        dao=new MeasureDao(this);
        loadingDialog=new LoadingDialog(this);
        planId=getIntent().getStringExtra("planId");
        planName=getIntent().getStringExtra("planName");
        projectId=getIntent().getStringExtra("projectId");
        viewPager=(ViewPager) findViewById(R.id.viewPager);
        tab1= (TextView) findViewById(R.id.button1);
        tab2= (TextView) findViewById(R.id.button2);
        tab3= (TextView) findViewById(R.id.button3);
        tab4= (TextView) findViewById(R.id.button4);
        tabs=new TextView[]{tab1,tab2,tab3,tab4};

        // Position 0 holds the wall list, 1 the board list, 2 the feelings and 3 the evaluation,
        // matching SamplePagerAdapter.getItem. Each cast depends on that order.
        Fragment restored=restoredPage(0);
        flatnessFragment=restored!=null?(FlatnessFragment)restored:new FlatnessFragment();
        restored=restoredPage(1);
        roofFragment=restored!=null?(RoofFragment)restored:new RoofFragment();
        restored=restoredPage(2);
        feelingFragment=restored!=null?(FeelingFragment)restored:new FeelingFragment();
        restored=restoredPage(3);
        evalFragment=restored!=null?(EvalFragment)restored:new EvalFragment();

        SamplePagerAdapter pagerAdapter=new SamplePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With 4 pages, a limit of 3 keeps every page attached. The fragment instances held in
        // init therefore stay alive, and the adapters set on them later remain in use.
        viewPager.setOffscreenPageLimit(3);

        // Both color lists are read once and captured by the listeners below.
        final ColorStateList blackColor= getResources().getColorStateList(R.color.black);
        final ColorStateList deepBlueColor= getResources().getColorStateList(R.color.deepblue);

        // Keeps tab colors in step when the page changes by swiping: only the selected index is
        // painted deep blue and every other tab black.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                for(int j=0;j<tabs.length;j++){
                    if(j != i){
                        tabs[j].setTextColor(blackColor);
                    }else{
                        tabs[j].setTextColor(deepBlueColor);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        // tabIndex is a final copy of i, so each listener jumps to its own page. The listener
        // paints the colors itself as well, because setCurrentItem on the page that is already
        // current does not call onPageSelected.
        for(int i=0;i<tabs.length;i++) {
            final int tabIndex = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(tabIndex);
                    for (int j = 0; j < tabs.length; j++) {
                        if (j != tabIndex) {
                            tabs[j].setTextColor(blackColor);
                        } else {
                            tabs[j].setTextColor(deepBlueColor);
                        }
                    }

                }
            });
        }
        loadSampleResults();
        loadFeelings();
        loadEvaluation();
    }
    /**
     * Builds the feeling list from the server's grouped item texts plus each item's saved level
     * from the dao. index runs across all groups starting at 1, so every item gets a plan-wide
     * orderIndex. For example, groups with 3 and 2 items give orderIndex 1 to 3 and then 4 to 5.
     * FeelingFragment later uses that number with planId to replace the stored level.
     */
    void loadFeelings(){
        LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getActualMeasureFeelingList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    List<Map<String,Object>> itemsMapList=JsonUtils2.jsonToMapList(response);
                    List<Map<String,Object>> datas=new ArrayList<>();
                    int index=1;
                    for(int i=0;i<itemsMapList.size();i++){
                        // Each element's "itemsMap" is parsed again from its string form. Only the
                        // first key its iterator returns is taken as the group name, and that
                        // key's value holds the group's items.
                        Map<String,Object> itemsMap=JsonUtils2.jsonToMap(""+itemsMapList.get(i).get("itemsMap"));
                        String group=itemsMap.keySet().iterator().next().toString();
                        Map<String,Object> groupMap=new HashMap<>();
                        groupMap.put("group",group);
                        datas.add(groupMap);
                        // The group's value is read as a JSON array of strings. A JSONException at
                        // any point drops the whole list, and the page is left without an adapter.
                        JSONArray items=new JSONArray(""+itemsMap.get(group));
                        for(int j=0;j<items.length();j++){
                            String item=items.getString(j);
                            Map<String,Object> map=new HashMap<>();
                            map.put("text",item);
                            map.put("orderIndex",index);
                            map.put("planDetailMeasureId",planId);
                            // The saved level is looked up by plan id and this item's orderIndex.
                            // A missing or empty level makes FeelingAdapter hide the subtitle for
                            // this row.
                            map.put("level",dao.getFeelingData(new String[]{planId,""+index}).get("level"));
                            datas.add(map);
                            index++;
                        }
                    }
                    // The dao is handed over only here, so FeelingFragment has no dao until this
                    // response has been handled.
                    FeelingAdapter feelingAdapter=new FeelingAdapter(datas);
                    feelingFragment.setListAdapter(feelingAdapter);
                    feelingFragment.setDao(dao);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },null);
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }
    /**
     * Reads the stored remark map at once and gives it, with the plan id, to EvalFragment. That
     * fragment shows the map's "remark" when it builds its view and writes the editor's result
     * back into this same map.
     */
    void loadEvaluation(){
        Map<String,Object>remarkValues= dao.getRemarkData(new String[]{planId});
        evalFragment.setRemarkValues(remarkValues);
        evalFragment.setPlanDetailMeasureId(planId);
    }

    /**
     * The loading dialog is shown here and dismissed in both the success and the error listener.
     * saveData runs only from the success path, after the server grants permission.
     */
    void checkPermissionAndSave(){
        loadingDialog.show();
        LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=checkActualMeaureOperatePermissionForProjectId", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                // The response must be a JSON object with a "canDo" field. Boolean.parseBoolean
                // gives true only for the text "true", ignoring case, so any other value leads to
                // the no-permission toast.
                Map<String,Object> data=JsonUtils2.jsonToMap(response);
                canDo=Boolean.parseBoolean(data.get("canDo").toString());
                if(canDo){
                    saveData();
                }else{
                    Toast.makeText(SampleResultActivity.this, "您没有权限", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("projectId",projectId);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Reads the plan's measurement JSON from the dao before the dialog is shown. If getMeasureJson
     * throws a JSONException, the call ends with no dialog and no request. The JSON is held in a
     * final local for getParams, and either outcome dismisses the dialog and shows a long toast
     * centered on screen.
     */
    void saveData(){
        try {
            final String jsonData= dao.getMeasureJson(new String[]{planId});
            loadingDialog.show();
            LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST,
                    AppConfig.getServerUrl()+"/padPm.do?method=getActualMeasureDataAndSaveToDB",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loadingDialog.dismiss();
                            Toast toast=Toast.makeText(getApplicationContext(),"保存成功",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingDialog.dismiss();
                            Toast toast=Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                    }
            ){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> params=new HashMap<>();
                    params.put("jsonData",jsonData);
                    return params;
                }
            };
            VolleyManager.getInstance(this).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The layout must be set before init, which finds the pager and tab views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_measure_sample_result);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu from R.menu.save1. Selecting its menu_save item is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.save1,menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    protected void onDestroy() {
        // Closes the dao shared with FeelingFragment before the superclass finishes destroying the
        // activity.
        dao.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled here. Any other id falls through to the superclass.
        switch (item.getItemId()){
            case R.id.menu_save:
                checkPermissionAndSave();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts planId and turns each returned floor record into a header row plus one row per
     * component, once for the wall list and once for the board list. A response that is exactly
     * "[]" is skipped, which leaves both pages without adapters. For example, a record with
     * buildingFloorCounts 3, buildingWall "W1,W2" and buildingBoard "B1" yields the wall rows 第3层,
     * W1, W2 and the board rows 第3层, B1.
     */
    void loadSampleResults(){
        LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl()+"/padPm.do?method=getActualMeasureSampleResultList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(!"[]".equals(response)) {
                            List<Map<String, Object>> jsonMapList = JsonUtils2.jsonToMapList(response);
                            List<Map<String, Object>> flatnessData = new ArrayList<>();
                            List<Map<String, Object>> roofData = new ArrayList<>();
                            for (int i = 0; i < jsonMapList.size(); i++) {
                                Map<String, Object> jsonMap = jsonMapList.get(i);
                                // Joining with "" turns a missing field into the text "null", and
                                // split then yields a single component with that text. An empty
                                // string also yields one component, because split returns a single
                                // empty element for it.
                                String buildingWall = "" + jsonMap.get("buildingWall");
                                String buildingBoard = "" + jsonMap.get("buildingBoard");
                                String[] wallIds = buildingWall.split(",");
                                String[] boardIds = buildingBoard.split(",");
                                Map<String, Object> groupMap = new HashMap<>();
                                // Header rows carry only "group". GroupedAdapter treats that key
                                // as the mark of a header that cannot be clicked.
                                groupMap.put("group", "第" + jsonMap.get("buildingFloorCounts")+"层");
                                flatnessData.add(groupMap);
                                for (int j = 0; j < wallIds.length; j++) {
                                    Map<String, Object> map = new HashMap<>();
                                    // Each row keeps the four values that identify its component.
                                    // FlatnessFragment forwards them to the editor, and the dao
                                    // uses them as the lookup key.
                                    String planDetailMeasureId = "" + jsonMap.get("planDetailMeasureId");
                                    String buildingNo = "" + jsonMap.get("buildingNo");
                                    String buildingFloorCounts = "" + jsonMap.get("buildingFloorCounts");
                                    String componentNo = wallIds[j];
                                    map.put("text", componentNo);
                                    map.put("planDetailMeasureId", planDetailMeasureId);
                                    map.put("buildingNo", buildingNo);
                                    map.put("buildingFloorCounts", buildingFloorCounts);
                                    // Stored wall values are merged in by plan detail id,
                                    // building, floor and component, given in that order.
                                    Map<String, Object> wallMap = dao.getWallData(new String[]{planDetailMeasureId, buildingNo, buildingFloorCounts, componentNo});
                                    map.put("flatnessData", wallMap.get("flatnessData"));
                                    map.put("verticalData", wallMap.get("verticalData"));
                                    map.put("sectionData", wallMap.get("sectionData"));
                                    map.put("sectionType", wallMap.get("sectionType"));
                                    flatnessData.add(map);
                                }

                                // The board list gets its own header map, so neither list shares a
                                // row object with the other.
                                Map<String, Object> groupMap1 = new HashMap<>();
                                groupMap1.put("group", "第" + jsonMap.get("buildingFloorCounts")+"层");
                                roofData.add(groupMap1);
                                for (int j = 0; j < boardIds.length; j++) {
                                    Map<String, Object> map = new HashMap<>();
                                    String planDetailMeasureId = "" + jsonMap.get("planDetailMeasureId");
                                    String buildingNo = "" + jsonMap.get("buildingNo");
                                    String buildingFloorCounts = "" + jsonMap.get("buildingFloorCounts");
                                    String componentNo = boardIds[j];
                                    map.put("text", componentNo);
                                    map.put("planDetailMeasureId", planDetailMeasureId);
                                    map.put("buildingNo", buildingNo);
                                    map.put("buildingFloorCounts", buildingFloorCounts);
                                    // Board values come from the dao with the same four-part key,
                                    // in the same order, as the walls.
                                    Map<String, Object> board = dao.getBoardData(new String[]{planDetailMeasureId, buildingNo, buildingFloorCounts, componentNo});
                                    map.put("roofBoardHorizontData", board.get("roofBoardHorizontData"));
                                    map.put("rootFaceHorizontData", board.get("rootFaceHorizontData"));
                                    roofData.add(map);
                                }
                            }

                            // Adapters are set only after both lists are complete. Each fragment's
                            // list then refers to these row maps, which its onActivityResult later
                            // changes in place.
                            FlatnessAdapter flatnessAdapter = new FlatnessAdapter(flatnessData);
                            flatnessFragment.setListAdapter(flatnessAdapter);

                            RoofAdapter roofAdapter = new RoofAdapter(roofData);
                            roofFragment.setListAdapter(roofAdapter);
                        }
                    }
                },null){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // planId is the only form parameter of this request.
                Map<String,String> params=new HashMap<>();
                params.put("planId",planId);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }




    /**
     * Returns the activity's fields instead of creating fragments, so the objects that the load
     * methods fill are the ones shown. FragmentPagerAdapter calls getItem only for a position that
     * has no tagged fragment yet.
     */
    private class SamplePagerAdapter extends FragmentPagerAdapter {

        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return flatnessFragment;
                case 1:
                    return roofFragment;
                case 2:
                    return feelingFragment;
                case 3:
                    return evalFragment;
            }
            // Positions outside 0 to 3 get null. getCount keeps the pager inside that range.
            return null;
        }

        @Override
        public int getCount() {
            // Four pages, matching the four tabs and the four fragment fields.
            return 4;
        }
    }

    // Rows with a "group" key are floor headers (type 0), the rest are items (type 1)
    private abstract class GroupedAdapter extends BaseAdapter{
        /**
         * Row maps shared with the owning fragment. The fragments change entries in place and then
         * call notifyDataSetChanged.
         */
        List<Map<String,Object>> datas;

        public GroupedAdapter(List<Map<String,Object>> datas){
            this.datas=datas;
        }

        @Override
        public abstract View getView(int position, View convertView, ViewGroup parent);

        /**
         * Headers (type 0) are disabled, so ListView reports no clicks on them. Each fragment's
         * onListItemClick therefore receives only item rows.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position)!=0;
        }
        /**
         * Two view types make ListView recycle header and item views separately, so getView never
         * receives a convertView built from the other layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The test is on the value, so a "group" key mapped to null would count as an item.
            Map<String,Object> item= (Map<String, Object>) getItem(position);
            return (item.get("group")!= null)?0:1;
        }


        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever rows are inserted or removed.
            return position;
        }
    }



    /**
     * Shows headers with the floor layout and wall rows with a title plus an optional subtitle of
     * their four stored values.
     */
    private class FlatnessAdapter extends GroupedAdapter {


        public FlatnessAdapter(List<Map<String, Object>> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String,Object> item= (Map<String, Object>) getItem(position);
            int type=getItemViewType(position);
            switch (type) {
                case 0:
                    HeaderViewHolder holder;
                    // A view is inflated only when none is recycled. The holder stored in the tag
                    // saves repeated findViewById calls, and it relies on the separate recycling
                    // per type.
                    if(convertView==null){
                        convertView= View.inflate(SampleResultActivity.this,R.layout.header_pm2_floor,null);
                        holder=new HeaderViewHolder();
                        holder.titleView= (TextView) convertView.findViewById(R.id.title);
                        convertView.setTag(holder);
                    }else{
                        holder= (HeaderViewHolder) convertView.getTag();
                    }
                    holder.titleView.setText(""+item.get("group"));

                    break;
                case 1:
                    ItemViewHolder itemViewHolder;
                    if(convertView==null){
                        convertView= View.inflate(SampleResultActivity.this,R.layout.item_pm2_measure_item,null);
                        itemViewHolder=new ItemViewHolder();
                        itemViewHolder.titleView= (TextView) convertView.findViewById(R.id.title);
                        itemViewHolder.subTitleView= (TextView) convertView.findViewById(R.id.subTitle);
                        convertView.setTag(itemViewHolder);
                    }else{
                        itemViewHolder= (ItemViewHolder) convertView.getTag();
                    }
                    itemViewHolder.titleView.setText(""+item.get("text"));
                    // The subtitle appears only when flatnessData is non-null and not empty. The
                    // other three values are then appended as they are, and StringBuilder prints a
                    // null value as "null". A sectionType of "bigSize" picks the first section
                    // label, and any other value picks the second.
                    if(item.get("flatnessData")!= null && !"".equals(""+item.get("flatnessData"))) {
                        itemViewHolder.subTitleView.setVisibility(View.VISIBLE);
                        StringBuilder s=new StringBuilder();
                        s.append("平整度:").append(item.get("flatnessData"));
                        s.append("   ");
                        s.append("垂直度:").append(item.get("verticalData"));
                        s.append("   ");
                        s.append("截面尺寸:").append(item.get("sectionData"));
                        s.append("   ");
                        s.append("大小截面:").append("bigSize".equals(item.get("sectionType"))?"大截面":"小截面");
                        itemViewHolder.subTitleView.setText(s.toString());
                    }else {
                        // GONE also removes the subtitle's space, so a recycled view that showed
                        // values does not keep stale text on screen.
                        itemViewHolder.subTitleView.setVisibility(View.GONE);
                    }
                    break;
            }
            return convertView;
        }
    }

    /**
     * Built like FlatnessAdapter. Here roofBoardHorizontData alone decides whether the subtitle
     * appears, and rootFaceHorizontData is printed beside it whether or not it is set.
     */
    private class RoofAdapter extends GroupedAdapter {

        public RoofAdapter(List<Map<String, Object>> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String,Object> item= (Map<String, Object>) getItem(position);
            int type=getItemViewType(position);
            switch (type) {
                case 0:
                    HeaderViewHolder holder;
                    if(convertView==null){
                        convertView= View.inflate(SampleResultActivity.this,R.layout.header_pm2_floor,null);
                        holder=new HeaderViewHolder();
                        holder.titleView= (TextView) convertView.findViewById(R.id.title);
                        convertView.setTag(holder);
                    }else{
                        holder= (HeaderViewHolder) convertView.getTag();
                    }
                    holder.titleView.setText(""+item.get("group"));

                    break;
                case 1:
                    ItemViewHolder itemViewHolder;
                    if(convertView==null){
                        convertView= View.inflate(SampleResultActivity.this,R.layout.item_pm2_measure_item,null);
                        itemViewHolder=new ItemViewHolder();
                        itemViewHolder.titleView= (TextView) convertView.findViewById(R.id.title);
                        itemViewHolder.subTitleView= (TextView) convertView.findViewById(R.id.subTitle);
                        convertView.setTag(itemViewHolder);
                    }else{
                        itemViewHolder= (ItemViewHolder) convertView.getTag();
                    }
                    itemViewHolder.titleView.setText(""+item.get("text"));
                    if(item.get("roofBoardHorizontData")!=null && !"".equals(""+item.get("roofBoardHorizontData"))){
                        itemViewHolder.subTitleView.setVisibility(View.VISIBLE);
                        StringBuilder s=new StringBuilder();
                        s.append("顶板水平度:").append(item.get("roofBoardHorizontData"));
                        s.append("   ");
                        s.append("楼面水平度:").append(item.get("rootFaceHorizontData"));
                        itemViewHolder.subTitleView.setText(s.toString());
                    }else{
                        itemViewHolder.subTitleView.setVisibility(View.GONE);
                    }
                    break;
            }
            return convertView;
        }
    }

    /**
     * Item subtitles show the level that was read from the dao or picked in FeelingFragment. A
     * null or empty level hides the subtitle.
     */
    private class FeelingAdapter extends GroupedAdapter {

        public FeelingAdapter(List<Map<String, Object>> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String,Object> item= (Map<String, Object>) getItem(position);
            int type=getItemViewType(position);
            switch (type) {
                case 0:
                    HeaderViewHolder holder;
                    if(convertView==null){
                        convertView= View.inflate(SampleResultActivity.this,R.layout.header_pm2_floor,null);
                        holder=new HeaderViewHolder();
                        holder.titleView= (TextView) convertView.findViewById(R.id.title);
                        convertView.setTag(holder);
                    }else{
                        holder= (HeaderViewHolder) convertView.getTag();
                    }
                    holder.titleView.setText(""+item.get("group"));

                    break;
                case 1:
                    ItemViewHolder itemViewHolder;
                    if(convertView==null){
                        convertView= View.inflate(SampleResultActivity.this,R.layout.item_pm2_measure_item,null);
                        itemViewHolder=new ItemViewHolder();
                        itemViewHolder.titleView= (TextView) convertView.findViewById(R.id.title);
                        itemViewHolder.subTitleView= (TextView) convertView.findViewById(R.id.subTitle);
                        convertView.setTag(itemViewHolder);
                    }else{
                        itemViewHolder= (ItemViewHolder) convertView.getTag();
                    }
                    itemViewHolder.titleView.setText(""+item.get("text"));
                    if(item.get("level")!=null && !"".equals(""+item.get("level"))){
                        itemViewHolder.subTitleView.setVisibility(View.VISIBLE);
                        itemViewHolder.subTitleView.setText("评价:"+item.get("level"));

                    }else{
                        itemViewHolder.subTitleView.setVisibility(View.GONE);
                    }
                    break;
            }
            return convertView;
        }
    }

    /**
     * Holder for header views. ItemViewHolder extends it, so both layouts use the same title
     * field.
     */
    private class HeaderViewHolder{
        TextView titleView;
    }

    private class ItemViewHolder extends HeaderViewHolder{
        TextView subTitleView;
    }



    /**
     * Public and static so the fragment manager can recreate it without the activity. Clicking a
     * wall row opens MeasureQActivity with the row's key fields, its current values and its list
     * position, and the result is applied to that same row.
     */
    public static class FlatnessFragment extends ListFragment{

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // Every value is passed by joining with "", so an absent one arrives in the editor as
            // the text "null".
            Map<String,Object> data= (Map<String, Object>) l.getAdapter().getItem(position);
            Intent intent=new Intent(l.getContext(),MeasureQActivity.class);
            intent.putExtra("planDetailMeasureId",""+data.get("planDetailMeasureId"));
            intent.putExtra("buildingNo",""+data.get("buildingNo"));
            intent.putExtra("buildingFloorCounts",""+data.get("buildingFloorCounts"));
            intent.putExtra("componentNo",""+data.get("text"));
            intent.putExtra("flatnessData",""+data.get("flatnessData"));
            intent.putExtra("verticalData",""+data.get("verticalData"));
            intent.putExtra("sectionData",""+data.get("sectionData"));
            intent.putExtra("sectionType",""+data.get("sectionType"));
            // The position is returned in the result so the edited row can be found again, which
            // assumes the list has not changed in between.
            intent.putExtra("position",position);
            startActivityForResult(intent,1);
        }
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request code 1 matches onListItemClick. A cancelled result leaves the row unchanged.
            if(requestCode==1 && resultCode==Activity.RESULT_OK){
                int position=data.getIntExtra("position",0);
                String flatnessData=data.getStringExtra("flatnessData");
                String verticalData=data.getStringExtra("verticalData");
                String sectionData=data.getStringExtra("sectionData");
                String sectionType=data.getStringExtra("sectionType");
                // The map returned by getItem is the object held in the adapter's list, so putting
                // the new values into it updates the data. notifyDataSetChanged then redraws the
                // subtitle.
                Map<String,Object> item= (Map<String, Object>) getListAdapter().getItem(position);
                item.put("flatnessData",flatnessData);
                item.put("verticalData",verticalData);
                item.put("sectionData",sectionData);
                item.put("sectionType",sectionType);
                ((FlatnessAdapter)getListAdapter()).notifyDataSetChanged();
            }
        }
    }


    /**
     * Follows the same flow as FlatnessFragment, using MeasureBActivity, request code 2 and the
     * two board values.
     */
    public static class RoofFragment extends ListFragment{

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            Map<String,Object> item= (Map<String, Object>) l.getAdapter().getItem(position);
            Intent intent=new Intent(l.getContext(),MeasureBActivity.class);
            intent.putExtra("planDetailMeasureId",""+item.get("planDetailMeasureId"));
            intent.putExtra("buildingNo",""+item.get("buildingNo"));
            intent.putExtra("buildingFloorCounts",""+item.get("buildingFloorCounts"));
            intent.putExtra("componentNo",""+item.get("text"));
            intent.putExtra("roofBoardHorizontData",""+item.get("roofBoardHorizontData"));
            intent.putExtra("rootFaceHorizontData",""+item.get("rootFaceHorizontData"));
            intent.putExtra("position",position);
            startActivityForResult(intent,2);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if(requestCode==2 && resultCode==Activity.RESULT_OK){
                int position=data.getIntExtra("position",0);
                String roofBoardHorizontData=data.getStringExtra("roofBoardHorizontData");
                String rootFaceHorizontData=data.getStringExtra("rootFaceHorizontData");
                Map<String,Object> item= (Map<String, Object>) getListAdapter().getItem(position);
                item.put("roofBoardHorizontData",roofBoardHorizontData);
                item.put("rootFaceHorizontData",rootFaceHorizontData);
                ((RoofAdapter)getListAdapter()).notifyDataSetChanged();
            }
        }
    }


    /**
     * Lets the user pick a level from A to E for a feeling item. The pick updates the row map,
     * redraws the list and replaces the stored level in the dao.
     */
    public static class FeelingFragment extends ListFragment{
        /**
         * Row map of the last clicked item. It is set before the dialog is shown and read in the
         * dialog's click handler.
         */
        private Map<String,Object> currentItem;
        private AlertDialog dialog;
        /**
         * Dialog choices. The handler's which indexes this array, so the third choice stores "C".
         */
        private String[] levels=new String[]{"A","B","C","D","E"};
        /**
         * Set by the activity in loadFeelings and used each time a level is picked.
         */
        private MeasureDao dao;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The dialog is built once for each fragment instance and reused for every item click.
            dialog=new AlertDialog.Builder(getContext()).setItems(levels, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(currentItem!=null){
                        currentItem.put("level",levels[which]);
                        ((FeelingAdapter)getListAdapter()).notifyDataSetChanged();
                        // orderIndex is stored in the row map as an Integer. toString and parseInt
                        // recover it, and with planDetailMeasureId it forms the dao key.
                        String planDetailMeasureId= currentItem.get("planDetailMeasureId").toString();
                        int orderIndex=Integer.parseInt(currentItem.get("orderIndex").toString());
                        String level=levels[which];

                        ContentValues values=new ContentValues();
                        values.put("level",level);
                        values.put("orderIndex",orderIndex);
                        values.put("planDetailMeasureId",planDetailMeasureId);

                        // Replace any stored level for this item
                        dao.deleteFeeling(new String[]{planDetailMeasureId,""+orderIndex});
                        dao.insertFeeling(values);
                    }
                }
            }).create();
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // Records the clicked row before showing the dialog. Disabled headers never reach this
            // method.
            currentItem= (Map<String, Object>) l.getAdapter().getItem(position);
            dialog.show();
        }

        /**
         * Called from loadFeelings once the feeling list has been built.
         */
        public void setDao(MeasureDao dao) {
            this.dao = dao;
        }
    }


    /**
     * Shows the stored remark text. Tapping it opens EvalActivity with the plan detail id and the
     * remark map, and a confirmed result writes four fields back into that map and updates the
     * text.
     */
    public static class EvalFragment extends Fragment{
        TextView textView;
        String planDetailMeasureId;
        Map<String,Object> remarkValues;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // remarkValues must be set before the view is created for the stored remark to appear.
            // A null or empty map leaves the layout's own text.
            View view=inflater.inflate(R.layout.fragment_pm2_measure_eval,null);
            textView= (TextView) view.findViewById(R.id.text);
            if(remarkValues!=null && !remarkValues.isEmpty()){
                textView.setText(""+remarkValues.get("remark"));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(),EvalActivity.class);
                    intent.putExtra("planDetailMeasureId",planDetailMeasureId);
                    Bundle bundle=new Bundle();
                    // The map is wrapped in ValueMapHolder so it travels as one Serializable extra
                    // under "remark".
                    ValueMapHolder holder=new ValueMapHolder();
                    holder.setValues(remarkValues);
                    bundle.putSerializable("remark",holder);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,3);
                }
            });
            return view;
        }

        public void setPlanDetailMeasureId(String planDetailMeasureId) {
            this.planDetailMeasureId = planDetailMeasureId;
        }

        public void setRemarkValues(Map<String, Object> remarkValues) {
            this.remarkValues = remarkValues;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request code 3 matches the click handler. The returned strings overwrite four keys
            // in the shared map, so a later tap sends the edited values to the editor again.
            if(requestCode==3 && resultCode==Activity.RESULT_OK){
                String remark=data.getStringExtra("remark");
                String repairPoint=data.getStringExtra("repairPoint");
                String repairArea=data.getStringExtra("repairArea");
                String repairCoeff=data.getStringExtra("repairCoeff");
                remarkValues.put("remark",remark);
                remarkValues.put("repairPoint",repairPoint);
                remarkValues.put("repairArea",repairArea);
                remarkValues.put("repairCoeff",repairCoeff);
                textView.setText(remark);

            }
        }
    }
}
