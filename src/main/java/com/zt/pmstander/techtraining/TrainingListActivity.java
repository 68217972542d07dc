/*
 * Lists the training records of one project, whose id and name arrive as intent extras from the
 * project list. onCreate finds the list view and then calls init, which reads the extras, sets the
 * title, attaches the adapter and issues a single POST for the project's records. The reply is
 * appended to trainings, a list the adapter shares. Each row shows a colored light chosen from the
 * record's style code, a year-month title and a multi-line summary. onStop cancels requests tagged
 * with this activity, and onRestart reissues a load that was still pending.
 */
package com.zt.pmstander.techtraining;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingListActivity extends BaseActivity {

    private ListView listView;
    private TrainingAdapter adapter;
    /**
     * Shared by reference with the adapter; holds one map per training record from the server
     * reply.
     */
    private List<Map<String, Object>> trainings = new ArrayList<Map<String, Object>>();
    private RequestQueue requestQueue;
    private LoadingDialog progressDialog;
    /**
     * True while a load is outstanding; a cancelled request runs neither callback, so the flag
     * stays true after onStop and prompts onRestart to reload.
     */
    private boolean loading;

    private String projectId;
    private String projectName;
    /**
     * Row titles show only the year and month of the training date, which dateFormat first parses
     * from yyyy-MM-dd text.
     */
    private SimpleDateFormat titleDateFormat = new SimpleDateFormat("yyyy年MM月");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The adapter is attached to listView here, so listView must already be assigned; the two
     * extras come from the row click in ProjectListActivity.
     */
    void init()
    {
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new LoadingDialog(this);
        Intent intent = this.getIntent();
        projectId =  intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        this.setTitle(projectName);
        adapter = new TrainingAdapter(trainings,this);
        listView.setAdapter(adapter);
        loadTrainings();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.training_list);
        // listView must be found before init, which sets its adapter.
        listView = (ListView)findViewById(R.id.mlist);
        init();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the request tagged with this activity in loadTrainings; no callback follows, so
        // loading is left true.
        requestQueue.cancelAll(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after onStop, so a true flag here means the earlier request was
        // cancelled before its reply arrived.
        if (loading) {
            loadTrainings();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * Reads the same list object as trainings, so calling notifyDataSetChanged after appending
     * shows the new rows.
     */
    private class TrainingAdapter extends BaseAdapter {

        private List items ;
        private Context ctx ;

        public TrainingAdapter(List items , Context ctx) {
            this.items = items ;
            this.ctx = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TrainingViewHolder holder ;
            Map item = (Map) items.get(position);
            // Concatenation turns a missing code into the text null, which setLightImage treats as
            // unknown and hides.
            String lightStyle = ""+item.get("lightStytle");
            if(convertView == null) {

                convertView = View.inflate(ctx, R.layout.training_list_item, null) ;

                holder = new TrainingViewHolder() ;

                holder.light = (ImageView) convertView.findViewById(R.id.light);
                holder.mainText = (TextView) convertView.findViewById(R.id.textViewMainListItem) ;
                holder.subText = (TextView) convertView.findViewById(R.id.textViewSubListItem) ;


                convertView.setTag(holder);
            }else {
                holder = (TrainingViewHolder) convertView.getTag() ;
            }
            setLightImage(holder.light,lightStyle);

            // A date that does not parse as yyyy-MM-dd, including the missing-value text null,
            // leaves the title blank instead of failing the row.
            try {
                Date date = dateFormat.parse(""+item.get("thisTrainingDate"));
                holder.mainText.setText(titleDateFormat.format(date));
            } catch (ParseException e) {
                holder.mainText.setText("");
                e.printStackTrace();
            }


            // Summary of this month's and next month's training, plus the person who filled in the
            // record and the fill date; missing keys print as null.
            holder.subText.setText("本月培训类型:"+item.get("thisTrainingType") +"   本月培训日期:"+item.get("thisTrainingDate")
                    +"   \n本月培训名称:"+item.get("thisTrainingName") + " \n下月培训类型:"+item.get("nextTrainingType")
                    +"   下月培训日期:"+item.get("nextTrainingDate") + "   \n下月培训名称:"+item.get("nextTrainingName")
                    +"   \n填报人:"+item.get("createFillMan") + "   填报日期:"+item.get("createFillDate"));

            return convertView ;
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
            // Row ids are simply positions in trainings.
            return position;
        }
    }

    private class TrainingViewHolder {
        ImageView light ;
        TextView mainText ;
        TextView subText ;
    }

    /**
     * Codes a to e show the green, yellow, yellow_ok, red or red_ok icon. f hides the view with
     * GONE, so it takes no space. Any other value hides it as well.
     */
    void setLightImage(ImageView light,String lightStytle) {

        // lightStytle is never null when called from getView, because the caller builds it by
        // concatenation.
        if(lightStytle.equals("a"))
        {
            light.setVisibility(View.VISIBLE);
            light.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_light_green));
        }else if(lightStytle.equals("b"))
        {
            light.setVisibility(View.VISIBLE);
            light.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_light_yellow));
        }else if(lightStytle.equals("c"))
        {
            light.setVisibility(View.VISIBLE);
            light.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_light_yellow_ok));
        }else if(lightStytle.equals("d"))
        {
            light.setVisibility(View.VISIBLE);
            light.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_light_red));
        }else if(lightStytle.equals("e"))
        {
            light.setVisibility(View.VISIBLE);
            light.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_light_red_ok));
        }else
        {
            light.setVisibility(View.GONE);
        }

    }

    /**
     * One request fetches all records for projectId without paging; the reply is appended to
     * whatever trainings already holds.
     */
    void loadTrainings()
    {
        progressDialog.show();
        loading = true;
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/pad.do?method=getTechTrainByProjectId",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsed rows are appended first, then loading is cleared and the dialog
                        // closed.
                        List<Map<String,Object>> result = JsonUtils2.jsonToMapList(response);
                        trainings.addAll(result);
                        adapter.notifyDataSetChanged();
                        loading = false;
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed load leaves the list unchanged and shows a centered long toast.
                        loading = false;
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The only parameter is the project id read from the intent in init.
                Map<String, String> params = new HashMap<String, String>();
                params.put("projectId",projectId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = new HashMap<String, String>();
                // Authenticates with the stored session token, sent as the JSESSIONID cookie.
                headers.put("Cookie","JSESSIONID=" + AppConfig.getToken());

                return headers;
            }
        };
        // The tag lets onStop cancel this request through cancelAll(this).
        request.setTag(this);
        requestQueue.add(request);
    }


}
