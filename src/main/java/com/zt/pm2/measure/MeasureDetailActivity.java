/*
 * Shows the detail of one measurement plan as a single list mixing group headers and numbered text
 * rows. Three POST requests run in a fixed chain: loadMeasureResults adds the slab and wall
 * sections, then calls loadSenseSource, whose comma-separated scores are passed to
 * loadFeelingData, which adds the sense section and only then binds DetailAdapter. The loading
 * dialog is shown once at the start and dismissed at the end of the chain or by whichever step
 * fails, in which case the adapter is never set and the list stays empty. Header maps carry a
 * "group" key and entry maps a "text" key.
 */
package com.zt.pm2.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MeasureDetailActivity extends BaseListActivity {

	/**
	 * Flat list of header and row maps, filled in chain order: slab header and rows, wall header
	 * and rows, sense header and rows.
	 */
	List items = new ArrayList();
	private String planDetailMeasureId;
	private String projectName;
	private LoadingDialog loadingDialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		projectName = intent.getStringExtra("projectName");
		// Supplied by the main list; every request in the chain uses it.
		planDetailMeasureId = intent.getStringExtra("planDetailMeasureId");
		setTitle(projectName);
		loadingDialog = new LoadingDialog(this);
		//先加载实测数据，随后加载观感数据
		loadMeasureResults();
	}
	
	/**
	 * Second step: fetches the sense score sources as one comma-separated string and hands the
	 * split parts to loadFeelingData.
	 */
	void loadSenseSource() {
		// 得到观感数据的来源
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getSenseSrcDataByPlanDetailMeasureId",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// One entry per major sense group, by order; a group without a score comes
						// through as the text "null".
						final List scores = Arrays.asList(response.split(","));
						loadFeelingData(scores);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Ends the chain; the slab and wall rows already in items are not shown
						// because no adapter has been set.
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("planDetailMeasureId", planDetailMeasureId);
				return params;
			}
		};

		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * Third step: adds the sense header, then one row per sub-item, and finally binds the adapter.
	 * scores needs at least as many entries as there are major groups.
	 */
	void loadFeelingData(final List scores ) {
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=getActualMeasureFeelingList", new Response.Listener<String>() {
            @Override
                public void onResponse(String response) {
            	try {
					Map<String, Object> headerView=new HashMap<>();
					headerView.put("group", "观感");
					items.add(headerView);
					List<Map<String, Object>> listMap = JsonUtils2
							.jsonToMapList(response);
					int index = 1;
					//遍历所有大项列表
					for (int i = 0; i < listMap.size(); i++) {
						Map<String, Object> fieldMap = JsonUtils2
								.jsonToMap("" + listMap.get(i).get("itemsMap"));
						// Each major item's itemsMap holds one entry; only its first key is read,
						// and its value is a JSON array of sub-item names.
						String key = fieldMap.keySet().iterator().next()
								.toString();
						JSONArray jsonArray = new JSONArray("" + fieldMap.get(key));
						//遍历所有的子项，添加到listView中，第几项需要是累计的
						for (int k = 0; k < jsonArray.length(); k++) {
							String fieldNameValue = jsonArray.getString(k);
							Map<String, Object> itemView = new HashMap<>();
							// index keeps counting across groups while every sub-item of group i
							// shows scores[i]; e.g. groups of 2 and 3 sub-items with scores "8"
							// and "null" give rows 1 and 2 with "得分:8" and rows 3 to 5 with no
							// score.
							itemView.put("text", (index++) + "、"
									+((fieldNameValue))+(scores.get(i).toString().equals("null")?"":"。得分:"+scores.get(i).toString()));
							items.add(itemView);
						}
					}//end for
					
				    //为ListView绑定适配器
        			DetailAdapter adapter = new DetailAdapter(items);
        			// Binding happens only here, after all three sections are in items.
        			setListAdapter(adapter);
        			loadingDialog.dismiss();
					
				} catch (JSONException e) {
					// A malformed array stops the chain with the dialog dismissed and no adapter
					// bound.
					e.printStackTrace();
					loadingDialog.dismiss();
				}
            }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        	loadingDialog.dismiss();
        }
    });
        VolleyManager.getInstance(this).addToRequestQueue(request);
		
	}
	
	

	private class HeaderViewHolder {
		TextView title;
	}

	private class ItemViewHolder {
		TextView title;
		TextView subTitle;
	}
	
	/**
	 * First step: loads the slab and wall measurement results, then continues with
	 * loadSenseSource.
	 */
	void loadMeasureResults(){
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=getActualMeasureMeasureResultData", new Response.Listener<String>() {
            @Override
                public void onResponse(String response) {
                	
                	//解析板和墙的实测数据
        			Map<String, Object> map = JsonUtils2.jsonToMap(response);
        			
        			Map dataMap = new HashMap<>();
        			dataMap.put("group", "板");
        			items.add(dataMap);
        			List<Map<String, Object>> listMap = JsonUtils2.jsonToMapList(""+map.get("boardData"));
        			for(int i=0;i<listMap.size();i++){
        				Map<String, Object> data = listMap.get(i);
        				// The row text is written into the server's own maps, which are then added
        				// as entries, so each keeps its other fields as well.
        				data.put("text", (i+1)+"、楼号:"+data.get("buildingNo")+"    "+"层号:"+data.get("buildingFloor")+"    "+"区块号:"+data.get("componentNo")+"   "
        						+"实测数据:\n顶板:"+data.get("roofBoardHorizontData")+"   楼面:"+data.get("rootFaceHorizontData"));
        			}
        			items.addAll(listMap);
        			
        			dataMap = new HashMap<>();
        			dataMap.put("group", "墙");
        			items.add(dataMap);
        			
        			listMap = JsonUtils2.jsonToMapList(""+map.get("wallData"));
        			for(int i=0;i<listMap.size();i++){
        				Map<String, Object> data = listMap.get(i);
        				// Any sectionType other than "bigSize", including a missing one, is
        				// labeled as the small section.
        				data.put("text", (i+1)+"、楼号:"+data.get("buildingNo")+"    "+"层号:"+data.get("buildingFloor")+"    "+"区块号:"+data.get("componentNo")+"   "
        						+"实测数据:\n平整度:"+data.get("flatnessData")+"   垂直度:"+data.get("verticalData")+"   截面尺寸:"+data.get("sectionData")
        						+"   大小截面:"+("bigSize".equals(data.get("sectionType"))?"大截面":"小截面"));
        			}
        			items.addAll(listMap);
        			// Started only after both sections are in items, which keeps the list order
        			// fixed.
        			loadSenseSource();
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	loadingDialog.dismiss();
            }
        }){
            @Override
			protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("planDetailMeasureId", planDetailMeasureId);
                return params;
            }
        };

        VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	
	/**
	 * Two view types: 0 for maps with a "group" key (headers), 1 for the rest; getViewTypeCount
	 * returns 2 so a recycled view always matches its type and the tag cast holds.
	 */
	private class DetailAdapter extends BaseAdapter {
		List items;

		public DetailAdapter(List items) {
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = null;
			Map<String, Object> data = (Map<String, Object>) getItem(position);
			int type = getItemViewType(position);
			if (type == 0) {// 分组标题
				HeaderViewHolder headerHolder = null;
				if (convertView == null) {
					view = View.inflate(MeasureDetailActivity.this,R.layout.header_pm2_floor, null);
					headerHolder = new HeaderViewHolder();
					headerHolder.title = (TextView) view.findViewById(R.id.title);
					view.setTag(headerHolder);
				} else {
					view = convertView;
					headerHolder = (HeaderViewHolder) view.getTag();
				}
				headerHolder.title.setText(data.get("group") + "");
				
			} else if (type == 1) {// 数据项
				ItemViewHolder itemHolder = null;
				if (convertView == null) {
					view = View.inflate(MeasureDetailActivity.this,R.layout.item_pm2_measure_item, null);
					itemHolder = new ItemViewHolder();
					itemHolder.title = (TextView) view.findViewById(R.id.title);
					itemHolder.subTitle = (TextView) view.findViewById(R.id.subTitle);
					view.setTag(itemHolder);
				} else {
					view = convertView;
					itemHolder = (ItemViewHolder) view.getTag();
				}
				
				//隐藏不用的TextView
				itemHolder.subTitle.setVisibility(View.GONE);
				// Every non-header map added by the three loaders sets "text", which this line
				// relies on; subTitle is hidden on every bind because the row layout's second line
				// is not used.
				itemHolder.title.setText(data.get("text").toString());
			}
			return view;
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			Map<String, Object> data = (Map<String, Object>) getItem(position);
			if (data.get("group") != null) {
				return 0;
			} else {
				return 1;
			}
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Headers report disabled so they cannot be clicked or selected.
			int type = getItemViewType(position);
			if (type == 0) {
				return false;
			}else{
				return true;
			}
		}
	}

	
}
