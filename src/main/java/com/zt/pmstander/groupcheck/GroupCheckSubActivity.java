/*
 * Shows the group-check detail list for one project and year. The list is fetched by a POST to
 * getGroupCheckListDetail and drawn by the inner adapter from a shared list of maps. onCreate
 * calls init, which reads the intent extras, builds the loading dialog, Volley queue and adapter,
 * and then calls loadData; every later refresh clears the list and calls loadData again. Each
 * row's listType picks both its layout and what a tap does: open a problem, open a score screen,
 * open a photo check, pick a standardisation level or send a notice. The server's canDo flag,
 * stored on each load, gates the add menu actions and the write requests.
 */
package com.zt.pmstander.groupcheck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.pmstander.PMprojectCheckListProblemAdd2014Activity;
import com.zt.pmstander.ploeassessment.PMPloeAssessmentGoodPracticeAdd;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCheckSubActivity extends BaseListActivity{

	/**
	 * Group-check record id from the intent; it is sent as "id" in every request and passed to the
	 * add screens as both id and parentId.
	 */
	private String id;
	private String projectId;
	private String projectName;
	/**
	 * Year from the intent, sent as groupCheckYear and forwarded to the score screen.
	 */
	private String year;
	private LoadingDialog progressDialog;
	private LayoutInflater inflater;
	private RequestQueue requestQueue;
	/**
	 * Rows shared by the adapter and all request callbacks; each map holds server fields such as
	 * listType, proDes, status and alarmLamp, and list positions index straight into it.
	 */
	private List<Map<String, Object>> items=new ArrayList<Map<String,Object>>();
	private GroupCheckListAdapter adapter;
	/**
	 * Permission flag taken from the last list response; it stays false until the first response
	 * arrives, so add actions and writes are refused before then.
	 */
	private boolean canDo;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both add screens are started for a result, and any OK result, whatever the request code,
		// reloads the list from scratch so the new entry appears.
		if(resultCode==RESULT_OK){
			items.clear();
			loadData();
		}
	}
	
	/**
	 * Maps every row to one of five layouts by its listType and fills that layout from the row's
	 * map.
	 */
	class GroupCheckListAdapter extends BaseAdapter{
		/**
		 * Any other listType, including projectEval, upStandardInfo and sendMessage, falls to type
		 * 4, the plain text row; a missing key becomes the string "null" through concatenation and
		 * also lands in type 4.
		 */
		public int getItemViewType(int position) {
			String listType=items.get(position).get("listType")+"";
			int a=0;
			if(listType.equals("problem")) {
				a=0;
			} else if (listType.equals("problecmHeader")) {
				a=1;
			} else if (listType.equals("goodHeader")) {
				a=2;
			} else if (listType.equals("good")) {
				a=3;
			}else{
				a=4;
			}
			return a;
		};
		
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			Map<String, Object> map=items.get(position);
			// Concatenating with "" turns a missing proDes into the text "null" instead of
			// throwing.
			String proDes=map.get("proDes")+"";
			String result="";
			result+=proDes;
			View item=null;
			int type=getItemViewType(position);
			switch (type) {
			case 0:
				item=inflater.inflate(R.layout.z_base_item2, null);
				TextView mainView=(TextView) item.findViewById(R.id.textViewMainListItem);
				ImageView lightView=(ImageView) item.findViewById(R.id.light);
				TextView subText=(TextView) item.findViewById(R.id.textViewSubListItem);
				
				// Problem rows need numeric status and alarmLamp values; a missing key or
				// non-numeric text makes toString or parseInt throw.
				int status=Integer.parseInt(map.get("status").toString());
				int alarmLamp=Integer.parseInt(map.get("alarmLamp").toString());
				// alarmLamp picks the lamp colour, and status 2 swaps in the ok variant: for
				// example, alarmLamp 0 with status 2 shows the red ok icon. A value of -1 hides
				// the lamp, and any other value leaves the layout's own image.
				switch (alarmLamp) {
				case -1:
					lightView.setImageResource(R.drawable.icon_light_yellow);
					lightView.setVisibility(View.INVISIBLE);
					break;
				case 0:
					if(status==2) lightView.setImageResource(R.drawable.icon_light_red_ok);
					else lightView.setImageResource(R.drawable.icon_light_red);
					break;
				case 2:
					if(status==2) lightView.setImageResource(R.drawable.icon_light_yellow_ok);
					else lightView.setImageResource(R.drawable.icon_light_yellow);
					break;
				default:
					break;
				}
				String statusStr="";
				// Statuses 0 and 1 share one label; any status outside 0 to 4 leaves the status
				// text empty.
				switch (status) {
				case 0:
				case 1:
					statusStr="     "+"状态"+" ："+"未整改确认";
					break;
				case 2:
					statusStr="     "+"状态"+" ："+"整改合格";
					break;
				case 3:
					statusStr="     "+"状态"+" ："+"已整改确认";
					break;
				case 4:
					statusStr="     "+"状态"+" ："+"区域已审核";
					break;
				default:
					break;
				}
				mainView.setText(result);
				subText.setText("       "+"检查人:"+map.get("checkMan")+"    "+"检查类型:"+map.get("checkType")+statusStr);
				break;
			case 1:
				// Both header types reuse one layout and differ only in their fixed caption.
				item=inflater.inflate(R.layout.item_pm_groupcheck_header, null);
				TextView header=(TextView) item.findViewById(R.id.tv_header);
				header.setText("问题列表");
				break;
			case 2:
				item=inflater.inflate(R.layout.item_pm_groupcheck_header, null);
				TextView headerGood=(TextView) item.findViewById(R.id.tv_header);
				headerGood.setText("优秀做法");
				break;
			case 3:
				item=inflater.inflate(R.layout.item_pm_groupcheck_good, null);
				TextView good=(TextView) item.findViewById(R.id.tv_good);
				good.setText(result);
				break;
			case 4:
				item=inflater.inflate(R.layout.item_pm_groupcheck_normal, null);
				TextView normal=(TextView) item.findViewById(R.id.tv_normal);
				normal.setText(result);
				break;
			default:
				break;
			}
			return item;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The two add actions check canDo first and show a centred no-permission toast instead of
		// opening the form.
		switch (item.getItemId()) {
		case R.id.menu_problem:
			if(!canDo){
				Toast toast=Toast.makeText(getApplicationContext(), "您没有权限",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return true;
			}
			Intent addIntent=new Intent();
			addIntent.putExtra("id", id);
			addIntent.putExtra("parentId", id);
			addIntent.putExtra("projectId",projectId);
			addIntent.putExtra("title", projectName);
			addIntent.setClass(this, PMprojectCheckListProblemAdd2014Activity.class);
			// The request code is 1 here and 2 below, but onActivityResult treats both alike.
			startActivityForResult(addIntent, 1);
			return true;
		case R.id.menu_good:
			if(!canDo){
				Toast toast=Toast.makeText(getApplicationContext(), "您没有权限",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return true;
			}
			Intent addIntent2 = new Intent();
			addIntent2.putExtra("id", id);
			addIntent2.putExtra("parentId", id);
			addIntent2.putExtra("projectId", projectId);
			addIntent2.putExtra("projectName", projectName);
			addIntent2.putExtra("queryType", "0");
			addIntent2.setClass(this, PMPloeAssessmentGoodPracticeAdd.class);
			startActivityForResult(addIntent2, 2);
			return true;
		case R.id.menu_pm_projectcheck_list_problem_refresh:
			// Clearing and redrawing before the request empties the screen while the new data is
			// pending.
			items.clear();
			adapter.notifyDataSetChanged();
			loadData();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pm_groupcheck_sub, menu);
		// showOptionalIcons declares reflection exceptions; each is only printed, so the menu is
		// still returned if the icons cannot be shown.
		ServerRequestHelper helper=new ServerRequestHelper();
		try {
			helper.showOptionalIcons(menu, true);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * Must run before anything uses inflater, progressDialog, requestQueue or adapter, since all
	 * of them are created here.
	 */
	void init(){
		inflater=LayoutInflater.from(this);
		id=getIntent().getStringExtra("id");
		projectId=getIntent().getStringExtra("projectId");
		projectName=getIntent().getStringExtra("projectName");
		year=getIntent().getStringExtra("year");
		setTitle(projectName);
		progressDialog=new LoadingDialog(this);
		requestQueue=Volley.newRequestQueue(this);
		setListAdapter(adapter=new GroupCheckListAdapter());
		loadData();
	}
	
	/**
	 * Appends the response rows to items without clearing, so every caller that reloads clears
	 * items first; two loads without a clear would show each row twice.
	 */
	void loadData(){
		progressDialog.show();
		LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Method.POST, AppConfig.getServerUrl()+"/pad.do?method=getGroupCheckListDetail",new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Map<String,Object> map=JsonUtils2.jsonToMap(response);
				// The nested list is turned back into text with +"" and then parsed into maps.
				List<Map<String,Object>> list=JsonUtils2.jsonToMapList(map.get("list")+"");
				// parseBoolean gives false for anything but "true", including a missing key.
				canDo=Boolean.parseBoolean(map.get("canDo")+"");
				items.addAll(list);
				adapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Toast toast=Toast.makeText(getApplicationContext(), "获取数据失败",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}){
			@Override
			protected java.util.Map<String,String> getParams() throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				map.put("id", id);
				map.put("projectId",projectId);
				map.put("groupCheckYear", year);
				map.put("os","android");
				return map;
			};
		};
		// The activity tag lets onDestroy cancel this request.
		request.setTag(this);
		requestQueue.add(request); 
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The tapped row's listType decides the action; rows with any other type, such as headers,
		// do nothing.
		Map<String, Object> map=items.get(position);
		Intent intent=new Intent();
		intent.putExtra("projectId", projectId);
		intent.putExtra("projectName", projectName);
		String type=map.get("listType")+"";
		if(type.equals("problem")){
			intent.putExtra("id", map.get("id")+"");
			intent.setClass(this, ProblemActivity.class);
			startActivity(intent);
		}
		else if(type.equals("projectEval")){
			// The score screen gets the group-check id and year rather than the row's own id.
			intent.putExtra("id", this.id);
			intent.putExtra("year", year);
			intent.setClass(this, SetScoreActivity.class);
			startActivity(intent);
		}
		else if(type.equals("upStandardInfo")){
			showUpStandardDialog(position);
		}
		else if(type.equals("sendMessage")){
			// A sendMessage row with alarmLamp "0" counts as already sent, so a repeat is refused
			// with a short toast.
			if(map.get("alarmLamp").toString().equals("0")){
				Toast toast = Toast.makeText(getApplicationContext(), "不能重复发送", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();	
			}else{
				sendMessage(position);	
			}
		}
		else if(type.equals("good")){
			intent.putExtra("id", map.get("id")+"");
			intent.setClass(this, GoodPhotoCheck.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Does nothing without canDo. On success only the local row's proDes is rewritten, so the
	 * change shows at once but is replaced by whatever the next load returns.
	 */
	void sendMessage(int position){
		if(!canDo) return;
		progressDialog.show();
		final int pos=position;
		LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Method.POST, AppConfig.getServerUrl()+"/pad.do?method=sendGroupCheckMsToManager",new Listener<String>() {
			@Override
			public void onResponse(String response) {
				items.get(pos).put("proDes", "短信通知：已发送");
				adapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Toast toast=Toast.makeText(getApplicationContext(), "发送失败",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}){
			@Override
			protected java.util.Map<String,String> getParams() throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				// Only the group-check id is sent; the row position is used just for the local
				// update.
				map.put("id", id);
				return map;
			};
		};
		request.setTag(this);
		requestQueue.add(request); 
	}
	
	void showUpStandardDialog(int position){
		if(!canDo) return;
		final int pos=position;
		// This local array hides the items field inside this method, and the dialog's which
		// indexes it: tapping the third entry sends "标准化2.0".
		final String[] items={"未达1.0","标准化1.0","标准化2.0","标杆工程","整改后达1.0","拉闸工程"};
		new AlertDialog.Builder(this)
		.setTitle("请选择")
		.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen label itself, not its index, goes to the server.
				setUpStandard(items[which],pos);
			}
		})
		.show();
	}
	
	/**
	 * Has no canDo check of its own; showUpStandardDialog, its only caller here, checks canDo
	 * before opening the dialog.
	 */
	void setUpStandard(String upStandard,int position){
		progressDialog.show();
		final String us=upStandard;
		final int pos=position;
		LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Method.POST, AppConfig.getServerUrl()+"/pad.do?method=setGroupCheckUpStandardInfo",new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Mirrors the server update locally by giving the row a fixed prefix followed by
				// the chosen label.
				items.get(pos).put("proDes", "标准化达标情况："+us);
				adapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Toast toast=Toast.makeText(getApplicationContext(), "获取数据失败",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}){
			@Override
			protected java.util.Map<String,String> getParams() throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				map.put("id", id);
				map.put("upStandardInfo", us);
				return map;
			};
		};
		request.setTag(this);
		requestQueue.add(request); 	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels queued requests tagged with this activity when the screen is destroyed.
		requestQueue.cancelAll((Object) this);
		// stop halts the queue's dispatcher threads, so the queue is not usable after the activity
		// ends.
		requestQueue.stop();
	}
	
	
}
