/*
 * Displays the result items of one measurement check, fetched from the server and grouped by their
 * group value, under a header of three read-only flags. onCreate shows a loading dialog and calls
 * init, which takes the CheckRecord from the intent, presets the header checkboxes, binds
 * CheckItemAdapter to displayItems and starts LoadCheckItemsTask. That task runs fetchCheckItems
 * off the UI thread, which turns the JSON response into AccountInfo objects in fetchedItems.
 * onPostExecute then rebuilds displayItems with one group entry before each group's items. Tapping
 * an item opens PMactualMeasureCheckRecordActivity with that item's srcRecords text.
 */
package com.zt.pmstander;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AccountInfo;
import com.evtatro.data.AppConfig;
import com.evtatro.data.CheckRecord;
import com.evtatro.data.ServerRequestHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMactualMeasureCheckActivity extends BaseActivity{
    private CheckItemAdapter adapter;
    private CheckRecord recordHead;
    /**
     * Shared by reference with the adapter, so clearing and refilling it in onPostExecute is what
     * changes the list. After a load it holds, per group in order of first appearance, the group
     * entry followed by that group's items.
     */
    private List displayItems = new ArrayList();
    /**
     * Reused by every fetch: fetchCheckItems clears it, fills it on the background thread and
     * returns this same list as the task result.
     */
    private List fetchedItems = new ArrayList();
    private String parentId,title;
    private ListView listView;
    private boolean teamRight,instrumentRight,runRight;
    private LoadingDialog loadingDialog;
    private CheckBox teamRightCheck,instrumentRightCheck,runRightCheck;
    private Button chartButton;
    /**
     * Expects a CheckRecord under the extra measureRecordHead. Its id is sent as parentId when
     * loading, and its three flags only preset the header checkboxes.
     */
    void init(){
        Intent intent=getIntent();
        recordHead=(CheckRecord) intent.getSerializableExtra("measureRecordHead");
        parentId=recordHead.getId();
        title=recordHead.getCheckName();
        teamRight=recordHead.getIsTeamRight();
        instrumentRight=recordHead.getIsInstrumentRight();
        runRight=recordHead.getIsRunRight();

        setTitle(title);
        listView=(ListView)findViewById(R.id.mlistview);
        chartButton=(Button)findViewById(R.id.mButton);
        chartButton.setVisibility(View.GONE);


        //listView中添加头item的例子
        View header = View.inflate(PMactualMeasureCheckActivity.this,
                R.layout.pmstander_actualmeasure_check_list_totalheader,
                null);
        teamRightCheck=(CheckBox)header.findViewById(R.id.isTeamRight);
        instrumentRightCheck=(CheckBox)header.findViewById(R.id.isInstrumentRight);
        runRightCheck=(CheckBox)header.findViewById(R.id.isRunRight);
        teamRightCheck.setChecked(teamRight);
        instrumentRightCheck.setChecked(instrumentRight);
        runRightCheck.setChecked(runRight);
        // The header is not selectable and takes list position 0, which is why the click handler
        // subtracts one. It is added before setAdapter, as older Android versions require.
        listView.addHeaderView(header, null, false);

        adapter=new CheckItemAdapter(this,displayItems);
        listView.setAdapter(adapter);
        // Started only after the adapter is attached, so notifyDataSetChanged in onPostExecute
        // reaches a bound list.
        new LoadCheckItemsTask().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                // arg2 counts the header row, so position 1 maps to displayItems index 0. Rows the
                // adapter reports as disabled do not reach this handler.
                AccountInfo info = (AccountInfo) displayItems.get(arg2 - 1);
                Intent intent = new Intent();
                // The srcRecords value from the server travels in phone; the next screen splits
                // this text on commas.
                intent.putExtra("srcRecord",info.getPhone());
                intent.setClass(PMactualMeasureCheckActivity.this, PMactualMeasureCheckRecordActivity.class);
                PMactualMeasureCheckActivity.this.startActivity(intent);
            }
        });
        chartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("measureRecordHead",recordHead);
                intent.putExtras(bundle);
                intent.setClass(PMactualMeasureCheckActivity.this, PMactualCompanyCharActivity.class);
                PMactualMeasureCheckActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_actualmeasure_check_activity);
        setProgressBarIndeterminateVisibility(false);

        loadingDialog=new LoadingDialog(this);
        // Shown before init starts the load, and dismissed first thing in onPostExecute whether or
        // not the load succeeded.
        loadingDialog.show();

        init();
    }

    /**
     * The result is fetchedItems, or null when the response was not a JSON array and the
     * constructor's JSONException escaped fetchCheckItems. A null result leaves the list as it
     * was.
     */
    class LoadCheckItemsTask extends AsyncTask<String, Integer, List>{

        @Override
        protected List doInBackground(String... params){
            List list= null;
            try {
                list=fetchCheckItems();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return list;
        }
        @Override
        protected void onPostExecute(List result) {
            loadingDialog.dismiss();
            if(result==null)
                return;
            // HashMap keeps no order, so typeList records groups in order of first appearance.
            // Example: items 1, 2, 3 with groups A, B, A give [entry A, item 1, item 3, entry B,
            // item 2].
            Map<String,List> accountTypeMap=new HashMap<String,List>();
            List typeList=new ArrayList();
            displayItems.clear();
            if (!result.isEmpty()) {
                for (int i=0;i<result.size();i++) {
                    AccountInfo info = (AccountInfo) result.get(i);

                    String group=info.getUserName();
                    if(!accountTypeMap.containsKey(group)){
                        accountTypeMap.put(group, new ArrayList());
                        // Each group gets one entry built from its name alone, placed ahead of its
                        // items.
                        accountTypeMap.get(group).add(new AccountInfo(group, group));
                        typeList.add(group);
                    }
                    accountTypeMap.get(group).add(info);
                }
                for (Iterator groupKey = typeList.iterator(); groupKey.hasNext();) {
                    String key = (String) groupKey.next();
                    displayItems.addAll(accountTypeMap.get(key));
                }
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Posts parentId and os to getPMactualMeasure. A response of failure yields an empty list;
     * anything else must parse as a JSON array, or the JSONException propagates to the task. A
     * request that throws leaves the response empty, which takes that exception path.
     */
    public List fetchCheckItems() throws JSONException, ParseException {
        fetchedItems.clear();
        ServerRequestHelper helper = new ServerRequestHelper();
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("parentId", parentId);
        urlParams.put("os","android");
        String response = "";
        try {
            response = helper.postFormObjects(AppConfig.getServerUrl() + "/pad.do?method=getPMactualMeasure",urlParams,AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!response.equals("failure")) {
            JSONArray allData = new JSONArray(response);
            try{
                for(int i = 0; i < allData.length(); i++) {
                    // A missing key or non-object element throws inside the try and ends the loop.
                    // Objects already added stay in the list, and later ones are dropped.
                    JSONObject object = (JSONObject) allData.get(i);
                    String id=object.getString("id");
                    String checkContent=object.getString("checkContent");
                    String badNum=object.getString("badNum");
                    String checkNum=object.getString("checkNum");
                    String passPercent=object.getString("passPercent");
                    String srcRecords=object.getString("srcRecords");
                    String score=object. getString("score");
                    String group=object.getString("group");

                    // The AccountInfo setters carry the item fields: group in userName,
                    // checkContent in status, badNum in address, checkNum in remark, score in
                    // category, passPercent in email and srcRecords in phone. getView and the
                    // click handler read them back through the matching getters.
                    AccountInfo info=new AccountInfo();
                    info.setName(id);
                    info.setUserName(group);
                    info.setStatus(checkContent);
                    info.setAddress(badNum);
                    info.setRemark(checkNum);
                    info.setCategory(score);
                    info.setEmail(passPercent);
                    info.setPhone(srcRecords);
                    fetchedItems.add(info);
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return fetchedItems;
    }

    /**
     * Renders the shared list it was given rather than a copy, inflating a new view on every call
     * and ignoring convertView.
     */
    public class CheckItemAdapter extends BaseAdapter{
        private Context context;
        private List items;
        public CheckItemAdapter(Context context) {
            this.context = context;
        }
        public CheckItemAdapter(Context context, List items) {
            this.context=context;
            this.items = items;
        }
        public void addItem(String item) {
            items.add(item);
        }
        public int getCount() {
            return items.size();
        }
        public Object getItem(int position) {
            return items.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        /**
         * Rows whose password value is normalContent or sense act as headings and are disabled. A
         * null or any other value keeps the row clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            String type=((AccountInfo) items.get(position)).getPassword();
            if(type==null)
                return true;
            if(type.equals("normalContent")||type.equals("sense"))
                return false;
            return true;
        }
        /**
         * Password normalContent or sense selects one of two heading layouts. Otherwise a group
         * (userName) of normalContent selects the measured row with check count, bad count and
         * pass percent, and any other group selects the row with content and score. Example: an
         * item of group normalContent shows checkNum and badNum, while one of group sense shows
         * score.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final AccountInfo ainfo=(AccountInfo) items.get(position);
            String isHeader=ainfo.getPassword();
            String isSplit=ainfo.getUserName();
            if(isHeader!=null&&isHeader.equals("normalContent")){
                view=View.inflate(context, R.layout.pmstander_actualmeasure_check_list_header, null);
            }else if(isHeader!=null&&isHeader.equals("sense")){
                view=View.inflate(context, R.layout.pmstander_actualmeasure_check_list_senseheader, null);
            }else if(isSplit!=null&&isSplit.equals("normalContent")){
                view = View.inflate(PMactualMeasureCheckActivity.this, R.layout.pmstander_actualmeasure_check_list_item, null);
                TextView checkContent=(TextView)view.findViewById(R.id.checkContent);
                TextView checkNum=(TextView)view.findViewById(R.id.checkNum);
                TextView badNum=(TextView)view.findViewById(R.id.badNum);
                TextView passPercent=(TextView)view.findViewById(R.id.passPercent);
                checkContent.setText(ainfo.getStatus());
                badNum.setText(""+ainfo.getAddress());
                checkNum.setText(""+ainfo.getRemark());
                passPercent.setText(ainfo.getEmail());
            }else{
                view = View.inflate(PMactualMeasureCheckActivity.this, R.layout.pmstander_actualmeasure_check_list_senseitem, null);
                TextView checkContent=(TextView)view.findViewById(R.id.checkContent);
                TextView score=(TextView)view.findViewById(R.id.score);
                checkContent.setText(ainfo.getStatus());
                score.setText(""+ainfo.getCategory());
            }
            return view;
        }
    }
}
