/*
 * Hosts a three-page evaluation screen for the record id passed in the intent. It first asks the
 * server for the user's self and group permission flags. Only in the success callback does it
 * build the pager adapter, the `ViewPager` and the action-bar tabs, so if the request fails the
 * screen stays without pages. Tabs and pages are kept in step both ways: selecting a tab moves the
 * pager, and swiping the pager selects the tab. The two flags are handed to the first two page
 * fragments when the pager creates them.
 */
package com.zt.pm2.benchmarking;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.Map;

public class EvalActivity extends BaseFragmentActivity implements
		ActionBar.TabListener {

	SectionsPagerAdapter pagerAdapter;
	ViewPager viewPager;
	String recordId;
	private LoadingDialog loadingDialog;
	/**
	 * Both flags default to false. `getItem` reads them, and it can only run once the permission
	 * response has set them and attached the adapter.
	 */
	boolean canDoSelf=false,canDoGroup=false;//是否可以填写

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_bench_eval);
		loadingDialog=new LoadingDialog(this);

		loadPermission();
		
		recordId=this.getIntent().getStringExtra("id");
		final ActionBar actionBar = getActionBar();
		// Kept in a field so the permission callback can add tabs and sync the selection later. It
		// is only used when tabs are switched or added.
		this.actionBar=actionBar;
		if(actionBar!=null){
			// Specify that we will be displaying tabs in the action bar.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses `viewPager`, which is assigned only in the permission callback. That is safe because
	 * tabs, and so this listener, are attached only after the assignment.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
		// When the given tab is selected, switch to the corresponding page in
		// the ViewPager.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch(position){
			// The pager creates fragments lazily by position. Positions 0 to 2 match `getCount`,
			// and any other position returns null. Only the first two fragments receive the
			// permission flags.
			case 0: return ForceEvalFragment.newInstance(recordId,canDoSelf,canDoGroup);
			case 1: return KeyEvalFragment.newInstance(recordId,canDoSelf,canDoGroup);
			case 2: return EvalSumFragment.newInstance(recordId);
			}
			return null;
		}

		@Override
		public int getCount() {
			// Show 3 total pages.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch(position){
			// Titles follow the same position order as `getItem`, so each tab label matches its
			// page.
			case 0:return "强制性指标";
			case 1:return "关键性考核指标";
			case 2:return "汇总表";
			}
			return null;
		}
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			// The section number goes into the arguments bundle so it is available when
			// `onCreateView` runs and survives fragment recreation.
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.fragment_pm2_bench_eval, container, false);
			TextView textView = (TextView) rootView
					.findViewById(R.id.section_label);
			// Fills the label with the string resource's format, with the section number taken
			// from the arguments.
			textView.setText(getString(R.string.section_format,
					getArguments().getInt(ARG_SECTION_NUMBER)));
			return rootView;
		}
	}


	void loadPermission(){
		loadingDialog.show();
		LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()+"/padPm.do?method=getBenchmarkPermission" ,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Map map= JsonUtils2.jsonToMap(s);
						// Each flag is the parsed text of the map value. Only "true" in any letter
						// case gives true, so for example "1" or "yes" gives false.
						canDoSelf=Boolean.parseBoolean(map.get("candoSelf").toString());
						canDoGroup=Boolean.parseBoolean(map.get("candoGroup").toString());
						pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

						viewPager = (ViewPager) findViewById(R.id.container);
						viewPager.setAdapter(pagerAdapter);
						// A limit of 2 with three pages keeps all three fragments alive once they
						// are created, so moving between tabs does not rebuild any page.
						viewPager.setOffscreenPageLimit(2);
						viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
							@Override
							public void onPageSelected(int position) {
								// Swiping selects the matching tab. The tab listener then sets the
								// pager to the page it is already on.
								actionBar.setSelectedNavigationItem(position);
							}
						});

						// For each of the sections in the app, add a tab to the action bar.
						for (int i = 0; i < pagerAdapter.getCount(); i++) {
							// Adds one tab per adapter page, in position order, and registers this
							// activity as the listener for each tab.
							actionBar.addTab(
									actionBar.newTab()
											.setText(pagerAdapter.getPageTitle(i))
											.setTabListener(EvalActivity.this));

						}

						loadingDialog.dismiss();

					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On failure the dialog is only closed; no adapter, pager or tabs are
						// created.
						loadingDialog.dismiss();
					}
				});
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	ActionBar actionBar;
}
