/*
 * Binds map rows to image-only cells and opens ImagePagerActivity on the whole set of images,
 * starting at the tapped one. The full-size addresses are collected once in the constructor into
 * an array parallel to the rows. Thumbnails load through a Volley ImageLoader that each adapter
 * builds for itself, with a 10 MB LRU cache counted in bytes.
 */
package com.zt.pmstander.sitemanagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.collection.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.ImagePagerActivity;
import com.zt.R;

import java.util.List;
import java.util.Map;

/*
 * 图片列表
 */
public class SiteImageAdapter extends BaseAdapter {
	private Context context;
	private List items;
	/**
	 * This array is filled once from the rows passed to the constructor, with index i matching row
	 * i. Rows added to the list later are not in it.
	 */
	private String[] imageUrls;
	private ImageLoader imageLoader;

	public SiteImageAdapter(Context c, List itemList,
							RequestQueue requestQueue) {
		context = c;
		items = itemList;
		imageLoader = new ImageLoader(requestQueue, new ImageBitmapCache());
		imageUrls = new String[itemList.size()];
		for (int i = 0; i < itemList.size(); i++) {
			// A missing imageUrl is stored as the text "null", the same way the other fields are
			// read.
			imageUrls[i] = "" + ((Map<String, Object>) itemList.get(i))
					.get("imageUrl");
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Map<String, Object> item = (Map<String, Object>) getItem(position);
		ImageViewHolder itemHolder;
		
		if (view == null) {
			view = View.inflate(context, R.layout.item_pm_site_image,
					null);
			itemHolder = new ImageViewHolder();
			itemHolder.image = (NetworkImageView) view
					.findViewById(R.id.image);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ImageViewHolder) view.getTag();
		}
		
		String imageUrlSuo = ""+item.get("imageUrlSuo");
		// Without a thumbnail the cell gets a null URL rather than the text "null", so a recycled
		// cell is detached from the previous row's address.
		if (!imageUrlSuo.equals("null")) {
			itemHolder.image.setImageUrl(imageUrlSuo, imageLoader);
		} else {
			itemHolder.image.setImageUrl(null, imageLoader);
		}
		itemHolder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("images", imageUrls);
				// position is final so the listener can pass it as the pager's starting index into
				// imageUrls. For example, tapping the third cell sends index 2 together with every
				// address.
				intent.putExtra("image_index", position);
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

	class ImageViewHolder {
		NetworkImageView image;
	}

	public class ImageBitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> cache;

		public ImageBitmapCache() {
			// Sizes are counted in bytes through sizeOf below, so 10485760 bytes hold about 87
			// thumbnails of 200 x 150 ARGB_8888 at 120000 bytes each.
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
