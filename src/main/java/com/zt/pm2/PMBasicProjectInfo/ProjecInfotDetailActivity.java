/*
 * Shows one project record, passed in by the launching screen, as a read-only list of label and
 * value rows. onCreate takes the record map out of the intent's ValueMapHolder. bindRecord then
 * turns fieldTable into row maps through buildRowList and buildFieldRows, copies them into
 * fieldList and refreshes FieldInfoAdapter, which holds that same list. getView draws three
 * heading keys as blue title rows and every other key as a label and value pair. A yes/no flag, an
 * area and a price get their own formatting. No request is added to the queue in this class.
 */
package com.zt.pm2.PMBasicProjectInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evtatro.data.ServerRequestHelper;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.evtatro.data.ValueMapHolder;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProjecInfotDetailActivity extends BaseListActivity
{
	private LoadingDialog loadingDialog;
	private RequestQueue  requestQueue;
	private FieldInfoAdapter fieldAdapter;
	Intent intent = null;
	Boolean flag = false;
	private Map recordMap;
	private List fieldList = new ArrayList();
	/**
	 * Each pair is a display label and the record key read for it, and their order here is the row
	 * order on screen. The keys basicInfo, projectTitle and constructionTitle are section headings
	 * that getView draws as title rows, so the record does not need to hold them.
	 */
	private String[][] fieldTable = {
			{"基本信息","basicInfo"},
			{"单位名称","orgName"},
			{"项目名称","projectName"},
			{"项目经理","projectManager"},
			{"项目经理电话","projectManagerTel"},
			{"执行经理","projectDeputyManager"},
			{"执行经理电话","projectDeputyManagerTel"},
			{"项目状态","statusLevelStr"},
			{"项目地址","projectLocation"},
			{"建设单位","buildUnit"},
			{"建筑面积","constructionArea"},
			{"合同建造师","constructEngineer"},
			{"合同造价","contractPrice"},
			{"质量目标","qualityGoal"},
			{"文明目标","civilGoal"},
			{"实际开工日期","actualStartDate"},
			{"实际竣工日期","actualEndDate"},
			{"是否大客户项目","isBigCustomProject"},
			{"大客户名称","bigCustomName"},
			{"项目部工程管理目标","projectTitle"},
			{"质量类","projectQualityGoal"},
			{"标杆","projectBenchmarkingGoal"},
			{"安全类","projectSaftyGoal"},
			{"现场会","projectLocaleGoal"},
			{"绿色施工","projectGreenConstructionGoal"},
			{"技术类","projectTechnoGoal"},
			{"工程施工情况","constructionTitle"},
			{"模板体系","templateSys"},
			{"脚手架类型","scaffoldType"},
			{"主体劳务形式","bodyLabourType"},
			{"交房标准","deliverCriterion"}
	};
	private String projectId = "";
	
	/**
	 * Returns one row per fieldTable entry, adding the record's value under fieldContent. The
	 * value is built by concatenating with "", so a missing key or null value becomes the text
	 * "null" rather than an empty string, and getView's special cases receive that text.
	 */
	List buildFieldRows(Map record){
		List dataRows=this.buildRowList(fieldTable);
		List fieldResultList = new ArrayList();
		for(Iterator it = dataRows.iterator();it.hasNext();) {
			Map fieldRow = (Map)it.next();
			String fieldValue = "";
			fieldValue = fieldValue + record.get(fieldRow.get("fieldLabelfield"));
			fieldRow.put("fieldContent",fieldValue);
			fieldResultList.add(fieldRow);
		}	
		return fieldResultList;
	}

	
	/**
	 * Replaces the contents of fieldList rather than assigning a new list, because the adapter
	 * holds a reference to this same list object; notifyDataSetChanged then redraws. id is not
	 * used here.
	 */
	void bindRecord(String id,Map recordMap){
		List fieldResultList = buildFieldRows(recordMap);		
		fieldList.clear();
		fieldList.addAll(fieldResultList);
		fieldAdapter.notifyDataSetChanged();
	}
 
	/**
	 * Turns each label/key pair into a map under fieldLabel and fieldLabelfield, the keys that
	 * buildFieldRows and getView read back.
	 */
	List buildRowList(String[][] rowArray) {
		List rowList = new ArrayList();
		for (int i = 0; i < rowArray.length; i++) {
			Map row = new HashMap();
			row.put("fieldLabel", rowArray[i][0]);
			row.put("fieldLabelfield",rowArray[i][1]);
			rowList.add(row);
		}
		
		return rowList;		
	}

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Intent intent = this.getIntent();		 
		loadingDialog = new LoadingDialog(this); 		 
		requestQueue  = Volley.newRequestQueue(this);	
		
		fieldAdapter = new FieldInfoAdapter(this, fieldList);
		setListAdapter(fieldAdapter);

		this.projectId = intent.getStringExtra("id");
		Bundle bundle = intent.getExtras();
		// The caller must put a ValueMapHolder under "recordMap". If it is missing, this line fails
		// with a null dereference; if it is another type, the cast throws.
		recordMap = ((ValueMapHolder)bundle.get("recordMap")).getValues();
	    bindRecord(this.projectId,recordMap);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);		
        // The refresh item from the shared menu resource is hidden, since this screen has nothing
        // to reload.
        MenuItem refresh = menu.findItem(R.id.menu_refresh);
        refresh.setVisible(false);
		ServerRequestHelper serverHelper = new ServerRequestHelper();		
		try {
			// Failures from this call are only printed, so the menu is still returned when it
			// throws.
			serverHelper.showOptionalIcons(menu, true);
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
	public boolean onOptionsItemSelected(MenuItem item) {		 
		int id = item.getItemId();
		// Refresh is consumed without doing anything; it is hidden by onCreateOptionsMenu in any
		// case.
		if (id == R.id.menu_refresh) {	
			return true;  
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onStop() {
		super.onStop();
		if(requestQueue != null) {
			requestQueue.cancelAll(this);
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		 super.onListItemClick(l, v, position, id);
	}
	
	
	@Override
	protected void onResume() {
 		super.onResume();
	}
		
 

	
	@SuppressLint("ResourceAsColor")
	class FieldInfoAdapter  extends BaseAdapter {
		private List items;
		private Context context;
		public FieldInfoAdapter(Context context) {
			this.context = context;
		}
		
	    /**
	     * items is the caller's list itself, so the changes bindRecord makes to fieldList show up
	     * here after notifyDataSetChanged.
	     */
	    public FieldInfoAdapter(Context context,List items) {
		    this.context = context;
		    this.items = items;
	    }
	    
	    public void addItem(String item) {    	
	    	this.items.add(item);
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
		
		@SuppressLint({ "ViewHolder", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			
			Map itemMap = (Map)items.get(position);
			String label = "" + itemMap.get("fieldLabel");
			String fieldName = "" +itemMap.get("fieldLabelfield");
			String fieldValue = "" + itemMap.get("fieldContent");
			View view = null;
 
            // The three heading keys go to the else branch. Every other key is drawn as a label
            // plus value on white.
            if(!"basicInfo".equals(fieldName) && !"projectTitle".equals(fieldName) && !"constructionTitle".equals(fieldName)){
            	 view = View.inflate(context, R.layout.pm2_listview_item_textfield, null);
 				
 				TextView fieldLabel = (TextView) view.findViewById(R.id.fieldLabel);				
 				TextView fieldContent= (TextView) view.findViewById(R.id.fieldContent);
 				
 				fieldLabel.setBackgroundColor(Color.parseColor("#FFFFFF"));
 				fieldContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
 				
 				fieldLabel.setText(label);
 				 
				if("isBigCustomProject".equals(fieldName)){
					// Only the exact texts true and false are mapped. Anything else, including
					// "null" from a missing value, shows blank.
					if("true".equals(fieldValue)){
						fieldContent.setText("是");
					}else if("false".equals(fieldValue)){
						fieldContent.setText("否");
					}else{
						fieldContent.setText("");
					}
				}else if("constructionArea".equals(fieldName)){
					if(!"0".equals(fieldValue) && fieldValue != null){
						try{
							Double n = Double.parseDouble(fieldValue); 
							n = BigDecimal.valueOf(n).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
							fieldContent.setText(n+" 　m2");
 						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						fieldContent.setText("");
					}
				}else if("contractPrice".equals(fieldName)){
					if(!"0".equals(fieldValue) && fieldValue != null){
						try{
							Double n = Double.parseDouble(fieldValue); 
							// Works like the area but rounds to four places, so "12.34565" becomes
							// 12.3457 and is shown with the 万元 unit.
							n = BigDecimal.valueOf(n).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
							fieldContent.setText(n+" 　万元");
 						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						fieldContent.setText("");
					}
				}else{
					fieldContent.setText(fieldValue);
				}		 
        
            }else{
            	 view = View.inflate(context, R.layout.pm2_listview_itemtitle_textfield, null);
            	 view.setBackgroundColor(Color.parseColor("#33B5E5"));
            	 TextView fieldLabeltitle = (TextView) view.findViewById(R.id.fieldLabeltitle);				
          		 TextView fieldTitleValue= (TextView) view.findViewById(R.id.fieldTitleValue);
 				 
          		fieldLabeltitle.setText(label);
          		// The title row shows the label and, in its second view, the raw key rather than a
          		// record value.
          		fieldTitleValue.setText(fieldName);
            }
		    
			  
			return view;
		}

	}
	

	
}
