/*
 * Shows one project check as a list: a header with project details, one row per evaluation item,
 * and a footer with the add, subtract and total scores. The user edits these through dialogs, and
 * each edit is posted to the server. onCreate calls initViews, which builds the list and runs
 * loadProjectEval; that call fills the shared items list, the header and footer, and sets the
 * canDo flag. Row taps pass the canDo and missItem checks, open a dialog, and end in
 * saveEvalField. Footer taps go through showScoreAdjustDialog to saveScoreAdjustment. Both save
 * paths refresh checkScoreView from the server's checkScore.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PMprojectCheckListForOrgSetScore extends BaseListActivity {
	/**
	 * Holds one map per evaluation item. The adapter gets this same list, so rows added here
	 * appear after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private ScoreAdapter adapter;
	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;
	private LayoutInflater inflater;
	private View headerView;
	private View footerView;
	private String projectId;
	private String constructionStage;
	TextView projectNameView;
	TextView managerView;
	TextView checkDateView;
	TextView constructionStageView;
	TextView addScoreView;
	TextView subtractScoreView;
	TextView checkScoreView;
	/**
	 * These three builders are created on first use and then reused; each call gives them a new
	 * content view and a new listener.
	 */
	AlertDialog.Builder scoreDialog;
	AlertDialog.Builder evaluationDialog;
	AlertDialog.Builder responsibleDialog;
	/**
	 * Stays false until the load response sets it, so row editing is blocked until the server
	 * allows it.
	 */
	boolean canDo=false;
	/**
	 * The index chosen in the role dialog selects the string from this array, and that string is
	 * saved as "responsible".
	 */
	String[] responsibleOptions=new String[]{"项目副经理","技术负责人","施工负责人","质量员","实测负责人","安全负责人","机械员","资料员","劳务专管员","人事专员","安全员","实测员","试验员"};
	void initViews() {
		inflater=LayoutInflater.from(this);
		requestQueue = Volley.newRequestQueue(this);
		loadingDialog=new LoadingDialog(this);
	    Intent intent=getIntent();
	    // Sent as "id" when loading and when saving footer scores, but as "parentId" when saving a
	    // single item.
	    projectId=intent.getStringExtra("id");
	    // May be null, in which case loadProjectEval leaves it out of the request.
	    constructionStage=intent.getStringExtra("constructionStage");
	    
	    headerView=inflater.inflate(R.layout.item_pm_projectcheck_setscore_header, null);
	    projectNameView=(TextView)headerView.findViewById(R.id.tv_projectName);
	    managerView=(TextView)headerView.findViewById(R.id.tv_manager);
	    checkDateView=(TextView)headerView.findViewById(R.id.tv_checkDate);
	    constructionStageView=(TextView)headerView.findViewById(R.id.tv_constructionStage);
	    
	    footerView=inflater.inflate(R.layout.item_pm_projectcheck_setscore_foot, null);
	    addScoreView=(TextView)footerView.findViewById(R.id.tv_addScore);
	    subtractScoreView=(TextView)footerView.findViewById(R.id.tv_subtractScore);
	    checkScoreView=(TextView)footerView.findViewById(R.id.tv_checkScore);
	    
	    addScoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showScoreAdjustDialog((TextView)v,"addScore","加分项");
			}		
		});
	    
		subtractScoreView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				showScoreAdjustDialog((TextView)v,"subtractScore","扣分项");
			}
		});
			
	    // The header and footer are added before setListAdapter, because older Android versions
	    // reject addHeaderView once an adapter is set.
	    ListView listView = getListView();
    	listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
	    adapter=new ScoreAdapter(items, this);
	    setListAdapter(adapter);
	    
	    // Runs last because its callbacks write to the views and the adapter created above.
	    loadProjectEval();
	}
    
	/**
	 * Posts one footer field as field=value for this project. The label shows the value the user
	 * typed, and the total is replaced only if the response includes checkScore.
	 */
	void saveScoreAdjustment(final TextView textView, final String field,final String value){
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()+"/pad.do?method=setProjectCheck", new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						Map _map=JsonUtils2.jsonToMap(response);
						// The label changes only on success, so after a failed save it keeps its
						// old value.
						textView.setText(value);
						if(_map.get("checkScore")!=null){
							checkScoreView.setText(""+_map.get("checkScore"));
						}
					
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),"保存失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}){
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.put("id", projectId);
						params.put(field, value);
											
						return params;
					}
				};
				requestQueue.add(request);
		
	}
	/**
	 * Fetches the item list, the check's header data and the canDo permission in one request.
	 */
	void loadProjectEval(){
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()+"/pad.do?method=getProjectEval", new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						Map _map=JsonUtils2.jsonToMap(response);
						// The nested value is turned back into a string and parsed again. The list
						// is appended to and never cleared, so a second load would add duplicate
						// rows.
						items.addAll(JsonUtils2.jsonToMapList(""+_map.get("projectEvalList")));
						adapter.notifyDataSetChanged();
						Map checkMap=JsonUtils2.jsonToMap(""+_map.get("projectCheck"));
						// parseBoolean is true only for the text "true" in any letter case, so a
						// missing key ("null") gives false.
						canDo=Boolean.parseBoolean(""+_map.get("canDo"));
						// A missing key shows as the literal text "null", because of the ""+
						// concatenation.
						projectNameView.setText(""+checkMap.get("projectName"));
						managerView.setText(""+checkMap.get("manager"));
						checkDateView.setText(""+checkMap.get("checkDate"));
						constructionStageView.setText(""+checkMap.get("constructionStage"));
						
						
						addScoreView.setText(""+checkMap.get("addScore"));
						subtractScoreView.setText(""+checkMap.get("subtractScore"));
						checkScoreView.setText(""+checkMap.get("checkScore"));
						
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),"获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}){
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.put("id", projectId);
						if(constructionStage!=null){
							params.put("constructionStage", constructionStage);
						}					
						return params;
					}
					 /** Passing some request headers* */
					@Override
			        public Map<String, String> getHeaders() throws AuthFailureError {
			                HashMap<String, String> headers = new HashMap<String, String>();
			                // Sends the stored token as the session cookie so the server links
			                // this request to the logged-in session.
			                headers.put("Cookie", "JSESSIONID="+AppConfig.getToken());
			                return headers;
			        }

				};
				requestQueue.add(request);
		
	}
	/**
	 * A new input view is inflated on every call, so the OK listener always reads the field bound
	 * to the current row's map. Input is limited to unsigned decimals.
	 */
	void showActualScoreDialog(final Map map){
		if(scoreDialog==null){
			scoreDialog = new AlertDialog.Builder(this)
					.setTitle("得分");
		}		
		View inputView = inflater.inflate(R.layout.dialog_text, null);
		scoreDialog.setView(inputView);
		final TextView input=(TextView)inputView.findViewById(R.id.tv_dialog);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		input.setText(""+map.get("actualScore"));
		scoreDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {			
						String value = "" + input.getText();
						saveEvalField("actualScore", value, map);
					}
				}).show();
	}
	
	/**
	 * Builds a new dialog every time. The signed flag allows negative numbers for score
	 * adjustments, and the field starts with the label's current text.
	 */
	void showScoreAdjustDialog(TextView textView,String field,String title){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
		.setTitle(title);		
		View inputView = inflater.inflate(R.layout.dialog_text, null);
		dialog.setView(inputView);
		final TextView input=(TextView)inputView.findViewById(R.id.tv_dialog);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		input.setText(textView.getText());
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {			
						String value = "" + input.getText();
						saveScoreAdjustment(textView, field, value);
					}
				}).show();
	}	
	/**
	 * Posts one item field, with parentId set to the project and id to the row. On success it
	 * stores the value in the row map, then copies reportMan, evaluation and actualScore from the
	 * response if they are present. The row map is the same object held in items, so
	 * notifyDataSetChanged redraws the row.
	 */
	void saveEvalField(final String field,final String value,final Map map){
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()+"/pad.do?method=setProjectEval", new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						Map _map=JsonUtils2.jsonToMap(response);
						// The value is stored as a String. For example, missItem becomes "true",
						// and getView's parseBoolean then reads it as true.
						map.put(field, value);
						
						if(_map.get("reportMan")!=null){
							map.put("reportMan", _map.get("reportMan"));
						}
						
						if(_map.get("evaluation")!=null){
							map.put("evaluation", _map.get("evaluation"));
						}
						if(_map.get("actualScore")!=null){
							map.put("actualScore", _map.get("actualScore"));
						}
						if(_map.get("checkScore")!=null){
							checkScoreView.setText(""+_map.get("checkScore"));
						}
						
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),"保存失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}){
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.put("parentId", projectId);
						// A row map with no id would send the text "null" here.
						params.put("id", ""+map.get("id"));
						params.put(field, value);
											
						return params;
					}
				};
				requestQueue.add(request);
		
	}
	void showEvaluationDialog(final Map map){
		if(evaluationDialog==null){
			evaluationDialog = new AlertDialog.Builder(this)
					.setTitle("综合评价");
		}		
		View inputView = inflater.inflate(R.layout.dialog_text, null);
		evaluationDialog.setView(inputView);
		final TextView input=(TextView)inputView.findViewById(R.id.tv_dialog);
		input.setText(""+map.get("evaluation"));
		evaluationDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {			
						String value = "" + input.getText();
						saveEvalField("evaluation", value, map);
					}
				}).show();
	}
	/**
	 * Sends the opposite of the current flag. For example, "true" sends "false", while a missing
	 * or "null" value reads as false and sends "true".
	 */
	void toggleMissItem(Map map){
		boolean isMiss=Boolean.parseBoolean(""+map.get("missItem"));
		if(isMiss){
			saveEvalField("missItem", "false", map);
		}else{
			saveEvalField("missItem", "true", map);
		}
	}
	void showResponsibleDialog(final Map map){
		if(responsibleDialog==null){
			responsibleDialog = new AlertDialog.Builder(this).setTitle("责任岗位");
		}
		// The items listener is replaced on each call so that it captures the row that was tapped.
		responsibleDialog.setItems(responsibleOptions, new DialogInterface.OnClickListener() {
	    	   @Override
			public void onClick(DialogInterface dialogInterface, int i) {
	    		   saveEvalField("responsible",responsibleOptions[i],map);
	    	   }
	    	}).show();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void onStop () {
		super.onStop();
		// Volley cancels queued requests whose tag equals this activity, so their callbacks do not
		// reach a stopped screen.
		requestQueue.cancelAll(this);
	}
	
	/**
	 * Turns the maps in items into rows and attaches the edit listeners that call back into the
	 * activity.
	 */
	class ScoreAdapter extends BaseAdapter{
		private List items;
		private Context context;
		public ScoreAdapter(List items, Context context) {
			super();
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
			// The position doubles as the id, since items have no stable numeric key on the client
			// side.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so that this row's listeners can capture it. The listeners are set again on
			// every call, so a recycled view always acts on the row it now shows.
			final Map map=(Map) items.get(position);
			ScoreViewHolder holder=null;
			// Inflation and findViewById run only for new views; recycled views reuse the holder
			// saved in their tag.
			if(convertView==null){
				convertView=View.inflate(context, R.layout.item_pm_projectcheck_setscore, null);
				holder=new ScoreViewHolder();
				holder.checkItemView=(TextView)convertView.findViewById(R.id.tv_checkSubItem);
				holder.configScoreView=(TextView)convertView.findViewById(R.id.tv_configScore);
				holder.responsibleView=(TextView)convertView.findViewById(R.id.tv_responsible);
				holder.actualScoreView=(TextView)convertView.findViewById(R.id.tv_actualScore);
				holder.evaluationView=(TextView)convertView.findViewById(R.id.tv_evaluation);
				holder.reportManView=(TextView)convertView.findViewById(R.id.tv_reportMan);
				holder.missItemView=(TextView)convertView.findViewById(R.id.tv_setMissItem);
				convertView.setTag(holder);
			}else{
				holder=(ScoreViewHolder) convertView.getTag();
			}
			// Shows the item and sub-item joined by "-->", for example "A-->A1".
			holder.checkItemView.setText(map.get("checkItem")+"-->"+map.get("checkSubItem"));
			holder.configScoreView.setText(""+map.get("configScore"));
			holder.responsibleView.setText(""+map.get("responsible"));
			holder.actualScoreView.setText(""+map.get("actualScore"));
			holder.reportManView.setText(""+map.get("reportMan"));
			
			
			// A missed item shows its evaluation in red, and the toggle's label switches to the
			// cancel action.
			boolean isMiss=Boolean.parseBoolean(""+map.get("missItem"));
			if(isMiss){
				String htmlText="<font color='red'>"+map.get("evaluation")+"</font>";
				holder.evaluationView.setText(Html.fromHtml(htmlText));
				holder.missItemView.setText("取消缺项");
			}else{
				String evalText=""+map.get("evaluation");
				holder.evaluationView.setText(evalText);
				holder.missItemView.setText("设置缺项");
			}
			
			holder.responsibleView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Editing is allowed only when canDo is true and the item is not marked
					// missed; otherwise the tap does nothing.
					if(canDo){
						boolean isMiss=Boolean.parseBoolean(""+map.get("missItem"));
						if(isMiss){
							return;
						}
							showResponsibleDialog(map);
					}			
				}
			});
			
			holder.actualScoreView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(canDo){
						boolean isMiss=Boolean.parseBoolean(""+map.get("missItem"));
						if(isMiss){
							return;
						}
							showActualScoreDialog(map);
					}			
				}
			});
			
			holder.evaluationView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    if(canDo){
				    	boolean isMiss=Boolean.parseBoolean(""+map.get("missItem"));
						if(isMiss){
							return;
						}
						showEvaluationDialog(map);
				    }
				}
			});
						
			// The toggle's listener does not check canDo itself, so hiding it here is what keeps
			// it out of reach.
			if(!canDo){
				holder.missItemView.setVisibility(View.GONE);
			}
			
			holder.missItemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    toggleMissItem(map);
				}
			});
			
			return convertView;
		}		
	}	
	/**
	 * Caches one row's views so getView does not repeat findViewById on recycled rows.
	 */
	class ScoreViewHolder{
		TextView checkItemView;
		TextView configScoreView;
		TextView responsibleView;
		TextView actualScoreView;
		TextView evaluationView;
		TextView reportManView;
		TextView missItemView;
	}	
}
