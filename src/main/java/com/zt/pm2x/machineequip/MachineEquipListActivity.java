/*
 * Shows the machine equipment of one project as a numbered list and opens a detail screen for the
 * tapped entry. onCreate reads the project id and name from the launching intent, titles the
 * screen with the name, and calls loadEquipList. loadEquipList posts the id to the server and,
 * when the response arrives, installs a new adapter over the returned rows. Each row is a map
 * parsed from the JSON response: the adapter reads its "equipNo" and "type" keys, and a click
 * passes its "id" value on as a string extra.
 */
package com.zt.pm2x.machineequip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MachineEquipListActivity extends BaseListActivity {

    /**
     * Set from the "projectId" extra in onCreate before loadEquipList runs; getParams reads it
     * when the request is built for sending.
     */
    private String projectId;
    private String projectName;
    /**
     * Wraps the parsed response list as given; each element is cast to Map when read, so the list
     * must hold maps.
     */
    private class MachineEquipAdapter extends BaseAdapter {
        private List items;

        public MachineEquipAdapter(List items) {
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map item = (Map) getItem(position);
            if (convertView == null) {
                convertView = View.inflate(MachineEquipListActivity.this, R.layout.item_pm2x_equipment, null);
            }
            TextView num = (TextView) convertView.findViewById(R.id.num);
            TextView type = (TextView) convertView.findViewById(R.id.type);
            TextView pos = (TextView) convertView.findViewById(R.id.position);

            // The label is one-based, so the first row shows "1." and the tenth "10.". Recycled
            // rows have no holder, so the three views are looked up again on every bind.
            pos.setText(position + 1 + ".");
            num.setText("现场编号:" + item.get("equipNo"));
            // Concatenating with "" turns a missing type into the text "null" rather than
            // throwing.
            type.setText(item.get("type") + "");
            return convertView;
        }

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
    }

    /**
     * Created in onCreate before the first load; loadEquipList shows it and both response paths
     * dismiss it.
     */
    private  LoadingDialog loadingDialog;
    void loadEquipList() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getMahineEquipList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                // Each response replaces the adapter instead of adding rows to an existing list.
                setListAdapter(new MachineEquipAdapter(JsonUtils2.jsonToMapList(response)));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes and the list stays as it was, with no message
                // shown.
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("projectId", projectId);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setBackgroundColor(Color.WHITE);
        loadingDialog = new LoadingDialog(this);

        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        setTitle(projectName);
        loadEquipList();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The row map comes from the list's current adapter, so it matches what was last loaded;
        // "id" is passed as a string, which is "null" if the key is absent.
        Map item = (Map) l.getAdapter().getItem(position);
        Intent intent = new Intent(this, MachineEquipDetailActivity.class);
        intent.putExtra("id", item.get("id") + "");
        startActivity(intent);
    }
}
