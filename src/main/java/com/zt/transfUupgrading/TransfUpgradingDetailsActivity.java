/*
 * Shows one document in a WebView, lets the user cycle the text size and opens tapped images in a
 * full-screen pager. onCreate reads the "id" extra, configures the WebView, maps its current text
 * size to level 1–5, then starts LoadDetailTask. That task calls fetchDetail off the UI thread,
 * which posts the id with the login token, parses content, title and imageSrcList, and stores the
 * image addresses in imageUrls. onPostExecute then loads the HTML, sets the title and only then
 * attaches touchListener. touchListener reads imageUrls on taps. The font menu item drives
 * changeTextSize, which moves the level up and down between 1 and 5.
 */
package com.zt.transfUupgrading;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtatro.data.AppConfig;
import com.evtatro.data.NewsItem;
import com.evtatro.data.ServerRequestHelper;
import com.zt.ImagePagerActivity;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 变压器检修-详情
 *
 */
public class TransfUpgradingDetailsActivity extends BaseActivity{
	
	private WebView webView;
	private LoadingDialog loadingDialog;
	private List pendingList = new ArrayList();
	private List resultList = new ArrayList();
	WebSettings webSettings;
	/** 文章中的图片资源列表 */
	private String[] imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.details_webview);
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		
		webView = (WebView) findViewById(R.id.webViewDetails);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSupportZoom(true);
		// 获取字体的等级
		if (webSettings.getTextSize() == WebSettings.TextSize.SMALLEST) {
			// Levels 1–5 follow SMALLEST to LARGEST, so changeTextSize can continue from the
			// current setting; if no branch matches, the level keeps its initial value of 1.
			textSizeLevel = 1;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.SMALLER) {
			textSizeLevel = 2;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.NORMAL) {
			textSizeLevel = 3;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.LARGER) {
			textSizeLevel = 4;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.LARGEST) {
			textSizeLevel = 5;
		}
		
		new LoadDetailTask().execute(new String[]{id});
	}
	
	/**
	 * This initializer runs when the activity is constructed, before onCreate, so the level chosen
	 * in onCreate replaces it.
	 */
	int textSizeLevel = 1;//字体大小等级
	boolean sizeIncreasing = true;//是否增大字体
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.font_menu, menu);
		ServerRequestHelper helper = new ServerRequestHelper();
		// Reflection failures here are only printed, so the menu is still inflated and returned
		// without the optional icons.
		try {
			helper.showOptionalIcons(menu , true); 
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
		if (id == R.id.fontsize) {
			changeTextSize();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	class LoadDetailTask extends AsyncTask<String, Integer,NewsItem>{

		/**
		 * 根据id获取文章内容，并返回NewsItem对象
		 */
		@Override
		protected NewsItem doInBackground(String... params) {
			NewsItem news = null;
			try {
				// Any request or parse exception is printed and null is returned, which makes
				// onPostExecute just dismiss the dialog.
				news = fetchDetail(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return news;
		}

		/**
		 * 将文章内容添加到webView中，并设置标题
		 */
		@Override
		protected void onPostExecute(NewsItem newItem) {
			loadingDialog.dismiss();
			if (newItem == null) {
				return;
			}
			// The content is an HTML string loaded with a null base URL. The touch listener is
			// attached only now, after imageUrls has been filled by fetchDetail.
			webView.loadDataWithBaseURL(null, newItem.getSubtitle(), "text/html", "UTF-8", null);
			webView.setOnTouchListener(touchListener);
			TransfUpgradingDetailsActivity.this.setTitle(newItem.getTitle());
			super.onPostExecute(newItem);
		}
	}
	
	/**
	 * 返回指定src在其数组中的索引
	 * @param image 需要获取索引的图片资源
	 * @param srcs 存放所有图片资源的数组
	 * @return 索引，找不到时返回0
	 */
	int indexOfImage(String image,String[] srcs){
		for (int i = 0; i <srcs.length; i++) {
			if (image.equals(srcs[i])) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 根据id向服务器请求查询数据，返回newsItem对象
	 * @param id 文章id
	 * @return 文章对象
	 * @throws Exception 请求或解析失败时
	 */
	public NewsItem fetchDetail(String id) throws Exception{
		ServerRequestHelper crh = new ServerRequestHelper();
		NewsItem ni = new NewsItem();
		JSONObject jsonObject = null;
		String jsonUrl = AppConfig.getServerUrl()+"/pad.do?method=getPTransfUpgrading";
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		String responseLine = crh.postForm(jsonUrl, map, AppConfig.getToken());
		// When the response ends with "failure", an empty NewsItem is returned with no title or
		// subtitle, and imageUrls is left unchanged.
		if (!responseLine.endsWith("failure")) {
			jsonObject = new JSONObject(responseLine);
			String contentBody = jsonObject.getString("content");
			String title = jsonObject.getString("title");
			// 解析文章中的图片资源地址列表
			JSONArray srcArray = jsonObject.getJSONArray("imageSrcList");
			// Written on the background thread; the touch listener that reads it is attached
			// afterwards in onPostExecute.
			imageUrls = new String[srcArray.length()];
			for (int i = 0; i < srcArray.length(); i++) {
				String src = srcArray.getString(i);
				imageUrls[i] = src;
			}
			ni.setTitle(title);
			ni.setSubtitle(contentBody);
		}
		
		return ni;
	}
	
	/**
	 * 改变文章字体大小
	 */
	void changeTextSize(){
		// The level bounces between 1 and 5. For example, from 4 while increasing it goes to 5 and
		// the direction flips, so the next calls give 4, 3, 2, then 1, where it flips back to
		// increasing.
		if (sizeIncreasing) {
			textSizeLevel = textSizeLevel + 1;
		}else {
			textSizeLevel = textSizeLevel - 1;
		}
		if (textSizeLevel == 5) {
			sizeIncreasing = false;
		}
		if (textSizeLevel == 1) {
			sizeIncreasing = true;
		}
		// Only levels 1–5 occur, because the direction flips exactly at 1 and 5.
		switch (textSizeLevel) {
		case 1:
			webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
			break;
		case 2:
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 3:
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 4:
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 5:
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		}
	}
	
	//图片点击事件监听
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		float downX = 0;
		float downY = 0;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The press position is kept so that ACTION_UP can tell a tap from a drag.
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Movement under 50 px on both axes is treated as a tap, not a scroll.
				if (Math.abs(downX - event.getRawX()) < 50 && Math.abs(downY - event.getRawY()) < 50) {
					// The hit test describes the element under the last touch; only image types
					// open the pager.
					WebView.HitTestResult htr = ((WebView) v).getHitTestResult();
					if (htr != null) {
						if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE
								|| htr.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
								|| htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
							String picUrl = htr.getExtra().toString();
							// 缩略图地址换成原图地址
							String imgHref = picUrl.replace("newsImgSuo", "newsImg");
							
							Intent intent = new Intent(TransfUpgradingDetailsActivity.this, ImagePagerActivity.class);
							intent.putExtra("images", imageUrls);
							// If the full-size address is not in imageUrls, indexOfImage returns 0
							// and the pager opens at the first image.
							int index = indexOfImage(imgHref,imageUrls);
							intent.putExtra("image_index", index);
							startActivity(intent);
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			}
			// Returning false lets the WebView still handle scrolling, zoom and link taps itself.
			return false;
		}
	};
}
