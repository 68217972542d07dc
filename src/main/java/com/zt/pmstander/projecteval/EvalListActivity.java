/*
 * Shows the evaluation records of one project for one year, loaded from the server, and lets the
 * user open a record, create a new one, or start a pull or close operation. onCreate reads the
 * project details from the launching intent, builds the adapter over the shared evalItems list and
 * calls loadEvalList. The list reply fills that list and sets the canDo and canPullType flags,
 * which createEval and startPull check before acting. Child screens are started for result, and a
 * RESULT_OK reply clears the list and reloads it. Requests are tagged with the activity so onStop
 * can cancel them, and requestPending lets onRestart reload when a request was cut off.
 */
package com.zt.pmstander.projecteval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvalListActivity extends BaseListActivity
{

	/**
	 * Built over evalItems itself, so any code that changes that list must call
	 * notifyDataSetChanged for the rows to update.
	 */
	private EvalListAdapter adapter;
	private List<Map<String,Object>> evalItems = new ArrayList<Map<String,Object>>();
	
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	private String evalResult;
	private String projectId,projectName,orgId,manager,year;
	/**
	 * Set from the canDo field of each list reply; createEval and startPull refuse to act while it
	 * is false, and detail screens receive it as an extra.
	 */
	boolean canDo = false;//是否有操作权限
	/**
	 * Holds the reply field as text, so a missing field becomes "null"; startPull compares it
	 * against "1" and "2".
	 */
	private String canPullType;//服务器返回的拉闸状态
	/**
	 * True while a list or create request has been sent and its reply has not arrived.
	 */
	private boolean requestPending = false;
	
	/**
	 * 格式化评价结果显示内容
	 * @param evalResult 评价结果代码
	 */
	String formatEvalResult(String evalResult)
	{
		
		// Text equal to "null" (what a missing map value becomes after +"" concatenation) or empty
		// counts as 0 and shows as not evaluated; for example "3" parses to 3 and gives the red
		// label, while "7" falls through the switch to "--".
		int res = 0;
		if(!evalResult.equals("null")&&!evalResult.equals(""))
			res = Integer.parseInt(evalResult);
			
		switch(res)
		{
			case 1:
				return "<font color=green>推荐标杆</font>";
			case 2:
				return "<font color=blue>基本达标</font>";
			case 3:
				return "<font color=red>不达标</font>";
			case 4:
				return "<font color='#750000'>拉闸项目</font>";
			case 0:
				return "未评价";
		}
		return "--";
		
	}
	
	/**
	 * Keeps a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	class EvalItemHolder
	{
		ImageView light;
		TextView mainText;
		TextView subText;
	}
	
	
	class EvalListAdapter extends BaseAdapter
	{
		
		private List items;
		private Context context;
		
		public EvalListAdapter(List items,Context context)
		{
			super();
			this.items = items;
			this.context = context;
			
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Map item = (Map) items.get(position);
			EvalItemHolder holder;
			View view = convertView;
			// A recycled convertView already carries its holder; only a freshly inflated row looks
			// its child views up.
			if(convertView == null)
			{
				view = View.inflate(context, R.layout.pmstander_constru_projectlist_item, null);
				holder = new EvalItemHolder();
				holder.light = (ImageView) view.findViewById(R.id.light);
				holder.mainText = (TextView) view.findViewById(R.id.textViewMainListItem);
				holder.subText = (TextView) view.findViewById(R.id.textViewSubListItem);
				view.setTag(holder);
				
			}else
			{
				holder = (EvalItemHolder) view.getTag();
			}
			
			// Each map value is turned to text with +"", so an absent key prints as "null".
			String evalName = item.get("evalName")+"";
			holder.mainText.setText(evalName);
			
			String evalResult = item.get("evalResult")+"";
			String evalDate = item.get("evalDate")+"";
			String totalScore = item.get("totalScore")+"";
			
			// Built as HTML so the colored font tags from formatEvalResult and the &nbsp; spacing
			// render through Html.fromHtml.
			String subText = "评价结果:" + formatEvalResult(evalResult)
					+"&nbsp;&nbsp;评价日期:"+evalDate+
					"&nbsp;&nbsp;得分:"+totalScore;
			holder.subText.setText(Html.fromHtml(subText));
			
			
			return view;
		}
		
	}
	
	void openEvalDetail(int position)
	{
		Map item = evalItems.get(position);
		
		Intent intent = new Intent();
		
		
		// Status "1" or "2" opens PullActivity, and any other value, including "null" for a
		// missing key, opens EvalActivity; both receive the same extras.
		String currentStatus = item.get("status")+"";
		if(currentStatus.equals("1")||currentStatus.equals("2"))
			intent.setClass(this, PullActivity.class);
		else
			intent.setClass(this, EvalActivity.class);
	
		intent.putExtra("projectId", projectId);
		intent.putExtra("projectName", projectName);
		intent.putExtra("evalYear", year);
		intent.putExtra("manager", manager);
		intent.putExtra("evalName", item.get("evalName")+"");//评价名称
		intent.putExtra("id", item.get("id")+"");//记录id
		intent.putExtra("remarks", item.get("remarks")+"");//备注
		intent.putExtra("evalDate", item.get("evalDate")+"");//评价日期
		intent.putExtra("canDo", canDo);//对本项目是否可以操作
		intent.putExtra("pullType", item.get("pullType")+"");//评价的类型
	
		// Request code 1; onActivityResult does not check the code, so this and startPull's code 2
		// both lead to a reload on RESULT_OK.
		startActivityForResult(intent, 1);
			
		
	}
	
	void loadEvalList()
	{
		
		loadingDialog.show();
		// Reply rows are appended rather than swapped in, so every caller except the first load
		// from onCreate clears evalItems beforehand.
		String url = AppConfig.getServerUrl()+"/pad.do?method=getBasicProjectEvalList";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, url, new Response.Listener<String>()
		{
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(String res)
			{
				// The reply is a JSON object whose list field is parsed again as a JSON array of
				// maps; canDo becomes true only for the text "true", ignoring case.
				Map result = JsonUtils2.jsonToMap(res);
				List<Map<String,Object>> items = JsonUtils2.jsonToMapList(result.get("list")+"");
				canDo = Boolean.parseBoolean(result.get("canDo")+"");
				canPullType = result.get("canPullType")+"";
				
				evalItems.addAll(items);
				adapter.notifyDataSetChanged();
				requestPending = false;
				loadingDialog.dismiss();
				
			}
		}, new Response.ErrorListener()
		{
			
			@Override
			public void onErrorResponse(VolleyError error)
			{
				requestPending = false;
				loadingDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String, String>();
				params.put("projectId", projectId);
				params.put("evalYear", year);
				return params;
			}
		};
		// Tagging with the activity lets onStop cancel this request through cancelAll(this);
		// requestPending is set just before queueing and cleared in both callbacks.
		request.setTag(this);
		requestPending = true;
		requestQueue.add(request);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		projectId = intent.getStringExtra("projectId");
		evalResult = intent.getStringExtra("evalResult");
		projectName = intent.getStringExtra("projectName");
		manager = intent.getStringExtra("manager");
		orgId = intent.getStringExtra("orgId");
		year = intent.getStringExtra("year");
		
		setTitle(projectName);
		
		loadingDialog = new LoadingDialog(this);
		// One queue per activity, stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(this);
		
		adapter = new EvalListAdapter(evalItems, this);
		setListAdapter(adapter);
		
		// The first load runs with evalItems still empty, so nothing needs clearing here.
		loadEvalList();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pm_projecteval_list_menu, menu);
		ServerRequestHelper helper = new ServerRequestHelper();
		try
		{
			// A failure while showing the menu icons is only printed, so the menu is still built
			// and returned.
			helper.showOptionalIcons(menu, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		openEvalDetail(position);
	}
	
	/**
	 * 新建评价：向服务器发送请求，并把服务器返回的记录加入列表首位
	 */
	void createEval()
	{
		// canDo stays false until a list reply sets it, so a create before the first load finishes
		// is refused.
		if(canDo==false)
		{
			Toast toast = Toast.makeText(getApplicationContext(), "您没有权限", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		loadingDialog.show();
		
		
		String url = AppConfig.getServerUrl()+"/pad.do?method=setProjectEvalBasic";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, url, new Response.Listener<String>()
		{
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(String res)
			{
				Map results = JsonUtils2.jsonToMap(res);
				// The server's reply map becomes the new first row, without reloading the rest of
				// the list.
				evalItems.add(0, results);
				adapter.notifyDataSetChanged();
				requestPending = false;
				loadingDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "新建评价成功", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
			}
		}, new Response.ErrorListener()
		{
			
			@Override
			public void onErrorResponse(VolleyError error)
			{
				requestPending = false;
				loadingDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "新建评价失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String, String>();
				params.put("projectId", projectId);
				params.put("evalYear", year);
			
				return params;
			}
		};
		request.setTag(this);
		requestPending = true;
		requestQueue.add(request);
	}
	
	/**
	 * 开始拉闸/合闸
	 */
	void startPull(String pullType)
	{
		if(canDo==false)
		{
			Toast toast = Toast.makeText(getApplicationContext(), "您没有权限", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		
		// pullType "1" is the pull action and "2" the close action, as chosen in
		// onOptionsItemSelected. These checks reject pulling when canPullType is "2" and closing
		// when it is "1"; for example canPullType "1" with pullType "1" passes both and opens
		// PullAddActivity.
		if(canPullType.equals("2")&&pullType.equals("1"))
		{
			Toast toast = Toast.makeText(getApplicationContext(), "该项目已处于拉闸状态",
					Toast.LENGTH_LONG);
			
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		
		if(canPullType.equals("1")&&pullType.equals("2"))
		{
			Toast toast = Toast.makeText(getApplicationContext(), "该项目不处于拉闸状态，不能合闸",
					Toast.LENGTH_LONG);
			
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		
		
		Intent intent = new Intent(this, PullAddActivity.class);
		intent.putExtra("evalYear", year);
		intent.putExtra("projectId", projectId);
		intent.putExtra("projectName", projectName);
		intent.putExtra("status", pullType);
		intent.putExtra("canDo", canDo);
		
		// Request code 2; a RESULT_OK reply triggers the same reload as an edited record.
		startActivityForResult(intent, 2);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with RESULT_OK clears and reloads the list so it matches the server;
		// other results leave the list as it is.
		if(resultCode==RESULT_OK)
		{
			evalItems.clear();
			loadEvalList();
		}
	};
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.menu_newEval)
		{
			createEval();
			
			return true;
		}else if(id == R.id.menu_pullType)
		{
			//拉闸
			startPull("1");
			return true;
		}else if(id == R.id.menu_pullType1)
		{
			//合闸
			startPull("2");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onStop() {
	    super.onStop();
	    // Volley delivers no callback for a cancelled request, so the dialog is dismissed here and
	    // requestPending stays true for onRestart to see.
	    requestQueue.cancelAll(this);
	    if(requestPending)
	        loadingDialog.dismiss();
	}
	
	@Override
	protected void onRestart() {
	    super.onRestart();
	    // A request cancelled in onStop is followed by a fresh list load.
	    if(requestPending)
	    {
	        requestPending = false;
	        evalItems.clear();
	        loadEvalList();
	    }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Stops the worker threads of the queue created in onCreate.
	    requestQueue.stop();
	}
	
}
