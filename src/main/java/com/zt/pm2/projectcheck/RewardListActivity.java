/*
 * Shows the award entries recorded under one parent check record. onCreate binds a RewardAdapter
 * to the shared rewards list and calls loadRewards, which posts the intent's "id" as parentId to
 * getAwardInfo and replaces the list contents with the reply. The refresh menu item and any
 * RESULT_OK return from AddRewardActivity run loadRewards again. The new-item menu opens
 * AddRewardActivity only after checkAddPermission's reply sets canAdd, and that flag then stays
 * cached for the life of the activity. Each row shows the entry's text fields and a network image,
 * and tapping the image opens it in PhotoCheckActivity.
 */
package com.zt.pm2.projectcheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardListActivity extends BaseListActivity {
    private RewardAdapter rewardAdapter;
    /**
     * Raw list of maps parsed from JSON. The same instance is handed to RewardAdapter, so it is
     * only ever cleared and refilled, never reassigned.
     */
    private List rewards;
    private LoadingDialog progressDialog;
    /**
     * Starts false and changes only from a permission reply. Once it is true, later taps on the
     * new-item menu skip the server check.
     */
    private boolean canAdd;
    /**
     * Read from the launching intent's "id" extra and sent as parentId both to the list query and
     * to AddRewardActivity.
     */
    private String parentId;
    /**
     * Read from the intent's "projectId" extra and used only as the parameter of the permission
     * check.
     */
    private String projectId;

    public RewardListActivity() {
        rewards = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 10 dp to pixels for the screen density, e.g. 20 px at density 2.0. With
        // clipToPadding off, rows scroll through the side and bottom padding instead of being cut
        // at its edge.
        final int padding = (int) JsonUtils2.dpToPx(10, this);
        getListView().setPadding(padding, 0, padding, padding);
        getListView().setClipToPadding(false);
        parentId = this.getIntent().getStringExtra("id");
        projectId = this.getIntent().getStringExtra("projectId");
        progressDialog = new LoadingDialog(this);
        rewardAdapter = new RewardAdapter(this, rewards);
        setListAdapter(rewardAdapter);
        loadRewards();
    }

    void loadRewards() {
        // Both the success and the error callback dismiss this dialog, so every reply path closes
        // it.
        progressDialog.show();
        // getParams supplies the form body.
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getAwardInfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        // Clearing before adding makes each load a full replacement, so repeated
                        // refreshes never duplicate rows, and an empty reply empties the list.
                        rewards.clear();
                        List data = JsonUtils2.jsonToMapList(json);
                        rewards.addAll(data);
                        rewardAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the previous rows stay on screen and only the
                // dialog closes.
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("parentId", parentId);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refrsh_new_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The action ids come from refrsh_new_menu. Returning true marks the item as handled, and
        // any other id falls through to the base class.
        if (id == R.id.menu_new) {
            if (!canAdd) {
                checkAddPermission();
            } else {
                Intent intent = new Intent(RewardListActivity.this, AddRewardActivity.class);
                intent.putExtra("parentId", parentId);
                // onActivityResult never checks request code 1, so any RESULT_OK reply triggers a
                // reload.
                startActivityForResult(intent, 1);
            }
            return true;
        } else if (id == R.id.menu_refresh) {
            loadRewards();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return reloads. Cancelling the add screen leaves the list as it is.
        if (resultCode == RESULT_OK) {
            loadRewards();
        }
    }

    void checkAddPermission() {
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=checkPMProjectCheckList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        progressDialog.dismiss();
                        Map result = JsonUtils2.jsonToMap(json);
                        // The reply must contain "canDo". Its text goes through
                        // Boolean.parseBoolean, so "true" in any letter case grants access, while
                        // "1" or "yes" gives false.
                        canAdd = Boolean.parseBoolean(result.get("canDo").toString());
                        if (canAdd) {
                            Intent intent = new Intent(RewardListActivity.this, AddRewardActivity.class);
                            intent.putExtra("parentId", parentId);
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(RewardListActivity.this, "您没有权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error canAdd keeps its previous value, so the next tap on the new-item menu
                // asks the server again.
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("projectId", projectId);
                return params;
            }

        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Item ids are plain positions. That is enough here because the list is only ever refreshed as
     * a whole through notifyDataSetChanged.
     */
    private class RewardAdapter extends BaseAdapter {
        private List items;
        private Context context;

        public RewardAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Map item = (Map) getItem(position);
            RewardViewHolder holder;
            // A row view is inflated once and its two child views are cached in its tag. Recycled
            // views reuse the cached children without another findViewById.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_pm2_reward, null);
                holder = new RewardViewHolder();
                holder.contentView = (TextView) convertView.findViewById(R.id.evalContent);
                holder.imageView = (NetworkImageView) convertView.findViewById(R.id.practiceImgName);
                convertView.setTag(holder);
            } else {
                holder = (RewardViewHolder) convertView.getTag();
            }
            // Positions are zero-based, so adding 1 numbers the rows from 1. A missing map value
            // is printed as "null" by the string concatenation.
            holder.contentView.setText(String.valueOf(position + 1) + ".奖励事项:" + item.get("evalContent") + "\n检查类别:" + item.get("checkType")
                    + "   检查内容:" + item.get("checkContent") + "   奖励金额:" + item.get("awardAmount") + "元");
            // The image URL is the server base, then the ProjectCheck attachment folder, then the
            // item's awardImgName.
            holder.imageView.setImageUrl(AppConfig.getServerUrl() + "/attachment/ProjectCheck/" + item.get("awardImgName"), VolleyManager.getInstance(context).getImageLoader());
            holder.imageView.setDefaultImageResId(R.drawable.ic_empty);
            // The viewer receives this relative path together with the isNetworkImage flag, not
            // the full URL built above.
            final String imagePath = "/attachment/ProjectCheck/" + item.get("awardImgName");
            // A new listener is set on every bind, so a recycled row always opens the image of its
            // current item.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(RewardListActivity.this, PhotoCheckActivity.class);
                    intent.putExtra("photoPath", imagePath);
                    intent.putExtra("isNetworkImage", true);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Instances are stored as each row view's tag by RewardAdapter.getView.
     */
    class RewardViewHolder {
        TextView contentView;
        NetworkImageView imageView;
    }
}
