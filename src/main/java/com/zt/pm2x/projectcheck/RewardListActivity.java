/*
 * Shows the reward records under one parent record and lets the user add a new one after a
 * server-side permission check. onCreate reads the parent id and project id from the launching
 * intent, attaches RewardAdapter to the shared rewardList and calls loadRewards, which posts the
 * parent id and refills the list from the parsed response. The new-item menu action opens
 * AddRewardActivity directly once canAddReward is true, and otherwise asks the server first
 * through checkPermissionAndAdd. A RESULT_OK return from that screen triggers a reload, and
 * tapping a row's thumbnail opens PhotoCheckActivity.
 */
package com.zt.pm2x.projectcheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardListActivity extends BaseListActivity {

	private LoadingDialog loadingDialog;
	/**
	 * RewardAdapter holds this same list object, so the rows update only because this list is
	 * cleared and refilled in place before notifyDataSetChanged; reassigning the field would leave
	 * the adapter showing the old list.
	 */
	private List rewardList=new ArrayList();
	private RewardAdapter rewardAdapter;
	private String parentId;
	private String projectId;
	/**
	 * Starts false and is set from each permission response; once it is true, later taps on the
	 * new-item action skip the server check for the rest of this activity's life.
	 */
	private boolean canAddReward;

	void loadRewards(){
		// Volley calls exactly one of the two listeners below, and each of them dismisses this
		// dialog.
		loadingDialog.show();
		// Each reload replaces the whole list with the server
		// response.
		LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl()+"/padPm2X.do?method=getAwardInfoX",new Response.Listener<String>(){
			@Override
			public void onResponse(String s) {
				rewardList.clear();
				rewardList.addAll(JsonUtils2.jsonToMapList(s));
				rewardAdapter.notifyDataSetChanged();
				loadingDialog.dismiss();
			}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On failure the list keeps its previous contents and no message is shown.
				loadingDialog.dismiss();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				params.put("parentId",parentId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}

	/**
	 * Asks the server whether the user may act on projectId; if the answer allows it,
	 * AddRewardActivity is opened with request code 1 so that onActivityResult can refresh the
	 * list afterwards.
	 */
	void checkPermissionAndAdd(){
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl()+"/padPm2X.do?method=checkPMProjectCheckListX",new Response.Listener<String>(){
			@Override
			public void onResponse(String s) {
				loadingDialog.dismiss();
				Map map=JsonUtils2.jsonToMap(s);
				// The value is turned into text and parsed with Boolean.parseBoolean, so only a
				// case-insensitive "true" grants permission and any other text counts as denied.
				canAddReward=Boolean.parseBoolean(map.get("canDo").toString());
				if(canAddReward)
				{
					Intent intent=new Intent(RewardListActivity.this, AddRewardActivity.class);
					intent.putExtra("parentId",parentId);
					startActivityForResult(intent,1);
				}
				else {
					Toast.makeText(RewardListActivity.this,"您没有权限",Toast.LENGTH_SHORT).show();
				}
			}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				loadingDialog.dismiss();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				params.put("projectId", projectId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 10 dp is converted to pixels for side and bottom padding, and clipToPadding false lets
        // rows scroll through that padding instead of being cut off at its edge.
        int margin= (int) JsonUtils2.dpToPx(10.0F,this);
        getListView().setPadding(margin,0,margin,margin);
        getListView().setClipToPadding(false);
		// The "id" extra becomes parentId, which is used both to query the rewards and as the
		// parent passed to a new reward.
		parentId=getIntent().getStringExtra("id");
		projectId=getIntent().getStringExtra("projectId");
        loadingDialog=new LoadingDialog(this);
        rewardAdapter=new RewardAdapter(this,rewardList);
        setListAdapter(rewardAdapter);
		loadRewards();
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refrsh_new_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		// Refresh refetches and replaces the whole list.
		if (i == R.id.menu_refresh) {
			loadRewards();
			return true;
		}
		if (i == R.id.menu_new) {
			// While the flag is false the server is asked first, and in that case the add screen
			// is opened from the response handler rather than here.
			if(!canAddReward)
			{
				checkPermissionAndAdd();
			}
			else{
				Intent intent=new Intent(this, AddRewardActivity.class);
				intent.putExtra("parentId",parentId);
				startActivityForResult(intent,1);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK triggers a reload regardless of requestCode; the only screen this activity
		// starts for a result is AddRewardActivity, with code 1.
		if(resultCode==RESULT_OK)
		{
			loadRewards();
		}
	}

	/**
	 * Stored on each row view through setTag, so a recycled row reuses its views without calling
	 * findViewById again.
	 */
	class RewardViewHolder
    {
        TextView contentText;
		NetworkImageView imageView;
    }


    private class RewardAdapter extends BaseAdapter
    {
        private Context context;
        private List rewards;

        public RewardAdapter(Context context, List rewards) {
            this.context = context;
            this.rewards = rewards;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            RewardViewHolder rewardViewHolder;
            Map rewardMap= (Map) getItem(position);
            if(view==null)
            {
                view=View.inflate(context, R.layout.item_pm2_reward,null);
                rewardViewHolder=new RewardViewHolder();
                rewardViewHolder.contentText=(TextView)view.findViewById(R.id.evalContent);
				rewardViewHolder.imageView=(NetworkImageView)view.findViewById(R.id.practiceImgName);
				view.setTag(rewardViewHolder);
            }
            else{
                rewardViewHolder= (RewardViewHolder) view.getTag();
            }
			// Rows are numbered from 1 and show the evalContent, checkType, checkContent and
			// awardAmount fields with fixed labels; a missing key prints as null through string
			// concatenation.
			rewardViewHolder.contentText.setText(((position+1)+"."+"奖励事项:"+rewardMap.get("evalContent")+"\n"+"检查类别:"+rewardMap.get("checkType")+"   "+"检查内容:"+rewardMap.get("checkContent")+"   "+"奖励金额:"+rewardMap.get("awardAmount")+"元"));
			// The thumbnail URL is the AppConfig.getServerUrl() prefix plus the attachment path.
			// The full-image path below leaves out that prefix and is flagged as a network image
			// instead.
			rewardViewHolder.imageView.setImageUrl(AppConfig.getServerUrl()+"/attachment/ProjectCheck/"+rewardMap.get("awardImgName"), VolleyManager.getInstance(context).getImageLoader());
			rewardViewHolder.imageView.setDefaultImageResId(R.drawable.ic_empty);
			// Declared final so the click listener below can capture it, and because a new
			// listener is set on every bind, a recycled row opens the image of the item it
			// currently shows.
			final String imagePath="/attachment/ProjectCheck/"+rewardMap.get("awardImgName");
			// Tapping the thumbnail opens the full image
			rewardViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(RewardListActivity.this, PhotoCheckActivity.class);
					intent.putExtra("photoPath",imagePath);
					intent.putExtra("isNetworkImage",true);
					startActivity(intent);
				}
			});
			return view;
        }

        @Override
        public int getCount() {
            return rewards.size();
        }

        @Override
        public Object getItem(int i) {
            return rewards.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids do not stay with an item across reloads.
            return i;
        }
    }
}
