/*
 * Shows a grid of shortcut tiles, one for each label from getAppNames, and tapping a tile's icon
 * opens a different activity. onCreateView inflates the layout, and initViews builds an
 * AppGridAdapter over the label list. The adapter's getView fills each cell's text from the list
 * and picks the icon and the click target by position. Because of that, the label list, the icon
 * switch and the click switch must stay in the same order.
 */
package com.zt.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zt.AddressBookActivity;
import com.zt.ChairManInfoActivity;
import com.zt.GroupInfoActivity;
import com.zt.ImportantProjectActivity;
import com.zt.MessageActivity;
import com.zt.R;
import com.zt.RegionInfoActivity;
import com.zt.TemplateYearActivity;
import com.zt.TrainingActivity;
import com.zt.WorkReportActivity;
import com.zt.chatroom.ChatRoomListActivity;
import com.zt.leaderdynamic.LeaderDynamicList;
import com.zt.marketinfo.MarketInfoActivity;
import com.zt.transfUupgrading.TransfUpgradingActivity;

import java.util.ArrayList;
import java.util.List;

public class TabMoreApp extends Fragment {

	private GridView gridView;
	private AppGridAdapter adapter;
	/**
	 * Set in initViews and used as the adapter's Context and as the package context of every click
	 * Intent, so the tiles depend on initViews having run.
	 */
	private Activity activity;

	private static String ARG_SECTION_NUMBER = "section_number";
	
	/**
	 * Builds a fresh list of 13 labels on each call, and their positions 0 to 12 are the values
	 * both switches in getView test. Inserting a label at index 5 would give it case 5's icon and
	 * activity and shift every later tile by one. A 14th label would match no case, so it would
	 * get no icon and no action.
	 */
	private List<String> getAppNames(){
		List<String> names=new ArrayList<String>();
		names.add("董事长动态");
		names.add("集团动态信息");
		names.add("基层动态信息");
		names.add("重大项目进展");
		names.add("集团通讯录");
        names.add("信息收发");
        names.add("基层工作评估指导");
		names.add("一把手学习心得");
		names.add("市场信息");
		names.add("述职报告");
		
		names.add("转型升级");
		names.add("信息直播");
		names.add("总部高管动态信息");
		return names;
	}
	/**
	 * Stores the section number in the fragment arguments Bundle, which the framework keeps when
	 * it recreates the fragment.
	 */
	public static TabMoreApp newInstance(int sectionNumber) {
		TabMoreApp fragment = new TabMoreApp();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Called from onCreateView, while the fragment is attached, so getActivity() returns the host
	 * activity here.
	 */
	void initViews(View view){
		activity=getActivity();
		adapter=new AppGridAdapter(activity, getAppNames());
		gridView=(GridView) view.findViewById(R.id.gridViewMoreApp);
		gridView.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.more_app_layout_activity, container,false);
		initViews(rootView);
		return rootView;
	}
	
	
	/**
	 * An inner, non-static class so that getView can call the fragment's getResources() and
	 * startActivity(). It keeps the list it was given and reports each position as its item id.
	 */
	class AppGridAdapter extends BaseAdapter{
		private List<String> items;
		private Context context;
		public AppGridAdapter(Context context, List<String> items) {
			this.context=context;
			this.items = items;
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
		public View getView(final int position, View convertView, ViewGroup container) {
			// A new cell is inflated on every call instead of filling convertView, so each
			// returned view carries only this position's text, icon and listener.
			convertView=View.inflate(context, R.layout.more_app_item_layout, null);
			TextView textView=(TextView) convertView.findViewById(R.id.textviewAppSubitemName);
			ImageView img=(ImageView) convertView.findViewById(R.id.imageviewAppItem);
			textView.setText(items.get(position));
			// Icons and targets follow the order of getAppNames()
			switch (position) {
			case 0:
				img.setImageDrawable(getResources().getDrawable(R.drawable.icon_chairman));
				break;
			case 1:
				img.setImageDrawable(getResources().getDrawable(R.drawable.icon_groupinfo));
				break;
			case 2:
				img.setImageDrawable(getResources().getDrawable(R.drawable.icon_regioninfo));
				break;
			case 3:
				img.setImageDrawable(getResources().getDrawable(R.drawable.icon_importantproject));
				break;
			case 4:
				img.setImageDrawable(getResources().getDrawable(R.drawable.icon_addressbook));
				break;
			case 5:
						img.setImageDrawable(getResources().getDrawable(R.drawable.icon_message));
				break;
			case 6:
				img.setImageDrawable(getResources().getDrawable(R.drawable.icon_baseunitguid));
				break;
			case 7:
				img.setImageDrawable(getResources().getDrawable(R.drawable.icon_training));
				break;
			case 8:
				img.setImageDrawable(getResources().getDrawable(R.drawable.ic_marketinfo));
				break;
			case 9:
				img.setImageDrawable(getResources().getDrawable(R.drawable.ic_workreport));
				break;
			case 10:
				img.setImageDrawable(getResources().getDrawable(R.drawable.ic_transfup));
				break;
			case 11:
				img.setImageDrawable(getResources().getDrawable(R.drawable.ic_chatroom));
				break;
			case 12:
				img.setImageDrawable(getResources().getDrawable(R.drawable.ic_leader_dynamic));
				break;
			}

			

			// The listener is set on the icon only, so tapping the label text starts nothing.
			// position is final so that each icon's listener opens the activity for its own tile.
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					// startActivity here is the fragment's own method, reached from the inner
					// classes, and activity only supplies the Intent's context.
					switch (position) {
					case 0:
						intent.setClass(activity,ChairManInfoActivity.class);
						startActivity(intent);
						break;
					case 1:
						intent.setClass(activity,GroupInfoActivity.class);
						startActivity(intent);
						break;
					case 2:
						intent.setClass(activity,RegionInfoActivity.class);
						startActivity(intent);
						break;
					case 3:
						intent.setClass(activity,ImportantProjectActivity.class);
						startActivity(intent);
						break;
					case 4:
						intent.setClass(activity,AddressBookActivity.class);
						startActivity(intent);
						break;
					case 5:
						intent.setClass(activity,MessageActivity.class);
						startActivity(intent);
						break;
					case 6:
						// Only this tile adds an extra: its own label string under the key
						// "title".
						intent.setClass(activity,TemplateYearActivity.class);
						intent.putExtra("title","基层工作评估指导");
						startActivity(intent);
						break;
					case 7:
						intent.setClass(activity, TrainingActivity.class);
						startActivity(intent);
						break;
					case 8:
						intent.setClass(activity, MarketInfoActivity.class);
						startActivity(intent);
						break;
					case 9:
						intent.setClass(activity, WorkReportActivity.class);
						startActivity(intent);
						break;
					case 10:
						intent.setClass(activity, TransfUpgradingActivity.class);
						startActivity(intent);
						break;
					case 11:
						intent.setClass(activity, ChatRoomListActivity.class);
						startActivity(intent);
						break;
					case 12:
						intent.setClass(activity, LeaderDynamicList.class);
						startActivity(intent);
						break;
					}
					
				}
			});
			return convertView;
		}

	}

}
