/*
 * Shows a list of forced benchmarking evaluation items for one parent id, grouped under sticky
 * headers, and lets the user attach photos or record an evaluation from a popup menu on each row.
 * newInstance stores the parent id and two permission flags as arguments, and onCreateView reads
 * them back and inflates the list. onActivityCreated then builds the adapter over the shared items
 * list, gets the image loader and calls loadData, which POSTs the parent id and replaces the items
 * with the parsed JSON rows. Tapping a row opens a menu whose entries check the flags before
 * starting an activity for result, and any RESULT_OK result triggers loadData again.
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
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.SquareNetWorkImageView;
import com.zt.base.VolleyManager;
import com.zt.base.stickylistheaders.StickyHeaderAdapter;
import com.zt.base.stickylistheaders.StickyListHeadersListView;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForceEvalFragment extends Fragment {
    private StickyListHeadersListView listView;
    private EvalAdapter adapter;
    private LoadingDialog loadingDialog;
    private ImageLoader imageLoader;
    /**
     * Sent as the only POST parameter in loadData; it comes from the fragment arguments.
     */
    private String parentId;
    /**
     * Required for the three photo menu entries; together with canDoGroup it decides access to the
     * eval entry, and both flags are forwarded to AddForceEvalActivity.
     */
    private boolean canDoSelf;
    private boolean canDoGroup;

    /**
     * The same list object is handed to EvalAdapter, so clearing and refilling it in loadData
     * changes what the adapter shows once notifyDataSetChanged is called; each element is a Map
     * for one row.
     */
    private List items=new ArrayList();

    /**
     * Caches the views of one inflated row in its tag so a recycled row skips the findViewById
     * lookups.
     */
    private class ItemHolder{
        TextView requirementsText;
        TextView evalResultText;
        SquareNetWorkImageView image1View;
        SquareNetWorkImageView image2View;
        SquareNetWorkImageView image3View;
        TextView image1Text;
        TextView image2Text;
        TextView image3Text;
        View image1Container;
        View image2Container;
        View image3Container;
    }
    private class HeaderHolder{
        TextView titleText;
    }
    /**
     * Supplies both the rows and, through StickyHeaderAdapter, a header view and header id for
     * each position, read from the same Map rows.
     */
    private class EvalAdapter extends BaseAdapter implements StickyHeaderAdapter {
        private Context context;
        private List items;
        public EvalAdapter(Context context,List items){
            this.context=context;
            this.items=items;
        }
        @Override
        public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
            HeaderHolder holder;
            // The header text is the row's "content" value; concatenating with "" turns a missing
            // value into the text "null".
            final Map item = (Map) getItem(i);
            if(convertView==null){
                holder=new HeaderHolder();
                convertView=View.inflate(context, R.layout.z_item_header,null);
                holder.titleText=(TextView)convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else{
                holder=(HeaderHolder)convertView.getTag();
            }
            holder.titleText.setText(item.get("content")+"");
            return convertView;
        }

        @Override
        public long getHeaderId(int i) {
            // Rows that share a contentId get the same header id; a missing key throws
            // NullPointerException and a non-numeric value throws NumberFormatException.
            Map itemEntity=(Map)getItem(i);
            return Long.parseLong(itemEntity.get("contentId").toString());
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
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder holder;
            final Map item = (Map) getItem(i);
            // Views are inflated only when nothing is recycled, so the default empty image is set
            // once per inflated view, not on every bind.
            if(view==null){
                view=View.inflate(this.context, R.layout.item_pm2_bench_eval_force,null);
                holder=new ItemHolder();
                holder.requirementsText=(TextView)view.findViewById(R.id.requirements);
                holder.evalResultText=(TextView)view.findViewById(R.id.evalResult);
                holder.image1View=(SquareNetWorkImageView) view.findViewById(R.id.image1);
                holder.image2View=(SquareNetWorkImageView) view.findViewById(R.id.image2);
                holder.image3View=(SquareNetWorkImageView) view.findViewById(R.id.image3);
                holder.image1Text=(TextView) view.findViewById(R.id.image1Text);
                holder.image2Text=(TextView) view.findViewById(R.id.image2Text);
                holder.image3Text=(TextView) view.findViewById(R.id.image3Text);
                holder.image1Container=view.findViewById(R.id.image1Container);
                holder.image2Container=view.findViewById(R.id.image2Container);
                holder.image3Container=view.findViewById(R.id.image3Container);
                holder.image1View.setDefaultImageResId(R.drawable.ic_empty);
                holder.image2View.setDefaultImageResId(R.drawable.ic_empty);
                holder.image3View.setDefaultImageResId(R.drawable.ic_empty);
                view.setTag(holder);
            } else{
                holder=(ItemHolder)view.getTag();
            }

            // Rows are numbered from 1, so position 0 shows as "1、" followed by the requirement
            // text.
            holder.requirementsText.setText((i+1)+"、"+item.get("requirements"));
            // Both evaluation codes go through formatEvaluation, so either one being missing or
            // non-numeric makes this bind throw.
            holder.evalResultText.setText("负责人姓名:"+item.get("principal")+
                    "  达标阶段:"+item.get("phase")+
                    "\n项目部自评:【结果:"+formatEvaluation(item.get("selfEvaluation"))+
                    "】\n公司评价:【结果:"+formatEvaluation(item.get("comEvaluation")) +
                    ",记录:"+item.get("comEvaluationRecord")+"】");
            // The container is hidden only when the value prints as an empty string; the else
            // branch must set GONE explicitly because a recycled view may still be VISIBLE from an
            // earlier row.
            if(!"".equals(item.get("photo1")+"")){
                holder.image1Container.setVisibility(View.VISIBLE);
                holder.image1Text.setText(item.get("photo1")+"");
                // The thumbnail URL is built from the base returned by AppConfig.getServerUrl()
                // plus the row's relative thumbnail path.
                holder.image1View.setImageUrl(AppConfig.getServerUrl() + item.get("photo1ThumbnailUrl"), imageLoader);
            } else{
                holder.image1Container.setVisibility(View.GONE);
            }
            if(!"".equals(item.get("photo2")+"")){
                holder.image2Container.setVisibility(View.VISIBLE);
                holder.image2Text.setText(item.get("photo2")+"");
                holder.image2View.setImageUrl(AppConfig.getServerUrl() + item.get("photo2ThumbnailUrl"), imageLoader);
            } else{
                holder.image2Container.setVisibility(View.GONE);
            }
            if(!"".equals(item.get("photo3")+"")){
                holder.image3Container.setVisibility(View.VISIBLE);
                holder.image3Text.setText(item.get("photo3")+"");
                holder.image3View.setImageUrl(AppConfig.getServerUrl() + item.get("photo3ThumbnailUrl"), imageLoader);
            } else{
                holder.image3Container.setVisibility(View.GONE);
            }

            // Listeners are reattached on every bind so each click uses this row's item rather
            // than the row the recycled view showed first; the viewer receives the relative
            // thumbnail path, without the server prefix.
            holder.image1View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent=new Intent(context,PhotoCheckActivity.class);
                    intent.putExtra("photoPath",item.get("photo1ThumbnailUrl")+"");
                    intent.putExtra("isNetworkImage",true);
                    ForceEvalFragment.this.startActivity(intent);
                }
            });
            holder.image2View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent=new Intent(context,PhotoCheckActivity.class);
                    intent.putExtra("photoPath",item.get("photo2ThumbnailUrl")+"");
                    intent.putExtra("isNetworkImage",true);
                    ForceEvalFragment.this.startActivity(intent);
                }
            });
            holder.image3View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent=new Intent(context,PhotoCheckActivity.class);
                    intent.putExtra("photoPath",item.get("photo3ThumbnailUrl")+"");
                    intent.putExtra("isNetworkImage",true);
                    ForceEvalFragment.this.startActivity(intent);
                }
            });
            return view;
        }
    }
    /**
     * Android recreates fragments through the public no-argument constructor, which is why the
     * values travel in the arguments Bundle instead of constructor parameters.
     */
    public ForceEvalFragment(){

    }
    /**
     * The argument keys "candoSelf" and "candoGroup" must match the ones read in onCreateView, or
     * the flags come back false.
     */
    public static ForceEvalFragment newInstance(String parentId,boolean canDoSelf,boolean canDoGroup) {
        ForceEvalFragment fragment = new ForceEvalFragment();
        Bundle args = new Bundle();
        args.putString("parentId", parentId);
        args.putBoolean("candoSelf",canDoSelf);
        args.putBoolean("candoGroup",canDoGroup);
        fragment.setArguments(args);
        return fragment;
    }
    // -1: not evaluated, 0: non-compliant, 1: compliant
    private String formatEvaluation(Object i) {
        int value=Integer.parseInt(i.toString());
        switch(value){
            case -1:return "未评";
            case 0:return "不符合";
            case 1:return "符合";
            default:return "";
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments is null unless the fragment was built through newInstance, so these reads
        // need that factory.
        parentId=getArguments().getString("parentId");
        canDoSelf=getArguments().getBoolean("candoSelf");
        canDoGroup=getArguments().getBoolean("candoGroup");
        View view=inflater.inflate(R.layout.fragment_pm2_ben_force_eval, container,false);
        listView=(StickyListHeadersListView)view.findViewById(R.id.listView);
        // A transparent selector removes the default pressed highlight from the rows.
        listView.setSelector(R.color.transparent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map item=(Map) items.get(position);
                // The values are stringified here, so the evaluation codes reach the menu as text
                // such as "-1", and a missing value becomes "null".
                String id2=item.get("id").toString();
                String selfEvaluation=item.get("selfEvaluation")+"";
                String comEvaluation=item.get("comEvaluation")+"";
                String principal=item.get("principal")+"";
                showItemMenu(view,id2,principal,selfEvaluation,comEvaluation);
            }
        });
        return view;
    }

    private void showItemMenu(View anchor,final String id,final String principal,final String selfEvaluation,final String comEvaluation) {
        // The menu is anchored on the tapped row view.
        PopupMenu popupMenu=new PopupMenu(getActivity(),anchor);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.forceeval_itemmenu,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent=new Intent();
                switch (item.getItemId()){
                    // Each photo entry needs canDoSelf, sends the row id, the slot name and
                    // evalType "0", and uses request code 2.
                    case R.id.photo1:
                        if(!canDoSelf){
                            Toast toast=Toast.makeText(getActivity(),"您没有权限！",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }else{
                            intent.setClass(getActivity(), AddBenchEvalPhotoActivity.class);
                            intent.putExtra("id",id);
                            intent.putExtra("photoType","photo1");
                            intent.putExtra("evalType","0");
                            startActivityForResult(intent,2);
                        }
                        break;
                    case R.id.photo2:
                        if(!canDoSelf){
                            Toast toast=Toast.makeText(getActivity(),"您没有权限！",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }else{
                            intent.setClass(getActivity(), AddBenchEvalPhotoActivity.class);
                            intent.putExtra("id",id);
                            intent.putExtra("photoType","photo2");
                            intent.putExtra("evalType","0");
                            startActivityForResult(intent,2);
                        }
                        break;
                    case R.id.photo3:
                        if(!canDoSelf){
                            Toast toast=Toast.makeText(getActivity(),"您没有权限！",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }else{
                            intent.setClass(getActivity(), AddBenchEvalPhotoActivity.class);
                            intent.putExtra("id",id);
                            intent.putExtra("photoType","photo3");
                            intent.putExtra("evalType","0");
                            startActivityForResult(intent,2);
                        }
                        break;
                    // Evaluation is open if either flag is set and uses request code 1; the target
                    // activity gets both flags so it can decide which evaluation it allows.
                    case R.id.eval:
                        if(!canDoSelf && !canDoGroup){
                            Toast toast=Toast.makeText(getActivity(),"您没有权限！",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }else{
                            intent.setClass(getActivity(), AddForceEvalActivity.class);
                            intent.putExtra("id",id);
                            intent.putExtra("principal",principal);
                            intent.putExtra("selfEvaluation",selfEvaluation);
                            intent.putExtra("comEvaluation",comEvaluation);
                            intent.putExtra("candoSelf",canDoSelf);
                            intent.putExtra("candoGroup",canDoGroup);
                            startActivityForResult(intent,1);
                        }
                        break;
                    // Unhandled items return false so the click is not reported as consumed.
                    default:
                        return false;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and adapter must exist before loadData runs, because it shows the dialog at
        // once and its response calls notifyDataSetChanged.
        loadingDialog=new LoadingDialog(getActivity());
        adapter=new EvalAdapter(getActivity(),items);
        listView.setAdapter(adapter);
        // Every row's thumbnail request goes through this loader from the shared VolleyManager.
        imageLoader= VolleyManager.getInstance(getActivity()).getImageLoader();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code reloads on RESULT_OK, so both the photo and the evaluation screens
        // refresh the list, while a cancelled result leaves it as it was.
        if(resultCode== Activity.RESULT_OK){
           loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void loadData(){
        // The dialog is shown before the request is queued and dismissed in both the success and
        // the error listener.
        loadingDialog.show();
        LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(
                Request.Method.POST,AppConfig.getServerUrl()+"/padPm.do?method=getBenchmarkingEvalForce",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing and refilling the adapter's own list, then notifying, replaces
                        // every row with the server's current data instead of appending to the old
                        // rows.
                        items.clear();
                        items.addAll(JsonUtils2.jsonToMapList(response));
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is closed; the previous rows stay and no message is
                // shown.
                loadingDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The request carries a single form field, parentId, read from the fragment
                // arguments.
                Map<String,String> params=new HashMap<String, String>();
                params.put("parentId",parentId);
                return params;
            }
        };
        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
    }
}
