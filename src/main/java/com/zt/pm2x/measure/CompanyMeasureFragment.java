/*
 * Shows one measurement type of a record: a header with the record's info, a list of check items,
 * and a footer photo. onCreate reads the arguments and registers on EventBus, and onCreateView
 * builds the list and asks MeasureDataLoader for the info and the items. The loader's events come
 * back to onMeasureInfoEvent and onMeasureListEvent, which drop any event whose type is not this
 * fragment's. Taps on the header, an item, or the photo button open editors or the camera and
 * gallery. Their results return through onActivityResult by request code and update measureInfo,
 * an item map in place, or the photo view. When canAdd is false the edit icons are hidden and
 * those taps are ignored.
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

public class CompanyMeasureFragment extends Fragment {

	MeasureDataLoader dataLoader;

	ListView listView;

	String parentId;
	int measureType;

	View headerView;
	View footerView;

	ImageLoader imageLoader;

	/**
	 * recordId, projectId and projectName start empty and are filled by the info event; editors
	 * and uploads opened before it arrives get empty strings.
	 */
	String recordId = "";
	String projectId = "";
	String projectName = "";

	TextView headerText;

	Map measureInfo;

	/**
	 * The adapter holds this same list object, so it must be changed in place with clear and
	 * addAll; reassigning it would leave the adapter showing the old list.
	 */
	List items = new ArrayList();

	MeasureItemAdapter measureAdapter;

	/**
	 * Path of the photo being captured or picked; the preview result reads it back, so it must not
	 * change between starting the camera or gallery and that result.
	 */
	private String currentPhotoPath = "";
	private int screenWidth;
	/**
	 * Tells PhotoCheckActivity whether photoPath is a server-relative path (true, set from the
	 * info event) or a local file (false, after a preview result).
	 */
	boolean isNetworkImage = true;
	NetworkImageView photoView;
	String photoPath;

	/**
	 * Codes 3 to 5 are distinct from 1 (header editor) and 2 (item editor), which are used as
	 * literals below.
	 */
	static final int REQUEST_TAKE_PHOTO = 3;
	static final int REQUEST_PICK_PHOTO = 4;
	static final int REQUEST_PREVIEW_PHOTO = 5;

	boolean canAdd;

	/**
	 * Names the file with a timestamp in yyyyMMdd_HHmmss form, so two captures in the same second
	 * get the same name. It also stores the path in currentPhotoPath, which the camera result
	 * relies on.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "examplebuild_" + timeStamp + ".jpg";
		File image = new File(ImageUtils.getPhotoDir(), imageFileName);

		currentPhotoPath = image.getAbsolutePath();
		return image;
	}

	private void launchCamera() {
		// The camera writes straight into the file URI; if the file cannot be created the
		// exception is printed and no camera is started.
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showMeasureInfo(Map map) {
		// StringBuilder.append(Object) prints "null" for any key the map lacks.
		StringBuilder sb = new StringBuilder();
		sb.append("项目名称：").append(map.get("projectName")).append("\n");
		sb.append("楼号：").append(map.get("buildingName")).append("\n");
		sb.append("楼层：").append(map.get("buildingNo")).append("\n");
		sb.append("木工班：").append(map.get("woodTeam")).append("\n");
		sb.append("混凝土班：").append(map.get("tilerTeam")).append("\n");
		sb.append("实测人员：").append(map.get("measureMan")).append("\n");
		sb.append("陪同人员：").append(map.get("accompanied")).append("\n");
		sb.append("实测日期：").append(map.get("measureDate"));

		headerText.setText(sb.toString());

	}

	/**
	 * Arguments go in a Bundle so they survive the fragment being recreated; onCreate reads them
	 * back.
	 */
	public static CompanyMeasureFragment newInstance(String parentId,
			int measureType, boolean canAdd) {
		CompanyMeasureFragment instance = new CompanyMeasureFragment();
		Bundle bundle = new Bundle();
		bundle.putString("parentId", parentId);
		bundle.putInt("measureType", measureType);
		bundle.putBoolean("canAdd", canAdd);
		instance.setArguments(bundle);

		return instance;
	}

	private void showPhotoChooser() {
		String[] menus = { getString(R.string.take_photo),
				getString(R.string.album), };

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setItems(menus, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The indexes follow the order of the menus array: 0 is the camera and 1 is the
				// gallery.
				if (which == 0) {
					launchCamera();
				} else if (which == 1) {
					pickFromGallery();
				}
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	private void previewPhoto() {
		// photoPath is null only until the first info event or preview result. The info event
		// assigns it even when there is no image name.
		if (photoPath == null) {
			return;
		}

		Intent intent = new Intent(getContext(), PhotoCheckActivity.class);
		intent.putExtra("photoPath", photoPath);
		intent.putExtra("isNetworkImage", isNetworkImage);
		startActivity(intent);
	}

	protected void pickFromGallery() {
		Intent getAlbum = new Intent(Intent.ACTION_PICK);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, REQUEST_PICK_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Header editor result: measureInfo is replaced by the returned map and the header is
		// redrawn from it.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			ValueMapHolder map = (ValueMapHolder) bundle.get("map");
			measureInfo = map.getValues();
			showMeasureInfo(measureInfo);
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// Item editor result: position is the 0-based index sent when the editor was opened.
			// Each value is stringified, so a missing key is stored as "null". getView treats that
			// as not missing, because only "true" counts.
			Bundle bundle = data.getExtras();
			ValueMapHolder map = (ValueMapHolder) bundle.get("map");
			Map value = map.getValues();

			int position = Integer.parseInt(value.get("position") + "");
			Map item = (Map) items.get(position);

			item.put("measurePercent", value.get("measurePercent") + "");
			item.put("measureScore", value.get("measureScore") + "");
			item.put("measurePoint", value.get("measurePoint") + "");
			item.put("qualifiedPoint", value.get("qualifiedPoint") + "");
			item.put("missItem", value.get("missItem") + "");
			measureAdapter.notifyDataSetChanged();
		}
		// This is a separate if chain from the codes 1 and 2 above; the photo codes never match
		// those branches.
		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(getContext(),
						PhotoPreviewActivity.class);

				ValueMapHolder valueMap = new ValueMapHolder();
				Map map = new HashMap();
				map.put("measureType", measureType);
				map.put("parentId", recordId);
				valueMap.setValues(map);
				Bundle bundle = new Bundle();
				bundle.putSerializable("map", valueMap);
				intent.putExtras(bundle);
				intent.putExtra("mCurrentPhotoPath", currentPhotoPath);
				intent.putExtra("url",
						"/padPm2X.do?method=setMeasurePic");
				startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);

				// 更新图库
				ImageUtils.addToGallery(getContext(), currentPhotoPath);
			} else {
				// A cancelled capture leaves the pre-created file behind, so it is deleted here.
				ImageUtils.deleteFile(currentPhotoPath);
				// 删除临时文件
			}
		} else if (requestCode == REQUEST_PICK_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				// The gallery URI is turned into a file path so the preview gets the same kind of
				// extras as a camera shot.
				currentPhotoPath = ImageUtils
						.getPathFromUri(getContext(), uri);

				Intent intent = new Intent(getContext(),
						PhotoPreviewActivity.class);

				ValueMapHolder valueMap = new ValueMapHolder();
				Map map = new HashMap();
				map.put("measureType", measureType);
				map.put("parentId", recordId);
				valueMap.setValues(map);
				Bundle bundle = new Bundle();
				bundle.putSerializable("map", valueMap);
				intent.putExtras(bundle);
				intent.putExtra("mCurrentPhotoPath", currentPhotoPath);
				intent.putExtra("url",
						"/padPm2X.do?method=setMeasurePic");
				startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
			}
		} else if (requestCode == REQUEST_PREVIEW_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				// The local file is decoded and sampled to about the screen width; isNetworkImage
				// becomes false so later previews open it as a local file.
				Bitmap bitmap = ImageUtils.decodeSampledBitmap(
						currentPhotoPath, screenWidth, screenWidth);

				isNetworkImage = false;
				photoPath = currentPhotoPath;
				photoView.setVisibility(View.VISIBLE);
				// With no URL the view clears its image on a layout pass unless it is the default.
				photoView.setDefaultImageBitmap(bitmap);
				photoView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments is only set through newInstance; creating the fragment any other way leaves
		// it null here.
		parentId = getArguments().getString("parentId");
		measureType = getArguments().getInt("measureType");
		canAdd = getArguments().getBoolean("canAdd");
		dataLoader = new MeasureDataLoader(getContext());

		imageLoader = VolleyManager.getInstance(getContext()).getImageLoader();

		measureAdapter = new MeasureItemAdapter(items);
		// Subscribed from here until onDestroy, so results are delivered even while stopped.
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pm2x_measure_company,
				null);

		headerView = inflater.inflate(R.layout.header_pm2x_company_measure,
				null, false);
		footerView = inflater.inflate(R.layout.foot_pm2x_company_measure,
				null, false);
		headerText = (TextView) headerView.findViewById(R.id.textView);

		listView = (ListView) view.findViewById(R.id.listView);

		// Header and footer are added before setAdapter, which older ListView versions require.
		// This puts the header at list position 0.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		listView.setAdapter(measureAdapter);

		// Both loads run each time the view is created, and their results arrive later as events.
		dataLoader.loadMeasureInfo(parentId, measureType);
		dataLoader.loadMeasureData(parentId, measureType);

		photoView = (NetworkImageView) footerView.findViewById(R.id.photo);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		// canAdd is fixed per instance, so hiding the icons once at view creation is enough.
		if (!canAdd) {
			View imageView = headerView.findViewById(R.id.imageView);
			imageView.setVisibility(View.GONE);
		}
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!canAdd) {
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("projectId", projectId);
				intent.putExtra("projectName", projectName);
				intent.putExtra("measureType", measureType + "");
				intent.putExtra("id", recordId);

				if (measureInfo != null) {
					ValueMapHolder valueMap = new ValueMapHolder();
					valueMap.setValues(measureInfo);
					Bundle bundle = new Bundle();
					bundle.putSerializable("map", valueMap);
					intent.putExtras(bundle);
				}

				intent.setClass(getContext(),
						UpdateCompanyMeasureInfoActivity.class);
				// Request code 1 sends the result back to the header branch of onActivityResult.
				startActivityForResult(intent, 1);
			}
		});


		if (!canAdd) {
			View imageView = footerView.findViewById(R.id.takePhoto);
			imageView.setVisibility(View.GONE);
		}

		footerView.findViewById(R.id.takePhoto).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPhotoChooser();
					}
				});

		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				previewPhoto();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!canAdd) {
					return;
				}
				// With the header at position 0, item i sits at i + 1 and the footer at
				// items.size() + 1; for example, with 5 items a tap at 6 is the footer and is
				// ignored.
				if (position == items.size() + 1) {
					// 点击事件无效
					return;
				}
				Intent intent = new Intent();
				Map map = (Map) items.get(position - 1);

				intent.putExtra("projectId", projectId);
				intent.putExtra("projectName", projectName);
				intent.putExtra("measureType", measureType + "");
				// The 0-based index travels as a string and comes back in the code 2 result to
				// find the item to update.
				intent.putExtra("position", (position - 1) + "");
				intent.putExtra("id", map.get("id") + "");

				ValueMapHolder valueMap = new ValueMapHolder();
				valueMap.setValues(map);
				Bundle bundle = new Bundle();
				bundle.putSerializable("map", valueMap);
				intent.putExtras(bundle);

				intent.setClass(getContext(),
						UpdateCompanyMeasureActivity.class);
				startActivityForResult(intent, 2);
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; without it the bus would keep delivering to a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onMeasureListEvent(
			MeasureDataLoader.MeasureDataEvent measureDataEvent) {
		// Every type's fragment gets every event, so each one keeps only its own type.
		if (measureDataEvent.measureType != measureType) {
			return;
		}

		items.clear();
		items.addAll(measureDataEvent.items);

		measureAdapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onMeasureInfoEvent(
			MeasureDataLoader.MeasureInfoEvent measureInfoEvent) {
		if (measureInfoEvent.measureType != measureType) {
			return;
		}

		measureInfo = measureInfoEvent.info;
		// Values are stringified, so a missing id or project field becomes "null".
		recordId = measureInfo.get("id") + "";
		projectId = measureInfo.get("projectId") + "";
		projectName = measureInfo.get("projectName") + "";

		showMeasureInfo(measureInfo);

		// The relative path is kept for previewPhoto, which opens it with isNetworkImage still
		// true. The full URL below adds the server address in front.
		photoPath = "/attachment/ActualMeasureX/"
				+ measureInfo.get("measureImgName");

		// The view is only made visible and loaded when an image name is present and non-empty.
		if (measureInfo.get("measureImgName") != null
				&& !TextUtils.isEmpty(measureInfo.get("measureImgName") + "")) {
			photoView.setVisibility(View.VISIBLE);
			photoView.setImageUrl(AppConfig.getServerUrl()
					+ "/attachment/ActualMeasureX/"
					+ measureInfo.get("measureImgName"), imageLoader);
		}
	}

	private class MeasureItemAdapter extends BaseAdapter {

		private List items;

		public MeasureItemAdapter(List items) {
			super();
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			// New rows inflate the layout and store the TextView as the tag; recycled rows reuse
			// that tag, so every row shares one layout.
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.item_pm2x_company_measure, null);
				textView = (TextView) convertView.findViewById(R.id.textView);

				if (!canAdd) {
					View imageView = convertView.findViewById(R.id.imageView);
					imageView.setVisibility(View.GONE);
				}

				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}

			Map map = (Map) getItem(position);

			// 判断是否缺项
			boolean missItem = false;
			if (map.get("missItem") != null) {
				// Only the exact text "true" marks a missing item; a Boolean true converts to that
				// text as well.
				missItem = map.get("missItem").toString().equals("true");
			}
			// 缺项时，不显示实测点数，合格点数，和合格率
			StringBuilder sb = new StringBuilder();
			// Items are numbered from 1, so the first row starts with "1、".
			sb.append(position + 1).append("、").append("\n");
			sb.append("检查内容：").append(map.get("measureContent")).append("\n");
			sb.append("权重系数：").append(map.get("weightCoef")).append("\n");
			sb.append("检查标准：").append(map.get("measureStandard")).append("\n");
			if (!missItem) {
				sb.append("实测点数：").append(map.get("measurePoint")).append("\n");
				sb.append("合格点数：").append(map.get("qualifiedPoint"))
						.append("\n");
				sb.append("合  格  率：").append(
						JsonUtils2.formatFloat(map.get("measurePercent")))
						.append("\n");
				sb.append("是否缺项：").append(
						JsonUtils2.booleanToText(map.get("missItem")));
			} else {
				sb.append("实测点数：").append("--").append("\n");
				sb.append("合格点数：").append("--").append("\n");
				sb.append("合  格  率：").append("--").append("\n");
				sb.append("是否缺项：").append(
						JsonUtils2.booleanToText(map.get("missItem")));
			}
			textView.setText(sb.toString());
			return convertView;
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
			// The row id is just the index, since the item maps carry no numeric id used here.
			return position;
		}
	}

}
