/*
 * Binds a list of map rows to cells that show a type label, a description and an optional
 * thumbnail. Tapping the thumbnail opens ImagePagerActivity with that row's full image address.
 * Thumbnails load through a Volley ImageLoader that each adapter builds for itself, backed by an
 * LRU cache sized in bytes. Cells reuse their child views through a holder kept in the view tag.
 */
package com.zt.pmstander.sitemanagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.ImagePagerActivity;
import com.zt.R;

import java.util.List;
import java.util.Map;

/*
 * 照片类型列表，含文字说明和图片
 */
public class PhotoTypeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Rows are Map<String, Object> values read by key, and the list is held by reference as passed
	 * in.
	 */
	private List items;
	private ImageLoader imageLoader;

	public PhotoTypeAdapter(Context c, List itemList,
							RequestQueue requestQueue) {
		context = c;
		items = itemList;
		imageLoader = new ImageLoader(requestQueue, new PhotoTypeBitmapCache());
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Map<String, Object> item = (Map<String, Object>) getItem(position);
		PhotoTypeViewHolder itemHolder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_pm_sitemanage_phototype,
					null);
			itemHolder = new PhotoTypeViewHolder();
			itemHolder.photoType = (TextView) view
					.findViewById(R.id.photoType);
			itemHolder.desc = (TextView) view.findViewById(R.id.desc);
			itemHolder.image = (NetworkImageView) view
					.findViewById(R.id.image);
			view.setTag(itemHolder);
		} else {
			itemHolder = (PhotoTypeViewHolder) view.getTag();
		}

		// Concatenating with "" turns a missing key or a null value into the text "null", which is
		// why the checks below compare against "null" rather than null.
		final String imageUrlSuo = ""+item.get("imageUrlSuo");
		final String imageUrl = ""+item.get("imageUrl");
		
		itemHolder.photoType.setText(""+item.get("type"));
		itemHolder.desc.setText(""+item.get("desc"));
		// Visibility is set in both branches because a recycled view may still carry the state of
		// an earlier row.
		if (!imageUrlSuo.equals("null")) {
			itemHolder.image.setVisibility(View.VISIBLE);
			itemHolder.image.setImageUrl(imageUrlSuo, imageLoader);
		} else {
			itemHolder.image.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so it captures this row's imageUrl and not that
		// of the row the recycled view showed before.
		itemHolder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("images", new String[]{imageUrl});
				context.startActivity(intent);
			}
		});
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

	class PhotoTypeViewHolder {
		TextView photoType;
		TextView desc;
		NetworkImageView image;
	}

	public class PhotoTypeBitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> cache;

		public PhotoTypeBitmapCache() {
			// The budget counts bytes, matching sizeOf. A 200 x 150 ARGB_8888 bitmap has 800 row
			// bytes and so weighs 120000, which means about 87 such thumbnails fit in 10485760
			// before the least recently used one is evicted.
			int maxSize = 10 * 1024 * 1024;// 10M的缓存
			cache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}
	}

}
