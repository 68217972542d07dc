package com.zt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.GroupData;
import com.evtatro.data.KeyValueEntry;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows video categories fetched from the server in an expandable list, loading each category's
 * videos only when its group is tapped. CategoryLoadTask fills allCategories on a worker thread,
 * and on the UI thread copies it into visibleCategories, the list the adapter reads. A group tap
 * records selectedCategory and pendingGroupIndex before VideoLoadTask runs. When that task
 * finishes, it stores the videos in that group and expands the group while collapsing the one
 * opened before. Tapping a video opens TechnologyVideoPlayerActivity with the video's file name
 * and title.
 */
public class TechnologyVideoActivity extends BaseActivity {
	/**
	 * Group whose videos are being loaded; it is set before VideoLoadTask starts and read when the
	 * task finishes.
	 */
	private int pendingGroupIndex;

	private List<GroupData> allCategories = new ArrayList<GroupData>();
	private List<GroupData> visibleCategories = new ArrayList<GroupData>();
	private List<KeyValueEntry> videos = new ArrayList<KeyValueEntry>();

	/** 选中的分类 */
	private GroupData selectedCategory = null;
	private ExpandableListView expandableListView;

	/**
	 * Group expanded by the last finished video load, collapsed when another group is expanded.
	 */
	private int expandedGroupIndex = 0;

	private LoadingDialog loadingDialog;

	private CategoryAdapter categoryAdapter;

	/**
	 * 
	 * @throws JSONException
	 * @throws ParseException
	 * @throws IOException
	 *             ---------------------
	 * @Title: loadCategories
	 * @Description: 装载视频分类数据 ---------------------
	 */
	public void loadCategories() throws JSONException, ParseException,
			IOException {
		// The list is cleared first, so entries parsed before a failure are the only ones kept.
		allCategories.clear();

		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		params.put("os", "android");
		String jsonArrayVideoTypeCatalogs = "";
		// If the request throws, the response stays empty, and parsing it below throws a
		// JSONException to the caller.
		try {
			jsonArrayVideoTypeCatalogs = serverRequestHelper.postForm(
					AppConfig.getServerUrl()
							+ "/pad.do?method=getTechnologyCatalogList",
					params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A response of exactly "failure" skips parsing and leaves the category list empty.
		if (!jsonArrayVideoTypeCatalogs.equals("failure")) {
			JSONArray array = new JSONArray(jsonArrayVideoTypeCatalogs);
			for (int i = 0; i < array.length(); ++i) {
				JSONObject jsonObject = (JSONObject) array.get(i);
				String videoTypeId = jsonObject.getString("videoTypeId");
				String videoTypeName = jsonObject.getString("videoTypeName");
				GroupData videoTypeCatalog = new GroupData();
				// The id is stored as the name and the display name as the code; the adapter shows
				// the code as the title, and loadVideos sends the name as videoTypeId.
				videoTypeCatalog.setName(videoTypeId);
				videoTypeCatalog.setCode(videoTypeName);
				allCategories.add(videoTypeCatalog);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.technology_video_activity);

		loadingDialog = new LoadingDialog(this);
		// The dialog stays up until CategoryLoadTask has filled the list.
		loadingDialog.show();

		// The adapter holds a reference to visibleCategories, so later changes to that list show
		// after notifyDataSetChanged.
		categoryAdapter = new CategoryAdapter(TechnologyVideoActivity.this,
				visibleCategories);

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListViewTechnologyVideo);
		expandableListView.setAdapter(categoryAdapter);

		CategoryLoadTask categoryLoadTask = new CategoryLoadTask();
		categoryLoadTask.execute("");

		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true below stops the default expand; an unexpanded group is
						// only expanded after its videos finish loading.
						if (expandableListView.isGroupExpanded(groupPosition)) {
							expandableListView.collapseGroup(groupPosition);
						} else {
							loadingDialog.show();

							selectedCategory = visibleCategories
									.get(groupPosition);// 获取当前展开的分类，查询该分类下的视频

							pendingGroupIndex = groupPosition;

							VideoLoadTask videoLoadTask = new VideoLoadTask();
							videoLoadTask.execute("");
						}
						return true;
					}
				});

		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						GroupData category = visibleCategories
								.get(groupPosition);
						// Each video stores its file name as the key and its title as the value;
						// these become the player's extras.
						KeyValueEntry arrayData = category.getItems().get(
								childPosition);

						Intent intent = new Intent();
						intent.putExtra("fileName", arrayData.getKey());
						intent.putExtra("title", arrayData.getValue());
						intent.setClass(TechnologyVideoActivity.this,
								TechnologyVideoPlayerActivity.class);
						startActivity(intent);
						return true;
					}
				});
	}

	class CategoryLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				loadCategories();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Copying happens on the UI thread, so the adapter's list never changes while the
			// worker is still filling allCategories.
			visibleCategories.clear();
			visibleCategories.addAll(allCategories);
			categoryAdapter.notifyDataSetChanged();
			loadingDialog.dismiss();

			super.onPostExecute(result);
		}
	}

	class VideoLoadTask extends AsyncTask<String, Integer, List> {

		@Override
		protected List doInBackground(String... params) {
			try {
				return loadVideos(selectedCategory);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List result) {
			// A null result from a failed load is replaced by an empty list.
			visibleCategories.get(pendingGroupIndex).setItems(
					result != null ? result : new ArrayList<KeyValueEntry>());
			categoryAdapter.notifyDataSetChanged();

			loadingDialog.dismiss();

			// Collapsing the previous group before expanding the new one keeps a single group open
			// through this path.
			expandableListView.collapseGroup(expandedGroupIndex);
			expandableListView.expandGroup(pendingGroupIndex, true);
			expandedGroupIndex = pendingGroupIndex;

			super.onPostExecute(result);
		}
	}

	class CategoryAdapter extends BaseExpandableListAdapter {

		private List<GroupData> categories;
		private Context context;

		public CategoryAdapter(Context context, List list) {
			this.context = context;
			this.categories = list;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Children come from the items a finished VideoLoadTask stored in the group.
			Object data = categories.get(groupPosition).getItems()
					.get(childPosition);
			return data;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Positions are used as ids, which matches hasStableIds returning false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call; convertView is not reused.
			convertView = View.inflate(context,
					R.layout.list_item_technologyvideo_layout, null);

			TextView nameTxtView = (TextView) convertView
					.findViewById(R.id.textViewMainListItem);
			TextView titleTxtView = (TextView) convertView
					.findViewById(R.id.textViewListItemTechnologyVideoFileName);

			KeyValueEntry data = categories.get(groupPosition).getItems()
					.get(childPosition);

			nameTxtView.setPadding(15, 0, 0, 0);

			// The video title is the main text and the file name the second text.
			nameTxtView.setText(data.getValue());
			nameTxtView.setTextColor(Color.BLACK);
			nameTxtView.setTextSize(18);
			nameTxtView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

			titleTxtView.setText(data.getKey());

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return categories.get(groupPosition).getItems().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			GroupData group = categories.get(groupPosition);
			return group;
		}

		@Override
		public int getGroupCount() {
			return categories.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupData categories = this.categories.get(groupPosition);
			convertView = View.inflate(context,
					R.layout.list_item_type_technologyvideo_layout, null);

			TextView nameTxtView = (TextView) convertView
					.findViewById(R.id.textViewMainListItem);
			TextView orderTypeId = (TextView) convertView
					.findViewById(R.id.textViewListItemId);
			ImageView imageViewTechnologyType = (ImageView) convertView
					.findViewById(R.id.imageViewTechnologyType);

			// The category name is the main text and its id goes into the id field.
			nameTxtView.setText(categories.getCode());
			nameTxtView.setTextColor(Color.BLACK);
			nameTxtView.setTextSize(18);
			nameTxtView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

			orderTypeId.setText(categories.getName());

			// The arrow image follows the group's expanded state.
			if (isExpanded) {
				imageViewTechnologyType
						.setImageResource(R.drawable.open_detail_btn_down_normal);
			} else {
				imageViewTechnologyType
						.setImageResource(R.drawable.open_detail_btn_normal);
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	// 捕获BACK键，关闭当前页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back releases the app's resources before closing; returning true consumes the key.
		case KeyEvent.KEYCODE_BACK:
			App.getInstance().releaseResources();
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	// optionMenu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home button closes the page the same way as the back key.
		case android.R.id.home:
			App.getInstance().releaseResources();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * 按分类加载视频
	 * 
	 * @throws JSONException
	 * @throws ParseException
	 * @throws IOException
	 *             ---------------------
	 * @Title: loadVideos
	 * @Description: 被VideoLoadTask调用
	 * @param category
	 *            点击展开分组项时传递的视频分类数据
	 * @return List 根据所给分类查询到的视频集 ---------------------
	 */
	public List loadVideos(GroupData category) throws JSONException,
			ParseException, IOException {
		// Returns a new list on every call.
		List<KeyValueEntry> videos = new ArrayList<KeyValueEntry>();

		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		params.put("os", "android");
		// The category's name holds the videoTypeId set by loadCategories.
		params.put("videoTypeId", category.getName());
		String jsonArrayTechnologyVideos = "";
		// If the request throws, the response stays empty, and parsing it below throws a
		// JSONException to VideoLoadTask, which then passes a null result.
		try {
			jsonArrayTechnologyVideos = serverRequestHelper
					.postForm(
							AppConfig.getServerUrl()
									+ "/pad.do?method=getTechnologyCatalogSubListByTypeId",
							params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!jsonArrayTechnologyVideos.equals("failure")) {
			JSONArray array = new JSONArray(jsonArrayTechnologyVideos);
			for (int i = 0; i < array.length(); ++i) {
				JSONObject jsonObject = (JSONObject) array.get(i);
				String id = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				String fileName = jsonObject.getString("fileName");
				String videoTypeId = jsonObject.getString("videoTypeId");
				String videoTypeName = jsonObject.getString("videoTypeName");

				KeyValueEntry technologyVideo = new KeyValueEntry();
				// Field mapping: id to label, title to value, file name to key, type id to note,
				// type name to extra.
				technologyVideo.setLabel(id);
				technologyVideo.setValue(title);
				technologyVideo.setKey(fileName);
				technologyVideo.setNote(videoTypeId);
				technologyVideo.setExtra(videoTypeName);

				videos.add(technologyVideo);
			}
		}
		return videos;
	}

}
