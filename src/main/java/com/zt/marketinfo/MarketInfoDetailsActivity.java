/*
 * Shows one market news article in a WebView and opens a tapped image in a pager. onCreate takes
 * the article id from the intent and runs LoadDetailTask. Its background step calls fetchDetail,
 * which posts the id, reads the title, the HTML content and the image URL list, and stores the
 * URLs in imageUrls. onPostExecute loads the HTML, configures the WebView and sets the title. The
 * touch listener treats a short press and release on an image as a tap and passes imageUrls and
 * the tapped image's index to ImagePagerActivity.
 */
package com.zt.marketinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketInfoDetailsActivity extends BaseActivity{
	private LoadingDialog loadingDialog;
	private WebView webView;
	private List imageList=new ArrayList();
	/**
	 * Filled by fetchDetail on the background thread and read by the touch listener, which is
	 * attached only after a successful load.
	 */
	private String[] imageUrls;
	private List itemList=new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_webview);
		
	    Intent intent=getIntent();
	    String docId=intent.getStringExtra("id");

		webView=(WebView)findViewById(R.id.webViewDetails);

		loadingDialog=new LoadingDialog(this);
		loadingDialog.show();

		LoadDetailTask task=new LoadDetailTask();
		task.execute(docId);
	}
	
	class LoadDetailTask extends AsyncTask<String, Integer, NewsItem>{

		@Override
			protected NewsItem doInBackground(String... params) {
			// Any exception leaves item null, which onPostExecute treats as nothing to show.
			NewsItem item=null;
			try {
				item=fetchDetail(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return item;
		}

		@Override
		protected void onPostExecute(NewsItem item) {
			loadingDialog.dismiss();
			if(item==null)
				return;

			WebSettings webSettings = webView.getSettings();
			// The content stored as the item's subtitle is loaded as HTML with no base URL.
			webView.loadDataWithBaseURL(null, item.getSubtitle(), "text/html", "UTF-8", null);
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setJavaScriptEnabled(true);//支持JavaScript
			webSettings.setNeedInitialFocus(false);//不需要初始焦点
			webSettings.setSupportZoom(true); // 支持缩放

			// Attaching the listener only here ensures imageUrls is set before any tap reads it.
			webView.setOnTouchListener(touchListener);
			
			setTitle(item.getTitle());
			super.onPostExecute(item);
		}
	}
	
	private View.OnTouchListener touchListener=new View.OnTouchListener() {
		float downX=0,downY=0;
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int action = event.getAction();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// The press point is kept in raw screen coordinates, truncated to whole pixels.
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				float upX = event.getRawX();
				float upY = event.getRawY();

				// Movement under 50 pixels on both axes counts as a tap: a press at (100,200) and
				// release at (130,240) qualifies, but a release at (160,200) does not.
				if (Math.abs(downX - upX) < 50 && Math.abs(downY - upY) < 50) {
					WebView webView = (WebView) view;
					WebView.HitTestResult hitResult = webView.getHitTestResult();
					if (hitResult != null && (hitResult.getType() == WebView.HitTestResult.IMAGE_TYPE
							|| hitResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
							|| hitResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
						// Before the lookup, the hit URL has "newsImgSuo" replaced with "newsImg"
						// so it can equal an entry in imageUrls.
						String selectedImgUrl=hitResult.getExtra().toString().replace("newsImgSuo", "newsImg");
						Intent intent = new Intent(MarketInfoDetailsActivity.this, ImagePagerActivity.class);

						intent.putExtra("images", imageUrls);
						intent.putExtra("image_index", indexOfImage(selectedImgUrl, imageUrls));
						startActivity(intent);
					}
				}
				break;
			}
			// Returning false leaves the touch to the WebView's own handling, so scrolling and
			// zoom still work.
			return false;
		}
	};

	/**
	 * Exact string search in array order; when nothing matches it returns 0, so the pager opens at
	 * the first image.
	 */
	int indexOfImage(String selectedImgUrl, String[] imageUrls){
		for(int i=0;i<imageUrls.length;i++){
			String url=imageUrls[i];
			if(selectedImgUrl.equals(url))
				return i;
		}
		
		return 0;
	}
	
	public NewsItem fetchDetail(String id) throws Exception{
		ServerRequestHelper helper=new ServerRequestHelper();

		NewsItem item =new NewsItem();

		Map params=new HashMap();
		params.put("id",id);
			
		// A reply ending in "failure" gives null; otherwise the body must be a JSON object with
		// content, title and imageSrcList, or the exception is caught in doInBackground.
		String result=helper.postForm(AppConfig.getServerUrl()+"/pad.do?method=getMarketInfoById",params,AppConfig.getToken());
		//执行结果检查
		if(result.endsWith("failure"))
			return null;
		
		JSONObject newsObject=new JSONObject(result);
		String content=newsObject.getString("content");
		String title=newsObject.getString("title");
		JSONArray imgArray = newsObject.getJSONArray("imageSrcList");
		// The array has the list's length and is filled in order, so indexes match imageSrcList.
		imageUrls=new String[imgArray.length()];
		for (int i=0;i<imgArray.length();i++)
		    imageUrls[i] = imgArray.getString(i);
		item.setTitle(title);
		item.setSubtitle(content);
		
		return item;
	}
	
}
