/*
 * Lists the recommended practices for a check item, each with a numbered description and a server
 * image. onCreate loads the list for the "id" extra, and the refresh menu reloads it. The new-item
 * menu goes through checkAndAddGoodMethod while canDo is false; that method caches the server's
 * answer and either opens AddGoodMethodActivity for a result or shows a no-permission toast. Once
 * canDo is true, later taps open the add screen directly. A RESULT_OK return from that screen
 * reloads the list, and tapping an image opens PhotoCheckActivity with the image's relative path.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodMethodListActivity extends BaseListActivity {
    private GoodMethodAdapter adapter;
    private List items = new ArrayList();
    private LoadingDialog loadingDialog;
    private String parentId;
    private String projectId;

    /**
     * Starts false and is set only by checkAndAddGoodMethod. A false answer leaves it false, so
     * every later tap asks the server again.
     */
    private boolean canDo;

    /**
     * Posts parentId and replaces the rows with the maps parsed from the response. On failure the
     * old rows stay and a toast reports the error.
     */
    void loadGoodMethods() {
        loadingDialog.show();
        Request request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getRecommendPractice",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Clearing first means a reload replaces the rows instead of appending a
                        // second copy.
                        items.clear();
                        items.addAll(JsonUtils2.jsonToMapList(result));
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(GoodMethodListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("parentId", parentId);
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Asks the server whether this project may be edited, keyed by projectId, and acts on the
     * answer at once. The add screen opens only when the answer is true.
     */
    void checkAndAddGoodMethod() {
        loadingDialog.show();
        Request request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=checkPMProjectCheckList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        loadingDialog.dismiss();
                        Map resultMap = JsonUtils2.jsonToMap(result);
                        canDo = Boolean.parseBoolean(resultMap.get("canDo").toString());
                        if (canDo) {
                            Intent intent = new Intent(GoodMethodListActivity.this, AddGoodMethodActivity.class);
                            intent.putExtra("parentId", parentId);
                            // Request code 1 is not checked in onActivityResult, where only the
                            // result code decides whether to reload.
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(GoodMethodListActivity.this, "您没有权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed check shows nothing and opens nothing; canDo keeps its previous value.
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("projectId", projectId);
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies 10dp of padding on the left, right and bottom but none on top. With
        // clipToPadding turned off, rows scroll through the padded area.
        int padding = (int) JsonUtils2.dpToPx(10, this);
        getListView().setPadding(padding, 0, padding, padding);
        getListView().setClipToPadding(false);
        parentId = getIntent().getStringExtra("id");
        projectId = getIntent().getStringExtra("projectId");
        loadingDialog = new LoadingDialog(this);
        adapter = new GoodMethodAdapter(this, items);
        setListAdapter(adapter);
        loadGoodMethods();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refrsh_new_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_new) {
            // The cached permission skips the server round trip after the first true answer.
            if (!canDo) {
                checkAndAddGoodMethod();
            } else {
                Intent intent = new Intent(GoodMethodListActivity.this, AddGoodMethodActivity.class);
                intent.putExtra("parentId", parentId);
                startActivityForResult(intent, 1);
            }
            return true;
        }
        if (id == R.id.menu_refresh) {
            loadGoodMethods();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class GoodMethodViewHolder {
        TextView title;
        NetworkImageView image;
    }

    private class GoodMethodAdapter extends BaseAdapter {
        private Context context;
        private List items;

        public GoodMethodAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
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

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final Map item = (Map) getItem(position);
            GoodMethodViewHolder viewHolder = null;
            if (view == null) {
                view = View.inflate(context, R.layout.item_pm2_goodmethod, null);
                viewHolder = new GoodMethodViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.evalContent);
                viewHolder.image = (NetworkImageView) view.findViewById(R.id.practiceImgName);
                view.setTag(viewHolder);
            } else {
                viewHolder = (GoodMethodViewHolder) view.getTag();
            }
            // Numbering starts at 1, so position 0 is shown as "1、" followed by the content.
            viewHolder.title.setText((position + 1) + "、" + item.get("evalContent"));
            // The image URL is the server URL, the attachment folder and the row's
            // "practiceImgName". A missing name adds the text "null" to the URL.
            viewHolder.image.setImageUrl(AppConfig.getServerUrl() + "/attachment/ProjectCheck/" + item.get("practiceImgName")
                    , VolleyManager.getInstance(context).getImageLoader());
            viewHolder.image.setDefaultImageResId(R.drawable.ic_empty);
            // Only the relative path is passed; isNetworkImage tells PhotoCheckActivity to treat
            // it as a server image.
            final String imagePath = "/attachment/ProjectCheck/" + item.get("practiceImgName");
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GoodMethodListActivity.this, PhotoCheckActivity.class);
                    intent.putExtra("photoPath", imagePath);
                    intent.putExtra("isNetworkImage", true);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled add screen, leaves the list as it is.
        if (resultCode == RESULT_OK) {
            loadGoodMethods();
        }
    }
}
