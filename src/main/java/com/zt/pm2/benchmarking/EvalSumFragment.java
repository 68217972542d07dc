/*
 * Shows the summary tab: it loads compulsory-indicator and key-indicator evaluation results for a
 * record and lists them under one sticky header per group. `onCreateView` reads the record id and
 * prepares the list view. `onActivityCreated` then creates the dialog and adapter and starts the
 * first load. Each response is parsed into rows tagged with group 1 or 2, merged into one list,
 * and copied into `items`, which the adapter holds by reference. The load runs again whenever the
 * tab becomes visible.
 */
package com.zt.pm2.benchmarking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.zt.base.stickylistheaders.StickyHeaderAdapter;
import com.zt.base.stickylistheaders.StickyListHeadersListView;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvalSumFragment extends Fragment{
	private StickyListHeadersListView listView;
	private SummaryAdapter adapter;
	private String parentId;
	/**
	 * This same list instance is given to the adapter. Loads refill it in place and then notify
	 * the adapter; assigning a new list would leave the adapter showing the old one.
	 */
	private List items=new ArrayList<>();
	private LoadingDialog loadingDialog;
	
	/**
	 * Both arrays are read from the response map. Example: 2 force entries and 3 key entries give
	 * 5 rows, with the first two tagged group 1 and the last three tagged group 2.
	 */
	private List parseItems(String s){
		Map map=JsonUtils2.jsonToMap(s);
		List listForce=JsonUtils2.jsonToMapList(map.get("listForce").toString());
		List listKey=JsonUtils2.jsonToMapList(map.get("listKey").toString());
		//为了在getHeaderId中区分这两组数据，我们给它们添加一组键值，强制性数据的组键值为1，关键性的为2；
		for(int i=0;i<listForce.size();i++)
			((Map)listForce.get(i)).put("group", 1);
		for(int i=0;i<listKey.size();i++)
			((Map)listKey.get(i)).put("group", 2);
		//合并
		listForce.addAll(listKey);
		// Returns the force list with the key rows appended. Each group stays contiguous, so rows
		// sharing a header id sit together.
		return listForce;
	}
	
	public static EvalSumFragment newInstance(String parentId){
		EvalSumFragment fragment=new EvalSumFragment();
		Bundle args=new Bundle();
		args.putString("parentId", parentId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog and adapter are created here, after `onCreateView` has set `listView`. The
		// first load runs only once the adapter is attached.
		loadingDialog=new LoadingDialog(getActivity());
		adapter=new SummaryAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		loadSummary();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The record id is read from the arguments set by `newInstance` each time the view is
		// created, and it is sent as `parentId` by every load.
		parentId=getArguments().getString("parentId");
		View view=inflater.inflate(R.layout.fragment_pm2_ben_force_eval, container, false);
		listView=(StickyListHeadersListView) view.findViewById(R.id.listView);
		listView.setDividerHeight(0);
		// A spacer view is added as a plain list header above all rows, separate from the sticky
		// group headers.
		View headerView=inflater.inflate(R.layout.item_spaceholder, null, false);
		listView.addHeaderView(headerView);
		listView.setSelector(R.color.transparent);
		return view;
	}
	
	void loadSummary(){
		loadingDialog.show();
		LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(
				Request.Method.POST,
				AppConfig.getServerUrl()+
						"/padPm.do?method=getBenchmarkingEvalSum",
						new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						// Clearing first makes each load replace the rows rather than append them,
						// so repeated loads do not duplicate entries.
						items.clear();
						Log.e("EvalSum",response);
						items.addAll(parseItems(response));
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				},
				new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}
		){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map=new HashMap<>();
				map.put("parentId", parentId);
				return map;
			}
		};
		VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs a load whenever this tab becomes visible, in addition to the load started in
		// `onActivityCreated`.
		if(isVisibleToUser)loadSummary();
	}
	
	private class SummaryAdapter extends BaseAdapter implements StickyHeaderAdapter{
		private Context context;
		private List items;
		
		public SummaryAdapter(Context context, List items) {
			this.context=context;
			this.items=items;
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
			// The row position doubles as the item id, because the rows carry no id of their own.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map item=(Map) getItem(position);
			RowHolder holder;
			// Standard view reuse: the layout is inflated only for a new row, and its two text
			// views are cached in the tag for recycled rows.
			if(convertView==null){
				convertView=View.inflate(context, R.layout.item_pm2_ben_eval_sum, null);
				holder=new RowHolder();
				holder.phaseView=(TextView) convertView.findViewById(R.id.phase);
				holder.resultView=(TextView) convertView.findViewById(R.id.evalResult);
				convertView.setTag(holder);
			}else
				holder=(RowHolder) convertView.getTag();
			//直接按检索结果显示每行
			if("1".equals(""+item.get("group"))){
				// Group 1 rows show compliant-item counts for the self and company evaluations.
				// All other rows show a score, evaluator and date for each.
				holder.phaseView.setText("验评阶段:"+item.get("phase"));
				holder.resultView.setText("项目部自评:【实际符合项:"+item.get("scoreRealSelf")+"项】\n公司评价:【实际符合项:"+item.get("scoreRealCom")+"项】");
			}else{
				holder.phaseView.setText("验评阶段:"+item.get("phase"));
				holder.resultView.setText("项目部自评:【得分:"+item.get("scoreRealSelf")+"分,验评人:"+item.get("evalManSelf")+",日期:"+item.get("evalDateSelf")+"】\n"+
						"公司评价:【得分:"+item.get("scoreRealCom")+"分,验评人:"+item.get("evalManCom")+",日期:"+item.get("evalDateCom")+"】");
			}
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			//这里的布局自定义
			Map item=(Map) getItem(position);
			HeaderHolder holder;
			if(convertView==null){
				holder=new HeaderHolder();
				convertView=View.inflate(context, R.layout.z_item_header, null);
				holder.titleView=(TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}else
				holder=(HeaderHolder) convertView.getTag();
			// The group tag picks the title: "1" gives the compulsory summary title, and anything
			// else gives the key summary title.
			String evalTitle="1".equals(""+item.get("group"))?"强制性指标阶段性评价汇总":"关键性指标阶段性评价汇总";
			holder.titleView.setText(evalTitle);
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// The header id is the row's group number, so all rows with the same number share one
			// header. Example: an Integer 1 becomes "1" and then 1L.
			return Long.parseLong(((Map)getItem(position)).get("group").toString());
		}
		
		private class RowHolder{
			TextView phaseView,resultView;
		}
		
		private class HeaderHolder{
			TextView titleView;
		}
	
	}
}
