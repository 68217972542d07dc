/*
 * Loads and lists measurement records for one project, building and measure type. newInstance
 * stores the three values as fragment arguments. onCreate reads them back and creates the loading
 * dialog and an adapter over measureList. onCreateView attaches that adapter and starts
 * loadMeasureList. The request POSTs the values and, on success, refills measureList in place and
 * notifies the adapter. onCreate must run before onCreateView because the view step uses the
 * adapter and dialog it creates.
 */
package com.zt.pm2x.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectMeasureFragment extends Fragment{
    ListView listView;

    String projectId="";
    String placeholder="";
    ImageLoader requestQueue;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * reassigned.
     */
    List measureList = new ArrayList();
    String buildingName="";

    LoadingDialog loadingDialog;
    MeasureListAdapter adapter;
    /**
     * The 1-based type chosen by the tab, sent to the server as text.
     */
    int measureType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pm2x_measure_company, null);
        listView = v.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        loadMeasureList();
        return v;
    }

    public void loadMeasureList(){
        // The dialog is shown before the request is queued and dismissed in both the success and
        // error listeners.
        loadingDialog.show();
        LoginTimeoutStringRequest stringRequest = new  LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getActualMeasureListForProject", new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                List<Map<String, Object>> values = JsonUtils2.jsonToMapList(string);
                // Clearing before addAll means each load replaces the rows instead of appending to
                // them. An empty response leaves an empty list.
                measureList.clear();
                measureList.addAll(values);
                adapter.notifyDataSetChanged();
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String,String>();
                params.put("projectId",projectId);
                params.put("buildingName",buildingName);
                // Volley form parameters are strings, so the int is concatenated. For example, 3
                // becomes "3".
                params.put("measureType",""+measureType);
                return params;
            }
        };
        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * The values travel in the arguments bundle, which the framework keeps when it recreates the
     * fragment. onCreate therefore always reads them from there.
     */
    public static ProjectMeasureFragment newInstance(String projectId,String buildingName,int measureType){
        ProjectMeasureFragment fragment = new ProjectMeasureFragment();
        Bundle args = new Bundle();
        args.putString("projectId",projectId);
        args.putInt("measureType",measureType);
        args.putString("buildingName",buildingName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getArguments().getString("projectId");
        measureType = getArguments().getInt("measureType");
        buildingName = getArguments().getString("buildingName");
        requestQueue = VolleyManager.getInstance(getContext()).getImageLoader();
        loadingDialog = new LoadingDialog(getContext());
        adapter = new MeasureListAdapter(measureList);
    }

    /**
     * A BaseAdapter over the list passed in, using the row position as the item id.
     */
    private class MeasureListAdapter extends BaseAdapter {
        private List values;
        public MeasureListAdapter(List values){
            this.values = values;
        }
        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position,View view, ViewGroup parent) {
            TextView label;

            // The TextView is kept as the row's tag, so recycled rows skip the lookup. The image
            // is hidden once, when the row is inflated, and stays hidden on reuse.
            if (view == null) {
                view = View.inflate(getContext(),R.layout.item_pm2x_company_measure, null);
                label = (TextView) view.findViewById(R.id.textView);
                (view.findViewById(R.id.imageView)).setVisibility(View.GONE);
                view.setTag(label);
            } else {
                label = (TextView) view.getTag();
            }

            Map map = (Map) getItem(position);
            // Rows are numbered from 1, so position 0 starts with "1、". A missing key is printed
            // as "null" by string concatenation.
            String labelString=(position+1) + "、\n楼层：" + map.get("buildingNo")+
                    "\n木工班：" + map.get("woodTeam")+
                    "\n混凝土班：" + map.get("tilerTeam");


            labelString = labelString + "\n" +
                    "实测得分率：" + JsonUtils2.formatFloat(map.get("measureScorePercent")) + "%"+
                    "\n实测人员：" + map.get("measureMan")+
                    "\n实测日期：" + map.get("measureDate");

            label.setText(labelString);

            return view;
        }
    }
}
