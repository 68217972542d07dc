/*
 * Shows one company measurement record in three parts: a header with the record's details, a list
 * of sense-check items and a footer photo. onCreateView asks MeasureDataLoader for the record and
 * its items. The results come back as EventBus events, which fill measureInfo, id and senseList
 * and redraw the header and photo. When canAdd is true, tapping the header or an item opens an
 * editor for result (codes 1 and 2). The footer button takes or picks a photo, which goes through
 * PhotoPreviewActivity (codes 3, 4 and 5) before it is shown from the local file.
 */
package com.zt.pm2x.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.ImageUtils;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.zt.pm2.drawingreview.PhotoPreviewActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanySenseFragment extends Fragment{

	/**
	 * Read from the arguments in onCreate, so the fragment must be built with newInstance.
	 */
	String parentId;
	int measureType;
	/**
	 * False makes the screen read-only: the edit icons and photo button are hidden and the click
	 * handlers return early.
	 */
	boolean canAdd;
	MeasureDataLoader dataManager;
	ListView listView;
	View headerView;
	View footerView;
	SenseAdapter senseAdapter;
	TextView headerText;
	/**
	 * Empty until onMeasureDetailEvent sets it. It is sent as the record id to the header editor
	 * and as parentId to the photo upload.
	 */
	String id = "";
	String projectId = "";
	String projectName = "";
	/**
	 * Null until the record arrives, so the header editor is then opened without a "map" extra.
	 */
	Map measureInfo;
	/**
	 * The same list object is given to SenseAdapter, so its contents are replaced in place rather
	 * than the field being reassigned.
	 */
	List senseList = new ArrayList();
	ImageLoader imageLoader;
	NetworkImageView photoView;
	/**
	 * Null until the record arrives. It then holds the server-relative attachment path, or the
	 * local file path after a photo upload; isNetworkImage records which.
	 */
	String photoUrl;
	private int screenWidth;
	/**
	 * Carries the photo file path from the capture or pick step through the preview result, where
	 * it is decoded and shown.
	 */
	private String currentPhotoPath = "";
	/**
	 * These codes must differ from the literal 1 and 2 used for the editors, because
	 * onActivityResult tells the flows apart by code.
	 */
	static final int REQUEST_TAKE_PHOTO = 3;
	static final int REQUEST_PICK_PHOTO = 4;
	static final int REQUEST_PREVIEW_PHOTO = 5;
	boolean isNetworkImage =true;
	
	/**
	 * The name has one-second precision, so two calls within the same second give the same file.
	 * The path is recorded before any image is written to it.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "zhongtian_" + timeStamp + ".jpg";
		File file = new File(ImageUtils.getPhotoDir(), imageFileName);
		currentPhotoPath = file.getAbsolutePath();
		
		return file;
	}
	
	/**
	 * If the file cannot be made, the error is only logged and the camera is not started.
	 */
	private void startCamera(){
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			File file = createImageFile();
			
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	
	}

	/**
	 * Keys that are missing from the map appear as the text "null". headerText exists only after
	 * onCreateView.
	 */
	private void showMeasureInfo(Map values){
		String info = "项目名称："+values.get("projectName")+"\n楼号："+ values.get("buildingName") +"\n楼层："+ values.get("buildingNo")+"\n木工班："+values.get("woodTeam")+
				"\n混凝土班："+ values.get("tilerTeam") +"\n实测人员："+  values.get("measureMan")+"\n陪同人员："+ values.get("accompanied")+
				"\n实测日期："+ values.get("measureDate");
		headerText.setText(info);
	}
	
	public static CompanySenseFragment newInstance(String parentId,int measureType,boolean canAdd){
		CompanySenseFragment fragment = new CompanySenseFragment();
		Bundle args = new Bundle();
		args.putString("parentId", parentId);
		args.putInt("measureType", measureType);
		args.putBoolean("canAdd", canAdd);
		fragment.setArguments(args);
		return fragment;
	}
	
	
	
	private void showPhotoSourceDialog(){
		// The index of each item in this array is the "which" value tested below: 0 is the camera
		// and 1 is the album.
		final String[] items = {getString(R.string.take_photo), getString(R.string.album)};
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0 ) startCamera();
				else if(which == 1) pickPhoto();
			}
		});
		builder.create().show();
	}
	
	private void openPhotoCheck(){
		// Nothing happens until a record with a photo path has loaded or a photo has been
		// uploaded.
		if(photoUrl ==null) return;
		Intent intent = new Intent(getContext(), PhotoCheckActivity.class);
		intent.putExtra("photoPath", photoUrl);
		intent.putExtra("isNetworkImage",isNetworkImage);
		startActivity(intent);
	}
	
	protected void pickPhoto(){
		Intent pickFromGallery = new Intent(Intent.ACTION_PICK);
		pickFromGallery.setType("image/*");
		startActivityForResult(pickFromGallery, REQUEST_PICK_PHOTO);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the header editor. measureInfo is replaced by the returned
		// map and the header is redrawn from it.
		if(requestCode ==1 && resultCode== Activity.RESULT_OK){
			measureInfo = ((ValueMapHolder)data.getExtras().get("map")).getValues();
			showMeasureInfo(measureInfo);
		}else if(requestCode == 2 && resultCode ==Activity.RESULT_OK){
			int position = Integer.parseInt(data.getStringExtra("position"));
			Map item  = (Map) senseList.get(position);
			item.put("senseScore", data.getStringExtra("value"));
			item.put("missItem", data.getStringExtra("missItem"));
			senseAdapter.notifyDataSetChanged();
		}
		
		
		// A separate chain, so a photo code is still checked after the editor branches above have
		// failed to match.
		if(requestCode == REQUEST_TAKE_PHOTO){
			if(resultCode == Activity.RESULT_OK){
				// measureType and the loaded record id go with the photo so the upload is tied to
				// this record.
				Intent intent = new Intent(getContext(), PhotoPreviewActivity.class);
				ValueMapHolder vmh = new ValueMapHolder();
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("measureType", measureType);
				m.put("parentId", this.id);
				vmh.setValues(m);
				Bundle b = new Bundle();
				b.putSerializable("map", vmh);
				intent.putExtras(b);
				intent.putExtra("mCurrentPhotoPath", currentPhotoPath);
				intent.putExtra("url", "/padPm2X.do?method=setMeasurePic");
				startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
				
				//add to gallery
				ImageUtils.addToGallery(getContext(), currentPhotoPath);
			}else {
				// A cancelled capture leaves the reserved file path unused, so that file is
				// removed.
				ImageUtils.deleteFile(currentPhotoPath);
			}
		}else if(requestCode == REQUEST_PICK_PHOTO){
			if(resultCode == Activity.RESULT_OK){
				Uri imageUri = data.getData();
				// The content Uri is turned into a file path because the preview and the later
				// decode work on currentPhotoPath.
				currentPhotoPath = ImageUtils.getPathFromUri(getContext(), imageUri);

				//start PhotoPreviewActivity
				Intent intent = new Intent(getContext(), PhotoPreviewActivity.class);
				ValueMapHolder vmh = new ValueMapHolder();
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("measureType", measureType);
				m.put("parentId", this.id);
				vmh.setValues(m);
				Bundle b = new Bundle();
				b.putSerializable("map", vmh);
				intent.putExtras(b);
				intent.putExtra("mCurrentPhotoPath", currentPhotoPath);
				intent.putExtra("url", "/padPm2X.do?method=setMeasurePic");
				startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
			}
		}else if(requestCode == REQUEST_PREVIEW_PHOTO){
			if(resultCode == Activity.RESULT_OK){
				int sw = this.screenWidth;
				// Decoded sampled to the screen width in both dimensions, to avoid loading the
				// full-size image.
				Bitmap b = ImageUtils.decodeSampledBitmap(currentPhotoPath, sw	, sw);	
				// From now on the photo checker is given the local path instead of the server
				// path.
				isNetworkImage =false;
				this.photoUrl = currentPhotoPath;
				
				this.photoView.setVisibility(View.VISIBLE);
				// With no URL the view clears its image on a layout pass unless it is the default.
				photoView.setDefaultImageBitmap(b);
				photoView.setImageBitmap(b);
			}
		}
		
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, which newInstance ensures.
		parentId = this.getArguments().getString("parentId");
		measureType = this.getArguments().getInt("measureType");
		canAdd = this.getArguments().getBoolean("canAdd");
		dataManager = new MeasureDataLoader(getContext());
		imageLoader = VolleyManager.getInstance(getContext()).getImageLoader();
		// Subscribed from here until onDestroy, so results are delivered even while stopped.
		EventBus.getDefault().register(this);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View main = inflater.inflate(R.layout.fragment_pm2x_measure_company, null);
		
		//header view
		headerView = inflater.inflate(R.layout.header_pm2x_company_measure, null,false);
		// The shared header layout has dividers and a title that this screen hides.
		headerView.findViewById(R.id.div1).setVisibility(View.GONE);
		headerView.findViewById(R.id.div).setVisibility(View.GONE);
		headerView.findViewById(R.id.measureTitle).setVisibility(View.GONE);
		
		//footer view
		footerView = inflater.inflate(R.layout.foot_pm2x_company_measure, null,false);
		
		headerText = ((TextView)headerView.findViewById(R.id.textView));
		listView = (ListView) main.findViewById(R.id.listView);
		
		
		// Header and footer are added before setAdapter, which older ListView versions require.
		// They shift item positions by one.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		senseAdapter = new SenseAdapter(senseList);
		listView.setAdapter(senseAdapter);

		// Both loads report back through the @Subscribe handlers below, not through return values.
		dataManager.loadMeasureInfo(parentId, measureType);
		dataManager.loadSenseData(parentId);
		
		photoView = (NetworkImageView) footerView.findViewById(R.id.photo);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Cached for sizing the decoded photo in onActivityResult.
		this.screenWidth =dm.widthPixels;
		
		if(this.canAdd==false){
			headerView.findViewById(R.id.imageView).setVisibility(View.GONE);
		}
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!canAdd) return;
				Intent intent = new Intent();
				intent.putExtra("projectId", projectId);
				intent.putExtra("projectName", projectName);
				// measureType is sent as a string extra, not an int.
				intent.putExtra("measureType", ""+measureType);
				intent.putExtra("id", id);
				if(measureInfo !=null){
					ValueMapHolder vh = new ValueMapHolder();
					vh.setValues(measureInfo);
					Bundle b = new Bundle();
					b.putSerializable("map", vh);
					intent.putExtras(b);
				}
				intent.setClass(getContext(), UpdateCompanyMeasureInfoActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		
		if(this.canAdd==false){
			footerView.findViewById(R.id.takePhoto).setVisibility(View.GONE);
		}
		footerView.findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoSourceDialog();
			}
		});
		
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhotoCheck();
			}
		});
		
		// Title rows are disabled by SenseAdapter.isEnabled, so only check items reach this
		// handler.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(!canAdd) return;
				// the last position is the footer view
				if(position== senseList.size()+1) return;
					Intent intent = new Intent();
					// list positions are shifted by one for the header view
					Map item = (Map) senseList.get(position-1);
					intent.putExtra("projectId", projectId);
					intent.putExtra("projectName", projectName);
					intent.putExtra("measureType", ""+measureType);
					int p = position-1;
					intent.putExtra("position", ""+p);
					intent.putExtra("id", ""+item.get("id"));
					ValueMapHolder vh = new ValueMapHolder();
					vh.setValues(item);
					Bundle b = new Bundle();
					b.putSerializable("map", vh);
					intent.putExtras(b);
					intent.setClass(getContext(), UpdateCompanySenseActivity.class);
					startActivityForResult(intent, 2);
			}
			
		});
		return  main;
	}
	
	@Override
	public void onDestroy()
	{
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Subscribe
	public void onSenseListEvent(MeasureDataLoader.SenseListEvent event){
		// Cleared and refilled rather than reassigned, because the adapter holds this list object.
		this.senseList.clear();
		senseList.addAll(event.items);
		this.senseAdapter.notifyDataSetChanged();
	}
	
	@Subscribe
	public void onMeasureDetailEvent(MeasureDataLoader.MeasureInfoEvent event){
		// Events from MeasureDataLoader reach every registered subscriber, so records of other
		// measure types are ignored.
		if(event.measureType != this.measureType) return ;
		this.measureInfo = event.info;
		// Stored as strings; a missing key becomes "null".
		this.id = ""+this.measureInfo.get("id");
		this.projectId = ""+measureInfo.get("projectId");
		projectName = ""+measureInfo.get("projectName");
		showMeasureInfo(measureInfo);
		// The path is kept relative, and isNetworkImage stays true, so the photo checker resolves
		// it as a network image. The view itself gets the full URL with the server prefix.
		photoUrl = "/attachment/ActualMeasureX/"+measureInfo.get("senseImgName");
		// A missing senseImgName would concatenate to "null", so it is checked first.
		if(measureInfo.get("senseImgName") != null && !TextUtils.isEmpty(""+measureInfo.get("senseImgName"))){
			photoView.setVisibility(View.VISIBLE);
			photoView.setImageUrl(AppConfig.getServerUrl()+"/attachment/ActualMeasureX/"+measureInfo.get("senseImgName"), imageLoader);
		}
	}
	/**
	 * Rows whose map has no senseType are section titles (view type 0) and show only "title". The
	 * other rows are check items with content, standard, score and the missing-item flag.
	 */
	private class SenseAdapter extends BaseAdapter{

		private List items;
		public SenseAdapter(List items) {
			this.items = items;
			
		}


		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			Map item = (Map) this.items.get(position);
			if(item.get("senseType") ==null) return 0;
			else return 1;
		}
		@Override
		public boolean isEnabled(int position) {
			// Title rows cannot be tapped.
			return getItemViewType(position)!=0;
		}
		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return  this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			TextView view;
			// The TextView is kept as the view tag. getViewTypeCount lets the list recycle each
			// row type only into the same type.
			if(convertView ==null){
				if(type==0){
					convertView = View.inflate(getContext(), R.layout.header_pm2x_measure_title, null);
					view = (TextView) convertView.findViewById(R.id.textView);
					convertView.setTag(view);
				}else{
					convertView = View.inflate(getContext(), R.layout.item_pm2x_company_measure, null);
					view = (TextView) convertView.findViewById(R.id.textView);
					if(canAdd==false){
						convertView.findViewById(R.id.imageView).setVisibility(View.GONE);
					}
					convertView.setTag(view);
				}
			}else{
				view =(TextView)  convertView.getTag();
			}
			Map item = (Map) getItem(position);
			String text;
			if(type ==0){
				text = ""+item.get("title");
			}else if(item.get("missItem") !=null && item.get("missItem").toString().equals("true")){
				text ="检查内容："+item.get("senseContent")+"\n检查标准："+item.get("senseStandard")+"\n得分："+"--"+"\n是否缺项："+JsonUtils2.booleanToText(item.get("missItem"));
			}else{
				text = "检查内容："+item.get("senseContent")+"\n检查标准："+item.get("senseStandard")+"\n得分："+item.get("senseScore")+"\n是否缺项："+JsonUtils2.booleanToText(item.get("missItem"));
			}
			view.setText(text);
			return convertView;
		}
		
	}
}
