/*
 * Swipeable gallery of remote images. The URL array and the start index come in the intent extras,
 * each page loads its image through Universal Image Loader while a spinner shows, and a counter
 * shows the current position. onCreate configures the loader and the display options, then
 * attaches ImagePagerAdapter, which creates pages on demand. The current page is saved when the
 * screen is recreated and then used instead of the intent's index. Tapping any image closes the
 * screen.
 */
package com.zt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerActivity extends Activity {

	/**
	 * Bundle key for the current page, written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String KEY_STATE_POSITION = "STATE_POSITION";
	/**
	 * Intent extra holding the String array of image URLs.
	 */
	private static final String KEY_IMAGES = "images";
	/**
	 * Intent extra holding the zero-based page to open first.
	 */
	private static final String KEY_IMAGE_INDEX = "image_index";
    
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	HackyViewPager pager;
	TextView pageNumberView;
	/**
	 * Number of URLs, used as the denominator of the page counter.
	 */
	int imageCount = 0;
	/** 
	 * 初始化universalimageloader配置
	 */
	public  void initImageLoader(Context context){
		ImageLoaderConfiguration universalimageloaderConfiguration=new ImageLoaderConfiguration.Builder(context)
				 .threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(universalimageloaderConfiguration);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
        initImageLoader(ImagePagerActivity.this);
		Bundle bundle = getIntent().getExtras();
		String[] imageUrls = bundle.getStringArray(KEY_IMAGES);
		imageCount = imageUrls.length;
		// Defaults to the first page when the extra is absent.
		int pagerPosition = bundle.getInt(KEY_IMAGE_INDEX, 0);

		// A saved position wins over the intent's index, so a recreated screen stays on the page
		// it was showing.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(KEY_STATE_POSITION);
		}

		// Pages use a placeholder for an empty URI and an error image on failure. They clear the
		// view before each load, cache on disk, scale exactly, decode to ARGB_8888 and fade in
		// over 300 ms.
		displayOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_empty)
        .showImageOnFail(R.drawable.ic_error)
        .resetViewBeforeLoading(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
        .build();
		pager = (HackyViewPager) findViewById(R.id.pager);
		pageNumberView = (TextView) findViewById(R.id.pagerNum);
		// The counter is one-based: position 2 of 5 images shows "3/5".
		pageNumberView.setText((pagerPosition+1)+"/"+imageCount);
		ImagePagerAdapter adapter = new ImagePagerAdapter(imageUrls, ImagePagerActivity.this);
		pager.setAdapter(adapter);
		pager.setCurrentItem(pagerPosition);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pageNumberView.setText((position+1)+"/"+imageCount);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the pager position is saved; the URLs come back from the intent.
		outState.putInt(KEY_STATE_POSITION, pager.getCurrentItem());
	}

	/**
	 * Builds one photo page per URL. Each page object is the inflated layout itself, added to and
	 * removed from the pager's container.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;
		private Context context;

		ImagePagerAdapter(String[] images, Context context) {
			this.images = images;
			this.context = context;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the layout that instantiateItem returned for this position.
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Inflated without attaching; it is added to the container by hand below.
			View imageLayout = inflater.inflate(R.layout.item_pager_photoview, view, false);
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View tappedView,
						      float x,
						      float y) {
					App.getInstance().releaseResources();
					finish();
					
				}
			});
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// The load runs asynchronously, and the listener shows the spinner while it runs and
			// hides it on success or failure.
			imageLoader.displayImage(images[position], imageView, displayOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							// Maps the failure type to a short toast message.
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "加载失败";
								break;
							case DECODING_ERROR:
								message = "图片转码失败";
								break;
							case NETWORK_DENIED:
								message = "图片超时";
								break;
							case OUT_OF_MEMORY:
								message = "内存泄露";
								break;
							case UNKNOWN:
								message = "未知错误 ";
								break;
							}
							Toast.makeText(ImagePagerActivity.this, message, Toast.LENGTH_SHORT).show();
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			// The returned layout is also the key object, which isViewFromObject matches by
			// equality against the page view.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved; the current page is kept separately in
			// onSaveInstanceState.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
