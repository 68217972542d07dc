/*
 * Hosts two record lists for one piece of equipment, maintenance records on the first page and
 * fault records on the second, in a view pager kept in step with a segmented tab bar. The
 * equipment id arrives as the "parentId" extra, and both fragments read it through the public
 * field when they build their requests. The options menu chooses which kind of record to add. A
 * server permission check runs until one succeeds, and after that the add screen opens directly.
 * When the add screen returns RESULT_OK, only the fragment for the chosen record type reloads.
 */
package com.zt.pm2x.machineequip;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.zt.base.tab.SegmentTabLayout;
import com.zt.base.tab.TabSelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintenanceActivity extends BaseFragmentActivity {

    /**
     * 设备id
     */
    public String parentId;
    ViewPager viewPager;
    private List items = new ArrayList();
    SegmentTabLayout tabLayout;
    private LoadingDialog loadingDialog;
    private String projectId;
    /**
     * Becomes true only after a check whose response says canDo is true. Because checkPermission
     * runs only while this is false, later menu picks then skip the server.
     */
    private boolean hasPermission;

    /**
     * Both fragments are created before the pager adapter is set, because the adapter returns
     * these fields; a recreated screen's pager puts back its restored pages instead, and
     * instantiateItem takes those in their place. The image loader is assigned here too, since the
     * fragments read it through getRequestQueue when they bind rows.
     */
    private void init() {
        loadingDialog = new LoadingDialog(this);
        parentId = getIntent().getStringExtra("parentId");
        projectId = getIntent().getStringExtra("projectId");
        requestQueue = VolleyManager.getInstance(this).getImageLoader();

        recordFragment = new MaintenanceFragment1();
        faultFragment = new MaintenanceFragment2();

        String[] titles = {"维保记录", "故障记录"};
        tabLayout = (SegmentTabLayout) findViewById(R.id.tl_3);
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setAdapter(new MaintenancePagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabData(titles);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes move the tab highlight here, and tab taps move the pager in onTabSelect,
                // so either control keeps the other in step.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabLayout.setOnTabSelectListener(new TabSelectionListener() {
            @Override
            public void onTabReselect(int i) {

            }

            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
            }
        });
    }

    private void checkPermission() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=checkPermission", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Map map = JsonUtils2.jsonToMap(s);
                loadingDialog.dismiss();
                // Boolean.parseBoolean gives true only for the text "true", ignoring case; any
                // other value counts as no permission.
                hasPermission = Boolean.parseBoolean(map.get("canDo").toString());
                if (hasPermission) {
                    // The add screen opens straight from the response, so the menu tap that
                    // started the check does not have to be repeated.
                    openAddActivity();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "您没有权限", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error leaves hasPermission false, so the next menu pick asks the server
                // again.
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Asks for the machine equipment add permission within this screen's project.
                params.put("permission", "machineEquipAdd");
                params.put("projectId", projectId);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void openAddActivity() {
        Intent intent = new Intent(this, AddMaintenanceActivity.class);
        intent.putExtra("parentId", parentId);
        // onOptionsItemSelected sets recordType just before this call, 0 for maintenance and 1 for
        // fault; onActivityResult later uses the same value to pick the list to reload.
        intent.putExtra("type", recordType);
        // onActivityResult never checks request code 1; it looks only at the result code.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reloads the list that matches the type last chosen from the menu; any other result
            // code leaves both lists as they are.
            if (recordType == 0) {
                recordFragment.loadRecords();
            } else {
                faultFragment.loadRecords();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pm2x_maintenance);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pm2x_maintenace_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The two branches differ only in recordType. It is set before the permission check, so a
        // response that arrives later still opens the form for the right type.
        if (id == R.id.menu_weibao) {
            recordType = 0;
            if (!hasPermission) {
                checkPermission();
            } else {
                openAddActivity();
            }

        } else if (id == R.id.menu_guzhang) {
            recordType = 1;
            if (!hasPermission) {
                checkPermission();
            } else {
                openAddActivity();
            }

        } else {
            // Items not handled here go to the base class; the two handled ones return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private class MaintenancePagerAdapter extends FragmentPagerAdapter {

        public MaintenancePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Position 0 is the maintenance fragment and any other position is the fault one;
            // getCount limits positions to 0 and 1.
            if (i == 0) {
                return recordFragment;
            } else {
                return faultFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fields are reassigned to whatever fragment is actually attached at each
            // position, so the reload in onActivityResult reaches the list the user sees.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                recordFragment = (MaintenanceFragment1) fragment;
            } else {
                faultFragment = (MaintenanceFragment2) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * Holds the image loader from VolleyManager, not a request queue; the fragments' network image
     * views load through it.
     */
    private ImageLoader requestQueue;
    public ImageLoader getRequestQueue() {
        return requestQueue;
    }
    private MaintenanceFragment1 recordFragment;
    private MaintenanceFragment2 faultFragment;
    /**
     * 0 selects maintenance records and 1 fault records, matching the "type" value each fragment
     * sends.
     */
    private int recordType;

}
