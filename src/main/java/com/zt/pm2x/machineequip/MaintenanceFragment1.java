/*
 * Lists the maintenance records of the equipment shown by MaintenanceActivity; each row has a text
 * summary and two network images that open a full-screen photo viewer when tapped.
 * onActivityCreated takes the host activity, which must be a MaintenanceActivity, and runs
 * loadRecords, which MaintenanceActivity calls again after a record is added. The request sends
 * the host's parentId with type "0", and every response replaces the adapter with the parsed rows.
 * Images load through the host's image loader, so the host field must be set before any row binds.
 */
package com.zt.pm2x.machineequip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维保记录
 */
public class MaintenanceFragment1 extends ListFragment {
    /**
     * Assigned in onActivityCreated; getParams and getView both dereference it, so neither may run
     * before that.
     */
    private MaintenanceActivity activity;

    /**
     * Kept as the row view's tag so that recycled rows skip the findViewById lookups.
     */
    private class MaintenanceViewHolder {
        TextView infoText;
        NetworkImageView recordImage;
        NetworkImageView partImage;
    }

    private class MaintenanceRecordAdapter extends BaseAdapter {

        private List items;

        public MaintenanceRecordAdapter(List items) {
            this.items = items;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Final so the click listeners below can capture this row's map; every bind attaches
            // new listeners tied to the current row.
            final Map item = (Map) getItem(i);
            MaintenanceViewHolder holder;
            if (view == null) {
                view = View.inflate(getContext(), R.layout.item_pm2_maintenance, null);
                holder = new MaintenanceViewHolder();
                holder.infoText = (TextView) view.findViewById(R.id.text);
                holder.recordImage = (NetworkImageView) view.findViewById(R.id.image1);
                holder.partImage = (NetworkImageView) view.findViewById(R.id.image2);
                view.setTag(holder);
            } else {
                holder = (MaintenanceViewHolder) view.getTag();
            }

            holder.infoText.setText("保养人:" + item.get("maintainMan") + "   监督人:" + item.get("supervisorMan") + "\n日期:"
                    + item.get("maintainDate") + "\n周期:" + item.get("cycle"));
            // The placeholder is set on every bind, so a recycled row shows it while its own image
            // loads instead of the previous row's picture.
            holder.recordImage.setDefaultImageResId(R.drawable.ic_empty);
            holder.partImage.setDefaultImageResId(R.drawable.ic_empty);
            // The image URL is the server base from AppConfig.getServerUrl() followed by the stored
            // path. The photo viewer gets only the stored path, flagged with isNetworkImage.
            holder.recordImage.setImageUrl(AppConfig.getServerUrl() + item.get("maintainRecord"), activity.getRequestQueue());
            holder.partImage.setImageUrl(AppConfig.getServerUrl() + item.get("maintainPartPhoto"), activity.getRequestQueue());

            holder.recordImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), PhotoCheckActivity.class);
                    // A missing key becomes the text "null" through the "" concatenation.
                    intent.putExtra("photoPath", item.get("maintainRecord") + "");
                    intent.putExtra("isNetworkImage", true);
                    startActivity(intent);
                }
            });

            holder.partImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), PhotoCheckActivity.class);
                    intent.putExtra("photoPath", item.get("maintainPartPhoto") + "");
                    intent.putExtra("isNetworkImage", true);
                    startActivity(intent);
                }
            });
            return view;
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

    private LoadingDialog loadingDialog;
    /**
     * Runs on first attach and again from MaintenanceActivity after a successful add; each call
     * shows the dialog and replaces the whole list.
     */
    void loadRecords() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getEquipmentMaintenance", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The adapter is swapped in before the dialog closes, so the new rows are in place
                // when it disappears.
                setListAdapter(new MaintenanceRecordAdapter(JsonUtils2.jsonToMapList(response)));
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
                Map<String, String> params = new HashMap<>();
                params.put("parentId", activity.parentId);
                // "0" marks maintenance records; MaintenanceFragment2 calls the same server method
                // with "1" for faults.
                params.put("type", "0");
                return params;
            }
        };
        VolleyManager.getInstance(getContext()).addToRequestQueue(request);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        activity = (MaintenanceActivity) getActivity();
        // The dialog must exist before loadRecords, which shows it at once.
        loadingDialog = new LoadingDialog(getContext());
        loadRecords();
    }
}
