/*
 * Shows project rows for one check name and one construction stage, both chosen from full-screen
 * drop-down popups. Two lookups started in onCreate fill those popups. The check-name lookup
 * preselects its first entry and triggers the first row load. Picking a check name or stage clears
 * the rows and reloads them through loadDynamicColumns, which cancels any earlier row request
 * still pending. The adapter reads the fragment's rows list directly, and the organisation name
 * and id from the arguments are kept in static fields.
 */
package com.zt.pm2x.projectcheck;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class RankingFragment extends ListFragment {
	private TextView checkNameView;
	private TextView stageView;
	private PopupWindow checkNamePopup;
	/**
	 * Null until the check-name lookup answers; showCheckNamePopup does nothing while it is null.
	 */
	private List checkNames;
	private PopupWindow stagePopup;
	private List stages;
	private LoadingDialog progressDialog;
	private List rows=new ArrayList();
	private RankingAdapter rowAdapter;
	/**
	 * The latest row request, kept so that a newer selection can cancel it before it appends stale
	 * rows.
	 */
	private LoginTimeoutStringRequest pendingColumnRequest;
	/**
	 * Sent as the constructionStage filter. It stays empty until the user picks a stage;
	 * checkNameId is filled from the first check name.
	 */
	private String stage="";
	private String checkNameId="";
	/**
	 * Static, so it is shared by every instance, and the most recently created fragment's value
	 * wins.
	 */
	private static String orgId;

	/**
	 * Stores the organisation name and id in the arguments bundle; onCreate reads them back into
	 * the static fields.
	 */
	public static RankingFragment newInstance(String orgName,String orgId){
		Bundle bundle=new Bundle();
		bundle.putString("orgName",orgName);
		bundle.putString("orgId",orgId);
		RankingFragment fragment=new RankingFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	private static String orgName;

	/**
	 * No error listener is given. If this request fails, stages stays null and the stage popup
	 * never opens.
	 */
	void loadConstructionStages(){
		LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()+"/padPm2X.do?method=getConstructionStageListX", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				stages=JsonUtils2.jsonToMapList(response);
			}
		},null);
		VolleyManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
	}
	/**
	 * Clearing is needed because the row response appends to rows rather than replacing them.
	 */
	void reloadColumns(){
		rows.clear();
		rowAdapter.notifyDataSetChanged();
		loadDynamicColumns();
	}
	/**
	 * Builds the popup once and reuses it afterwards. Its adapter wraps the checkNames list that
	 * exists when the popup is first shown.
	 */
	void showCheckNamePopup(View view){
		if(checkNames==null){
			return;
		}
		if(checkNamePopup==null){
			SimpleAdapter adapter=new SimpleAdapter(getActivity(),checkNames, R.layout.z_base_item3,new String[]{"checkName"},new int[]{R.id.fieldLabel});
			View contentView=View.inflate(getActivity(), R.layout.listview_pop,null);
			ListView lv=(ListView) contentView.findViewById(R.id.lv_pop);
			lv.setAdapter(adapter);
			lv.setFocusable(true);
			// The popup fills the screen, so a tap on the content view outside the list dismisses
			// it.
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkNamePopup.dismiss();
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Map map=(Map)checkNames.get(position);
					checkNamePopup.dismiss();
					// String concatenation turns a missing key into the text "null", which would
					// then be sent as the filter.
					checkNameId=""+map.get("id");
					checkNameView.setText(""+map.get("checkName"));
					reloadColumns();
				}
			});
			// The full-screen focusable popup sits under the anchor view, and its semi-transparent
			// background dims the screen behind the list.
			checkNamePopup=new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
			checkNamePopup.setAnimationStyle(R.style.popupAnimal);
			checkNamePopup.setFocusable(true);
			checkNamePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
		}
		checkNamePopup.showAsDropDown(view);
	}
	/**
	 * Mirrors showCheckNamePopup but lists stages by their "name" key. The chosen name itself, not
	 * an id, becomes the stage filter.
	 */
	void showStagePopup(View view){
		if(stages==null){
			return;
		}
		if(stagePopup==null){
			SimpleAdapter adapter=new SimpleAdapter(getActivity(),stages, R.layout.z_base_item3,new String[]{"name"},new int[]{R.id.fieldLabel});
			View contentView=View.inflate(getActivity(), R.layout.listview_pop,null);
			ListView lv=(ListView) contentView.findViewById(R.id.lv_pop);
			lv.setAdapter(adapter);
			lv.setFocusable(true);
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					stagePopup.dismiss();
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Map map=(Map)stages.get(position);
					stagePopup.dismiss();
					stage=""+map.get("name");
					stageView.setText(stage);
					reloadColumns();
				}
			});
			stagePopup=new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
			stagePopup.setAnimationStyle(R.style.popupAnimal);
			stagePopup.setFocusable(true);
			stagePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
		}
		stagePopup.showAsDropDown(view);
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.orgName=getArguments().getString("orgName");
		orgId=getArguments().getString("orgId");
		progressDialog=new LoadingDialog(getActivity());
		rowAdapter=new RankingAdapter();
		setListAdapter(rowAdapter);
		// Both lookups start here, before the views exist. Their responses later populate the
		// popups and the first row load.
		loadConstructionStages();
		loadCheckNames();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pm2x_post,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		checkNameView=(TextView)view.findViewById(R.id.checkName);
		stageView=(TextView)view.findViewById(R.id.stage);
		checkNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCheckNamePopup(v);
			}
		});
		stageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStagePopup(v);
			}
		});
	}
	/**
	 * On a non-empty answer, selects the first check name, shows it and loads its rows. An empty
	 * answer leaves the list empty and loads nothing.
	 */
	void loadCheckNames(){
		LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()+"/padPm2X.do?method=getCheckNameListX",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						checkNames=JsonUtils2.jsonToMapList(response);
						// preselect the first check name and load its columns
						if(checkNames.size()>0){
							Map<String,Object> data=(Map<String,Object>)checkNames.get(0);
							checkNameId=""+data.get("id");
							checkNameView.setText(""+data.get("checkName"));
							loadDynamicColumns();
						}
					}
				},null
		);
		VolleyManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
	}
	/**
	 * Cancelling in Volley stops the earlier request's listener from being delivered, so only the
	 * newest request can append rows. A cancelled request's error listener is not called either,
	 * so the single dialog is dismissed by the newest response only.
	 */
	void loadDynamicColumns(){
		if(pendingColumnRequest!=null){
			pendingColumnRequest.cancel();
		}
		progressDialog.show();
		LoginTimeoutStringRequest columnRequest=new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()+"/padPm2X.do?method=getDynamicColumn", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Appends to rows; callers clear the list first. On the first load from
				// loadCheckNames, rows is still empty.
				rows.addAll(JsonUtils2.jsonToMapList(response));
				rowAdapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				params.put("checkNameId",checkNameId);
				params.put("constructionStage",stage);
				return params;
			}
		};
		pendingColumnRequest=columnRequest;
		VolleyManager.getInstance(getContext()).addToRequestQueue(columnRequest);
	}
	class RankingAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map map=(Map)getItem(position);
			View view;
			ViewHolder holder;
			// Views are recycled: the holder caches the two TextViews in the row's tag, so
			// findViewById runs only on inflation.
			if(convertView==null){
				view=View.inflate(getContext(), R.layout.z_base_item,null);
				holder=new ViewHolder();
				holder.titleView=(TextView)view.findViewById(R.id.title);
				holder.subTitleView=(TextView)view.findViewById(R.id.subTitle);
				view.setTag(holder);
			}else{
				view=convertView;
				holder=(ViewHolder)view.getTag();
			}
			holder.titleView.setText((position+1)+"、"+map.get("projectName"));
			// "data" holds values separated by "!".
			String keyField=map.get("data").toString();
			String[] values=keyField.split("!");
			StringBuilder valueBuilder=new StringBuilder();
			// A line break follows indices 0, 3, 6 and so on. For example, "a!b!c!d!e" becomes "a
			// \nb   c   d   \ne   ", so the first value sits alone and the rest form lines of
			// three.
			for(int i=0;i<values.length;i++){
				valueBuilder.append(values[i]).append("   ");
				if(i%3==0){
					valueBuilder.append("\n");
				}
			}
			holder.subTitleView.setText(valueBuilder.toString());
			return view;
		}
	}
	class ViewHolder{
		TextView titleView;
		TextView subTitleView;
	}
}
