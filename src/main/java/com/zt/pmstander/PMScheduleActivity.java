/*
 * Lists the buildings of one project, each with a red, yellow or green status light, and opens a
 * chart or a monthly report for a chosen building. onCreate shows a loading dialog and calls init,
 * which reads the project extras, binds BuildingListAdapter over buildings, starts
 * ScheduleLoadTask and installs the row click handler. The task runs loadBuildings in the
 * background under a lock on buildingItems and copies the staged rows into its own list. On the UI
 * thread it appends them to buildings and dismisses the dialog. The refresh menu item empties the
 * list and repeats the load; buildings is shared by the adapter and both click handlers.
 */
package com.zt.pmstander;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.LoadingDialog;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMScheduleActivity extends BaseActivity {
    /**
     * Backing list of the adapter, changed only on the UI thread; each element is a Map with
     * buildingName and light keys.
     */
    private List buildings = new ArrayList();
    private ListView listView;
    private BuildingListAdapter buildingAdapter;
    private String projectId = "";
    /**
     * Placeholder until init overwrites it with the projectName extra, which is then forwarded to
     * the chart and report screens.
     */
    private String projectName = "projectName";
    private LoadingDialog loadingDialog;



    void init(){
        projectId = this.getIntent().getStringExtra("id");
        projectName = this.getIntent().getStringExtra("projectName");
        this.setTitle(projectName);

        listView = (ListView)findViewById(R.id.mlist);
        // The adapter holds this same list, so rows appended in onPostExecute show up after
        // notifyDataSetChanged.
        buildingAdapter = new BuildingListAdapter(PMScheduleActivity.this, buildings);
        listView.setAdapter(buildingAdapter);

        ScheduleLoadTask task = new ScheduleLoadTask();
        task.execute("");

        // Tapping a row opens PMScheduleCharActivity for that building. It passes buildingName and
        // projectId, which that screen reads to request its milestone data, plus projectName.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes buildings directly because it is the adapter's own list.
                Map rowItem = (Map)buildings.get(position);
                Intent intent = new Intent();

                intent.putExtra("buildingName", rowItem.get("buildingName").toString());
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                intent.setClass(PMScheduleActivity.this, PMScheduleCharActivity.class);
                startActivity(intent);
            }
        });



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_schedule_activity);
        setProgressBarIndeterminateVisibility(false);
        loadingDialog = new LoadingDialog(PMScheduleActivity.this);
        // Shown before init starts the task; ScheduleLoadTask.onPostExecute dismisses it.
        loadingDialog.show();
        init();
    }






    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.query_check_menu, menu);
        // The inflated menu's query item is hidden here; of the remaining items, only menu_refresh
        // is handled below.
        MenuItem menu_query = menu.findItem(R.id.menu_query);
        menu_query.setVisible(false);

        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        try {
            // The reflection-related checked exceptions this call declares are only printed, so
            // the menu is returned either way.
            serverRequestHelper.showOptionalIcons(menu, true);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id)
        {
            case R.id.menu_refresh:
                // Emptying buildings and notifying first clears the screen at once; without this,
                // onPostExecute would append the reloaded rows after the old ones.
                buildings.clear();
                buildingAdapter.notifyDataSetChanged();

                ScheduleLoadTask task = new ScheduleLoadTask();
                task.execute("");
                // The new task's onPostExecute dismisses this dialog.
                loadingDialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }



    /**
     * Each task has its own loadedRows, filled while the lock is held, so the UI thread never
     * reads buildingItems.
     */
    class ScheduleLoadTask extends AsyncTask<String, Integer, String>
    {
        private List loadedRows = new ArrayList();

        @Override
        protected String doInBackground(String... params) {
            // The lock stops another task from clearing or refilling buildingItems between this
            // task's loadBuildings and the copy below.
            synchronized (buildingItems)
            {
                try
                {
                    // A JSONException, for instance from the empty reply left by a failed post, is
                    // printed. The copy below still runs with whatever rows were staged before the
                    // failure.
                    loadBuildings();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                loadedRows.addAll(buildingItems);
            }
            return null;
        }



        @Override
        protected void onPostExecute(String result)
        {
            loadingDialog.dismiss();
            // Appends rather than replaces; the refresh path clears buildings beforehand.
            buildings.addAll(loadedRows);
            buildingAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }




    /**
     * Staging list written only by loadBuildings on the background thread and copied there by
     * ScheduleLoadTask.
     */
    private List buildingItems = new ArrayList();


    /**
     * Posts projectId to getBuildingNameAndLight and expects a JSON array of objects with
     * buildingName and light. Each element becomes a Map in buildingItems, in array order. A reply
     * of exactly failure leaves the list empty. A failed post leaves responseStr empty, which the
     * JSONArray constructor rejects with JSONException.
     */
    public void loadBuildings() throws JSONException, ParseException
    {
        // Cleared first so that rows from an earlier load are not staged again.
        buildingItems.clear();
        String responseStr = "";
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        String postUrl = AppConfig.getServerUrl() + "/pad.do?method=getBuildingNameAndLight";

        Map paraMap = new HashMap();
        paraMap.put("projectId", projectId);

        try
        {
            responseStr = serverRequestHelper.postFormObjects(postUrl, paraMap,AppConfig.getToken());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if(!responseStr.equals("failure"))
        {
            JSONArray jsonArray = new JSONArray(responseStr);

            for(int i=0;i<jsonArray.length();i++)
            {
                // The cast assumes every array element is an object; getString throws on a missing
                // key and ends the loop, keeping the rows already added.
                JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                String buildingName = jsonObject.getString("buildingName");
                String light = jsonObject.getString("light");
                Map build = new HashMap();
                build.put("buildingName", buildingName);
                build.put("light", light);
                buildingItems.add(build);
            }
        }
    }


    /**
     * Adapter over Maps holding buildingName and light; getView reads both keys, so each element
     * must be such a Map.
     */
    public class BuildingListAdapter extends BaseAdapter {
        private List items;
        private Context context;
        public void addItem(String item){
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

        public BuildingListAdapter(Context context){
            this.context = context;
        }

        /**
         * Keeps the caller's list itself, which for this activity is buildings.
         */
        public BuildingListAdapter(Context context, List items){
            this.context = context;
            this.items = items;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view_string_picture = View.inflate(PMScheduleActivity.this,
                    R.layout.pmstander_schedule_list_item,
                    null);

            TextView buildingTextView = (TextView)view_string_picture.
                    findViewById(R.id.textViewMainListItem);

            ImageView imageViewLight = (ImageView)view_string_picture
                    .findViewById(R.id.light);

            TextView tvPhotoClick = (TextView)view_string_picture
                    .findViewById(R.id.photo);

            Map rowItem = (Map) items.get(position);

            String buildingName = rowItem.get("buildingName").toString();
            String light = rowItem.get("light").toString();
            buildingTextView.setText(buildingName);
            // Only the exact strings red, yellow and green pick an icon; any other light value
            // leaves the ImageView as the layout inflated it.
            if (light.equals("red"))
            {
                imageViewLight.setImageResource(R.drawable.icon_light_red);
            }
            else if(light.equals("yellow"))
            {
                imageViewLight.setImageResource(R.drawable.icon_light_yellow);
            }
            else if(light.equals("green"))
            {
                imageViewLight.setImageResource(R.drawable.icon_light_green);
            }
            // position is captured as final when the row is built. The photo text opens
            // PMScheduleMonthReportActivity for that row's building with the same three extras as
            // a row tap.
            tvPhotoClick.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reads buildings rather than items; for this adapter both are the same list.
                    Map rowItem = (Map)buildings.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("buildingName", rowItem.get("buildingName").toString());
                    intent.putExtra("projectName", projectName);
                    intent.putExtra("projectId", projectId);
                    intent.setClass(PMScheduleActivity.this, PMScheduleMonthReportActivity.class);
                    startActivity(intent);
                }
            });
            return view_string_picture;
        }
    }

}
