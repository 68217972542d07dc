/*
 * Shows a tower crane's record as a numbered list of labelled fields loaded from the server, and
 * lets the user change the crane's annual inspection date. At creation, initialize reads the ids
 * from the intent, binds DetailAdapter to the shared items list and calls loadDetail, which posts
 * to getMachineDetail, stores the reply in machineDetail and rebuilds items through buildItems.
 * DetailAdapter picks a row layout from each field label and colours status lights from flags in
 * machineDetail. Rows exist only after a load, so machineDetail is set before any row is drawn or
 * tapped. Tapping photo, driver, maintenance or registration rows opens PhotoList; the inspection
 * row's button goes through showDatePicker to updateCheckDate, which posts the date and patches
 * the local copies on success.
 */
package com.zt.pmstander.machineequip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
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
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//塔机履历
	public class MachineDetailCrane extends BaseListActivity {
		
		private LoadingDialog loadingDialog;
		private RequestQueue requestQueue;
		/**
		 * Read from the intent; sent to getMachineDetail and passed on to PhotoList.
		 */
		String projectId;
		/**
		 * Read from the "machineid" extra and sent as "id" to getMachineDetail; the other calls
		 * use the id inside machineDetail instead.
		 */
		String machineId;
		/**
		 * Parsed from the "cando" flag of each reply; when false, the date button is hidden on
		 * every date row.
		 */
		boolean canDo;
		/**
		 * Parsed from "isDismantled"; when true, setLight hides the light regardless of flag.
		 */
		boolean dismantled;
		/**
		 * The raw reply map, null until the first successful load and replaced on each refresh.
		 */
		Map machineDetail;
		/**
		 * The same list instance the adapter holds, so loadDetail can clear and refill it and just
		 * notify the adapter.
		 */
		List items=new ArrayList();
		/**
		 * Each pair is a display label and the reply key it reads; order gives row order. The
		 * adapter and click handler branch on label text, so renaming a label can change a row's
		 * layout, light or tap action.
		 */
		String[][] fieldDefs=new String[][]{
				{"设备类型","type"},
				{"现场编号","equipNo"},
				{"区域公司","orgName"},
				{"分公司","company"},
				{"是否公司指定品牌","isBrand"},
				{"项目名称","projectName"},
				{"项目经理","projectMan"},
				{"设备来源","equipSource"},
				{"产权单位","propertyUnit"},
				{"装拆单位资质等级","dismantleUnitLevel"},
				{"制造单位","manufactureUnit"},
				{"规格型号","modelNo"},
				{"设备生产日期","produceDate"},
				{"出厂编号","factoryNo"},
				{"产权备案号","recordNo"},
				{"安拆单位","dismantleUnit"},
				{"安装时间","installDate"},
				{"登记证到期时间","registerExpireDate"},
				{"安拆单位现场负责人","installRemoveResponseMan"},
				{"负责人联系电话","responseManTel"},
				{"检测单位","checkUnit"},
				{"塔吊司机","driver1"},
				{"塔吊司索","driver2"},
				{"检测时间","checkDate"},
				{"验收合格证号","qualifyNo"},
				{"塔机年检日期","towerCraneYearDate"},
				{"月维保频次","monthlyTimes"},
				{"维保记录","latestMonthRecordDate"},
				{"安装过程影像资料","photoa"},
				{"拆除过程影像资料","photob"}
		};
		DetailAdapter adapter; 
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initialize();
		}
		
		@Override
		protected void onDestroy() {
			// Cancelling by the activity tag keeps pending replies from reaching listeners that
			// touch the dialog and list after the activity is gone.
			requestQueue.cancelAll(this);
			requestQueue.stop();
			super.onDestroy();
		}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.refrsh_menu, menu);
			// Every exception this call can raise is only printed, so menu creation still goes on.
			ServerRequestHelper req= new ServerRequestHelper();
			try {
				req.showOptionalIcons(menu,true);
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
			// adapter.items is the same list as the activity's items field.
			DetailAdapter adapter=(DetailAdapter)getListAdapter();
			Map item=(Map) adapter.items.get(position);
			String fieldLabel=""+item.get("fieldLabel");
			// Only these rows open photos; other date and time rows such as 检测时间 do nothing on
			// tap.
			if(fieldLabel.endsWith("影像资料") 
					|| fieldLabel.equals("塔吊司机") 
					|| fieldLabel.equals("塔吊司索") 
					|| fieldLabel.equals("维保记录") 
					|| fieldLabel.equals("登记证到期时间")){
				openPhotoList(fieldLabel);
			}
			super.onListItemClick(l, v, position, id);
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			// Refresh reloads the whole record and rebuilds every row.
			case R.id.menu_refresh:
				loadDetail();
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
		
		void initialize(){
			loadingDialog=new LoadingDialog(this);
			// The queue belongs to this activity. onDestroy cancels requests whose tag is this
			// activity and stops the queue.
			requestQueue=Volley.newRequestQueue(this);
			// Note the differing key case: "projectId" here, "machineid" below.
			projectId=getIntent().getStringExtra("projectId");
			machineId=getIntent().getStringExtra("machineid");
			adapter=new DetailAdapter(this,items);
			setListAdapter(adapter);
			loadDetail();
		}
		
		/**
		 * checkView is the content text that updateCheckDate rewrites once the server accepts the
		 * date.
		 */
		void showDatePicker(final TextView checkView,final TextView labelView){
	    	 AlertDialog.Builder builder=new AlertDialog.Builder(this);
	    	 final DatePicker datePicker=new DatePicker(this);
	    	 datePicker.setCalendarViewShown(false);
	    	 builder.setView(datePicker);
	    	 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			int year=datePicker.getYear();
	    			// DatePicker months are zero-based, so index 2 becomes 3; values are not
	    			// zero-padded, so single-digit months and days stay one digit in the sent
	    			// string.
	    			int month=datePicker.getMonth()+1;
	    			int day=datePicker.getDayOfMonth();
	    			String date=""+year+"-"+month+"-"+day;
	    			updateCheckDate(checkView, labelView, date);
	    		}
	    	 }).setNegativeButton("取消", null);
	    	 builder.create().show();
	     }
		
		/**
		 * Maps a row label to the photoType code PhotoList receives; any label not listed keeps
		 * the default "0", the same code as installation photos.
		 */
		void openPhotoList(String fieldLabel){
			String photoType="0";
			if(fieldLabel.equals("安装过程影像资料")){
				photoType="0";
			}else if(fieldLabel.equals("拆除过程影像资料")){
				photoType="1";
			}else if(fieldLabel.equals("塔吊司机")){
				photoType="2";
			}else if(fieldLabel.equals("塔吊司索")){
				photoType="3";
			}else if(fieldLabel.equals("维保记录")){
				photoType="4";
			}else if(fieldLabel.equals("登记证到期时间")){
				photoType="5";
			}
			Intent i=new Intent(this,PhotoList.class);
			// Needs machineDetail loaded; this holds because clickable rows only exist after
			// loadDetail succeeds.
			i.putExtra("id", machineDetail.get("id")+"");
			i.putExtra("photoType", photoType);
			i.putExtra("projectId", projectId);
			i.putExtra("title", fieldLabel);
			// Always "0" from this screen.
			i.putExtra("machineType", "0");
			startActivity(i);
		}
		
		/**
		 * Posts the new date to setCheckDate with the dialog shown; the dialog is dismissed on
		 * both success and error paths.
		 */
		void updateCheckDate(final TextView checkView,final TextView labelView,final String date){
	 		loadingDialog.show();
	 		String url=AppConfig.getServerUrl()+"/pad.do?method=setCheckDate";
	 		LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
	 			@Override
	 			public void onResponse(String arg0) {
					// A reply without a success key concatenates to the string "null", which is
					// turned into "false"; Boolean.valueOf is true only for "true" in any case.
					Map map=JsonUtils2.jsonToMap(arg0);
					String success=""+map.get("success");
					if(success.equals("null")){
						success="false";
					}
					boolean s=Boolean.valueOf(success);
					if(s){
						// The on-screen text, machineDetail and items all take the new date.
						checkView.setText(date);
						machineDetail.put("towerCraneYearDate", date);
						// getView rebuilds rows from items, so without this loop a later redraw or
						// scroll would show the old date again.
						for(Object o:items){
							Map it=(Map) o;
							if("towerCraneYearDate".equals(it.get("fieldLabelfield"))){
								it.put("fieldContent", date);
							}
						}
						Toast toast=Toast.makeText(getApplicationContext(), "更新成功",Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						Toast toast=Toast.makeText(getApplicationContext(), "更新出错",Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					loadingDialog.dismiss();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingDialog.dismiss();
					Toast toast=Toast.makeText(getApplicationContext(), "更新出错", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			})
			{
				@Override
			   protected Map<String, String> getParams() throws AuthFailureError {
				    Map<String, String> params = new HashMap<>();
				    // getParams runs when the queue builds the body, so it reads the id from
				    // machineDetail as it is at send time.
				    params.put("id", machineDetail.get("id").toString());
				    params.put("towerCraneYearDate",date);
				    return params;
				}
			};
			// The tag lets onDestroy cancel this request.
			request.setTag(this);
			requestQueue.add(request);
		}
		
		/**
		 * Fetches the record; on success it overwrites machineDetail, canDo and dismantled before
		 * rebuilding rows, so row rendering sees flags from the same reply.
		 */
		void loadDetail(){
			loadingDialog.show();
			String url=AppConfig.getServerUrl()+"/pad.do?method=getMachineDetail";
	 		LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
	 			@Override
	 			public void onResponse(String arg0) {
					machineDetail=JsonUtils2.jsonToMap(arg0);
					// A missing key concatenates to "null", which parseBoolean reads as false,
					// hiding the date button.
					canDo=Boolean.parseBoolean(machineDetail.get("cando")+"");
					dismantled=Boolean.parseBoolean(machineDetail.get("isDismantled")+"");
					List list=buildItems(machineDetail);
					// Clear then addAll keeps the adapter's list reference valid; assigning a new
					// list to items would leave the adapter showing the old one.
					items.clear();
					items.addAll(list);
					adapter.notifyDataSetChanged();
					loadingDialog.dismiss();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingDialog.dismiss();
					Toast toast=Toast.makeText(getApplicationContext(), "更新出错", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<>();
				    // The intent's machine id goes out under the "id" key.
				    params.put("id", machineId);
				    params.put("projectId", projectId);
				    return params;
				}
			};
			request.setTag(this);
			requestQueue.add(request);
		}
		
		/**
		 * Builds fresh maps on every call, so buildItems can add fieldContent without touching
		 * fieldDefs or earlier rows.
		 */
		List toMapList(String[][] fieldDefs) {
			List list=new ArrayList();
			for(int i=0;i<fieldDefs.length;i++){
				String[] lineFields=fieldDefs[i];
				Map item=new HashMap();
				item.put("fieldLabel", lineFields[0]);
				item.put("fieldLabelfield", lineFields[1]);
				list.add(item);
			}
			return list;
		}
		
		/**
		 * Flag 1 shows the yellow light, 2 the red one, anything else hides it; a dismantled crane
		 * hides it in every case.
		 */
		void setLight(ImageView light,int flag){
			switch(flag){
			default:
				light.setVisibility(View.GONE);
				break;
			case 1:
				if(!dismantled){
					light.setVisibility(View.VISIBLE);
					Drawable yellowLight=getResources().getDrawable(R.drawable.icon_light_yellow);
					light.setImageDrawable(yellowLight);
				}else{
					light.setVisibility(View.GONE);
				}
				break;
			case 2:
				if(!dismantled){
					light.setVisibility(View.VISIBLE);
					Drawable redLight=getResources().getDrawable(R.drawable.icon_light_red);
					light.setImageDrawable(redLight);
				}else{
					light.setVisibility(View.GONE);
				}
				break;
			}
		}
		
		/**
		 * A key missing from the reply becomes the text "null"; values printing as "true" or
		 * "false" become 是 or 否, so isBrand true shows 是.
		 */
		List buildItems(Map machineDdetail){
			List<Map> items=new ArrayList<Map>();
			List list=toMapList(fieldDefs);
			for(int i=0;i<list.size();i++){
				Map item=(Map) list.get(i);
				String field=(String)item.get("fieldLabelfield");
				String content=machineDdetail.get(field)+"";
				if(content.equals("true"))content="是";
				else if(content.equals("false"))content="否";
				item.put("fieldContent", content);
				items.add(item);
			}
			return items;
		}
		
		/**
		 * Both constructors keep the given context; the two-argument one shares the activity's
		 * items list rather than copying it.
		 */
		class DetailAdapter extends BaseAdapter{
			private Context context;
			private List items;
			public DetailAdapter(Context context){
				this.context=context;
			}
			public DetailAdapter(Context context,List items){
				this.context=context;
				this.items=items;
			}
			public void addItem(String item){
				items.add(item);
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
				// Row ids are just positions, since the list has no other stable id.
				return position;
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				Map item=(Map) items.get(position);
				String fieldLabel=item.get("fieldLabel")+"";
				final String fieldContent=item.get("fieldContent")+"";
				View vi=null;
				if(fieldLabel.endsWith("影像资料")){
					// Only the installation photo row shows a light; the removal photo row always
					// hides it.
					String installLight=""+machineDetail.get("installLight");
					vi=View.inflate(context, R.layout.pmstander_machine_detail_item_photo, null);
					TextView fieldLabelView=(TextView) vi.findViewById(R.id.fieldLabel);
					ImageView light=(ImageView) vi.findViewById(R.id.light);
					// position+1 is added as an int before concatenation, so position 0 shows as
					// "1.设备类型".
					fieldLabelView.setText(position+1+"."+fieldLabel);
					if(fieldLabel.equals("安装过程影像资料")){
						if(installLight.equals("1")){
							light.setVisibility(View.VISIBLE);
							Drawable yellowLight=getResources().getDrawable(R.drawable.icon_light_yellow);
							light.setImageDrawable(yellowLight);
						}else if(installLight.equals("2")){
							light.setVisibility(View.VISIBLE);
							Drawable redLight=getResources().getDrawable(R.drawable.icon_light_red);
							light.setImageDrawable(redLight);
						}else{
							light.setVisibility(View.GONE);
						}
					}else{
						light.setVisibility(View.GONE);
					}
				}else if(fieldLabel.endsWith("塔吊司机") 
						|| fieldLabel.endsWith("塔吊司索") 
						|| fieldLabel.equals("登记证到期时间")){
					String driverLight1=""+machineDetail.get("driverLight1");
					String driverLight2=""+machineDetail.get("driverLight2");
					String registerExpireDateLight=""+machineDetail.get("registerExpireDateLight");
					vi=View.inflate(context, R.layout.pmstander_machine_detail_item_photo_person, null);
					TextView fieldLabelView=(TextView) vi.findViewById(R.id.fieldLabel);
					TextView fieldContentView=(TextView) vi.findViewById(R.id.fieldContent);
					ImageView light=(ImageView) vi.findViewById(R.id.light);
					fieldContentView.setText(fieldContent);
					fieldLabelView.setText(position+1+"."+fieldLabel);
					if(fieldLabel.endsWith("塔吊司机")){
						if(driverLight1.equals("1")){
							light.setVisibility(View.VISIBLE);
							Drawable yellowLight=getResources().getDrawable(R.drawable.icon_light_yellow);
							light.setImageDrawable(yellowLight);
						}else if(driverLight1.equals("2")){
							light.setVisibility(View.VISIBLE);
							Drawable redLight=getResources().getDrawable(R.drawable.icon_light_red);
							light.setImageDrawable(redLight);
						}else{
							light.setVisibility(View.GONE);
						}
					}else if(fieldLabel.endsWith("塔吊司索")){
						if(driverLight2.equals("1")){
							light.setVisibility(View.VISIBLE);
							Drawable yellowLight=getResources().getDrawable(R.drawable.icon_light_yellow);
							light.setImageDrawable(yellowLight);
						}else if(driverLight2.equals("2")){
							light.setVisibility(View.VISIBLE);
							Drawable redLight=getResources().getDrawable(R.drawable.icon_light_red);
							light.setImageDrawable(redLight);
						}else{
							light.setVisibility(View.GONE);
						}
					}else if(fieldLabel.equals("登记证到期时间")){
						if(registerExpireDateLight.equals("1")){
							light.setVisibility(View.VISIBLE);
							Drawable yellowLight=getResources().getDrawable(R.drawable.icon_light_yellow);
							light.setImageDrawable(yellowLight);
						}else if(registerExpireDateLight.equals("2")){
							light.setVisibility(View.VISIBLE);
							Drawable redLight=getResources().getDrawable(R.drawable.icon_light_red);
							light.setImageDrawable(redLight);
						}else{
							light.setVisibility(View.GONE);
						}
					}
				}else if(fieldLabel.endsWith("日期")){
					String checkLight=""+machineDetail.get("checkLight");
					String produceLight=""+machineDetail.get("produceLight");
					vi=View.inflate(context, R.layout.pmstander_machine_detail_item_date, null);
					final TextView fieldLabelView=(TextView) vi.findViewById(R.id.fieldLabel);
					final TextView fieldContentView=(TextView) vi.findViewById(R.id.fieldContent);
					ImageView light=(ImageView) vi.findViewById(R.id.light);
					TextView btn=(TextView) vi.findViewById(R.id.btn);
					fieldLabelView.setText(position+1+"."+fieldLabel);
					fieldContentView.setText(fieldContent);
					// The listener is set on both date rows, but the button stays visible only on
					// the inspection row.
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDatePicker(fieldContentView, fieldLabelView);
						}
					});
					if(fieldLabel.equals("塔机年检日期")){
						btn.setVisibility(View.VISIBLE);
						// parseInt needs checkLight to be an integer string; a missing key becomes
						// "null" and would throw NumberFormatException here.
						setLight(light,Integer.parseInt(checkLight));
					}else if(fieldLabel.equals("设备生产日期")){
						btn.setVisibility(View.GONE);
						setLight(light,Integer.parseInt(produceLight));
					}
					// Runs after the label checks so canDo false hides the button even on the
					// inspection row.
					if(!canDo){
						btn.setVisibility(View.GONE);
					}
				}else if(fieldLabel.equals("维保记录")){
					// Tapping this row opens photoType 4 through onListItemClick; the row itself
					// sets no listener.
					vi=View.inflate(context, R.layout.pmstander_machine_detail_item_gotext, null);
					TextView fieldLabelView=(TextView) vi.findViewById(R.id.fieldLabel);
					TextView fieldContentView=(TextView) vi.findViewById(R.id.fieldContent);
					fieldLabelView.setText(position+1+"."+fieldLabel);
					fieldContentView.setText(fieldContent);
				}else{
					// Plain label and value layout for every field not matched above.
					vi=View.inflate(context, R.layout.z_listview_item_textfield, null);
					TextView fieldLabelView=(TextView) vi.findViewById(R.id.fieldLabel);
					TextView fieldContentView=(TextView) vi.findViewById(R.id.fieldContent);
					fieldLabelView.setText(position+1+"."+fieldLabel);
					fieldContentView.setText(fieldContent);
				}
				return vi;
			}
		}
		
	}
