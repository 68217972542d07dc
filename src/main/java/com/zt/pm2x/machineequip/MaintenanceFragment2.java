/*
 * Lists the fault records of the equipment held by MaintenanceActivity, reusing the maintenance
 * row layout with a shorter summary: recorder, time and fault text. The host activity is cast and
 * stored in onActivityCreated, and loadRecords runs right after that. The same server method as
 * the maintenance list is called with type "1", and each response replaces the adapter.
 * MaintenanceActivity calls loadRecords again when a fault record has been added, and the two
 * image views open the photo viewer with their stored paths.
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
 * 故障记录
 */
public class MaintenanceFragment2 extends ListFragment {
    /**
     * Set in onActivityCreated; request parameters and image loading both go through it, so it
     * must be set before either runs.
     */
    private MaintenanceActivity activity;

    /**
     * Stored as the row view's tag the first time a row is inflated and read back when the row is
     * recycled.
     */
    private class FaultViewHolder {
        TextView infoText;
        NetworkImageView recordImage;
        NetworkImageView partImage;
    }

    private class FaultRecordAdapter extends BaseAdapter {
        private List items;

        public FaultRecordAdapter(List items) {
            this.items = items;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Captured by the click listeners, so tapping an image opens the photo of the row
            // bound last, not of an earlier one.
            final Map item = (Map) getItem(i);
            FaultViewHolder holder;
            if (view == null) {
                view = View.inflate(getContext(), R.layout.item_pm2_maintenance, null);
                holder = new FaultViewHolder();
                holder.infoText = (TextView) view.findViewById(R.id.text);
                holder.recordImage = (NetworkImageView) view.findViewById(R.id.image1);
                holder.partImage = (NetworkImageView) view.findViewById(R.id.image2);
                view.setTag(holder);
            } else {
                holder = (FaultViewHolder) view.getTag();
            }

            // Fields absent from the map appear as "null" in the text through string
            // concatenation.
            holder.infoText.setText("记录人:" + item.get("maintainMan") + "\n记录时间:"
                    + item.get("maintainDate") + "\n故障:" + item.get("fault"));
            // Resetting the placeholder on every bind keeps a recycled row from showing a stale
            // image while the new URL loads.
            holder.recordImage.setDefaultImageResId(R.drawable.ic_empty);
            holder.partImage.setDefaultImageResId(R.drawable.ic_empty);
            // The full URL is the AppConfig.getServerUrl() base plus the stored path. The viewer is
            // handed the stored path alone, with isNetworkImage set to true.
            holder.recordImage.setImageUrl(AppConfig.getServerUrl() + item.get("maintainRecord"), activity.getRequestQueue());
            holder.partImage.setImageUrl(AppConfig.getServerUrl() + item.get("maintainPartPhoto"), activity.getRequestQueue());

            holder.recordImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), PhotoCheckActivity.class);
                    // The "" concatenation sends "null" for a missing path.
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
     * Called on attach and by MaintenanceActivity after a successful fault add; every call shows
     * the dialog and replaces the full list.
     */
    void loadRecords() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getEquipmentMaintenance", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is replaced before the dialog is dismissed.
                setListAdapter(new FaultRecordAdapter(JsonUtils2.jsonToMapList(response)));
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the dialog closes; the previous rows, if any, remain.
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("parentId", activity.parentId);
                // "1" selects fault records from the server method that the maintenance list calls
                // with "0".
                params.put("type", "1");
                return params;
            }
        };
        VolleyManager.getInstance(getContext()).addToRequestQueue(request);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host is not MaintenanceActivity; the dialog below is
        // created before the first load shows it.
        activity = (MaintenanceActivity) getActivity();
        loadingDialog = new LoadingDialog(getContext());
        loadRecords();
    }
}
