/*
 * Shows a paged list of news titles fetched from the server by POST and lets the user narrow it by
 * news type or by keyword. Every load goes through loadTitles, which sends the current start,
 * limit, keyword and documentType and appends the returned rows to titleList. NewsTitleAdapter
 * draws from that same list. A type pick, a keyword query and the refresh item each clear
 * titleList and reset the start to 0 before loading, so the new rows replace the old ones instead
 * of adding to them. A tap on a row opens the detail screen with that row's id.
 */
package com.zt.pm2.news.engineeringManagement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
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
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****************************************************************
  * <b>Description:</b> 工程管理动态标题列表
  ****************************************************************/
@SuppressWarnings("deprecation")
@SuppressLint({ "InflateParams", "NewApi", "RtlHardcoded" })
public class NewsTitleListActivity extends PullToRefreshListActivity {

	// Rows shown in the list. The adapter holds this same instance, so adding or clearing here
	// followed by notifyDataSetChanged updates the screen.
	private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();
	// Rows for the type pop-up, built once in onCreate from menuNames; each holds an icon, a
	// 1-based value and the name.
	private List<Map<String, Object>> menuItems = new ArrayList<Map<String,Object>>();
	private String[] menuNames = {"内部动态","行业动态","大客户动态"};
	// The type pop-up currently built. It is set to null once a pick or a touch dismisses it, so
	// the next menu tap builds a new one.
	private PopupWindow popupWindow;
	// Queue owned by this screen: created in onCreate, its tagged requests cancelled in onStop and
	// the queue stopped in onDestroy.
	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;
	private NewsTitleAdapter adapter;
	//关键字
	private String keyword = "";
	//文档类型
	private String documentType = "";
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.pm2_todoinfo_classifyquery_projectlist);
		
		listView = getListView();
		listView.setOnScrollListener(this);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new NewsTitleAdapter(titleList, this);
		setListAdapter(adapter);
		// The first page loads with an empty keyword and type, so no filter applies at first.
		loadTitles();
		
		// The base class calls this listener. Each call runs another load with the start the base
		// class holds at that moment, and the result is appended to the rows already shown.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadTitles();
			}
		});
		/*菜单*/
		for(int i=0,len=menuNames.length;i<len;i++){
			Map<String,Object>  itemMap = new HashMap<String,Object>();
			itemMap.put("img",R.drawable.ic_pm2_menu_img_icon);
			// The value is the index plus one, so the three names map to 1, 2 and 3. This number,
			// not the name, becomes documentType when picked.
			itemMap.put("value", i+1);
			itemMap.put("name", menuNames[i]);
			menuItems.add(itemMap);
		}
	}

	/**
	 * 创建标题栏按钮
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pm2_typecheck_menu, menu);
		// Asks the helper to show icons in the menu; any failure is only printed, so the menu
		// still appears without them.
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			helper.showOptionalIcons(menu, true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Concatenation with an empty string turns the row's id into text before it goes into the
		// intent.
		String newsId = titleList.get(position).get("id") + "";
		if (!"".equals(newsId) && newsId != null) {
			Intent intent = new Intent(this,NewsTitleDetailsImageActivity.class);
			intent.putExtra("id", newsId);
			startActivity(intent);
		}
	}

	/**
	 * 标题栏按钮单击事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_type) {//按资讯类别查询
			// The type filter and the rows stay until a type is picked.
			if(null != popupWindow && popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				//菜单
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setBackground(getResources().getDrawable(R.drawable.ic_pm2_title_function_bg));
				
				ListView  lv = new ListView(this);
				SimpleAdapter sAdapter = new SimpleAdapter(
							this, //上下文
							menuItems, //数据源
							R.layout.pm2_menu_list_layout, //ListItem的布局文件
							new String[] { "img", "value","name"},//字段
							new int[] {R.id.imgIcon,R.id.itemValue,R.id.itemName}//ListItem的XML中定义的控件ID
				);
				lv.setAdapter(sAdapter);
				//设置监听器
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						
						// The SimpleAdapter binds the value column to R.id.itemValue, so picking
						// 行业动态 sets documentType to "2". A keyword from an earlier query is kept,
						// and both are sent together.
						TextView itemView = (TextView)view.findViewById(R.id.itemValue);
						String documentTypeTemp = itemView.getText().toString();
						documentType = documentTypeTemp;
						// Clearing and resetting start before loading makes the filtered first
						// page replace the old rows.
						titleList.clear();
						setStart(0);
						loadTitles();
						
						StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build());
						if(null != popupWindow && popupWindow.isShowing()){
							popupWindow.dismiss();
							popupWindow = null;
						}
						
					}
				});
				linearLayout.addView(lv);
				//设置弹出窗口，是否获取焦点，否则无法点击
				popupWindow = new PopupWindow(linearLayout,(int)JsonUtils2.dpToPx(250, this) ,WindowManager.LayoutParams.WRAP_CONTENT,true);
				popupWindow.setAnimationStyle(R.style.AnimationFade);
				//设置菜单窗外点击事件
				linearLayout.setOnTouchListener(new View.OnTouchListener() {
	        		@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(null != popupWindow && popupWindow.isShowing()){
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});
				//设置弹出窗口构件的显示位置
				popupWindow.showAtLocation(getWindow().getDecorView(),Gravity.TOP|Gravity.RIGHT,10,115);
			}
			return true;
		}else if(itemId == R.id.menu_refresh){//刷新列表
			// Refresh drops both filters as well as the rows, then reloads the first page.
			titleList.clear();
			keyword = "";
			documentType = "";
			setStart(0);
			loadTitles();
			return true;
		}else if (itemId == R.id.menu_query) {//关键字查询
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("关键字查询");
	        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_query_keyword, null);
	        builder.setView(dialogView);
	        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	EditText editText = (EditText)dialogView.findViewById(R.id.editTextDialogKeyword);
	            	String reportWord = editText.getText().toString();
		        	// An empty entry keeps the stored keyword and the rows, without a reload.
		        	if(!"".equals(reportWord) && reportWord != null){
		        		// A non-empty entry replaces the keyword but keeps any chosen type, then
		        		// reloads from the first page.
		        		keyword = reportWord;
		        		titleList.clear();
		        		setStart(0);
		        		loadTitles();
		        	}
	                dialog.dismiss();
	            }
	        });
	        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	                dialog.dismiss();
	            }
	        });
	        AlertDialog ad = builder.create();  
	        ad.show();  
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancels queued requests tagged with this activity, so their callbacks do not run after
		// the screen stops.
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	// Shows the loading dialog and POSTs one page request; both the success path and the error
	// path dismiss the dialog.
	void loadTitles() {
		loadingDialog.show();
		LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=getNewsTitleList",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String data) {
						// The parsed rows are appended, not substituted. Callers that want a fresh
						// list clear titleList and reset start first.
						List<Map<String, Object>> newTitleList = JsonUtils2.jsonToMapList(data);
						titleList.addAll(newTitleList);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						// On failure the rows already loaded stay, and only a centred long toast
						// is shown.
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						// Parameters are read when the request is sent, so they carry the keyword
						// and type current at that moment.
						Map<String, String> params = new HashMap<String, String>();
						params.put("start", getStart() + "");
						params.put("limit", getLimit() + "");
						params.put("keyword", keyword);
						params.put("documentType", documentType);
						return params;
					}

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						// Session cookie built from the stored token, sent with every page
						// request.
						params.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
						return params;
					}
				};
		requestQueue.add(req);
	}

	// Holds a row's views so a recycled row skips the findViewById lookups.
	class TitleViewHolder {
		TextView titleView;
		TextView noteView;
		ImageView imageView;
	}

	// Draws titleList rows: a numbered title line and an HTML note with the type and report date.
	private class NewsTitleAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public NewsTitleAdapter(List items, Context context) {
			this.items = items;
			this.context = context;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is a map from the server JSON. A missing key prints as the text null
			// through string concatenation.
			Map map = (Map) items.get(position);
			TitleViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item, null);
				holder = new TitleViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				holder.noteView = (TextView) convertView.findViewById(R.id.textViewNoteItem);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imgDetailItem);
				// The image is made visible once per inflated view; recycled views keep that
				// state.
				holder.imageView.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (TitleViewHolder) convertView.getTag();
			}
			// The number is the position plus one, so the first row reads 1、标题: followed by its
			// title.
			holder.titleView.setText(position+1+"、标题:"+map.get("title"));
			// Html.fromHtml renders the <B> labels in bold and the <br> as a line break.
			String content = " 　<B>资讯类别</B>:" + map.get("documentType")+" 　　"
                    + "<B>发布时间</B>:"+map.get("reportDate")+"<br>";
			holder.noteView.setText(Html.fromHtml(content));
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
			// The row id is just the position.
			return position;
		}
	}
}
