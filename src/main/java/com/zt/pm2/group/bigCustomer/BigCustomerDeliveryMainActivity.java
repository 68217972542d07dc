/*
 * Shows a paged, filterable list of delivery records from the server and opens a detail screen
 * when a row is tapped. onCreate sets the layout and calls initList. initList builds the adapter
 * over the shared dataList and queues the first list request. It then fills the customer, area and
 * ranked option lists with blocking posts and wires the filter buttons. Each filter lives in a
 * field; changing one usually resets paging to 0, clears dataList and calls loadDeliveryList,
 * whose Volley request sends every non-null filter field and appends the returned rows to
 * dataList. The refresh menu item sets every filter to an empty string and reloads.
 */
package com.zt.pm2.group.bigCustomer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigCustomerDeliveryMainActivity extends PullToRefreshListActivity {
    /**
     * Rows of the delivery list, each a Map parsed from a server response. The adapter holds this
     * same list object, so clearing or appending here and then notifying the adapter is what
     * changes the screen. Responses only append, so a fresh load must clear it first or earlier
     * rows would stay above the new ones.
     */
    private List dataList = new ArrayList();
    /**
     * Entries for the customer popup, each a map with keys img, value and name, matching the
     * SimpleAdapter mapping used there. loadCustomerOptions fills it, and when it succeeds, entry
     * 0 is the 不限 choice with an empty value.
     */
    private List<Map<String, Object>> customerOptions = new ArrayList();
    /**
     * Entries for the area popup, in the same map shape. loadAreaOptions refills it after a
     * customer is picked, because its request depends on customerId.
     */
    private List<Map<String, Object>> areaOptions = new ArrayList();
    /**
     * Entries for the ranked-category popup, in the same shape, refilled by loadRankedOptions
     * whenever a customer is picked.
     */
    private List<Map<String, Object>> rankedOptions = new ArrayList();
    private RankListAdapter adapter;
    private LoadingDialog loadingDialog;
    private OrgFilterPopup orgPopup;
    private PopupWindow customerPopup;
    private PopupWindow areaPopup;
    private PopupWindow typePopup;
    /**
     * Builder for the year dialog. A new one is made on each year-button click and the field is
     * set back to null when either button is pressed.
     */
    private AlertDialog.Builder yearDialogBuilder = null;
    /**
     * Held in a field so that the date-set listener and YearPickerDialog.onDateChanged can reach
     * the open picker. It is set back to null once a year is chosen.
     */
    private DatePickerDialog datePickerDialog = null;
    /**
     * Filter values read by loadDeliveryList. null leaves the parameter out of the request, while
     * the empty string that org selection and refresh assign is sent as an empty parameter.
     */
    private String orgId = null;
    private String customerId = null;
    private String areaQuery = null;
    private String rankedQuery = null;
    private String projectName = null;
    private String projectManager = null;
    private String yearQuery = null;
    private String areaUnit = null;
    /**
     * The filter button currently painted green, or null when none is. Each filter click paints
     * the previous one white and the clicked one green, and refresh clears it.
     */
    private View selectedButton = null;

    /**
     * Depth-first search of the view tree under group, children in index order, for the first
     * DatePicker. Returns null for a null group or when none is found. It is used to reach the
     * picker inside the year dialog's window.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group == null)
            return null;
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof DatePicker)
                return (DatePicker) child;
            else if (child instanceof ViewGroup){
                // Recurses into nested groups. Only a found picker ends the scan; otherwise the
                // next sibling is tried.
                DatePicker result = findDatePicker((ViewGroup) child);
                if (result != null)
                    return result;
            }
        }
        return null;
    }
    /**
     * Wires the six filter buttons of the current layout, so setContentView must have run first.
     * The org handler uses orgPopup directly, which initList creates just before calling this.
     */
    @SuppressLint("InflateParams")
    private void setupFilterButtons(){
        ImageButton orgBtn = (ImageButton) findViewById(R.id.btn_org);
        ImageButton customertnameBtn = (ImageButton) findViewById(R.id.btn_customertname);
        ImageButton areaBtn = (ImageButton) findViewById(R.id.btn_area);
        ImageButton typeBtn = (ImageButton) findViewById(R.id.btn_type);
        ImageButton yearBtn = (ImageButton) findViewById(R.id.btn_yearquery);
        ImageButton otherBtn = (ImageButton) findViewById(R.id.btn_otherquery);

        orgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the green highlight to this button and turns the previous one, if any,
                // back to white. The same block opens every filter handler.
                if(selectedButton == null){
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                else{
                    selectedButton.setBackgroundColor(Color.WHITE);
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                // Shows the org popup centred over the list. Its item listener, set in initList,
                // stores the org and reloads.
                orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
            }
        });

        customertnameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if(selectedButton == null){
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                else{
                    selectedButton.setBackgroundColor(Color.WHITE);
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                // If the customer popup is already showing, this tap only closes it and does not
                // build a new one.
                if(customerPopup!=null && customerPopup.isShowing()){
                    customerPopup.dismiss();
                    return;
                }
                // The popup is rebuilt from the current customerOptions each time it opens, so the
                // entries reflect the latest load.
                LinearLayout popupLayout = new LinearLayout(BigCustomerDeliveryMainActivity.this);
                popupLayout.setOrientation(LinearLayout.VERTICAL);
                popupLayout.setBackground(getResources().getDrawable(R.drawable.ic_pm2_title_function_bg));

                ListView phaseList = new ListView(BigCustomerDeliveryMainActivity.this);
                // SimpleAdapter binds each option map's img, value and name keys to the imgIcon,
                // itemValue and itemName views of pm2_menu_list_layout.
                phaseList.setAdapter(new SimpleAdapter(BigCustomerDeliveryMainActivity.this, customerOptions,R.layout.pm2_menu_list_layout,
                        new String[]{"img","value", "name"},new int[] {R.id.imgIcon,R.id.itemValue, R.id.itemName}));
                phaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The chosen value is read back from the row's itemValue text, not from
                        // customerOptions. For the 不限 row it is the empty string, which is sent as
                        // an empty customerId.
                        String value = ((TextView)view.findViewById(R.id.itemValue)).getText().toString();
                        customerId = value;
                        // Picking a customer restarts paging at 0, clears the rows and reloads.
                        // The area and ranked options are then fetched again, because both of
                        // those requests send customerId as optionTypesId.
                        setStart(0);
                        dataList.clear();
                        loadDeliveryList();
                        loadAreaOptions();
                        loadRankedOptions();

                        // This sets again the penaltyLog-only policy that initList set, so network
                        // access on this thread stays logged instead of rejected.
                        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
                        StrictMode.setThreadPolicy(policy);
                        // Dismisses the popup and drops the reference, so the next button click
                        // builds a new popup.
                        if(customerPopup != null && customerPopup.isShowing()) {
                            customerPopup.dismiss();
                            customerPopup = null;
                        }
                    }
                });
                popupLayout.addView(phaseList);
                // The width is 250 dp converted to pixels and the height wraps the list. The final
                // true makes the popup focusable, so it receives the touches inside it.
                customerPopup = new PopupWindow(popupLayout, (int) JsonUtils2.dpToPx(250, BigCustomerDeliveryMainActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                customerPopup.setAnimationStyle(R.style.AnimationFade);

                // A touch that reaches the layout itself, outside the list rows, closes the popup.
                // Returning false lets the event carry on to other handlers.
                popupLayout.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(customerPopup!=null && customerPopup.isShowing()) {
                            customerPopup.dismiss();
                            customerPopup = null;
                        }
                        return false;
                    }
                });
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                // X offset for showAsDropDown that centres the popup on screen when the anchor
                // starts at the left edge. For example, with a 1080 px display and a 250 dp popup
                // at density 3 (750 px), the offset is 540 - 375 = 165.
                int windowsPos = wm.getDefaultDisplay().getWidth()/2-customerPopup.getWidth()/2;
                customerPopup.showAsDropDown(findViewById(R.id.titleBtnHorizontalScrollView),windowsPos,0);
            }
        });

        areaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if(selectedButton == null){
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                else{
                    selectedButton.setBackgroundColor(Color.WHITE);
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                // Same toggle as the customer popup: a tap while the area popup is showing only
                // closes it.
                if(areaPopup!=null && areaPopup.isShowing()){
                    areaPopup.dismiss();
                    return;
                }
                LinearLayout popupLayout = new LinearLayout(BigCustomerDeliveryMainActivity.this);
                popupLayout.setOrientation(LinearLayout.VERTICAL);
                popupLayout.setBackground(getResources().getDrawable(R.drawable.ic_pm2_title_function_bg));

                ListView phaseList = new ListView(BigCustomerDeliveryMainActivity.this);
                phaseList.setAdapter(new SimpleAdapter(BigCustomerDeliveryMainActivity.this, areaOptions,R.layout.pm2_menu_list_layout,
                        new String[]{"img","value", "name"},new int[] {R.id.imgIcon,R.id.itemValue, R.id.itemName}));
                phaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String value = ((TextView)view.findViewById(R.id.itemValue)).getText().toString();
                        // Only areaQuery changes, and it is sent as belongsToAreaQuery. Unlike a
                        // customer choice, this does not fetch any option list again.
                        areaQuery = value;
                        setStart(0);
                        dataList.clear();
                        loadDeliveryList();

                        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
                        StrictMode.setThreadPolicy(policy);
                        if(areaPopup != null && areaPopup.isShowing()) {
                            areaPopup.dismiss();
                            areaPopup = null;
                        }
                    }
                });
                popupLayout.addView(phaseList);
                // This popup is 150 dp wide, narrower than the 250 dp customer and ranked popups.
                areaPopup = new PopupWindow(popupLayout, (int) JsonUtils2.dpToPx(150, BigCustomerDeliveryMainActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                areaPopup.setAnimationStyle(R.style.AnimationFade);

                popupLayout.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(areaPopup!=null && areaPopup.isShowing()) {
                            areaPopup.dismiss();
                            areaPopup = null;
                        }
                        return false;
                    }
                });
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int windowsPos = wm.getDefaultDisplay().getWidth()/2-areaPopup.getWidth()/2;
                areaPopup.showAsDropDown(findViewById(R.id.titleBtnHorizontalScrollView),windowsPos,0);
            }
        });

        typeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if(selectedButton == null){
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                else{
                    selectedButton.setBackgroundColor(Color.WHITE);
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                // Same toggle as the other popups, this time for the ranked-category list.
                if(typePopup!=null && typePopup.isShowing()){
                    typePopup.dismiss();
                    return;
                }
                LinearLayout popupLayout = new LinearLayout(BigCustomerDeliveryMainActivity.this);
                popupLayout.setOrientation(LinearLayout.VERTICAL);
                popupLayout.setBackground(getResources().getDrawable(R.drawable.ic_pm2_title_function_bg));

                ListView phaseList = new ListView(BigCustomerDeliveryMainActivity.this);
                phaseList.setAdapter(new SimpleAdapter(BigCustomerDeliveryMainActivity.this, rankedOptions,R.layout.pm2_menu_list_layout,
                        new String[]{"img","value", "name"},new int[] {R.id.imgIcon,R.id.itemValue, R.id.itemName}));
                phaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String value = ((TextView)view.findViewById(R.id.itemValue)).getText().toString();
                        // The chosen value becomes rankedQuery, which loadDeliveryList sends as
                        // rankedCategoryQuery. Paging then restarts from 0 with an empty list.
                        rankedQuery = value;
                        setStart(0);
                        dataList.clear();
                        loadDeliveryList();

                        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
                        StrictMode.setThreadPolicy(policy);
                        if(typePopup != null && typePopup.isShowing()) {
                            typePopup.dismiss();
                            typePopup = null;
                        }
                    }
                });
                popupLayout.addView(phaseList);
                typePopup = new PopupWindow(popupLayout, (int) JsonUtils2.dpToPx(250, BigCustomerDeliveryMainActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                typePopup.setAnimationStyle(R.style.AnimationFade);

                popupLayout.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(typePopup!=null && typePopup.isShowing()) {
                            typePopup.dismiss();
                            typePopup = null;
                        }
                        return false;
                    }
                });
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int windowsPos = wm.getDefaultDisplay().getWidth()/2-typePopup.getWidth()/2;
                typePopup.showAsDropDown(findViewById(R.id.titleBtnHorizontalScrollView),windowsPos,0);
            }
        });

        yearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("InflateParams")
            public void onClick(View v) {
                if(selectedButton == null){
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                else{
                    selectedButton.setBackgroundColor(Color.WHITE);
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                // A new builder and dialog view are made on each click, so no text typed in an
                // earlier year dialog carries over.
                yearDialogBuilder = new AlertDialog.Builder(BigCustomerDeliveryMainActivity.this);
                yearDialogBuilder.setTitle("按年份查询");
                LayoutInflater dialogFactory = LayoutInflater.from(BigCustomerDeliveryMainActivity.this);
                View yearDialogView = dialogFactory.inflate(R.layout.pm2_statistical_query_dialog, null);
                yearDialogBuilder.setView(yearDialogView);
                // btnChoose opens a year picker that writes the chosen year into editTextYear.
                // yearQuery itself is set only when the positive button is pressed.
                Button choose = (Button) yearDialogView.findViewById(R.id.btnChoose);
                final EditText yearEdit = (EditText)yearDialogView.findViewById(R.id.editTextYear);
                choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Calendar c = Calendar.getInstance();
                        // The picker starts at the current date from Calendar. Month and day are
                        // passed to the dialog, but the listener uses only the year.
                        datePickerDialog = new YearPickerDialog(BigCustomerDeliveryMainActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                                        // year + "" gives the plain decimal text of the chosen
                                        // year, which then appears in the edit box for the
                                        // positive button to read.
                                        yearEdit.setText(year+"");
                                        datePickerDialog.dismiss();
                                        datePickerDialog = null;
                                    }
                                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                c.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.setTitle("请选择年份:");
                        datePickerDialog.show();

                        // The search runs after show(), so it works on the content installed in
                        // the shown dialog's window. If no picker is found, nothing is hidden.
                        final DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
                        if(datePicker != null){
                            // Hide the month and day spinners so only the year can be picked
                            datePicker.setCalendarViewShown(false);
                            ((ViewGroup) ((ViewGroup) (datePicker.getChildAt(0))).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                            ((ViewGroup) ((ViewGroup) (datePicker.getChildAt(0))).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                        }
                    }
                });
                yearDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the box is empty, yearQuery stays as it was and no reload happens.
                        // Otherwise the typed text becomes the year filter and the list restarts
                        // from start 0.
                        if (!"".equals(yearEdit.getText().toString()) && yearEdit.getText().toString() != null) {
                            yearQuery = yearEdit.getText().toString();
                            setStart(0);
                            dataList.clear();
                            loadDeliveryList();
                        }
                        dialog.dismiss();
                        yearDialogBuilder = null;
                    }
                });
                yearDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        yearDialogBuilder = null;
                    }
                });
                yearDialogBuilder.create();
                // setCancelable(false) is applied before show(), which builds and displays the
                // dialog from this builder. As a result, only the two buttons close it; Back and
                // outside taps do not.
                yearDialogBuilder.setCancelable(false);
                yearDialogBuilder.show();
            }
        });

        otherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedButton == null){
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                else{
                    selectedButton.setBackgroundColor(Color.WHITE);
                    v.setBackgroundColor(Color.GREEN);
                    selectedButton = v;
                }
                // The current values are kept so that confirming reloads only when they change.
                final String oldProjectName = projectName;
                final String oldProjectManager = projectManager;
                final String oldAreaUnit = areaUnit;
                final EditText nameEdit, managerEdit, unitEdit;

                final AlertDialog.Builder dialog = new AlertDialog.Builder(BigCustomerDeliveryMainActivity.this);
                dialog.setTitle("其他相关查询:");
                dialog.setIcon(android.R.drawable.ic_dialog_info);
                LayoutInflater factory = LayoutInflater.from(BigCustomerDeliveryMainActivity.this);
                View dialogView = factory.inflate(R.layout.pm2_bigcustomer_query_dialog, null);
                dialog.setView(dialogView);

                nameEdit = (EditText) dialogView.findViewById(R.id.projectNameEdit);
                managerEdit = (EditText) dialogView.findViewById(R.id.projectManagerEdit);
                unitEdit = (EditText) dialogView.findViewById(R.id.areaUnitEdit);

                dialog.setPositiveButton("确认",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Confirming always overwrites all three fields. If the values were null
                        // and all boxes are left empty, each field becomes "",
                        // TextUtils.equals("", null) is false, and so the list reloads even though
                        // nothing was typed.
                        projectName = nameEdit.getText().toString();
                        projectManager = managerEdit.getText().toString();
                        areaUnit = unitEdit.getText().toString();
                        // Reloads only if at least one field differs from its previous value. All
                        // three values are stored either way.
                        if (!(TextUtils.equals(projectName, oldProjectName)
                                && TextUtils.equals(projectManager, oldProjectManager)
                                && TextUtils.equals(areaUnit, oldAreaUnit))) {
                            setStart(0);
                            dataList.clear();
                            loadDeliveryList();
                        }
                        dialogInterface.dismiss();
                    }
                });
                dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                // Unlike the year dialog, this one can be cancelled. Back or an outside tap closes
                // it without storing anything.
                dialog.create().show();
            }
        });
    }

    /**
     * Runs once from onCreate, after the layout is set. The adapter and loadingDialog must exist
     * before the first loadDeliveryList, which uses both. The three option lists are then filled
     * by blocking posts on this thread, and the org popup and button handlers are set up last.
     */
    void initList() {
        // The activity registers itself as the list's scroll listener, the role
        // PullToRefreshListActivity gives it.
        getListView().setOnScrollListener(this);

        loadingDialog = new LoadingDialog(this);
        adapter = new RankListAdapter(this, dataList);
        setListAdapter(adapter);

        // Each size change queues another loadDeliveryList with the current start and filters.
        // dataList is not cleared here, so the returned rows are appended.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadDeliveryList();
            }
        });

        // Volley sends this first request off the calling thread, so it can be in flight while the
        // blocking option posts below run.
        loadDeliveryList();
        // Network access on this thread is only logged from here on, so the option loads are
        // not rejected on the main thread.
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        // Customer options load first. customerId is still null at this point, so the area and
        // ranked lists are fetched with an empty optionTypesId.
        loadCustomerOptions();
        loadAreaOptions();
        loadRankedOptions();

        orgPopup = new OrgFilterPopup(this);
        orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Each org item is a map from OrgFilterPopup's adapter. Appending "" turns a
                // missing orgId into the text "null".
                Map m = (Map) arg0.getAdapter().getItem(arg2);
                orgId = m.get("orgId") + "";
                // Choosing an org sets every other filter to the empty string, so they are still
                // sent, as empty parameters, rather than left out.
                customerId = "";
                areaQuery = "";
                rankedQuery = "";
                projectName = "";
                projectManager = "";
                yearQuery = "";
                areaUnit = "";
                setStart(0);
                dataList.clear();
                loadDeliveryList();
                orgPopup.dismiss();
            }
        });
        setupFilterButtons();
    }

    /**
     * Replaces areaOptions with 不限 followed by one entry per server item, using configProperties
     * as both value and name. postForm runs on the calling thread and this method waits for its
     * reply. If the reply is "failure" or the call throws, the list stays empty; a JSON error
     * part-way through keeps the entries added before it.
     */
    void loadAreaOptions() {
        areaOptions.clear();
        ServerRequestHelper helper = new ServerRequestHelper();
        Map p = new HashMap();
        // The area choices are requested for the selected customer; customerId is still null
        // before any customer is picked, and postForm cannot send null, so "" goes instead.
        p.put("optionTypesId", customerId == null ? "" : customerId);
        try {
            String result  = helper.postForm(
                    AppConfig.getServerUrl() + "/padPm.do?method=getAreaCombStore",
                    p, AppConfig.getToken());
            // A reply of exactly "failure" means no data, and anything else is parsed as a JSON
            // array of objects. A null reply throws here and is caught by the outer catch.
            if (!result.equals("failure")) {
                try {
                    JSONArray arr = new JSONArray(result);
                    // 不限 goes first with an empty value, so picking it sends an empty
                    // belongsToAreaQuery.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("img", R.drawable.ic_pm2_menu_img_icon);
                    map.put("value", "");
                    map.put("name", "不限");
                    areaOptions.add(map);

                    for (int i = 0; i < arr.length(); i++) {
                        // getString throws JSONException when configProperties is missing. That
                        // ends the loop but keeps the entries already added.
                        JSONObject obj = (JSONObject) arr.get(i);
                        Map<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("img", R.drawable.ic_pm2_menu_img_icon);
                        map1.put("value", obj.getString("configProperties"));
                        map1.put("name", obj.getString("configProperties"));
                        areaOptions.add(map1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as loadAreaOptions, but the request sends no parameters, and each item's id
     * becomes the value while its name becomes the label. For example, {"id":"7","name":"A"} turns
     * into an entry shown as A that sets customerId to 7.
     */
    void loadCustomerOptions() {
        customerOptions.clear();
        ServerRequestHelper helper = new ServerRequestHelper();
        Map p = new HashMap();
        try {
            String result  = helper.postForm(
                    AppConfig.getServerUrl() + "/padPm.do?method=getCustomer",
                    p, AppConfig.getToken());
            if (!result.equals("failure")) {
                try {
                    JSONArray arr = new JSONArray(result);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("img", R.drawable.ic_pm2_menu_img_icon);
                    map.put("value", "");
                    map.put("name", "不限");
                    customerOptions.add(map);

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = (JSONObject) arr.get(i);
                        Map<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("img", R.drawable.ic_pm2_menu_img_icon);
                        map1.put("value", obj.getString("id"));
                        map1.put("name", obj.getString("name"));
                        customerOptions.add(map1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one page request through Volley and returns at once. The loading dialog stays up
     * until the response or the error arrives. Callers that want a fresh list must call
     * setStart(0) and clear dataList first, because rows are only ever appended.
     */
    void loadDeliveryList() {
        loadingDialog.show();
        final LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
                Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getDeliveryGridList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is turned into a list of maps and appended to dataList.
                        // notifyDataSetChanged then redraws the rows from that same list held by
                        // the adapter.
                        dataList.addAll(JsonUtils2.jsonToMapList(response));
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the existing rows stay as they were and only the loading dialog is
                // closed.
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> p = new HashMap<String,String>();
                p.put("limit", getLimit() + "");
                p.put("start", getStart() + "");
                if(orgId != null) {
                    p.put("orgId", orgId);
                }
                if(customerId != null) {
                    p.put("customerId", customerId);
                }
                if(areaQuery != null) {
                    p.put("belongsToAreaQuery", areaQuery);
                }
                if(rankedQuery != null) {
                    p.put("rankedCategoryQuery", rankedQuery);
                }
                if(projectName != null) {
                    p.put("projectName", projectName);
                }
                if(projectManager != null) {
                    p.put("projectManager", projectManager);
                }
                if(yearQuery != null) {
                    p.put("yearQuery", yearQuery);
                }
                if(areaUnit != null) {
                    p.put("areaUnit", areaUnit);
                }
                return p;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Same pattern as loadAreaOptions but against getRankedCombStore, again keyed by customerId.
     * The chosen value is later sent as rankedCategoryQuery.
     */
    void loadRankedOptions() {
        rankedOptions.clear();
        ServerRequestHelper helper = new ServerRequestHelper();
        Map p = new HashMap();
        p.put("optionTypesId", customerId == null ? "" : customerId);
        try {
            String result  = helper.postForm(
                    AppConfig.getServerUrl() + "/padPm.do?method=getRankedCombStore",
                    p, AppConfig.getToken());
            if (!result.equals("failure")) {
                try {
                    JSONArray arr = new JSONArray(result);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("img", R.drawable.ic_pm2_menu_img_icon);
                    map.put("value", "");
                    map.put("name", "不限");
                    rankedOptions.add(map);

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = (JSONObject) arr.get(i);
                        Map<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("img", R.drawable.ic_pm2_menu_img_icon);
                        map1.put("value", obj.getString("configProperties"));
                        map1.put("name", obj.getString("configProperties"));
                        rankedOptions.add(map1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout must be set before initList, which looks up the list view and the filter buttons
     * in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm2_big_customer_project_list_layout);
        initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refrsh_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes dataList directly, which matches the adapter because it returns rows
        // from the same list in the same order.
        Map m = (Map) dataList.get(position);
        Intent intent = new Intent(this, BigCustomerDeliveryDetailActivity.class);
        ValueMapHolder params = new ValueMapHolder();
        params.setValues(m);
        Bundle bundle = new Bundle();
        // The detail screen receives the whole row map, wrapped in ValueMapHolder, under the key
        // "recordMap".
        bundle.putSerializable("recordMap", params);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh removes the highlight and sets all eight filters, orgId included, to the empty
        // string rather than null, so each is then sent as an empty parameter. The list then
        // reloads from start 0. Any other item goes to the superclass.
        if (item.getItemId() == R.id.menu_refresh) {
            if (selectedButton != null) {
                selectedButton.setBackgroundColor(Color.WHITE);
                selectedButton = null;
            }
            orgId = "";
            customerId = "";
            areaQuery = "";
            rankedQuery = "";
            projectName = "";
            projectManager = "";
            yearQuery = "";
            areaUnit = "";
            setStart(0);
            dataList.clear();
            loadDeliveryList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * DatePickerDialog with the holo light theme. On each date change it first runs the superclass
     * handling and then restores the fixed year prompt as the title. It reaches the title through
     * the outer datePickerDialog field, which holds this dialog while it is open.
     */
    private class YearPickerDialog extends DatePickerDialog{

        public YearPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            datePickerDialog.setTitle("请选择年份:");
        }
    }

    /**
     * Adapter over the list it is given, which is the activity's dataList itself, so changes
     * appear after notifyDataSetChanged. Row views are recycled, with a ViewHolder stored as each
     * view's tag.
     */
    private class RankListAdapter extends BaseAdapter {
        /**
         * Caches a row's two text views so that a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            TextView titleView;
            TextView noteView;
        }

        private Context context;
        private List items;

        public RankListAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return (Map) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Map m = (Map) getItem(position);
            ViewHolder holder;
            if(convertView == null) {
                convertView = View.inflate(context, R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
                holder.noteView = (TextView)convertView.findViewById(R.id.textViewNoteItem);
                // The note can wrap to at most four lines and ends with an ellipsis when it is
                // longer.
                holder.noteView.setSingleLine(false);
                holder.noteView.setMaxLines(4);
                holder.noteView.setEllipsize(TextUtils.TruncateAt.END);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A missing percentage shows as empty. Any other value except "0" gets a % sign, so
            // 12.5 shows as 12.5% while 0 stays as 0.
            String rankingPercentage = m.get("rankingPercentage") == null ? "" : m.get("rankingPercentage") + "";
            if (!"".equals(rankingPercentage) && !"0".equals(rankingPercentage)) {
                rankingPercentage = rankingPercentage + "%";
            }
            // Rows are numbered from 1: position 0 with parentName X shows as 1、X.
            holder.titleView.setText((position + 1) + "、" + m.get("parentName"));
            // The note is HTML with bold labels and <br> line breaks, and Html.fromHtml renders
            // it. Values are concatenated directly, so a missing key shows as the text null.
            String content = " 　<B>区域公司</B>:" + m.get("orgName") + " 　　<B>分公司</B>:" + m.get("areaUnit")
                    + "<br><B>受检项目</B>:" + m.get("projectName") + " 　　<B>项目经理</B>:" + m.get("projectManager")
                    + "<br><B>年份</B>:" + m.get("checkYear") + " 　　<B>评估时间</B>:" + m.get("assessTime")
                    + "<br><B>排名百分比</B>:" + rankingPercentage + "<br>";
            holder.noteView.setText(Html.fromHtml(content));
            return convertView;
        }
    }
}
