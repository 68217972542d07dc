/*
 * Hosts five tabs of project checks plus a menu for adding a new check. The first three tab
 * fragments are built once in onCreate and kept in fields, so createFragment returns those same
 * instances and onActivityResult can ask them to reload; the ranking and post-score tabs are
 * created anew on each createFragment call. Each add item checks the server permission until one
 * check succeeds, then starts AddCheckActivity with the check type as both an extra and the
 * request code, and a RESULT_OK return under that code refreshes the matching tab.
 */
package com.zt.pm2x.projectcheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseTabActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseTabActivity {

	private String orgName;
	private String orgId;

	/**
	 * Becomes true only after a positive response; a refusal or a failed request leaves it false,
	 * so the next add tap asks the server again.
	 */
	private boolean hasPermission;
	private LoadingDialog loadingDialog;
	private BigCheckFragment bigCheckFragment;
	private DailyCheckFragment dailyCheckFragment;
	private SpecialCheckFragment specialCheckFragment;

	@Override
	public String[] getTabTitles() {
		return new String[] { "大检查", "日常检查", "专项检查", "综合排名", "岗位得分" };
	}

	/**
	 * Shows a centered toast when the server refuses, and opens the add screen with the same type
	 * when it allows.
	 */
	private void checkPermissionAndOpen(final int type) {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=checkPermission",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Map map = JsonUtils2.jsonToMap(response);
						loadingDialog.dismiss();
						hasPermission = Boolean.parseBoolean(map.get("canDo")
								.toString());
						if (hasPermission) {
							openAddCheck(type);
						} else {
							Toast toast = Toast.makeText(
									getApplicationContext(), "您没有权限",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The same permission name is sent for all three check types.
				params.put("permission", "pm2AreaCheckAdd");
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * The type doubles as the request code, 3 for big check, 1 for daily and 8 for special,
	 * matching the cases in onActivityResult.
	 */
	private void openAddCheck(int type) {
		Intent intent = new Intent(this, AddCheckActivity.class);
		intent.putExtra("type", type + "");
		startActivityForResult(intent, type);
	}

	/**
	 * Positions follow the order of getTabTitles; the default branch builds a new daily-check
	 * fragment instead of returning the stored one.
	 */
	@Override
	public Fragment createFragment(int position) {
		switch (position) {
		case 0:
			return bigCheckFragment;
		case 1:
			return dailyCheckFragment;
		case 2:
			return specialCheckFragment;
		case 3:
			return RankingFragment.newInstance(orgName, orgId);
		case 4:
			return PostScoreFragment.newInstance(orgName, orgId);
		default:
			return new DailyCheckFragment();
		}
	}

	/**
	 * Each request code refreshes only its own tab; super is called only for RESULT_OK results.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				dailyCheckFragment.resetAndLoad();
				break;
			case 3:
				bigCheckFragment.resetAndLoad();
				break;
			case 8:
				specialCheckFragment.reload();
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The three stored fragments are built from the org name and id passed in the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orgId = this.getIntent().getStringExtra("orgId");
		orgName = this.getIntent().getStringExtra("orgName");
		loadingDialog = new LoadingDialog(this);
		bigCheckFragment = BigCheckFragment.newInstance(orgName, orgId);
		dailyCheckFragment = DailyCheckFragment.newInstance(orgName, orgId);
		specialCheckFragment = SpecialCheckFragment.newInstance(orgName, orgId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pm2x_projectcheck_add, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Each add item maps to its type code and skips the permission request once hasPermission is
	 * already true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_bigcheck) {
			if (!hasPermission) {
				this.checkPermissionAndOpen(3);
			} else {
				openAddCheck(3);
			}
			return true;
		} else if (id == R.id.menu_dailycheck) {
			if (!hasPermission) {
				this.checkPermissionAndOpen(1);
			} else {
				openAddCheck(1);
			}
			return true;
		} else if (id == R.id.menu_spicialcheck) {
			if (!hasPermission) {
				this.checkPermissionAndOpen(8);
			} else {
				openAddCheck(8);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
