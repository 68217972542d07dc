/*
 * Shows a paged list of special inspection records from the server; each row sums up the project,
 * organisation, rectification counts and money totals, and tapping a row opens ProblemListActivity
 * for that record. The paging state (start and limit) lives in PullToRefreshListFragment.
 * loadSpecialChecks sends that state and appends each returned page to checkItems, which
 * SpecialCheckAdapter reads directly. reload clears the list, resets start to 0 and bumps
 * loadGeneration so that responses to requests sent before the reset are dropped. A popup over
 * checkNames lets the user pick a check name, which stores its id and reloads.
 */
package com.zt.pm2x.projectcheck;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListFragment;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialCheckFragment extends PullToRefreshListFragment {

	class SpecialCheckViewHolder
	{
		TextView titleText;
		TextView subText;
		ImageView lightImage;
	}

	private LoadingDialog loadingDialog;
	private List checkItems=new ArrayList();
	private SpecialCheckAdapter adapter;
	private TextView checkNameView;
	private PopupWindow checkPopup;
	private String selectedCheckId="";
	private List checkNames;
	private static  String orgName;
	private static  String orgId;
	/**
	 * Incremented by reload; each request remembers the value current when it was sent, and a
	 * response whose value no longer matches is discarded, so pages from before a reset are never
	 * appended afterwards.
	 */
	private int loadGeneration;

	/**
	 * The values go into the argument Bundle so the system can recreate the fragment with them,
	 * and onCreate reads them back from there.
	 */
	public static SpecialCheckFragment newInstance(String orgName, String orgId) {
		Bundle args = new Bundle();
		args.putString("orgName",orgName);
		args.putString("orgId",orgId);
		SpecialCheckFragment fragment = new SpecialCheckFragment();
		fragment.setArguments(args);
		return fragment;
	}

	// status is "needRectify,rectified,rectifyPassed"
	private String getStatusColor(String status)
	{
		String[] statusArr=status.split(",");
		if(status.length()>0)
		{
			// Worked examples: "3,2,2" gives red because 3 > 2; "3,3,1" gives yellow because all
			// three were rectified but only one passed; "3,3,3" gives green. "0,0,0" and counts
			// matching no branch, such as "2,3,1", fall through to null.
			int needRectify=Integer.parseInt(statusArr[0]);
			int rectifyed=Integer.parseInt(statusArr[1]);
			int rectifyPass=Integer.parseInt(statusArr[2]);
			if(needRectify!=0)
			{
				if(needRectify>rectifyed)
				{
					return "red";
				}
				else if(needRectify==rectifyed&&rectifyed>rectifyPass){
					return "yellow";
				}
				else if(needRectify==rectifyed&&rectifyed==rectifyPass){
					return "green";
				}
			}
		}
		return null;
	}

	void reload()
	{
		loadGeneration++;
		checkItems.clear();
		adapter.notifyDataSetChanged();
		// Resetting start to 0 makes the next request fetch the first page again.
		setStart(0);
		loadSpecialChecks();
	}

	void showCheckPopup(View leftView) {
		// Nothing happens until loadCheckNames has filled checkNames.
		if(checkNames==null)
		{
			return;
		}
		// The popup and its adapter are built on the first show and reused on every later show.
		if(checkPopup==null)
		{
			SimpleAdapter adapter=new SimpleAdapter(getActivity(),checkNames,R.layout.z_base_item3,new String[]{"checkName"},new int[]{R.id.fieldLabel});
			View contentView= View.inflate(getActivity(), R.layout.listview_pop,null);
			ListView listView= (ListView) contentView.findViewById(R.id.lv_pop);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			// Tapping the dimmed area around the list closes the popup.
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkPopup.dismiss();
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Map selectedMap= (Map) checkNames.get(i);
					checkPopup.dismiss();
					// String concatenation keeps the id as text even when the map holds a number;
					// a missing key becomes the text "null".
					selectedCheckId=""+selectedMap.get("id");
					checkNameView.setText(""+selectedMap.get("checkName"));
					reload();
				}
			});
			// Full-screen and focusable, so outside taps land on contentView; the translucent
			// background dims the list behind it.
			checkPopup=new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
			checkPopup.setAnimationStyle(R.style.popupAnimal);
			checkPopup.setFocusable(true);
			checkPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
		}
		checkPopup.showAsDropDown(leftView);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orgName=getArguments().getString("orgName");
		orgId=getArguments().getString("orgId");
		// Ten records per page, sent to the server as the limit parameter.
		setLimit(10);
		loadingDialog=new LoadingDialog(getActivity());
		adapter=new SpecialCheckAdapter();
		setListAdapter(adapter);
		// The first page is requested before the view exists; the adapter is already set, so the
		// rows appear once the list is attached.
		loadSpecialChecks();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.fragment_pm2x_dailycheck,container,false);
		return v;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Map map= (Map) checkItems.get(position);
		String id1=map.get("id").toString();
		Intent intent=new Intent();
		intent.setClass(getActivity(), ProblemListActivity.class);
		intent.putExtra("id",id1);
		// Both the record id and its projectId are passed on as text under the extras "id" and
		// "projectId", which ProblemListActivity reads.
		intent.putExtra("projectId",map.get("projectId").toString());
		startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		checkNameView=(TextView)view.findViewById(R.id.checkName);
		checkNameView.setVisibility(View.GONE);
		getListView().setOnScrollListener(this);
		// Each size change requests another page at the current start and appends its rows; unlike
		// reload, this does not bump the generation or clear the list.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadSpecialChecks();
			}
		});
	}

	void loadSpecialChecks(){
		// Captured before sending so the response can tell whether reload ran in the meantime.
		final int generation = loadGeneration;
		loadingDialog.show();
		// Results are appended and never replace the list; see reload.
		LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl()+"/padPm2X.do?method=getSpecialCheckList",new Response.Listener<String>(){
			@Override
			public void onResponse(String s) {
				// A stale response returns without dismissing the dialog; the handler of the newer
				// request, sent by reload, dismisses it.
				if (generation != loadGeneration)
					return;
				checkItems.addAll(JsonUtils2.jsonToMapList(s));
				adapter.notifyDataSetChanged();
				loadingDialog.dismiss();
			}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				loadingDialog.dismiss();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				// getParams runs when Volley builds the request body, so start and limit are read
				// at send time rather than when loadSpecialChecks was called.
				params.put("limit",""+getLimit());
				params.put("start",""+getStart());
				return params;
			}
		};
		VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
	}

	void loadCheckNames(){
		// Asks for the check names of type 2; the first name becomes the selection, its label is
		// set and a page of records is loaded. No error listener is passed, so after a failed
		// request checkNames stays null and showCheckPopup does nothing.
		LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl()+"/padPm2X.do?method=getCheckNameForDaily",new Response.Listener<String>(){
			@Override
			public void onResponse(String s) {
				checkNames=JsonUtils2.jsonToMapList(s);
				// An empty result leaves the selection and the records untouched.
				if(checkNames.size()>0)
				{
					Map selectedMap= (Map) checkNames.get(0);
					selectedCheckId=""+selectedMap.get("id");
					checkNameView.setText(""+selectedMap.get("checkName"));
					loadSpecialChecks();
				}
			}
		},null){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				params.put("type","2");
				return params;
			}
		};
		VolleyManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
	}

	class SpecialCheckAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return checkItems.size();
		}

		@Override
		public Object getItem(int position) {
			return checkItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SpecialCheckViewHolder viewHolder;
			Map checkItemMap= (Map) getItem(position);
			if(convertView==null)
			{
				convertView=View.inflate(getContext(),R.layout.z_base_item2,null);
				viewHolder=new SpecialCheckViewHolder();
				viewHolder.titleText=(TextView)convertView.findViewById(R.id.textViewMainListItem);
				viewHolder.subText=(TextView)convertView.findViewById(R.id.textViewSubListItem);
				viewHolder.lightImage= (ImageView) convertView.findViewById(R.id.light);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder= (SpecialCheckViewHolder) convertView.getTag();
			}
			// The status light is hidden on every bind, so recycled rows all start in the same
			// state.
			viewHolder.lightImage.setVisibility(View.GONE);
			viewHolder.titleText.setText(position+1+"、"+checkItemMap.get("projectName"));
			// evalInfo uses the same comma-separated triple as getStatusColor; for example,
			// "3,2,1" is shown as 3 to rectify, 2 rectified and 1 passed.
			String evalInfoStr=checkItemMap.get("evalInfo").toString();
			String[] evalStr=evalInfoStr.split(",");
			String evalStr2="【"+"需整改:"+evalStr[0]+" ，  "+"已整改:"+evalStr[1]+" ，  "+"整改合格:"+evalStr[2]+"】";
			// Any missing field prints as null through string concatenation.
			viewHolder.subText.setText("所属组织:"+checkItemMap.get("orgName")+"    "+"分公司:"+checkItemMap.get("areaUnit")+"    "+"项目经理:"+checkItemMap.get("projectManager")+"\n"+"施工阶段:"+checkItemMap.get("constructionStage")+"    "+"检查类别:"+checkItemMap.get("checkType")+"\n"+"整改通知:"+evalStr2+"\n"+"罚款:"+checkItemMap.get("punishment")+"元    "+"押金:"+checkItemMap.get("deposit")+"元    "+"奖励:"+checkItemMap.get("totalAward")+"元"+"\n"+"检查日期:"+checkItemMap.get("checkDate"));
			return convertView;
		}


	}
}
