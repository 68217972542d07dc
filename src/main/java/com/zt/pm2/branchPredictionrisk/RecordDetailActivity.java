/*
 * Shows one record, fetched by id, as a vertical list of label and value rows, and lets the
 * current user act on it. onCreate fires two POST requests. loadRecordDetail fills recordMap and
 * the three permission flags, then turns fieldTable into row maps for RecordDetailAdapter.
 * loadProblemRecords fills the shared problemRecords list, which a nested ProblemListAdapter
 * shows. For four field keys, RecordDetailAdapter.getView adds an action row whose dialogs call
 * confirmManagerSign, submitAcceptance, submitRectification or submitEngineeringAudit. All four
 * post to one update endpoint with different updateFlg values: signing reloads the detail, and the
 * other three open BranchPredictionriskBaseActivity and finish.
 */
package com.zt.pm2.branchPredictionrisk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.evtatro.data.ServerRequestHelper;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Detail screen built on BaseListActivity, so the list itself is the activity's ListView, fed by
 * detailAdapter. Every row is rebuilt from recordMap and the can* flags, so these fields must be
 * set before the rows are drawn.
 */
@SuppressLint("ResourceAsColor")
public class RecordDetailActivity  extends  BaseListActivity{

	/**
	 * Row maps shown by detailAdapter. The adapter holds this same list object, so
	 * loadRecordDetail refreshes the screen by clearing and refilling it in place, then notifying
	 * the adapter.
	 */
	private  List items = new ArrayList();
	/**
	 * Created only when the proList row is drawn, so it stays null until then, and
	 * loadProblemRecords checks for null before notifying it.
	 */
	private   ProblemListAdapter problemAdapter = null;
	private   ListView problemListView = null;
	/**
	 * Problem rows from loadProblemRecords. ProblemListAdapter and the item click handler read
	 * this same list by position, so it is refilled in place and never replaced.
	 */
	private   List<Map<String, Object>> problemRecords = new ArrayList<Map<String,Object>>();

	/**
	 * Ordered pairs of display label and recordMap key. The order here is the row order on screen.
	 * The keys also choose the renderer in getView: basicInfo, projectCheckOneself,
	 * projectCheckByCompany, problemAbarbeitung, managerSign and companyAudit become section
	 * headers, and proList becomes the embedded problem list.
	 */
	private String[][] fieldTable = {
			{"基本信息", "basicInfo"},
			{"单位名称", "orgName"}, {"区域/分公司", "areaUnit"},
			{"项目名称", "projectName"}, {"项目经理", "projectManager"},
			{"项目自查", "projectCheckOneself"}, {"楼号", "buildNumParts"},
			{"分部工程", "branchTypeCheck"},{"申请日期", "applyDate"},{"公司验收", "projectCheckByCompany"},
			{"验收信息", "countProblemRecord"}, {"验收结论", "acceptanceResult"},{"验收人", "acceptancePeople"},{"验收日期", "acceptanceDate"},{"问题与整改", "problemAbarbeitung"},
			{"整改日期", "rectificationDate"},
			{"list", "proList"},{"项目经理签收", "managerSign"},{"签收", "managerSignState"},
			{"公司确认", "companyAudit"},{"部门主管审批", "engineeringAuditState"}
		};

	private RecordDetailAdapter detailAdapter;
	/**
	 * Record id from the launching intent. loadRecordDetail and the refresh menu send it again,
	 * and it becomes the parentId for loadProblemRecords.
	 */
	private String recordId = "";
	/**
	 * Parsed detail response. It stays null until the first successful loadRecordDetail, which is
	 * safe only because rows that read it exist only after that response arrives.
	 */
	private Map recordMap;
	private LoadingDialog progressDialog;
	private RequestQueue requestQueue;
	/**
	 * Filled from the detail response. handleUserName is compared with the record's projectManager
	 * to decide whether the sign button appears.
	 */
	private String handleUserId = "";
	private String handleUserName = "";
	/**
	 * Taken from the intent, not from the record. The areaUnit row shows this value in place of
	 * the server's field.
	 */
	private String areaUnit;
	/**
	 * Spinner labels, kept index-aligned with resultValues. Position 0 is blank, so an untouched
	 * spinner leaves selectedResult empty and the acceptance dialog refuses to submit.
	 */
	private String[] resultLabels = {"","通过", "需整改复核"};
	private String[] resultValues = {"","pass","repeatedly"};
	/**
	 * Server value of the spinner choice in the acceptance dialog. It is reset to empty each time
	 * the dialog opens and sent as acceptanceResult by submitAcceptance.
	 */
	private String selectedResult= "";
	/**
	 * The three flags below come from the rectifCando, acceptanceCando and engineeringAuditCando
	 * response keys. Boolean.parseBoolean gives true only for "true", ignoring case, so a missing
	 * key ("null") means false.
	 */
	private boolean canRectify;
	private boolean canAccept;
	private boolean canAudit;
	/**
	 * Mirrors the checkbox in the audit dialog. It is reset to false each time the dialog opens,
	 * gates the OK button, and is sent as companyConfirm.
	 */
	private boolean companyConfirm = false;
	/**
	 * Opinion box of the most recently opened audit dialog. submitEngineeringAudit reads it when
	 * the request builds its params, so it must be set before that call.
	 */
	private EditText directorOpinion;
	/**
	 * Set to the newest instance in onCreate.
	 */
	public static RecordDetailActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Both requests below need progressDialog and requestQueue, so these are created before
		// loadRecordDetail and loadProblemRecords run. The two loads share one progress dialog,
		// and each response dismisses it.
		super.onCreate(savedInstanceState);
		instance = this;
		
		Intent intent = getIntent();
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);		
		detailAdapter = new RecordDetailAdapter(this, items);
		// The adapter starts over an empty list, so the screen is blank until the detail response
		// fills items.
		setListAdapter(detailAdapter);
		
		recordId = intent.getStringExtra("id");		
		areaUnit = intent.getStringExtra("areaUnit");
		loadRecordDetail();
		loadProblemRecords(recordId);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    
		MenuInflater inflater = getMenuInflater();
		
		// Installs a factory on the activity's inflater that catches only the two menu item view
		// classes named below. It builds them with createView and, when they are TextViews, makes
		// the text blue at size 16. Returning null for every other name lets normal inflation go
		// on. An InflateException or a missing class is printed and also returns null.
		getLayoutInflater().setFactory(new LayoutInflater.Factory() {
			
			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs) {
					
				if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView") ||
					name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
					
					try {
						LayoutInflater li = getLayoutInflater();
						View view = li.createView(name, null, attrs);
						if(view instanceof TextView) {

							((TextView) view).setTextColor(Color.BLUE);
							((TextView) view).setTextSize(16);
						}
						
						return view;
						
					} catch (InflateException e) {
						e.printStackTrace();
						return null;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						return null;
					}
				}
				return null;
				
			}
		});
		
	    inflater.inflate(R.menu.refrsh_menu, menu);
	    
	    // Asks the helper to show icons in the inflated menu. Any of the five reflection-related
	    // exceptions is printed, and the menu is still returned.
	    ServerRequestHelper mHelper = new ServerRequestHelper();
        try {
			mHelper.showOptionalIcons(menu, true);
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
	
	/**
	 * Holder of a label and value pair.
	 */
	class ItemHolder 
	{
		TextView labelView;
		TextView valueView;
	}
	
	/**
	 * Builds one row map per fieldTable pair and copies in the record value under fieldContent.
	 * The "" + concatenation turns a missing key into the text "null". For example, a record
	 * without rectificationDate gives that row the content "null".
	 */
	List buildFieldRows(Map recordData) {
		List items = toFieldMaps(fieldTable);	
		List itemList = new ArrayList();
		for(Iterator it=items.iterator(); it.hasNext();) {
			Map itemRow = (Map)it.next();
			itemRow.put("fieldContent", "" + recordData.get(itemRow.get("fieldLabelfield")));
			itemList.add(itemRow);
		}
		
		return itemList;
	}

	/**
	 * Fetches the record by id. On success it sets recordMap, the handler fields and the
	 * permission flags first, then replaces the row list. This order matters because getView reads
	 * those fields as soon as notifyDataSetChanged redraws. Callers are onCreate, the refresh menu
	 * and a successful manager sign.
	 */
	void loadRecordDetail() {
				
		progressDialog.show();
		
		String url = AppConfig.getServerUrl()
				+ "/padPm.do?method=getPredictionriskRecordDetail";

		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						
						// Everything later in this handler reads recordMap, so a response that
						// does not parse into a map stops here, before the rows are replaced.
						recordMap = JsonUtils2.jsonToMap(response);
						handleUserId = "" + recordMap.get("handleUserId");
						handleUserName = "" + recordMap.get("handleUserName");
						
						String rectifCando = "" + recordMap.get("rectifCando");
						canRectify = Boolean.parseBoolean(rectifCando);
						
						String acceptanceCando = "" + recordMap.get("acceptanceCando");
						canAccept =  Boolean.parseBoolean(acceptanceCando);
						
						String engineeringAuditCando = "" + recordMap.get("engineeringAuditCando");
						canAudit =  Boolean.parseBoolean(engineeringAuditCando);
												
						List fieldsList = buildFieldRows(recordMap);
						
						items.clear();
						items.addAll(fieldsList);
						detailAdapter.notifyDataSetChanged();
						
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据出错！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();				
				params.put("id", recordId);

				return params;
			}
		};

		requestQueue.add(stringRequest);

	}
	
	/**
	 * Turns each label and key pair into a map with fieldLabel and fieldLabelfield. It returns a
	 * new list of new maps each time, so filling in fieldContent never changes fieldTable.
	 */
	List toFieldMaps(String[][] items) {
		List list = new ArrayList();
		
		for(int i=0; i< items.length; i++) {
			
			String[] item = items[i];
			Map map = new HashMap();
			map.put("fieldLabel", item[0]);
			map.put("fieldLabelfield", item[1]);
			
			list.add(map);
		}
		
		return list;
	}
	
	/**
	 * Row renderer for the detail list. It inflates a new view for every row rather than reusing
	 * convertView, because each key may need a different layout or a stacked action row.
	 */
	class RecordDetailAdapter extends BaseAdapter {

		private Context context ;
		
		private List items;

		public RecordDetailAdapter(Context context){
			this.context = context ;
		}

		/**
		 * Keeps a reference to the caller's list rather than a copy, which is why refilling the
		 * activity's items is enough to update the screen.
		 */
		public RecordDetailAdapter(Context context,List items){
			this.context = context ;		
			this.items = items;
			
		}
		
		public void addItem(String str){
			items.add(str);
		}
		
		
		@Override
		public int getCount() {			
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return this.items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint({ "ViewHolder", "NewApi" })
		@Override
		public View getView(int position, View convertView, final ViewGroup arg2) {
				
			// Every row is a map from toFieldMaps. The three strings below are read with "" +, so
			// a missing value becomes "null", never a Java null.
			Map item = (Map)items.get(position);
			String fieldLabel = "" + item.get("fieldLabel");
			String fieldLabelfield = "" + item.get("fieldLabelfield");
			String fieldContent = "" + item.get("fieldContent");
			
			View view = null;
			
			// Acceptance row: an info line that opens the editor, plus a submit button when
			// acceptance is allowed. The button appears only if canAccept is set, processState is
			// "1", and the result is neither oncepass nor repeatedlypass. The method returns here,
			// so later tests on this key are not reached.
			if ("acceptanceDate".equals(fieldLabelfield)) {
				
				LinearLayout layout = new LinearLayout(RecordDetailActivity.this);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(5, 5, 5, 5);
				layout.setBackgroundColor(Color.parseColor("#FFFFFF"));	
				view = layout;			
				
				// 一般组件
				convertView = View.inflate(context, R.layout.pm2_listview_item_textfield_light, null);
				
			    TextView labelView = (TextView) convertView.findViewById(R.id.fieldLabel);
			    TextView valueView = (TextView) convertView.findViewById(R.id.fieldContent);
	
			    labelView.setText(fieldLabel);
			    valueView.setText(fieldContent);			
			    
			    // Opens the editor with userFlg "acceptancePeople". The record is wrapped in
			    // ValueMapHolder so it can go into the bundle as a Serializable.
			    convertView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						
						Intent intent = new Intent(RecordDetailActivity.this, CommonUpdateActivity.class);
						intent.putExtra("id", ""+ recordMap.get("id"));
						intent.putExtra("userFlg", "acceptancePeople");
						intent.putExtra("acceptanceCando", canAccept);
						
						ValueMapHolder rParams = new ValueMapHolder();
						rParams.setValues(recordMap);
						
						Bundle bundle = new Bundle();
						bundle.putSerializable("recordMap", rParams);      		
			    		intent.putExtras(bundle); 
						
						startActivity(intent);
						
					}
					
				});
			    
			    layout.addView(convertView);
			    
				// Same "" + convention: a missing processState becomes "null" and matches none of
				// the stage numbers.
				String acceptanceResult = "" + recordMap.get("acceptanceResult");
				String processState = "" + recordMap.get("processState");
				
				if (canAccept && "1".equals(processState) && ! "oncepass".equals(acceptanceResult) && ! "repeatedlypass".equals(acceptanceResult)) {
						
				    convertView = View.inflate(context, R.layout.pm2_list_checkdo_item, null);
					
					TextView textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
					TextView fieldContentView = (TextView) convertView.findViewById(R.id.fieldContent);
					ImageView imgDetail = (ImageView) convertView.findViewById(R.id.imgDetail);
					textViewTitle.setVisibility(View.GONE);
					imgDetail.setVisibility(View.GONE);
					fieldContentView.setText("提交，进入下一阶段");
					
					fieldContentView.setOnClickListener(new View.OnClickListener() {

						@SuppressLint("InflateParams")
						@Override
						public void onClick(View v) {
							
							// Clearing the previous choice here means OK passes only after the
							// user picks a non-blank entry in this dialog.
							selectedResult = "";
							
							AlertDialog.Builder resultBuilder = new AlertDialog.Builder(RecordDetailActivity.this);
							resultBuilder.setTitle("验收结论");
							
							LayoutInflater inflater = LayoutInflater.from(RecordDetailActivity.this);
							
							View convertView = inflater.inflate(R.layout.pm2_result_check_dialog, null);
							
							resultBuilder.setView(convertView);
							
							Spinner resultSpinner = (Spinner) convertView.findViewById(R.id.resultCheckSpinner);
							
							ArrayAdapter resultArrayAdapter = new ArrayAdapter(RecordDetailActivity.this,
									android.R.layout.simple_spinner_dropdown_item, resultLabels);
							
							resultSpinner.setAdapter(resultArrayAdapter);
							// Selection writes straight into selectedResult through the shared
							// field, which the OK handler and submitAcceptance then read.
							resultSpinner.setOnItemSelectedListener(new ResultSelectionListener());
														
							resultBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									
									// Builder buttons close their dialog after onClick. Setting
									// the dialog superclass's private mShowing to false makes that
									// close a no-op, so the dialog stays open after the warning
									// toast. Setting it back to true lets dismiss work. The lookup
									// needs a field of that name; if it fails, the exception is
									// printed and the dialog just closes. An empty or null result
									// takes the warning path.
									if (!"".equals(selectedResult) && selectedResult !=null) {
										
										try{
							            	Field field = dialog.getClass()
							            			.getSuperclass().getDeclaredField(
							            				"mShowing" );
							                field.setAccessible(true);
							                // 将mShowing变量设为true，表示对话框已显示
							                field.set(dialog, true);
							                
							            }catch(Exception e){
							                e.printStackTrace();
							            }
										
										// The request reads selectedResult when its params are
										// built, so the field must hold the chosen value when this
										// is called.
										submitAcceptance();
										
										dialog.dismiss();								
									} else {
										
										try{
											
							            	Field field = dialog.getClass()
							            			.getSuperclass().getDeclaredField(
							            				"mShowing" );
							                field.setAccessible(true);
							                // 将mShowing变量设为false，表示对话框已关闭
							                field.set(dialog, false);
							            }catch(Exception e){
							                e.printStackTrace();
							            }
										
										Toast toast = Toast.makeText(RecordDetailActivity.this, "验收结论不能为空！", Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
									
								}
							});
							// Restores mShowing to true before dismissing. An earlier failed OK
							// click may have set it to false, and that would make this dismiss do
							// nothing.
							resultBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
							{
				 
								public void onClick(DialogInterface dialog, int which)
								{
									
									try{
						            	Field field = dialog.getClass()
						            			.getSuperclass().getDeclaredField(
						            				"mShowing" );
						                field.setAccessible(true);
						                // 将mShowing变量设为true，表示对话框已显示
						                field.set(dialog, true);
						                
						            }catch(Exception e){
						                e.printStackTrace();
						            }
									
									dialog.dismiss();
								}
							});
							Dialog dialog = resultBuilder.create();
							// Blocks outside taps from closing the dialog, so it is left only
							// through the two buttons, which manage mShowing.
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}
					});

				    layout.addView(convertView);
				}
				
				return layout;
			}
			// Rectification row: a plain info line, plus a submit button shown when canRectify is
			// set, processState is "2" and the result is neither oncepass nor repeatedlypass.
			// Submitting asks for confirmation, then calls submitRectification.
			if ("rectificationDate".equals(fieldLabelfield)) {
				
				LinearLayout layout = new LinearLayout(RecordDetailActivity.this);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(5, 5, 5, 5);
				layout.setBackgroundColor(Color.parseColor("#FFFFFF"));	
				view = layout;			
				
				// 一般组件
				convertView = View.inflate(context, R.layout.pm2_listview_item_textfield, null);
				
			    TextView labelView = (TextView) convertView.findViewById(R.id.fieldLabel);
			    TextView valueView = (TextView) convertView.findViewById(R.id.fieldContent);
	
			    labelView.setText(fieldLabel);
			    valueView.setText(fieldContent);			
			    
			    layout.addView(convertView);
			    
				String acceptanceResult = "" + recordMap.get("acceptanceResult");
				String processState = "" + recordMap.get("processState");
				
				if (canRectify && "2".equals(processState) && ! "oncepass".equals(acceptanceResult) && ! "repeatedlypass".equals(acceptanceResult)) {
						
				    convertView = View.inflate(context, R.layout.pm2_list_checkdo_item, null);
					
					TextView textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
					TextView fieldContentView = (TextView) convertView.findViewById(R.id.fieldContent);
					ImageView imgDetail = (ImageView) convertView.findViewById(R.id.imgDetail);
					textViewTitle.setVisibility(View.GONE);
					imgDetail.setVisibility(View.GONE);
					fieldContentView.setText("提交，进入下一阶段");
					
					fieldContentView.setOnClickListener(new View.OnClickListener() {

						@SuppressLint("InflateParams")
						@Override
						public void onClick(View v) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									RecordDetailActivity.this);

							builder.setMessage("确认提交吗？");
							builder.setTitle("提示");
							builder.setPositiveButton("确认",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											
											submitRectification();									
	
											dialog.dismiss();
										}
									});

							builder.setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();

						}
					});

				    layout.addView(convertView);
				}
				
				return layout;
			}
			
			// Sign row maps the stored "y" and "n" to display text and shows blank for anything
			// else. The sign button appears only for "n" and only when the handling user's name
			// equals the record's projectManager. Confirming calls confirmManagerSign, which
			// reloads the detail on success so this row is rebuilt.
			if ("managerSignState".equals(fieldLabelfield)) {
				
				LinearLayout layout = new LinearLayout(RecordDetailActivity.this);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(5, 5, 5, 5);
				layout.setBackgroundColor(Color.parseColor("#FFFFFF"));	
				view = layout;			
				
				// 一般组件
				convertView = View.inflate(context, R.layout.pm2_listview_item_textfield, null);
				
			    TextView labelView = (TextView) convertView.findViewById(R.id.fieldLabel);
			    TextView valueView = (TextView) convertView.findViewById(R.id.fieldContent);
	
			    labelView.setText(fieldLabel);
			    
			    if ("y".equals(fieldContent)) {
			    	valueView.setText("已完成");
			    } else if ("n".equals(fieldContent)){
			    	valueView.setText("未签收");
			    } else {
			    	valueView.setText("");
			    }
			    
			    layout.addView(convertView);
			    
			    if ("n".equals(fieldContent) && handleUserName.equals("" + recordMap.get("projectManager"))) {
			    	
			    	convertView = View.inflate(context, R.layout.pm2_list_checkdo_item, null);
					
					TextView textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
					TextView fieldContentView = (TextView) convertView.findViewById(R.id.fieldContent);
					ImageView imgDetail = (ImageView) convertView.findViewById(R.id.imgDetail);
					textViewTitle.setVisibility(View.GONE);
					imgDetail.setVisibility(View.GONE);
					fieldContentView.setText("签收");
					
					fieldContentView.setOnClickListener(new View.OnClickListener() {
						
						@SuppressLint("InflateParams")
						@Override
						public void onClick(View v) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									RecordDetailActivity.this);

							builder.setMessage("确认签收吗？");
							builder.setTitle("提示");
							builder.setPositiveButton("确认",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											
											confirmManagerSign();
																						
											dialog.dismiss();
										}
									});

							builder.setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							// Calls show() on the builder after setCancelable(false), so the shown
							// dialog is not cancellable. The dialog from the create() above is
							// discarded.
							builder.create();
							builder.setCancelable(false);
							builder.show();
						}
					});
					
					layout.addView(convertView);
			    }
				
				return layout;
			}
			// Audit row. The value text combines the audit state, acceptanceResult,
			// engineeringAuditDate and engineeringManager. The audit button appears only if
			// canAudit is set, processState is "3", and the stored state is "n".
			if ("engineeringAuditState".equals(fieldLabelfield)) {
				
				LinearLayout layout = new LinearLayout(RecordDetailActivity.this);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(5, 5, 5, 5);
				layout.setBackgroundColor(Color.parseColor("#FFFFFF"));	
				view = layout;			
				
				// 一般组件
				convertView = View.inflate(context, R.layout.pm2_listview_item_textfield, null);
				
			    TextView labelView = (TextView) convertView.findViewById(R.id.fieldLabel);
			    TextView valueView = (TextView) convertView.findViewById(R.id.fieldContent);

			    StringBuilder fieldLabelBuilder = new StringBuilder();
		        fieldLabelBuilder.append(fieldLabel);
		        // Breaks the label after its fourth character to fit two lines, so this label must
		        // be at least four characters long, or insert throws. The six-character label in
		        // fieldTable splits into four and two.
		        fieldLabelBuilder.insert(4, "\n");
			    labelView.setText(fieldLabelBuilder.toString());
			    
			    if ("y".equals(fieldContent)) {
			    	// With state "y", oncepass picks the first wording and any other result,
			    	// including a missing one, picks the second. The date and manager go on their
			    	// own lines and show "null" if absent.
			    	String acceptanceResult = "" + recordMap.get("acceptanceResult");
			    	if ("oncepass".equals(acceptanceResult)) {
			    		valueView.setText("一次性通过，" + "\n"
			    				+ recordMap.get("engineeringAuditDate") + "\n"
			    				+ recordMap.get("engineeringManager"));
			    	} else {
			    		valueView.setText("整改后通过，" + "\n"
			    				+ recordMap.get("engineeringAuditDate") + "\n"
			    				+ recordMap.get("engineeringManager"));
			    	}
			    	
			    } else if ("n".equals(fieldContent)) {
			    	valueView.setText("未审批");
			    } else {
			    	valueView.setText("");
			    }
			    
			    layout.addView(convertView);
			    
			    String processState = "" + recordMap.get("processState");
			    
			    if (canAudit && "3".equals(processState) && "n".equals(fieldContent)) {
			    	
			    	convertView = View.inflate(context, R.layout.pm2_list_checkdo_item, null);
					
					TextView textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
					TextView fieldContentView = (TextView) convertView.findViewById(R.id.fieldContent);
					ImageView imgDetail = (ImageView) convertView.findViewById(R.id.imgDetail);
					textViewTitle.setVisibility(View.GONE);
					imgDetail.setVisibility(View.GONE);
					fieldContentView.setText("进入公司确认");
					
					fieldContentView.setOnClickListener(new View.OnClickListener() {

						@SuppressLint("InflateParams")
						@Override
						public void onClick(View v) {									
							// Resets the shared flag so a check from an earlier dialog cannot
							// carry over. The OK button needs the box to be checked in this
							// dialog.
							companyConfirm = false;
							
							AlertDialog.Builder directorBuilder = new AlertDialog.Builder(RecordDetailActivity.this);
							directorBuilder.setTitle("主管审批");
							
							LayoutInflater inflater = LayoutInflater.from(RecordDetailActivity.this);
							
							View convertView = inflater.inflate(R.layout.pm2_director_check_dialog, null);
							
							directorBuilder.setView(convertView);
							
							// Stored on the activity, not kept local, because
							// submitEngineeringAudit reads the opinion text later, when its
							// request builds its params.
							directorOpinion = (EditText) convertView.findViewById(R.id.directorOpinion);
							CheckBox companyCheckBox = (CheckBox) convertView.findViewById(R.id.companyCheckBox);
														
							companyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								
								@Override
								public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
									companyConfirm = arg1;
									
								}
							});
							
							directorBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									
									// Same mShowing handling as the acceptance dialog. With the
									// box unchecked, mShowing is set to false so the automatic
									// close does nothing and the dialog stays open with a toast.
									// With it checked, mShowing is set to true so dismiss works
									// after the request is queued.
									if (companyConfirm) {
										
										try{
											
							            	Field field = dialog.getClass()
							            			.getSuperclass().getDeclaredField(
							            				"mShowing" );
							                field.setAccessible(true);
							                // 将mShowing变量设为true，表示对话框已显示
							                field.set(dialog, true);
							                
							            }catch(Exception e){
							                e.printStackTrace();
							            }
									
										submitEngineeringAudit();
										
										dialog.dismiss();								
									} else {
										
										try{
											
							            	Field field = dialog.getClass()
							            			.getSuperclass().getDeclaredField(
							            				"mShowing" );
							                field.setAccessible(true);
							                // 将mShowing变量设为false，表示对话框已关闭
							                field.set(dialog, false);
							            }catch(Exception e){
							                e.printStackTrace();
							            }
										
										Toast toast = Toast.makeText(RecordDetailActivity.this, "公司确认不能为空！", Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
									
								}
							});
							// Sets mShowing back to true so dismiss works even after an unchecked
							// OK attempt left it false.
							directorBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
							{
				 
								public void onClick(DialogInterface dialog, int which)
								{
									
									try{
						            	Field field = dialog.getClass()
						            			.getSuperclass().getDeclaredField(
						            				"mShowing" );
						                field.setAccessible(true);
						                // 将mShowing变量设为true，表示对话框已显示
						                field.set(dialog, true);
						                
						            }catch(Exception e){
						                e.printStackTrace();
						            }
									
									dialog.dismiss();
								}
							});
							Dialog dialog = directorBuilder.create();
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}
					});
					
					layout.addView(convertView);
			    }
				
				return layout;
			}
			// Light-style rows. branchTypeCheck and acceptanceResult map stored codes to display
			// text and hide the detail icon; any unknown code shows blank. The other keys show
			// their raw content.
			if ("branchTypeCheck".equals(fieldLabelfield) || "applyDate".equals(fieldLabelfield) || "acceptanceDate".equals(fieldLabelfield)
					|| "countProblemRecord".equals(fieldLabelfield) || "acceptanceResult".equals(fieldLabelfield)) {
				convertView = View.inflate(context, R.layout.pm2_listview_item_textfield_light, null);
				
				TextView labelView = (TextView) convertView.findViewById(R.id.fieldLabel);
				TextView valueView = (TextView) convertView.findViewById(R.id.fieldContent);
				ImageView imgDetail = (ImageView) convertView.findViewById(R.id.imgDetail);
				
				labelView.setText(fieldLabel);
				
				if ("branchTypeCheck".equals(fieldLabelfield)) {
					imgDetail.setVisibility(View.INVISIBLE);
					if ("basis".equals(fieldContent)) {
						valueView.setText("地基与基础");
					} else if ("main".equals(fieldContent)) {
						valueView.setText("主体结构");
					} else {
						valueView.setText("");
					}
				} else if ("acceptanceResult".equals(fieldLabelfield)) {
					imgDetail.setVisibility(View.INVISIBLE);
					if ("oncepass".equals(fieldContent)) {
						valueView.setText("一次通过");
					} else if ("repeatedly".equals(fieldContent)) {
						valueView.setText("整改中");
					} else if ("repeatedlypass".equals(fieldContent)) {
						valueView.setText("整改通过");
					} else {
						valueView.setText("");
					}
					
				} else {
					
					valueView.setText(fieldContent);
					
					// The problem count row hides its icon even when empty. For a non-empty value,
					// commas become line breaks: "a,b,c" shows on three lines.
					if ("countProblemRecord".equals(fieldLabelfield)) {
						imgDetail.setVisibility(View.INVISIBLE);
					}
					
					if ("countProblemRecord".equals(fieldLabelfield) && (!"".equals(fieldContent) && fieldContent != null)) {
						imgDetail.setVisibility(View.INVISIBLE);
						valueView.setText(fieldContent.replaceAll(",", "\n").trim());
					}
				}
			    view = convertView;
			}
			else if ("basicInfo".equals(fieldLabelfield) || "projectCheckOneself".equals(fieldLabelfield) || "projectCheckByCompany".equals(fieldLabelfield)
					|| "problemAbarbeitung".equals(fieldLabelfield) || "managerSign".equals(fieldLabelfield) || "companyAudit".equals(fieldLabelfield)) {
				convertView = View.inflate(context, R.layout.pm2_listview_itemtitle_textfield, null);
				convertView.setBackgroundColor(Color.parseColor("#33B5E5"));
				
				TextView labelView = (TextView) convertView.findViewById(R.id.fieldLabeltitle);
				TextView valueView = (TextView) convertView.findViewById(R.id.fieldTitleValue);
	
				labelView.setText(fieldLabel);
				valueView.setText(fieldLabelfield);
			    view = convertView;
			}
			else {			
				
				// Embeds a second ListView for the problems. Every time this row is drawn, it gets
				// a new ProblemListAdapter over the shared problemRecords list. If
				// loadProblemRecords already finished, the data shows at once; otherwise its
				// response notifies this adapter and resizes the list.
				if ("proList".equals(fieldLabelfield))  {										
					 
					convertView = View.inflate(context, R.layout.pm2_list_list, null); 
			    	     
					problemListView = (ListView) convertView.findViewById(R.id.listL);  
					problemAdapter=new ProblemListAdapter(problemRecords, RecordDetailActivity.this);  
					problemListView.setAdapter(problemAdapter); 
					
					// A ListView inside a list row does not size itself to its content, so its
					// height is set from the measured rows.
					fitListViewHeight(problemListView);
					problemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// Position indexes the shared problemRecords list, the same list the
							// adapter draws, so the clicked row and the map always match.
							Map itemMap = problemRecords.get(position);
							
							Intent intent = new Intent(RecordDetailActivity.this, ShowProblemRecordActivity.class);
							intent.putExtra("id", "" + itemMap.get("id"));
							intent.putExtra("rectifCando", canRectify);
							intent.putExtra("processState", "" + recordMap.get("processState"));
							intent.putExtra("acceptanceCando", canAccept);
							
							ValueMapHolder rParams = new ValueMapHolder();
							rParams.setValues(itemMap);
							
							Bundle bundle = new Bundle();
							bundle.putSerializable("itemMap", rParams);      		
				    		intent.putExtras(bundle); 
							
							startActivity(intent);
							
						}
						
					});
					view = convertView;
					
					
				}
				else {
					
				 	convertView = View.inflate(context, R.layout.pm2_listview_item_textfield, null);
					
					TextView labelView = (TextView) convertView.findViewById(R.id.fieldLabel);
					TextView valueView = (TextView) convertView.findViewById(R.id.fieldContent);
		
					labelView.setText(fieldLabel);
					
					// areaUnit shows the value passed in by the intent. Every other key shows its
					// record content.
					if ("areaUnit".equals(fieldLabelfield)) {
						valueView.setText(areaUnit);
					} else {
						valueView.setText(fieldContent);
					}
					
		
				    view = convertView;
			    }
			}
			
			return view;

		}

		
	}
		
	/*跳转*/
	@Override  
    protected void onListItemClick(ListView l, View v, int position, long id) {  
        // Gets the row map from the adapter's list, which is the activity's items list. Only the
        // applyDate row does anything: it opens CommonUpdateActivity with userFlg "applyPeople"
        // and the whole record wrapped in ValueMapHolder. Every click still goes on to the base
        // class.
        @SuppressWarnings("unchecked")  
        Map itemMap = (Map)((RecordDetailAdapter)this.getListAdapter()).items.get(position); 
        
        String itemLabeltitle = "" + itemMap.get("fieldLabelfield");
        String itemAcceptanceDate = "" + itemMap.get("fieldContent");
        
        if ("applyDate".equals(itemLabeltitle)) {
        	Intent intent = new Intent(RecordDetailActivity.this, CommonUpdateActivity.class);
			intent.putExtra("id", ""+ recordMap.get("id"));
			intent.putExtra("userFlg", "applyPeople");
			ValueMapHolder rParams = new ValueMapHolder();
			rParams.setValues(recordMap);
			Bundle bundle = new Bundle();
			bundle.putSerializable("recordMap", rParams);      		
    		intent.putExtras(bundle); 
			startActivity(intent);
        }

        
        super.onListItemClick(l, v, position, id);  
    }  
	
	@SuppressLint("RtlHardcoded")
	class ProblemListAdapter extends BaseAdapter {  
		  
        private List items ;
  
        private Context context;  
  
        public ProblemListAdapter(List items,Context context) {  
            this.items = items ;
            this.context = context ;  
        }  
  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
        	
        	Map itemMap = (Map)items.get(position);
        	
        	LinearLayout layout = new LinearLayout(RecordDetailActivity.this);
        	layout.setOrientation(LinearLayout.VERTICAL);
        	layout.setPadding(5, 5, 5, 5);
        	layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			TextView problemDescribeTitle = new TextView(RecordDetailActivity.this);
			// Numbering is one-based: position 0 shows as item 1.
			problemDescribeTitle.setText((position+1) + "、问题:");
			problemDescribeTitle.setTextSize(16);
			problemDescribeTitle.setTextColor(getResources().getColor(R.color.black));
			problemDescribeTitle.setPadding(5, 5, 5, 5);
			problemDescribeTitle.setGravity(Gravity.LEFT);			
			layout.addView(problemDescribeTitle);  
			
			
			
			LinearLayout subLayout = new LinearLayout(RecordDetailActivity.this);
        	subLayout.setOrientation(LinearLayout.HORIZONTAL);
        	subLayout.setPadding(5, 5, 5, 5);
        	subLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			TextView problemDescribeView = new TextView(RecordDetailActivity.this);
			problemDescribeView.setText(" \u3000\u3000" + itemMap.get("problemDescribe"));
			problemDescribeView.setTextSize(16);
			problemDescribeView.setTextColor(getResources().getColor(R.color.black));
			problemDescribeView.setPadding(5, 5, 5, 5);
			problemDescribeView.setGravity(Gravity.LEFT);
			// A long description is cut to one line with an ellipsis, and the weight of 1 gives it
			// all the width the icon does not use.
			problemDescribeView.setMaxLines(1);
			problemDescribeView.setEllipsize(TextUtils.TruncateAt.END);
			
			LinearLayout.LayoutParams fieldLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			problemDescribeView.setLayoutParams(fieldLp);
			subLayout.addView(problemDescribeView);  
			
			ImageView imgDetail = new ImageView(RecordDetailActivity.this);	
			// The icon is a fixed square, 15 dp converted to pixels, so its size is the same in
			// pixels per dp on every screen density.
			int widthPx = (int) JsonUtils2.dpToPx(15, RecordDetailActivity.this);
			LinearLayout.LayoutParams imgDetailLp = new LinearLayout.LayoutParams(widthPx, widthPx);		
			imgDetailLp.gravity = Gravity.CENTER;
			imgDetail.setLayoutParams(imgDetailLp);
			imgDetail.setImageResource(R.drawable.open_detail_btn_normal);	
			subLayout.addView(imgDetail);
			
			layout.addView(subLayout);
			
            return layout;

        }  
  
        @Override  
        public int getCount() {  						
            return items.size() ;
        }  
  
        @Override  
        public Object getItem(int position) {						
            return items.get(position);
        }  
  
        @Override  
        public long getItemId(int position) {
            return position;  
        }  
  
    }

	/**
	 * Loads up to 100 problem rows, starting at offset 0, for the given parent record. Unlike the
	 * other requests, this one also sends the session token as a JSESSIONID cookie. A failure
	 * shows a toast and leaves the list as it was.
	 */
	void loadProblemRecords(final String parentId) {
		
		progressDialog.show();
		
		String url = AppConfig.getServerUrl()
				+ "/padPm.do?method=getProblemRecordStoreList";

		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						
						List<Map<String, Object>> data =  JsonUtils2.jsonToMapList(response);
						
						// problemRecords is the same list object that every ProblemListAdapter
						// holds, so filling it here updates whichever adapter is on screen.
						// It is cleared right before the new rows go in, so that a refresh
						// replaces the rows instead of appending to them. If the request fails,
						// the earlier rows stay.
						problemRecords.clear();
						problemRecords.addAll(data);
						
						if (problemAdapter!= null) {
							problemAdapter.notifyDataSetChanged();	
							
							// The row count may have changed, so the embedded list's height is
							// measured again after the data changes.
							fitListViewHeight(problemListView);
						}
						
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("start", "0");
				params.put("limit", "100");
				params.put("parentId", parentId);
				params.put("os", "android");
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return params;
			}
		};

		requestQueue.add(stringRequest);

	}
	
	/**
	 * Posts updateFlg managerSign for the current record. Success reloads the detail, so the sign
	 * row shows its new state and the button goes away. The problem list is not reloaded.
	 */
	void confirmManagerSign() {
		
		progressDialog.show();
		
		String url = AppConfig.getServerUrl()
				+ "/padPm.do?method=updatePredictionriskRecord";

		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						
						Map result = JsonUtils2.jsonToMap(response);
						String successStr = "" + result.get("success");
						
						// A missing success key gives "null" and counts as failure. Otherwise
						// Boolean.valueOf is true only for "true", ignoring case, so any other
						// text also counts as failure.
						boolean success = successStr.equals("null") ? false : Boolean.valueOf(successStr);
						
						if (success) {
							loadRecordDetail();
							
							Toast toast = Toast.makeText(getApplicationContext(),
									"签收成功", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							
						} else {
								Toast toast = Toast.makeText(getApplicationContext(),
										"网络出错", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
						}						
												
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"网络出错", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Needs recordMap with an id, which holds because the sign button only exists
				// after a detail response.
				params.put("id", recordMap.get("id").toString());
				params.put("updateFlg", "managerSign");

				return params;
			}
		};

		requestQueue.add(stringRequest);
	}
	
	/** 
     * 动态设置Listview的高度 
     *  
     * @param listView 
     */  
    public void fitListViewHeight(ListView listView) {  
        // 如果没有设置数据适配器，则ListView没有子项，返回。  
        ProblemListAdapter listAdapter = (ProblemListAdapter) listView.getAdapter();  
        // This helper casts the adapter to ProblemListAdapter, so it is meant only for the
        // embedded problem list.
        if (listAdapter == null) {  
            return;  
        }  
        int totalHeight = 0;  
        int len = listAdapter.getCount();  
        for (int i = 0; i < len; i++) {  
            // Each row is built and measured without constraints, and the heights are added up.
            // Because getView builds new views, this costs a full row build per item.
            View listViewItem = listAdapter.getView(i, null, listView);  
            listViewItem.measure(0, 0);  
            totalHeight += listViewItem.getMeasuredHeight();  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Adds one divider more than the row count plus a fixed 200 px. Example: three rows of 60
        // px with 2 px dividers give 180 + 8 + 200 = 388 px.
        params.height = totalHeight  
                + (listView.getDividerHeight() * (listAdapter.getCount() + 1)) + 200;
        listView.setLayoutParams(params);  
    } 
	
	/**
	 * Posts updateFlg acceptancePeople with the chosen result. It first makes a new progress
	 * dialog and stops the old queue before starting a new one, so pending loads on the old queue
	 * never deliver. On success it opens BranchPredictionriskBaseActivity and finishes this
	 * screen. Failures of either kind show the same message.
	 */
	void submitAcceptance() {
		progressDialog = new LoadingDialog(this);
		requestQueue.stop();
		requestQueue = Volley.newRequestQueue(this);
		progressDialog.show();		
		
		String url = AppConfig.getServerUrl()
				+ "/padPm.do?method=updatePredictionriskRecord";

		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						
						Map result = JsonUtils2.jsonToMap(response);
						
						String successStr = "" + result.get("success");
						
						boolean success = successStr.equals("null") ? false : Boolean.valueOf(successStr);
					
						if (success) {
							
							Toast toast = Toast.makeText(getApplicationContext(),
									"保存成功", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							
							Intent intent = new Intent(RecordDetailActivity.this, BranchPredictionriskBaseActivity.class);
							
							startActivity(intent);	
							
							finish();
							
						} else {
								Toast toast = Toast.makeText(getApplicationContext(),
										"网络出错或无此项操作权限", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
						}						
						
						progressDialog.dismiss();
						
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"网络出错或无此项操作权限", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", recordMap.get("id").toString());
				params.put("updateFlg", "acceptancePeople");
				
				// Reads the shared field when the request builds its body, so this is the value
				// chosen in the dialog, "pass" or "repeatedly".
				params.put("acceptanceResult", selectedResult);
								
				return params;
			}
		};

		requestQueue.add(stringRequest);

	}
	
	/**
	 * Posts updateFlg rectificationMan with only the record id. It resets the dialog and queue the
	 * same way as submitAcceptance and leaves the screen the same way on success.
	 */
	void submitRectification() {
		progressDialog = new LoadingDialog(this);
		requestQueue.stop();
		requestQueue = Volley.newRequestQueue(this);
		progressDialog.show();		
		
		String url = AppConfig.getServerUrl()
				+ "/padPm.do?method=updatePredictionriskRecord";

		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						
						Map result = JsonUtils2.jsonToMap(response);
						
						String successStr = "" + result.get("success");
						
						boolean success = successStr.equals("null") ? false : Boolean.valueOf(successStr);
					
						if (success) {
							
							Toast toast = Toast.makeText(getApplicationContext(),
									"保存成功", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							
							Intent intent = new Intent(RecordDetailActivity.this, BranchPredictionriskBaseActivity.class);
							
							startActivity(intent);	
							
							finish();
							
						} else {
								Toast toast = Toast.makeText(getApplicationContext(),
										"网络出错或无此项操作权限", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
						}						
						
						progressDialog.dismiss();
						
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"网络出错或无此项操作权限", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", recordMap.get("id").toString());
				params.put("updateFlg", "rectificationMan");
								
				return params;
			}
		};

		requestQueue.add(stringRequest);

	}
	
	/**
	 * Posts updateFlg engineeringManager with companyConfirm and an optional opinion. It resets
	 * the dialog and queue, and leaves the screen on success, like the other submit methods.
	 */
	void submitEngineeringAudit() {
		progressDialog = new LoadingDialog(this);
		requestQueue.stop();
		requestQueue = Volley.newRequestQueue(this);
		progressDialog.show();		
		
		String url = AppConfig.getServerUrl()
				+ "/padPm.do?method=updatePredictionriskRecord";

		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						
						Map result = JsonUtils2.jsonToMap(response);
						
						String successStr = "" + result.get("success");
						
						boolean success = successStr.equals("null") ? false : Boolean.valueOf(successStr);
					
						if (success) {
							
							Toast toast = Toast.makeText(getApplicationContext(),
									"保存成功", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							
							Intent intent = new Intent(RecordDetailActivity.this, BranchPredictionriskBaseActivity.class);
							
							startActivity(intent);	
							
							finish();
							
						} else {
								Toast toast = Toast.makeText(getApplicationContext(),
										"网络出错或无此项操作权限", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
						}						
						
						progressDialog.dismiss();
						
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"网络出错或无此项操作权限", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", recordMap.get("id").toString());
				
				// The opinion is sent only when it is not empty, so a blank box leaves
				// auditComments out of the request.
				String advice = directorOpinion.getText().toString();
				
				if (advice != null && !"".equals(advice)) {
					params.put("auditComments", advice);
				}
				
				// Always "true" in practice, because the OK handler calls this only when the box
				// is checked.
				params.put("companyConfirm", "" + companyConfirm);
				
				params.put("updateFlg", "engineeringManager");
								
				return params;
			}
		};

		requestQueue.add(stringRequest);

	}
	
	/**
	 * Turns the spinner position into the server value through the parallel resultValues array.
	 * Position 0 has a blank label and clears the choice; for example, position 2 gives
	 * "repeatedly".
	 */
	private class ResultSelectionListener implements AdapterView.OnItemSelectedListener 
	{
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) 
		{
			
			// Reads the label at the position as a non-empty check, then uses the same position to
			// look up the value. This depends on resultLabels and resultValues having the same
			// length and order.
			String itemResult = adapterView.getItemAtPosition(position).toString();
			
			if (!"".equals(itemResult) && itemResult != null) {
				selectedResult = resultValues[position];
			} else {
				selectedResult = "";
			}
		
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) 
		{
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
	    switch (item.getItemId()) {
	    
	     
	        // Refresh reruns both loads. The detail rows are replaced when their response arrives,
	        // and the problem list is cleared and refilled in place.
	        case R.id.menu_refresh:
	        	loadRecordDetail();
	        	loadProblemRecords(recordId);
	        	
	            return true;
	     
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued requests whose tag is this activity. Requests without that tag keep
        // running.
        requestQueue.cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue that is current at this point, which may be the one a submit method put
        // in place of the original.
        requestQueue.stop();
        super.onDestroy();
    }
    
    @Override
	protected void onResume()
	{
		super.onResume();		
		
	}

}
