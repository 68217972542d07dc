/*
 * Shows supplier and subcontractor records in a pull-to-refresh list, in one of three modes held
 * in queryType ("1", "2" or "3"). onCreate posts a login request, stores the reply's sessionId as
 * the token and then calls loadData. loadData posts to padPm.do with an endpoint chosen by mode,
 * paging values and the current filter fields, and appends the returned rows to dataList, which
 * ListAdapter2 draws. Filters come back from ChooseConditionsActivity through onActivityResult.
 * The refresh menu item and the tab buttons clear the filters and the list, reset start to 0 and
 * reload.
 */
package com.zt.subSupply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.App;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.ValueMapHolder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分包
 */
@SuppressLint("InflateParams")
public class SubSupplyMainActivity extends PullToRefreshListActivity {
	/**
	 * Created in onCreate and used by loadData. Its pending requests are cancelled in onStop, and
	 * the queue is stopped in onDestroy.
	 */
	private RequestQueue requestQueue;
	private ListAdapter2 adapter;
	
	/**
	 * The adapter holds this same list object, so every change must be followed by
	 * notifyDataSetChanged. Each load appends to it, so a new query must clear it first.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private LoadingDialog loadingDialog;
	
	/**
	 * Selects the endpoint, the request parameters, the row layout, the filter-screen request code
	 * and the highlighted tab. The tab index is the value minus one.
	 */
	private String queryType="1";//1准入2负面3不诚信
	
	/**
	 * Both lists are ordered by mode, so index 0 belongs to mode "1". Only textButtons is restyled
	 * when the mode changes.
	 */
	private List<ImageView> imgButtons = new ArrayList<ImageView>();
	private List<TextView> textButtons = new ArrayList<TextView>();
	private ImageView imgBtn1;
	private TextView textBtn1;
	private ImageView imgBtn2;
	private TextView textBtn2;
	private ImageView imgBtn3;
	private TextView textBtn3;
	
	//供应商名称
	private String supplierName = "";
	//法人代表
	private String legalPerson = "";
	//身份证信息
	private String idCard = "";
	//主营范围
	private String businessScope = "";
	//地址
	private String address = "";
	//纳税人类型
	private String ratepayingType = "";
	//供应区域
	private String supplyArea = "";
	//供应能力
	private String supplyAbility = "";
	
	/**
	 * Builds and queues one POST for the current mode and page. The reply goes to listener and a
	 * failure goes to errorListener.
	 */
	private void loadData()
	{
		String urlPath = "";
		
		// Modes "1" and "2" share one endpoint. getParams tells them apart only by sending
		// showType=1 in mode "1".
		if ("1".equals(this.queryType) || "2".equals(this.queryType)) {
			
			urlPath="getQualifiedSubSupply";
		} else if ("3".equals(this.queryType)) {
		
			urlPath= "getUnqualifiedBlackList";
		} else {
			urlPath = "getNoticeInfo";
		}
		// Shown before the request is queued. Both the success and the failure listener dismiss
		// it.
		loadingDialog.show();
		Response.Listener<String> listener = new Response.Listener<String>() {
			 
			@Override
			public void onResponse(String response) { 
				
				// The reply is parsed as a list of maps and appended, not swapped in, so
				// successive pages pile up. Callers that start a new query clear dataList and call
				// setStart(0) first.
				List<Map<String, Object>> list  =   JsonUtils2.jsonToMapList(response);
				
					dataList.addAll(list);
					adapter.notifyDataSetChanged();
					loadingDialog.dismiss();
				 
			}

		};
		
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) { 
				
				loadingDialog.dismiss();
				// On failure the rows already in the list stay as they were, and the message is
				// shown centred.
				Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		};
		
		// The address is the server URL plus "/padPm.do?method=" plus urlPath. For example, mode
		// "3" gives ".../padPm.do?method=getUnqualifiedBlackList". The body comes from getParams.
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method="+urlPath, listener, errorListener){
			 
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				
				// Volley calls this while building the request body, so it reads queryType and the
				// filter fields at send time, not at the moment loadData ran.
				Map<String, String> params = new HashMap<String, String>();
				
				// The paging values come from the base class and are turned into strings by
				// concatenation.
				params.put("start", SubSupplyMainActivity.this.getStart() + "");
				params.put("limit", SubSupplyMainActivity.this.getLimit() + "");
				
				
				// Modes "1" and "2" send all eight filters and mode "3" sends four. Keys such as
				// "idcard" and "businessScop" are the same as the ones read from the filter result
				// and from the row maps, so they must stay in step.
				if ("1".equals(queryType))
				{
					params.put("showType", "1");
					
					params.put("supplierName", SubSupplyMainActivity.this.supplierName);
					params.put("legalPerson", SubSupplyMainActivity.this.legalPerson);
					params.put("idcard", SubSupplyMainActivity.this.idCard);
					params.put("businessScop", SubSupplyMainActivity.this.businessScope);
					params.put("address", SubSupplyMainActivity.this.address);
					params.put("ratepayingType", SubSupplyMainActivity.this.ratepayingType);
					params.put("supplyArea", SubSupplyMainActivity.this.supplyArea);
					params.put("supplyAbility", SubSupplyMainActivity.this.supplyAbility);
					
				}

				else if ("2".equals(queryType))
				{
					
					params.put("supplierName", SubSupplyMainActivity.this.supplierName);
					params.put("legalPerson", SubSupplyMainActivity.this.legalPerson);
					params.put("idcard", SubSupplyMainActivity.this.idCard);
					params.put("businessScop", SubSupplyMainActivity.this.businessScope);
					params.put("address", SubSupplyMainActivity.this.address);
					params.put("ratepayingType", SubSupplyMainActivity.this.ratepayingType);
					params.put("supplyArea", SubSupplyMainActivity.this.supplyArea);
					params.put("supplyAbility", SubSupplyMainActivity.this.supplyAbility);
					
				}
				

				else if ("3".equals(queryType))
				{
					params.put("supplierName", SubSupplyMainActivity.this.supplierName);
					params.put("legalPerson", SubSupplyMainActivity.this.legalPerson);
					params.put("idcard", SubSupplyMainActivity.this.idCard);
					params.put("businessScop", SubSupplyMainActivity.this.businessScope);
					
				}
				

				return params;
			}
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Sends the session as a cookie built from the token that onCreate stores from the
				// login reply.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Cookie", "JSESSIONID="+AppConfig.getToken());
				return map;
			};

		};
		
		requestQueue.add(request);
	}
	
	/**
	 * Draws one row per map in the list. It reads the outer queryType at bind time, which is why
	 * every mode switch clears the list before reloading.
	 */
	class ListAdapter2 extends BaseAdapter {

		private List items;

		private Context context;

		public ListAdapter2(List items, Context context) {
			this.items = items;
			this.context = context;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Each item is cast to a map of field name to value, as produced by JsonUtils2.
			Map<String, Object> map = (Map<String, Object>) items.get(position);
			ViewHolder viewHolder = null;

			// A new row is inflated only when no recycled view is given. Its child views are
			// cached in a ViewHolder tag, so later binds skip findViewById.
			if (view == null) {
				view = View.inflate(context, R.layout.subsupply_db_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) view.findViewById(R.id.textViewMainListItem);
				viewHolder.subtitleView = (TextView) view.findViewById(R.id.textViewSubListItem);
				viewHolder.imageView = (ImageView) view.findViewById(R.id.imgItem);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			if ("1".equals(queryType))
			{
				viewHolder.imageView.setVisibility(View.VISIBLE);
				
				// Numbering starts at 1, so position 0 shows "1、". A key missing from the map
				// shows as "null", because Map.get returns null and string concatenation turns it
				// into that text.
				viewHolder.titleView.setText(position+1+"、"+"\t"+"供应商/分包商名称:"+map.get("supplierName"));
				
				// Html.fromHtml renders the bold labels and line breaks. The leading <br> puts
				// each field on its own line under the title, and the full-width spaces indent it.
				String text =
						"<br> 　　<B>法人代表</B>:"+map.get("legalPerson")+ 
						"<br> 　　<B>身份证信息</B>:"+map.get("idcard")+
						"<br> 　　<B>主营范围（含资质）</B>:"+map.get("businessScop") +
						"<br> 　　<B>"+"发布人"+"</B>:"+map.get("reportMan")+" 　　<B>"+"发布日期"+"</B>:"+map.get("reportDate");
				
				viewHolder.subtitleView.setText(Html.fromHtml(text));
			}

			else if ("2".equals(queryType))
			{
				viewHolder.imageView.setVisibility(View.VISIBLE);
				viewHolder.titleView.setText(position+1+"、"+"\t"+"供应商/分包商名称:"+map.get("supplierName"));
				
				String text =
						"<br> 　　<B>法人代表</B>:"+map.get("legalPerson")+ 
						"<br> 　　<B>身份证信息</B>:"+map.get("idcard")+
						"<br> 　　<B>主营范围（含资质）</B>:"+map.get("businessScop") +
						"<br> 　　<B>"+"发布人"+"</B>:"+map.get("reportMan")+" 　　<B>"+"发布日期"+"</B>:"+map.get("reportDate");
				
				viewHolder.subtitleView.setText(Html.fromHtml(text));
			} 

			else if ("3".equals(queryType))
			{
				// Mode "3" hides the row image and adds a dishonest-record line that the other
				// modes do not show.
				viewHolder.imageView.setVisibility(View.GONE);
				
				viewHolder.titleView.setText(position+1+"、"+"\t"+"供应商/分包商名称:"+map.get("supplierName"));
				
				String text =
						"<br> 　　<B>法人代表</B>:"+map.get("legalPerson")+ 
						"<br> 　　<B>身份证信息</B>:"+map.get("idcard")+
						"<br> 　　<B>不诚信行为记录</B>:"+map.get("dishonestRecord")+
						"<br> 　　<B>主营范围（含资质）</B>:"+map.get("businessScop") +
						"<br> 　　<B>"+"发布人"+"</B>:"+map.get("reportMan")+" 　　<B>"+"发布日期"+"</B>:"+map.get("reportDate");
				
				viewHolder.subtitleView.setText(Html.fromHtml(text));
			}
			return view;
		}
	}
	
	class ViewHolder {
		TextView titleView;
		TextView subtitleView;
		ImageView imageView;
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request codes 1 and 2 come from the query menu item in modes "1" and "2", and their
		// result carries all eight filters.
		if (resultCode == Activity.RESULT_OK && (requestCode == 2 || requestCode == 1))//(准入或负面效果查询)
		{
			this.supplierName = data.getStringExtra("supplierName"); //供应商名称
			this.legalPerson = data.getStringExtra("legalPerson");//法人代表
			this.idCard = data.getStringExtra("idcard");//身份证信息
			this.businessScope = data.getStringExtra("businessScop");//主营范围
			this.address = data.getStringExtra("address");//地址
			this.ratepayingType = data.getStringExtra("ratepayingType");
			this.supplyArea = data.getStringExtra("supplyArea");
			this.supplyAbility = data.getStringExtra("supplyAbility");
			// Clearing and notifying before the load removes the old rows at once. setStart(0)
			// makes the new query begin at its first page.
			this.dataList.clear();
			this.adapter.notifyDataSetChanged();
			this.setStart(0); 
			this.loadData();
		}

	else if (resultCode == Activity.RESULT_OK && requestCode == 3)//(不诚信行为记录查询)
		{
			this.supplierName = data.getStringExtra("supplierName"); //供应商名称
			this.legalPerson = data.getStringExtra("legalPerson");//法人代表
			this.idCard = data.getStringExtra("idcard");//身份证信息
			this.businessScope = data.getStringExtra("businessScop");//主营范围
			this.dataList.clear();
			this.adapter.notifyDataSetChanged();
			this.setStart(0);

			this.loadData();
		}
		// The superclass is called for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subsupply_db_list);
		
		
		// The activity itself receives the list's scroll events, so it implements the scroll
		// listener interface.
		listView = this.getListView();
		listView.setOnScrollListener(this);
		
		imgBtn1 = (ImageView) findViewById(R.id.check_img_btn1);
		textBtn1 = (TextView) findViewById(R.id.check_btn1);
		
		imgBtn2 = (ImageView) findViewById(R.id.check_img_btn2);
		textBtn2 = (TextView) findViewById(R.id.check_btn2);
		imgBtn3 = (ImageView) findViewById(R.id.check_img_btn3);
		textBtn3 = (TextView) findViewById(R.id.check_btn3);
		
		// The order of these adds fixes the mapping from mode to index that onbtnClick relies on.
		this.imgButtons.add(imgBtn1);
		this.imgButtons.add(imgBtn2);
		this.imgButtons.add(imgBtn3);
		
		this.textButtons.add(textBtn1);
		this.textButtons.add(textBtn2);
		this.textButtons.add(textBtn3);
		
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		
		// The adapter gets the same dataList instance that loadData and the reset paths change.
		this.adapter=new ListAdapter2(dataList, this);
		 
		this.setListAdapter(this.adapter);
		// 请求token
		Response.Listener<String> listener = new Response.Listener<String>() {
			 
			@Override
			public void onResponse(String response) {
				 
				// If the reply is not JSON or has no sessionId, the token stays "", is still
				// stored, and loadData still runs.
				JSONObject json = null;
				try {
					json = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String token = "";
				try {
					if (json != null) {
						token = json.getString("sessionId");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AppConfig.setToken(token);

				loadData();

			}
		};
		// The user id from AppConfig.getPhone goes in the query string. This request goes through
		// the VolleyManager queue, not this activity's requestQueue.
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl()+"/orghr.do?method=userLoginForAPP&userId="+AppConfig.getPhone(),listener, null);
		VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(request);

		// A size change also calls loadData with whatever start the base class holds. Each such
		// call appends its reply to dataList.
		this.setOnSizeChangedListener(new OnSizeChangedListener() {
			
			@Override
			public void onSizeChanged(int w, int h) {
				loadData();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reflection failures inside showOptionalIcons are caught and printed, so the menu is
		// still shown.
		getMenuInflater().inflate(R.menu.template_menu, menu);
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();

		try {
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		// Only modes "1" and "2" open a detail screen. A tap on a mode "3" row does nothing more
		// than the superclass does.
		super.onListItemClick(l, v, position, id);
		
		//查阅详情(准入或负面效果查询)
		if ("2".equals(queryType) || "1".equals(queryType))
		{
			
			// The tapped position is used directly as an index into dataList.
			Map<String,Object> params = this.dataList.get(position);
			 
			
			Intent intent = new Intent(this, QualifiedSingleDetailActivity.class);
			// inFlg passes the mode on. The row map is wrapped in ValueMapHolder so it can go into
			// the Bundle as a Serializable.
			intent.putExtra("inFlg", queryType);
			ValueMapHolder aa = new ValueMapHolder();
			aa.setValues(params);
			Bundle bundle = new Bundle();
			bundle.putSerializable("recordMap", aa);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		 
	}
	
	@SuppressLint("InflateParams")
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		 
		switch (item.getItemId()) {
		case android.R.id.home:

			// App resources are released before the activity finishes.
			App.getInstance().releaseResources();
			finish();
			return true;

		// Opens the filter screen with flg and the request code both equal to the mode, so
		// onActivityResult can tell which filter set came back.
		case R.id.menu_news_query:
			
			//准入或负面效果查询
			if ("1".equals(queryType))
			{
				Intent intent = new Intent(this, ChooseConditionsActivity.class);
				intent.putExtra("flg", "1");//flg 为1表示准入，2位负面效果，3为不诚信行为记录。
				startActivityForResult(intent, 1);
			}
			
			else if ("2".equals(queryType))
			{
				Intent intent = new Intent(this, ChooseConditionsActivity.class);
				intent.putExtra("flg", "2");//flg 为1表示准入，2位负面效果，3为不诚信行为记录。
				startActivityForResult(intent, 2);
			}
			
			else if ("3".equals(queryType))
			{
				Intent intent = new Intent(this, ChooseConditionsActivity.class);
				intent.putExtra("flg", "3");//flg 为1表示准入，2位负面效果，3为不诚信行为记录。
				startActivityForResult(intent, 3);
			}
			
			
			return true;
		case R.id.menu_news_refresh: 
			
			// Refresh clears the list and the current mode's filters, then reloads from the first
			// page.
			this.dataList.clear();
			this.adapter.notifyDataSetChanged();
			
			//准入或负面效果查询
			if ("1".equals(queryType))
			{
				this.supplierName = ""; //供应商名称
				this.legalPerson = "";//法人代表
				this.idCard = "";//身份证信息
				this.businessScope = "";//主营范围
				this.address = "";//地址
				this.ratepayingType = "";//纳税人类型
				this.supplyArea = "";//供应区域
				this.supplyAbility = "";//供应能力
			}
			
			else if ("2".equals(queryType))
			{
				this.supplierName = ""; //供应商名称
				this.legalPerson = "";//法人代表
				this.idCard = "";//身份证信息
				this.businessScope = "";//主营范围
				this.address = "";//地址
				this.ratepayingType = "";//纳税人类型
				this.supplyArea = "";//供应区域
				this.supplyAbility = "";//供应能力
			}
			
			else if ("3".equals(queryType))
			{
				this.supplierName = ""; //供应商名称
				this.legalPerson = "";//法人代表
				this.idCard = "";//身份证信息
				this.businessScope = "";//主营范围
			}
			
			
			this.setStart(0);
			this.loadData();
			
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	/**
	 *  【终止时】 结束请求
	 */
	@Override
	public void onStop(){
		super.onStop();
		
		// Cancels requests in requestQueue tagged with this activity when the screen is no longer
		// visible.
		requestQueue.cancelAll(this);
	}
	
	@Override
	public void onDestroy() {
		// The queue is stopped before the superclass tears the activity down.
		requestQueue.stop();
		super.onDestroy();
	}
	
	/**
	 * Handles the six tab views, a text view and an image view for each mode. A tap on the current
	 * mode returns without reloading. A view with any other id leaves queryType unchanged but
	 * still runs the restyle, clear and reload below.
	 */
	public void onbtnClick(View view) {
		
		//准入
		if(view.getId()==R.id.check_btn1)
		{
			if ("1".equals(queryType))
			{
				return;
			}
			else
			{
				queryType = "1";
			}
		}
		//负面
		else if(view.getId()==R.id.check_btn2)
		{
			if ("2".equals(queryType))
			{
				return;
			}
			else
			{
				queryType = "2";
			}
		}
		//不诚信行为记录
		else if(view.getId()==R.id.check_btn3)
		{
			if ("3".equals(queryType))
			{
				return;
			}
			else
			{
				queryType = "3";
			}
		}
		//准入
		else if(view.getId()==R.id.check_img_btn1)
		{
			if ("1".equals(queryType))
			{
				return;
			}
			else
			{
				queryType = "1";
			}
		}
		//负面
		else if(view.getId()==R.id.check_img_btn2)
		{
			if ("2".equals(queryType))
			{
				return;
			}
			else
			{
				queryType = "2";
			}
		}
		//不诚信行为记录
		else if(view.getId()==R.id.check_img_btn3)
		{
			if ("3".equals(queryType))
			{
				return;
			}
			else
			{
				queryType = "3";
			}
		}
		
		// Every text tab is first reset to its normal look, so only one stays highlighted.
		for(int i=0;i<this.textButtons.size();i++)
		{
			TextView btn = this.textButtons.get(i);
				
			
			btn.setBackgroundResource(R.drawable.x_button_normal);
				
			btn.setTextColor(Color.parseColor("#33B5E5"));
		}
		
		// For example, queryType "3" gives 3 - 1 = 2, which is textBtn3. The image tabs are not
		// restyled.
		int i = Integer.parseInt(queryType) - 1;
		
		TextView btn = this.textButtons.get(i);
		
		btn.setBackgroundResource(R.drawable.x_button_select);

		btn.setTextColor(Color.parseColor("#FFFFFF"));
		

		// This is the same reset as the refresh menu item: clear the rows, clear this mode's
		// filters, go back to start 0 and load.
		this.dataList.clear();
		this.adapter.notifyDataSetChanged();
		
		//准入或负面效果查询
		if ("1".equals(queryType))
		{
			this.supplierName = ""; //供应商名称
			this.legalPerson = "";//法人代表
			this.idCard = "";//身份证信息
			this.businessScope = "";//主营范围
			this.address = "";//地址
			this.ratepayingType = "";//纳税人类型
			this.supplyArea = "";//供应区域
			this.supplyAbility = "";//供应能力
		}
		
		else if ("2".equals(queryType))
		{
			this.supplierName = ""; //供应商名称
			this.legalPerson = "";//法人代表
			this.idCard = "";//身份证信息
			this.businessScope = "";//主营范围
			this.address = "";//地址
			this.ratepayingType = "";//纳税人类型
			this.supplyArea = "";//供应区域
			this.supplyAbility = "";//供应能力
		}
		
		else if ("3".equals(queryType))
		{
			this.supplierName = ""; //供应商名称
			this.legalPerson = "";//法人代表
			this.idCard = "";//身份证信息
			this.businessScope = "";//主营范围
		}
		
		
		this.setStart(0);
		this.loadData();
		
	}
	
}
