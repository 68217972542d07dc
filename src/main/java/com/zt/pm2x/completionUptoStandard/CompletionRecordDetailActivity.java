/*
 * Shows one completion-standard record as a list of labelled rows, fetched from the server by the
 * record id passed in the starting intent. onCreate binds an adapter to the shared items list,
 * then fires two Volley POSTs: loadDetail, whose reply becomes detailMap and is expanded row by
 * row from the biaoti table, and loadPermissions, whose reply fills three boolean flags. Tapping a
 * score or evaluation row opens another screen, passing the record id and usually the whole detail
 * map. Requests are tagged with the activity so onStop can cancel them, and onRestart and the
 * refresh menu load the data again.
 */
package com.zt.pm2x.completionUptoStandard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.evtatro.data.ValueMapHolder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ResourceAsColor", "RtlHardcoded" })
public class CompletionRecordDetailActivity extends  BaseListActivity {
	
    // Built over the same list object held in items, so refilling items in place is enough for the
    // adapter to see new rows.
    private RecordListAdapter adapter; 
	private RequestQueue requestQueue;
	// Row maps in display order; they must be cleared and refilled, never replaced with a new
	// list, because the adapter keeps a reference to this exact object.
	private List items = new ArrayList();
	private LoadingDialog loadingDialog;
	// Null until the first detail reply; rows only exist after it is set, so click handling and
	// getView can read it.
	private Map detailMap;
	// Replaced in onCreate by the "id" intent extra and sent as the "id" parameter of both
	// requests.
	private String recordId = "";
	// Comes from the intent; getView shows this instead of the server's value for the areaUnit
	// row.
	private String areaUnit;
	// These three flags are set from the permission reply; a missing or non-"true" value leaves a
	// flag false.
	private boolean canDisclose;
	private boolean canFirstCheck;
	private boolean canSecondCheck;
	// Points at the most recently created instance, assigned in onCreate.
	public static CompletionRecordDetailActivity instance;
	// Each pair is {display label, key into the detail JSON}, in display order; keys such as
	// basicInfo and projectApply are treated by getView as section headings, and the keys of the
	// score and Info rows drive what onListItemClick opens.
	private String biaoti[][] = {
        {"基本信息","basicInfo"},{"单位名称","orgName"},{"区域/分公司","areaUnit"},
        {"项目名称","projectName"},{"项目经理","projectManager"},{"交房标准","deliverCriterion"},
        {"质量目标","qualityGoal"},
        {"项目申请","projectApply"},{"自评分值","projectStandardCheckScore"},
        {"自评日期","projectApplyWriteDate"},{"申请验评日期","projectApplyCheckDate"},
        {"项目自评","projectApplyInfo"},
        {"达标验评","standardEvaluation"},{"验评得分","firstUpToStandardCheckScore"},
        {"验评人员","firstUpToStandardCheckUName"},{"验评日期","firstUpToStandardCheckDate"},
        {"竣工达标验评","firstCheckInfo"},{"二次申请验评","secondApplyCheck"},
        {"二次申请日期","secondCheckApplyDate"},{"验评得分","secondUpToStandardCheckScore"},
        {"验评人员","secondUpToStandardCheckUName"},{"验评日期","secondUpToStandardCheckDate"},
        {"二次申请验评","secondCheckInfo"},{"最终得分","finalGoal"},{"分数","finalScore"}
    };
	  // Posts the record id and, on success, rebuilds every row from the reply; on failure it only
	  // hides the dialog and shows a centred long toast, leaving the old rows on screen.
	  void loadDetail(){
		        loadingDialog.show();
		        LoginTimeoutStringRequest jsObjRequest = new LoginTimeoutStringRequest(
		                Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getCompletionUptoStandardDetailX",
		                new Response.Listener<String>() {

		                    @Override
		                    public void onResponse(String response) {
		                        // The parsed reply is kept for later clicks, which forward it to
		                        // other screens.
		                        detailMap= JsonUtils2.jsonToMap(response);
		                        List newItems=buildDisplayList(detailMap);
		                        // Clear then addAll keeps the list identity the adapter depends
		                        // on.
		                        items.clear();
		                        items.addAll(newItems);
		                        adapter.notifyDataSetChanged();
		                        // loadPermissions shows and dismisses the same dialog, so the
		                        // first callback to run hides it while the other request may still
		                        // be pending.
		                        loadingDialog.dismiss();
		                    }
		                }, new Response.ErrorListener() {

		                    @Override
		                    public void onErrorResponse(
		                    		VolleyError error) {
		                    	loadingDialog.dismiss();
		                        Toast toast = Toast.makeText(getApplicationContext(),
		                                "获取数据出错！", Toast.LENGTH_LONG);
		                        toast.setGravity(Gravity.CENTER, 0, 0);
		                        toast.show();
		                
		                
		                    }

		                }) {
		            @Override
		            protected Map<String, String> getParams()
		                    throws AuthFailureError {
		                // 要提交的数据
		                Map<String, String> m = new HashMap<String,String>();
		                m.put("id",recordId);
		                return m;
		            }

		        };
		        // Tagging with the activity lets onStop drop this request through cancelAll(this),
		        // so its callbacks don't run after the screen stops.
		        jsObjRequest.setTag(this);
		        requestQueue.add(jsObjRequest);
	    }
	  // Makes fresh row maps from the table on every call and adds "fieldContent" to each; for
	  // example the pair {"项目名称","projectName"} with a reply holding projectName "A" gives
	  // fieldContent "A".
	  List buildDisplayList(Map json){
		  	List list=toRowMaps(biaoti);
		  	List listR=new ArrayList();
			for(Iterator it=list.iterator();it.hasNext();){
				Map row=(Map) it.next();
				 	// String concatenation turns a missing key into the text "null" and a number
				 	// into its text, for example 0 into "0"; getView and the click checks test for
				 	// exactly these strings.
				 	row.put("fieldContent",""+json.get(row.get("fieldLabelfield")));
					listR.add(row);
			}
			return listR;
	  }
	  // Fetches which actions the current user may take on this record, storing the answers in the
	  // three can* fields.
	  void loadPermissions(){
		  	loadingDialog.show();
	        LoginTimeoutStringRequest jsObjRequest = new LoginTimeoutStringRequest(
	                Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getUserCompletionUptoPermissionX",
	                new Response.Listener<String>() {

	                    @Override
	                    public void onResponse(String response) {
	                        Map json=JsonUtils2.jsonToMap(response);
	                        // Boolean.parseBoolean returns true only for "true" in any letter
	                        // case, so an absent key ("null") gives false.
	                        canDisclose=Boolean.parseBoolean(""+json.get("disclosureCando"));
	                        canFirstCheck=Boolean.parseBoolean(""+json.get("firstCheckCando"));
	                        canSecondCheck=Boolean.parseBoolean(""+json.get("secondCheckCando"));
	                        loadingDialog.dismiss();
	                    }
	                }, new Response.ErrorListener() {

	                    @Override
	                    public void onErrorResponse(
	                    		VolleyError error) {
	                    	loadingDialog.dismiss();
	                        Toast toast = Toast.makeText(getApplicationContext(),
	                                "获取数据出错！", Toast.LENGTH_LONG);                    
	                        toast.setGravity(Gravity.CENTER, 0, 0);
	                        toast.show();
	                
	                
	                    }

	                }) {
	            @Override
	            protected Map<String, String> getParams()
	                    throws AuthFailureError {
	                // 要提交的数据
	                Map<String, String> m = new HashMap<String,String>();
	                m.put("id",recordId);
	                return m;
	            }

	        };
	        jsObjRequest.setTag(this);
	        requestQueue.add(jsObjRequest);
	  }
	  // Each inner array needs at least two entries: index 0 becomes fieldLabel and index 1
	  // becomes fieldLabelfield.
	  List toRowMaps(String[][] values){
			List l=new ArrayList();
			for(int i=0;i<values.length;i++){
				String row[]=values[i];
				Map<String,String> one=new HashMap();
				one.put("fieldLabel",row[0]);
				one.put("fieldLabelfield",row[1]);
				l.add(one);
			}
			return l;
		}
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);	 
	    	// The adapter is attached before either load starts, so the detail callback always has
	    	// an adapter to notify.
	    	instance=this;
	    	Intent intent = getIntent();
	    	loadingDialog= new LoadingDialog(this);
		    requestQueue = Volley.newRequestQueue(this);
		    adapter =      new RecordListAdapter(this,items);
	        setListAdapter(adapter); 
	        recordId=intent.getStringExtra("id");
	        areaUnit=intent.getStringExtra("areaUnit");
	        loadDetail();
	        loadPermissions();
	       }
	    @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Reflection failures from showOptionalIcons are printed and ignored so the refresh
			// menu is still shown.
			getMenuInflater().inflate(R.menu.refrsh_menu, menu);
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
	        // The rows are read back through the adapter's own list, the same object as items.
	        RecordListAdapter oa = (RecordListAdapter) getListAdapter();

            Map item = (Map) oa.items.get(position);
            String biaoti=""+item.get("fieldLabelfield");
            String content=""+item.get("fieldContent");
            // Score rows open only when a score exists: content that is "0", "null" or empty is
            // ignored, just as getView leaves it blank.
            if("projectStandardCheckScore".equals(biaoti)){//自评分值
            	if(!"0".equals(content)&&content!=null&&!"null".equals(content)&&!"".equals(content)){
	            	Intent intent = new Intent(this, ShowCheckResultScore.class);
	            	// Sending the id as text means a missing id arrives as "null".
	            	intent.putExtra("id",""+this.detailMap.get("id"));
	            	// "project" marks the project self-assessment score; the two company rows
	            	// below use "company" plus a timeFlg of companyFirst or companySecond to tell
	            	// the first check from the second.
	            	intent.putExtra("inFlg","project");
	            	// The whole detail map goes along as a serializable ValueMapHolder under
	            	// "recordMap". The id is also sent as a separate string extra.
	            	ValueMapHolder recordMap = new ValueMapHolder();
	    			recordMap.setValues(detailMap);
	    			Bundle bundle = new Bundle();
	    			bundle.putSerializable("recordMap", recordMap);	    			
	    			intent.putExtras(bundle);
                    startActivity(intent);
            	}
            }else if("firstUpToStandardCheckScore".equals(biaoti)){//达标验评
            	if(!"0".equals(content)&&content!=null&&!"null".equals(content)&&!"".equals(content)){
	            	Intent intent = new Intent(this, ShowCheckResultScore.class);
	            	intent.putExtra("id",""+this.detailMap.get("id"));
	            	intent.putExtra("inFlg","company");
	            	// Same hand-off as the self-assessment row, with the first company check
	            	// flags.
	            	intent.putExtra("timeFlg","companyFirst");
	            	ValueMapHolder recordMap = new ValueMapHolder();
	    			recordMap.setValues(detailMap);
	    			Bundle bundle = new Bundle();
	    			bundle.putSerializable("recordMap", recordMap);	    			
	    			intent.putExtras(bundle);
                    startActivity(intent);
            	}
            }else if("secondUpToStandardCheckScore".equals(biaoti)){//二次申请验评
            	if(!"0".equals(content)&&content!=null&&!"null".equals(content)&&!"".equals(content)){
	            	Intent intent = new Intent(this, ShowCheckResultScore.class);
	            	intent.putExtra("id",""+this.detailMap.get("id"));
	            	intent.putExtra("inFlg","company");
	            	// Same as the first check except for timeFlg.
	            	intent.putExtra("timeFlg","companySecond");
	            	ValueMapHolder recordMap = new ValueMapHolder();
	    			recordMap.setValues(detailMap);
	    			Bundle bundle = new Bundle();
	    			bundle.putSerializable("recordMap", recordMap);	    			
	    			intent.putExtras(bundle);
                    startActivity(intent);
            	}
            }else if("projectApplyInfo".equals(biaoti)){//项目自评
            	// Evaluation info rows open with no content check, since they carry no value of
            	// their own; queryFlg picks the evaluation round.
            	Intent intent = new Intent(this, ShowTestEvaluationStoreActivity.class);
            	intent.putExtra("id",""+this.detailMap.get("id"));
            	intent.putExtra("queryFlg","projectOneself");
                startActivity(intent);
            }else if("firstCheckInfo".equals(biaoti)){//竣工达标验评
            	Intent intent = new Intent(this, ShowTestEvaluationStoreActivity.class);
            	intent.putExtra("id",""+this.detailMap.get("id"));
            	intent.putExtra("queryFlg","companyFirst");
                startActivity(intent);
            }else if("secondCheckInfo".equals(biaoti)){//二次申请验评
            	Intent intent = new Intent(this, ShowTestEvaluationStoreActivity.class);
            	intent.putExtra("id",""+this.detailMap.get("id"));
            	intent.putExtra("queryFlg","companySecond");
                startActivity(intent);
            }else if("finalScore".equals(biaoti)){//最终得分
            	if(!"0".equals(content)&&content!=null&&!"null".equals(content)&&!"".equals(content)){
	            	// The final score goes to its own detail screen with the id and the full
	            	// detail map, and only when a score is present.
	            	Intent intent = new Intent(this, FinalScoreDetailActivity.class);
	            	intent.putExtra("id",""+this.detailMap.get("id"));
	            	ValueMapHolder recordMap = new ValueMapHolder();
	    			recordMap.setValues(detailMap);
	    			Bundle bundle = new Bundle();
	    			bundle.putSerializable("recordMap", recordMap);	    			
	    			intent.putExtras(bundle);
	                startActivity(intent);
            	}
            }
	        // The base handler runs after any screen has been started.
	        super.onListItemClick(l, v, position, id);  
	    }

	  // Inflates a fresh view for every row without reusing convertView, picking one of four
	  // layouts from the row's key.
	  @SuppressLint("RtlHardcoded")
	  class RecordListAdapter extends BaseAdapter {
			  
		  
			private List items;
			private Context context;

			public RecordListAdapter(Context context) {
				super();
				this.context = context;
			}

			public RecordListAdapter(Context context, List items) {
				super();
				this.items = items;
				this.context = context;
			}

			@SuppressLint({ "ViewHolder", "NewApi" })
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			
                Map item = (Map) this.items.get(position);
				View v = null; 
				// Concatenation makes these never null; absent values read as "null".
				String biaoti = "" + item.get("fieldLabel");
				String biaotiField = "" + item.get("fieldLabelfield");//对应字段
				String biaotiValue = "" + item.get("fieldContent");//对应值
				// 分组标题行
				if ("basicInfo".equals(biaotiField) || "projectApply"
						.equals(biaotiField) ||"standardEvaluation".equals(biaotiField)
						||"laborInfomation".equals(biaotiField)||"secondApplyCheck".equals(biaotiField) ||"finalGoal".equals(biaotiField)) {
					v = View.inflate(this.context, R.layout.pm2_listview_itemtitle_textfield, null);
					v.setBackgroundColor(Color.parseColor("#33B5E5"));
					TextView fieldLabel =(TextView)v.findViewById(R.id.fieldLabeltitle);
					TextView fieldTitleValue =(TextView)v.findViewById(R.id.fieldTitleValue);
					fieldLabel.setText(biaoti);
					fieldTitleValue.setText(biaotiField);
				}
				// 项目自评、竣工达标验评、二次申请验评
				else if ("projectApplyInfo".equals(biaotiField) 
						|| "firstCheckInfo".equals(biaotiField)||"secondCheckInfo".equals(biaotiField)) {
					// Link rows show only a centred label with empty content, both stretched to
					// 60dp so they read as tappable entries.
					v = View.inflate(this.context, R.layout.pm2_list_listview_item, null);
					TextView fieldLabel =(TextView)v.findViewById(R.id.fieldLabel);
			        TextView fieldContent =(TextView)v.findViewById(R.id.fieldContent);
			        fieldLabel.setText(biaoti);
			        fieldLabel.setGravity(Gravity.CENTER);
			        fieldContent.setText("");
			        fieldContent.setGravity(Gravity.CENTER);
			       
			        LinearLayout.LayoutParams labelParams=(LinearLayout.LayoutParams) fieldLabel.getLayoutParams();
			        // dpToPx converts 60dp against this activity, so the height follows screen
			        // density.
			        labelParams.height=(int) JsonUtils2.dpToPx(60.0F, CompletionRecordDetailActivity.this);
			        fieldLabel.setLayoutParams(labelParams);
			        LinearLayout.LayoutParams valueParams=(LinearLayout.LayoutParams) fieldContent.getLayoutParams();
			        valueParams.height=(int) JsonUtils2.dpToPx(60.0F, CompletionRecordDetailActivity.this);
			        fieldContent.setLayoutParams(valueParams);
				}else if("projectStandardCheckScore".equals(biaotiField) 
						|| "firstUpToStandardCheckScore".equals(biaotiField)||"secondUpToStandardCheckScore".equals(biaotiField)
						||"finalScore".equals(biaotiField)) {
					// Score rows use a layout with an image, matching the rows that
					// onListItemClick opens.
					v = View.inflate(this.context, R.layout.pm2_listview_item_textfield_img, null);
					TextView fieldLabel =(TextView)v.findViewById(R.id.fieldLabel);
			        TextView fieldContent =(TextView)v.findViewById(R.id.fieldContent);
			        fieldLabel.setText(biaoti);
			        // A zero or missing score is shown blank, mirroring the click check.
			        if("0".equals(biaotiValue)||"null".equals(biaotiValue)){
			        	fieldContent.setText("");
			        }else{
			        	fieldContent.setText(biaotiValue);
			        }
				}else {
					v = View.inflate(this.context, R.layout.pm2_listview_item_textfield, null);
					TextView fieldLabel =(TextView)v.findViewById(R.id.fieldLabel);
			        TextView fieldContent =(TextView)v.findViewById(R.id.fieldContent);
			        fieldLabel.setText(biaoti);
			        // The area row takes its text from the intent extra rather than the reply.
			        if("areaUnit".equals(biaotiField)){
			        	fieldContent.setText(areaUnit);
			        }else {
			        	fieldContent.setText(biaotiValue);
					}
			        // The self-assessment date row gets the writer's name from detailMap on a
			        // second line.
			        if("projectApplyWriteDate".equals(biaotiField) && null != biaotiValue && !"".equals(biaotiValue)){
			        	fieldContent.setText(biaotiValue + "\n" + detailMap.get("projectApplyWriteUserName"));
			        }
				}
		
				return v;
			}

			public void addItem(String it) {
				items.add(it);
			}

			@Override
			public int getCount() {

				return items.size();
			}

			@Override
			public Object getItem(int arg0) {

				return items.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {

				// Row ids are just positions, because the rows have no stable keys.
				return arg0;
			}

		}
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	  		int id = item.getItemId();
	  		 switch (id) {
	           case R.id.menu_refresh:
	        	   // Refresh reloads only the detail; permission flags keep their earlier values.
	        	   loadDetail();
	               return true;
	        
	           default:
	               return super.onOptionsItemSelected(item);
	       }
	  }
	@Override
	public void onStop() {
		super.onStop();
		 // Cancelling by tag drops both pending loads, which is why onRestart starts them again.
		 requestQueue.cancelAll(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Both loads run again because onStop may have cancelled them before they finished.
		loadDetail();
		loadPermissions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatch threads; the queue belongs to this activity and was created
		// in onCreate.
		requestQueue.stop();
	}
	
}
