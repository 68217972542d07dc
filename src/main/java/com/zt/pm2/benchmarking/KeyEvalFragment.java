/*
 * Shows the key-indicator evaluation rows for one parent id as a list grouped under sticky
 * headers, and lets the user open an evaluation screen or a photo-upload screen for a tapped row.
 * newInstance stores the parent id and two permission flags as arguments, and onCreateView reads
 * them back and wires each row tap to a popup menu. onActivityCreated then builds the adapter over
 * the shared items list and calls loadEvalKeys, which refills that list in place from a POST
 * response. onCreateView must run first, because onActivityCreated uses listView. A child screen
 * that returns RESULT_OK triggers a full reload.
 */
package com.zt.pm2.benchmarking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.SquareNetWorkImageView;
import com.zt.base.VolleyManager;
import com.zt.base.stickylistheaders.StickyHeaderAdapter;
import com.zt.base.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyEvalFragment extends Fragment {
    private LoadingDialog loadingDialog;
    private ImageLoader imageLoader;
    /**
     * Shared with the adapter and the row-click listener and never reassigned, so refilling it in
     * place and calling notifyDataSetChanged is enough to redraw the list.
     */
    private List items = new ArrayList<>();

    private KeyEvalAdapter adapter;
    private StickyListHeadersListView listView;

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String ARG_parentId = "parentId";
    private static final String ARG_candoSelf = "candoSelf";
    private static final String ARG_candoGroup = "candoGroup";
    private String parentId;
    private boolean canDoSelf;//项目是否可以自评
    private boolean canDoGroup;//是否可以小组评价

    /**
     * Values go into the arguments Bundle rather than fields because the framework restores
     * arguments when it recreates the fragment.
     */
    public static KeyEvalFragment newInstance(String parentId, boolean canDoSelf, boolean canDoGroup) {
        KeyEvalFragment fragment = new KeyEvalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_parentId, parentId);
        args.putBoolean(ARG_candoSelf, canDoSelf);
        args.putBoolean(ARG_candoGroup, canDoGroup);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The eval entry needs at least one of the two flags and forwards both, so the next screen can
     * decide what to allow. The three photo entries need canDoSelf and differ only in photoType.
     * Eval uses request code 1 and photos use 2, but onActivityResult does not look at either.
     */
    private void showItemMenu(View view, final String id, final String principal, final String selfEvaluation, final String comEvaluation) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.forceeval_itemmenu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final Intent intent = new Intent();
                int itemId = item.getItemId();
                if (itemId == R.id.eval) {//评价
                    // Refused only when both flags are false; for example canDoSelf=false with
                    // canDoGroup=true still opens the evaluation screen.
                    if (!canDoSelf && !canDoGroup) {//如果不都有评价权限，则提示无权限
                        Toast toast = Toast.makeText(getActivity(), "您没有权限！", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return true;
                    }
                    intent.setClass(getActivity(), AddKeyEvalActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("principal", principal);//负责人
                    intent.putExtra("selfEvaluation", selfEvaluation);//项目部评级
                    intent.putExtra("comEvaluation", comEvaluation);//公司评级
                    intent.putExtra("candoSelf", canDoSelf);
                    intent.putExtra("candoGroup", canDoGroup);
                    startActivityForResult(intent, 1);
                    return true;
                }
                // The photoType values photo1 to photo3 are the same keys getView reads to show
                // each photo slot.
                if (itemId == R.id.photo1) {
                    if (!canDoSelf) {
                        Toast toast = Toast.makeText(getActivity(), "您没有权限！", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return true;
                    }
                    intent.setClass(getActivity(), AddBenchEvalPhotoActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("photoType", "photo1");
                    intent.putExtra("evalType", "1");//类别，关键指标评价
                    startActivityForResult(intent, 2);
                    return true;
                }
                if (itemId == R.id.photo2) {
                    if (!canDoSelf) {
                        Toast toast = Toast.makeText(getActivity(), "您没有权限！", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return true;
                    }
                    intent.setClass(getActivity(), AddBenchEvalPhotoActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("photoType", "photo2");
                    intent.putExtra("evalType", "1");//类别，关键指标评价
                    startActivityForResult(intent, 2);
                    return true;
                }
                if (itemId == R.id.photo3) {
                    if (!canDoSelf) {
                        Toast toast = Toast.makeText(getActivity(), "您没有权限！", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return true;
                    }
                    intent.setClass(getActivity(), AddBenchEvalPhotoActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("photoType", "photo3");
                    intent.putExtra("evalType", "1");//类别，关键指标评价
                    startActivityForResult(intent, 2);
                    return true;
                }
                // Returning false leaves any other menu id unhandled.
                return false;
            }
        });
        popup.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and the adapter must exist before loadEvalKeys runs, because its callbacks
        // use both.
        loadingDialog = new LoadingDialog(getActivity());
        adapter = new KeyEvalAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        imageLoader = VolleyManager.getInstance(getActivity()).getImageLoader();

        loadEvalKeys();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that finishes with RESULT_OK causes a reload; a cancelled screen leaves
        // the current rows as they are.
        if (resultCode == Activity.RESULT_OK) {
            //重新加载
            loadEvalKeys();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments some other way.
        parentId = getArguments().getString(ARG_parentId);
        canDoSelf = getArguments().getBoolean(ARG_candoSelf);
        canDoGroup = getArguments().getBoolean(ARG_candoGroup);
        View view = inflater.inflate(R.layout.fragment_pm2_ben_force_eval, container, false);
        listView = (StickyListHeadersListView) view.findViewById(R.id.listView);
        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row map is taken straight from items by position. "id" must be present,
                // because toString() on a missing key throws; the other three values become the
                // text "null" when absent.
                Map map = (Map) items.get(position);
                String evalid = "" + map.get("id").toString();
                String selfEvaluation = "" + map.get("selfEvaluationLevel");
                String comEvaluation = "" + map.get("comEvaluationLevel");//公司评级
                String principal = "" + map.get("principal");//负责人
                showItemMenu(view, evalid, principal, selfEvaluation, comEvaluation);
            }
        });
        return view;
    }


    /**
     * Shows the dialog and posts parentId. On success the rows are replaced and the list redrawn;
     * on error only the dialog is closed, so the previous rows stay.
     */
    void loadEvalKeys() {
        loadingDialog.show();
        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getBenchmarkingEvalKey",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Clearing before addAll makes a reload replace the rows instead of
                        // appending duplicates.
                        items.clear();
                        items.addAll(JsonUtils2.jsonToMapList(s));
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Evaluated when Volley builds the request body, so the parentId sent is the one
                // read in onCreateView.
                Map m = new HashMap();
                m.put("parentId", parentId);
                return m;
            }
        };

        //将请求加入全局队列中
        VolleyManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    //关键指标列表适配器，按contentId分组显示表头
    private class KeyEvalAdapter extends BaseAdapter implements StickyHeaderAdapter {

        private Context context;
        /**
         * The same List instance as the fragment's items, so changes made by loadEvalKeys show up
         * here without a new adapter.
         */
        private List items;

        public KeyEvalAdapter(Context context, List items) {

            this.context = context;
            this.items = items;
        }

        /**
         * The header text comes from the "content" value of the row at this position; the sticky
         * list decides where headers appear by using getHeaderId.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderHolder holder;
            Map map = (Map) getItem(position);
            if (convertView == null) {
                holder = new HeaderHolder();
                convertView = View.inflate(context, R.layout.z_item_header, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }
            holder.titleView.setText("" + map.get("content"));
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows whose contentId values are equal share one header id; for example "12" becomes
            // 12L. A missing or non-numeric contentId throws here.
            Map map = (Map) getItem(position);
            String contentHead = map.get("contentId").toString();
            return Long.parseLong(contentHead);
        }

        /**
         * Views are looked up once per inflated row and cached in an ItemHolder in the tag. Each
         * bind resets the texts, the photo slot visibility and the click listeners, because a
         * recycled row still holds the previous row's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            final Map map = (Map) getItem(position);
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_pm2_bench_eval_force, null);
                holder = new ItemHolder();
                holder.requirementsView = (TextView) convertView.findViewById(R.id.requirements);
                holder.evalResultView = (TextView) convertView.findViewById(R.id.evalResult);
                holder.image1View = (SquareNetWorkImageView) convertView.findViewById(R.id.image1);
                holder.image2View = (SquareNetWorkImageView) convertView.findViewById(R.id.image2);
                holder.image3View = (SquareNetWorkImageView) convertView.findViewById(R.id.image3);
                holder.image1Text = (TextView) convertView.findViewById(R.id.image1Text);
                holder.image2Text = (TextView) convertView.findViewById(R.id.image2Text);
                holder.image3Text = (TextView) convertView.findViewById(R.id.image3Text);
                holder.image1Container = convertView.findViewById(R.id.image1Container);
                holder.image2Container = convertView.findViewById(R.id.image2Container);
                holder.image3Container = convertView.findViewById(R.id.image3Container);

                // Set only at inflate time, since a recycled row keeps its default image.
                holder.image1View.setDefaultImageResId(R.drawable.ic_empty);
                holder.image2View.setDefaultImageResId(R.drawable.ic_empty);
                holder.image3View.setDefaultImageResId(R.drawable.ic_empty);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // Numbering runs by overall position, not within each header; position 0 shows as "1、"
            // followed by the requirement text.
            holder.requirementsView.setText((position + 1) + "、" + map.get("requirements"));
            // Missing fields appear as the text "null" through string concatenation.
            holder.evalResultView.setText("负责人姓名:" + map.get("principal") +
                    "  达标阶段:" + map.get("phase") + "  权值:" + map.get("weightValue") + "\n" +
                    "项目部自评:【等级:" + map.get("selfEvaluationLevel") + ",分值:" + map.get("selfEvaluationScore") + "】" + "\n" +
                    "公司评价:【等级:" + map.get("comEvaluationLevel") + ",分值:" + map.get("comEvaluationScore") + ",记录:" + map.get("comEvaluationRecord") + "】");
            // A missing photo1 key gives the string "null", which is not empty, so that slot is
            // still shown.
            final String imgurl1 = "" + map.get("photo1");
            // A photo slot is hidden only when its value is the empty string. The thumbnail URL is
            // prefixed with AppConfig.getServerUrl().
            if (!"".equals(imgurl1)) {
                holder.image1Container.setVisibility(View.VISIBLE);
                // The caption shows the photo1 value itself, while the image is loaded from
                // photo1ThumbnailUrl.
                holder.image1Text.setText("" + map.get("photo1"));
                holder.image1View.setImageUrl(AppConfig.getServerUrl() + map.get("photo1ThumbnailUrl"), imageLoader);
            } else {
                holder.image1Container.setVisibility(View.GONE);
            }
            final String imgurl2 = "" + map.get("photo2");
            if (!"".equals(imgurl2)) {
                holder.image2Container.setVisibility(View.VISIBLE);
                holder.image2Text.setText("" + map.get("photo2"));
                holder.image2View.setImageUrl(AppConfig.getServerUrl() + map.get("photo2ThumbnailUrl"), imageLoader);
            } else {
                holder.image2Container.setVisibility(View.GONE);
            }
            final String imgurl3 = "" + map.get("photo3");
            if (!"".equals(imgurl3)) {
                holder.image3Container.setVisibility(View.VISIBLE);
                holder.image3Text.setText("" + map.get("photo3"));
                holder.image3View.setImageUrl(AppConfig.getServerUrl() + map.get("photo3ThumbnailUrl"), imageLoader);
            } else {
                holder.image3Container.setVisibility(View.GONE);
            }
            // Listeners are rebound on every bind so each one captures the current row's map. The
            // viewer gets the thumbnail path without the server prefix and is flagged as a network
            // image.
            holder.image1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoCheckActivity.class);
                    intent.putExtra("photoPath", "" + map.get("photo1ThumbnailUrl"));
                    intent.putExtra("isNetworkImage", true);
                    startActivity(intent);

                }
            });
            holder.image2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoCheckActivity.class);
                    intent.putExtra("photoPath", "" + map.get("photo2ThumbnailUrl"));
                    intent.putExtra("isNetworkImage", true);
                    startActivity(intent);

                }
            });
            holder.image3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoCheckActivity.class);
                    intent.putExtra("photoPath", "" + map.get("photo3ThumbnailUrl"));
                    intent.putExtra("isNetworkImage", true);
                    startActivity(intent);

                }
            });
            return convertView;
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
            // Item ids are plain positions, so they do not stay fixed across reloads.
            return position;
        }
    }

    /**
     * Holds the row views so getView skips repeated findViewById calls on recycled rows.
     */
    private class ItemHolder {
        TextView requirementsView, evalResultView, image1Text, image2Text, image3Text;
        SquareNetWorkImageView image1View, image2View, image3View;
        View image1Container, image2Container, image3Container;
    }

    private class HeaderHolder {
        TextView titleView;
    }
}
