/*
 * Binds map rows to cells that show a description and an optional thumbnail, using a fixed
 * placeholder text when the row has no description. Tapping the thumbnail opens ImagePagerActivity
 * on the row's full image. Thumbnails load through a Volley ImageLoader that each adapter builds
 * for itself, whose LRU cache is sized from the heap limit. Cells reuse their views through a
 * holder kept in the view tag.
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
 * 图片和文字详细说明列表
 */
public class SiteDescAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private ImageLoader imageLoader;

	public SiteDescAdapter(Context c, List itemList,
						   RequestQueue requestQueue) {
		context = c;
		items = itemList;
		imageLoader = new ImageLoader(requestQueue, new DescBitmapCache());
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Map<String, Object> item = (Map<String, Object>) getItem(position);
		DescViewHolder itemHolder;
		
		if (view == null) {
			view = View.inflate(context, R.layout.item_pm_sitemanage_desc,
					null);
			itemHolder = new DescViewHolder();
			itemHolder.desc = (TextView) view.findViewById(R.id.desc);
			itemHolder.image = (NetworkImageView) view
					.findViewById(R.id.image);
			view.setTag(itemHolder);
		} else {
			itemHolder = (DescViewHolder) view.getTag();
		}
		
		// String concatenation turns an absent or null value into "null", and the tests below rely
		// on that text.
		final String imageUrlSuo = ""+item.get("imageUrlSuo");
		final String imageUrl = ""+item.get("imageUrl");
		String desc = ""+item.get("desc");
		// A null description shows the fixed placeholder text. Otherwise toString yields the same
		// text as the concatenation above.
		if (desc.equals("null")) {
			desc = "没有图片";
		}else{
			desc = item.get("desc").toString();
		}
		
		itemHolder.desc.setText(desc);
		// Visibility is set in both branches so a recycled cell never keeps the previous row's
		// image state.
		if (!imageUrlSuo.equals("null")) {
			itemHolder.image.setVisibility(View.VISIBLE);
			itemHolder.image.setImageUrl(imageUrlSuo, imageLoader);
		} else {
			itemHolder.image.setVisibility(View.GONE);
		}
		// The listener is replaced on each bind so it opens this row's imageUrl, not that of the
		// view's earlier row.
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

	class DescViewHolder {
		TextView desc;
		NetworkImageView image;
	}

	public class DescBitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> cache;

		public DescBitmapCache() {
			// The budget is an eighth of the heap limit, in bytes, compared against sizeOf. With a
			// 256 MB limit it is 33554432 bytes, room for about 279 bitmaps of 120000 bytes each
			// (200 x 150 ARGB_8888).
			int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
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
