/*
 * Builds an office tab with an auto-scrolling banner of three remote images and three buttons,
 * each of which opens its own activity. onCreateView keeps the inflater for the pager adapter,
 * then initViews wires the buttons and setupViewPager builds the display options, adapter,
 * indicator and image loader configuration. ImagePagerAdapter creates each page on demand and
 * passes its URL to the shared Universal Image Loader singleton, which fills the image and toggles
 * a spinner. Auto-scroll runs only between onResume and onPause.
 */
package com.zt.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zt.AutoScrollViewPager;
import com.zt.CirclePageIndicatorAutoScroll;
import com.zt.FileActivity;
import com.zt.NewsActivity;
import com.zt.ProcessInfoActivity;
import com.zt.R;
import com.evtatro.data.AppConfig;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class TabOffice extends Fragment {
	private AutoScrollViewPager viewPager;
	private CirclePageIndicatorAutoScroll indicator;
	private Button newsButton;
	private Button processButton;
	private Button fileButton;
	/**
	 * Captured in initViews and used as the launch context for all three buttons and as the pager
	 * adapter's context.
	 */
	private Activity activity;
	private static String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Built in setupViewPager and read by every instantiateItem call, so pages need setupViewPager
	 * to have run first.
	 */
	DisplayImageOptions displayOptions;
	/**
	 * Holds the singleton from getInstance, so initImageLoader configures this same object.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * These are built when the fragment object is constructed, so the AppConfig.getServerUrl()
	 * prefix is read once. A later change to it does not reach these URLs. The pager shows exactly
	 * these three pages.
	 */
	private String[] imageUrls = {
			AppConfig.getServerUrl()+"/newspicture/office1.jpg",
			AppConfig.getServerUrl()+"/newspicture/office2.jpg",
			AppConfig.getServerUrl()+"/newspicture/office3.jpg"
			};
	public static TabOffice newInstance(int sectionNumber) {
		TabOffice fragment = new TabOffice();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Each click handler calls activity.startActivity, so the buttons rely on the activity
	 * captured at view creation.
	 */
	void initViews(View view) {
		activity = getActivity();
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.pager);
		indicator=(CirclePageIndicatorAutoScroll)view.findViewById(R.id.indicator);
		newsButton = (Button) view.findViewById(R.id.btn_news);
		processButton = (Button) view.findViewById(R.id.btn_process);
		fileButton = (Button) view.findViewById(R.id.btn_file);
		
		newsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, NewsActivity.class);
				activity.startActivity(intent);
			}
		});
		processButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, ProcessInfoActivity.class);
				activity.startActivity(intent);
			}
		});
		fileButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, FileActivity.class);
				activity.startActivity(intent);
			}
		});

	}

	/**
	 * Configures the global loader in several ways. Loading threads run at Thread.NORM_PRIORITY -
	 * 2, which is 3 on the 1 to 10 scale. Memory keeps one decoded size per image URI. Disk cache
	 * files are named by the MD5 of the URL. Tasks run last-in first-out, so the most recently
	 * requested page loads first. writeDebugLogs turns on the library's log output.
	 */
	public void initImageLoader(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
	
	

	void setupViewPager() {

		// An empty URI shows ic_empty and a failed load shows ic_error. The view is cleared before
		// loading, images are cached on disk with no memory caching requested here, and they are
		// scaled exactly to the target size. Decoding uses 4 bytes per pixel, and each image fades
		// in over 300 ms.
		displayOptions= new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new FadeInBitmapDisplayer(300)).build();
		
		// The adapter gets this fragment's three-URL array, so the pager has three pages, and
		// 6000L is passed as the auto-scroll interval.
		viewPager.setAdapter(new ImagePagerAdapter(activity, imageUrls));
		viewPager.setInterval(6000L);
		viewPager.setCurrentItem(0);
		// The indicator is bound after the adapter is set, so it reads the three-page count from
		// the pager.
		indicator.setViewPager(viewPager);
		initImageLoader(activity);
	}

	/**
	 * Saved in onCreateView and used by ImagePagerAdapter to inflate every page.
	 */
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_office_activity, container, false);
		// Assigned before setupViewPager attaches the adapter, so instantiateItem has an inflater
		// when it runs.
		this.inflater = inflater;
		initViews(rootView);
		setupViewPager();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the banner timer when the fragment leaves the foreground, and onResume restarts
		// it.
		viewPager.stopAutoScroll();
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private String[] imageUrls;
		private Context context;

		ImagePagerAdapter(Context context, String[] imageUrls) {
			this.imageUrls = imageUrls;
			this.context=context;
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_imageview, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// These callbacks only toggle the spinner: started shows it, complete and failed
			// hide it, so the spinner also disappears when a load fails.
			imageLoader.displayImage(imageUrls[position], imageView, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
				}
			});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A plain identity match, which works because instantiateItem returns the page view
			// itself as the key.
			return view.equals(object);
		}

		/**
		 * No pager state is kept, and pages are rebuilt from the URL array whenever they are
		 * needed.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page view the pager no longer needs, and the next visit to that
			// position inflates and loads it again.
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public void startUpdate(View view) {
		}
	}
	
 

}
