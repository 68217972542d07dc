/*
 * Shows four measurement tabs for the record given by the intent's parentId, after asking the
 * server whether the user may update it. onCreate reads parentId and projectId, binds the tab
 * strip and pager, then calls checkPermission. That method posts projectId, and only on success
 * parses perUpdate, installs the pager adapter and links the tab strip to it. The adapter hands
 * each page fragment parentId, a 1-based type and the perUpdate flag, so the pager stays empty
 * until the response arrives.
 */
package com.zt.pm2x.measure;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.zt.base.tab.SlidingTabLayout;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class CompanyMeasureDetailActivity extends BaseFragmentActivity {

	SlidingTabLayout tabLayout;
	ViewPager viewPager;

	String parentId;

	String projectId;

	/**
	 * Stays false unless the response says otherwise; each page fragment receives it as its edit
	 * flag.
	 */
	boolean perUpdate = false;

	LoadingDialog progressDialog;

	public void checkPermission() {

		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()
						+ "/padPm2X.do?method=checkPermission",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();

						Map map = JsonUtils2.jsonToMap(response);
						// A missing key concatenates to "null", which parses as false, so only a
						// case-insensitive "true" grants updates.
						perUpdate = Boolean.parseBoolean(map.get("perUpdate")
								+ "");
						// The adapter is created only here, after perUpdate is set, so every page
						// is built with the server's answer.
						viewPager.setAdapter(new MeasurePagerAdapter(
								getSupportFragmentManager()));
						tabLayout.setViewPager(viewPager);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// checkPermission sends only projectId; parentId is used by the pages, not by this
				// request.
				Map<String, String> params = new HashMap();
				params.put("projectId", projectId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2x_company_measure_detail);
		progressDialog = new LoadingDialog(this);
		parentId = getIntent().getStringExtra("parentId");
		projectId = getIntent().getStringExtra("projectId");

		tabLayout = (SlidingTabLayout) findViewById(R.id.tab);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		 checkPermission();
	}

	private class MeasurePagerAdapter extends FragmentPagerAdapter {

		String[] titles = new String[] { "混凝土", "砌体", "抹灰", "观感" };

		public MeasurePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The fourth tab (position 3) gets the sense fragment and the rest get the measure
			// fragment; types are position + 1, so the third tab is type 3.
			if (position == 3) {
				return CompanySenseFragment.newInstance(parentId, position + 1,
						perUpdate);
			}

			return CompanyMeasureFragment.newInstance(parentId, position + 1,
					perUpdate);
		}

		@Override
		public int getCount() {
			// The page count follows the titles array, so adding a title adds a page that getItem
			// must also handle.
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

}
