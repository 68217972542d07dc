/*
 * Shows one problem record as a vertical list of label and value rows and lets an authorized user
 * record a review verdict on it. onCreate takes the record map from the launching Intent.
 * buildFieldRows and buildRows turn the fixed fieldLabels table plus that map into row maps, and
 * ProblemRecordAdapter renders each row by its field key: header text, a Base64 photo, a formatted
 * value, or the review entry button. Choosing a verdict starts SaveCheckTask, which posts it
 * through saveCheckResult on a background thread. On success it writes the verdict into itemMap
 * and calls refreshList, so the review row switches to showing the stored result.
 */
package com.zt.pm2.branchPredictionrisk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.evtatro.data.ServerRequestHelper;

import java.io.ByteArrayInputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("RtlHardcoded")
public class ShowProblemRecordActivity extends BaseListActivity {
    /**
     * Backing list for the adapter; it is the same object handed to ProblemRecordAdapter, so
     * refreshList must change it in place rather than replace it.
     */
    private List rows = new ArrayList();
    /**
     * Each pair is {display label, record key}, and the array order is the on-screen row order.
     * Keys ending in "Title" only produce a header row in getView; the key that follows each one
     * carries its actual content.
     */
    private String[][] fieldLabels = new String[][]{{"问题照片", "problemTitle"}, {"问题照片", "problemImgStr"}, {"问题描述", "problemDescribeTitle"}, {"问题描述", "problemDescribe"}, {"整改方式", "limitNumberDays"}, {"整改后照片", "reformImgStrTitle"}, {"整改后照片", "reformImgStr"}, {"整改情况描述", "reformPhotoDescribTitle"}, {"整改情况描述", "reformPhotoDescrib"}, {"整改日期", "reformDate"}, {"复核结论", "checkResult"}};
    private ProblemRecordAdapter adapter;
    private String problemId = "";
    /**
     * Set in onCreate to the most recently created instance, so it is reachable statically from
     * outside this activity.
     */
    public static ShowProblemRecordActivity activeInstance;
    /**
     * Parallel to resultValues: the spinner shows these labels, and the same index picks the value
     * that gets saved (1 → "ok", 2 → "no").
     */
    private String[] resultLabels = {"", "合格", "不合格"};
    private String[] resultValues = {"", "ok", "no"};
    /**
     * Written by saveCheckResult on the worker thread and read by SaveCheckTask.onPostExecute. The
     * text "failure" is the only value treated as a failed save.
     */
    private String saveResult = "";
    private ProgressDialog progressDialog;
    /**
     * Verdict value picked in the review dialog. It is reset to "" each time the dialog opens and
     * copied into itemMap after a successful save.
     */
    private String selectedResult;
    private LoadingDialog helper;
    /**
     * Comes from the "rectifCando" extra; together with processState "2" it decides whether the
     * add-photo menu item stays visible.
     */
    private boolean rectifCando;
    private String processState;
    /**
     * Comes from the "acceptanceCando" extra; together with processState "1" and a non-empty
     * reform photo it enables the review entry button.
     */
    private boolean acceptanceCando;
    private RequestQueue requestQueue;
    /**
     * Soft references to every bitmap decoded in getView; one is appended per image row rendered,
     * including re-renders.
     */
    private List<SoftReference<Bitmap>> imageRefs = new ArrayList<SoftReference<Bitmap>>();
    /**
     * Record values keyed by the second column of fieldLabels; getView also reads "reformImgStr"
     * from it directly.
     */
    private Map itemMap;

    /**
     * Pairs each template row with its value from records, looked up by the row's
     * "fieldLabelfield" key. For example, a row for "limitNumberDays" picks up
     * records.get("limitNumberDays"), and header keys that the map does not contain get "".
     */
    List buildRows(Map records) {
        List fields = buildFieldRows(fieldLabels);
        List rowsResult = new ArrayList();
        for (Iterator iterator = fields.iterator(); iterator.hasNext(); ) {

            Map row = (Map) iterator.next();
            // A missing key becomes an empty string rather than the text "null".
            // A present value becomes its toString().
            String fieldContent = records.get(row.get("fieldLabelfield")) == null ? "" : "" + records.get(row.get("fieldLabelfield"));
            row.put("fieldContent", fieldContent);
            rowsResult.add(row);
        }
        return rowsResult;
    }

    /**
     * Rebuilds every row from itemMap and swaps the contents of the shared rows list, then
     * notifies the adapter so the ListView redraws with the new values.
     */
    void refreshList(String id, Map itemMap) {
        List rowsResult = buildRows(itemMap);
        rows.clear();
        rows.addAll(rowsResult);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the verdict as form fields id, text (the "ok"/"no" value) and flgChange "checkResult"
     * to the server URL from AppConfig, with the app token. It runs only from
     * SaveCheckTask.doInBackground, so the blocking post stays off the UI thread.
     */
    public void saveCheckResult(String id, String text) throws JSONException, ParseException {
        ServerRequestHelper helper = new ServerRequestHelper();
        String flgChange = "checkResult";
        Map params = new HashMap();
        params.put("id", id);
        params.put("text", text);
        params.put("flgChange", flgChange);
        params.put("os", "android");
        try {
            String url = AppConfig.getServerUrl() + "/padPm.do?method=updateProblemRecordStore";
            // Runs on the SaveCheckTask background thread. If the post throws, saveResult is set
            // to "failure" and the exception is printed.
            saveResult = helper.postFormObjects(url, params, AppConfig.getToken());
        } catch (Exception e) {
            saveResult = "failure";
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else so the static reference is available while the rest of
        // setup runs.
        activeInstance = this;
        Intent i = getIntent();
        ListView listView = getListView();
        listView.setDividerHeight(0);
        helper = new LoadingDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        // The adapter must exist before refreshList below, which calls notifyDataSetChanged on it.
        adapter = new ProblemRecordAdapter(this, rows);
        setListAdapter(adapter);
        problemId = i.getStringExtra("id");
        rectifCando = i.getBooleanExtra("rectifCando", false);
        acceptanceCando = i.getBooleanExtra("acceptanceCando", false);
        processState = i.getStringExtra("processState");
        Bundle bundle = i.getExtras();
        // Requires an "itemMap" extra holding ValueMapHolder. Without it this line throws and the
        // screen does not open.
        itemMap = ((ValueMapHolder) bundle.get("itemMap")).getValues();
        // Fills the list once from the extras. After this, only a successful save triggers another
        // refresh.
        refreshList(problemId, itemMap);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pm2_addsave_menu, menu);
        menu.findItem(R.id.refresh_menu).setVisible(false);
        menu.findItem(R.id.menu_top_menusave).setVisible(false);
        // The add item is shown only when rectification is allowed and processState is exactly
        // "2". For example, rectifCando true with processState "1" hides it.
        if (!rectifCando || !"2".equals(processState)) {
            menu.findItem(R.id.add_menu).setVisible(false);
        }
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        try {
            // Any of the caught exceptions is printed and ignored, so the menu is still returned
            // without optional icons.
            serverRequestHelper.showOptionalIcons(menu, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_menu: {
                // Opens the photo upload screen in reform mode for this problem id, acting as the
                // rectification user.
                Intent intent = new Intent(this, UpdateUploadPicMenuActivity.class);
                String flgChange = "imgReform";
                intent.putExtra("id", problemId);
                intent.putExtra("userFlg", "rectificationMan");
                intent.putExtra("openFlg", flgChange);
                startActivity(intent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending Volley requests tagged with this activity so their callbacks do not
        // arrive after the screen stops.
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
        if (imageRefs != null) {
            imageRefs.size();
        }
    }

    /**
     * Turns each {label, key} pair into a new map with "fieldLabel" and "fieldLabelfield", so each
     * call yields fresh rows that buildRows can fill without touching earlier ones.
     */
    List buildFieldRows(String[][] labels) {
        List result = new ArrayList();
        for (int i = 0; i < labels.length; i++) {
            String[] label = labels[i];
            Map row = new HashMap();
            row.put("fieldLabel", label[0]);
            row.put("fieldLabelfield", label[1]);
            result.add(row);
        }
        return result;
    }

    /**
     * Renders the rows list, where each item is a map holding fieldLabel, fieldLabelfield and
     * fieldContent. It reads the outer activity's itemMap, flags and dialogs directly.
     */
    class ProblemRecordAdapter extends BaseAdapter {
        private List items;
        private Context context;

        public ProblemRecordAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        public ProblemRecordAdapter(Context ctx) {
            this.context = ctx;
        }

        public void addItem(String item) {
            this.items.add(item);
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "SimpleDateFormat"})
        public View getView(int position, View convertView, ViewGroup parent) {
            Map record = (Map) items.get(position);
            String fieldLabel = "" + record.get("fieldLabel");
            String fieldName = "" + record.get("fieldLabelfield");
            String fieldValue = "" + record.get("fieldContent");
            LinearLayout line = new LinearLayout(ShowProblemRecordActivity.this);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setPadding(5, 5, 5, 5);
            // Header rows always show the label followed by a colon, whatever the record holds for
            // these keys.
            if ("problemTitle".equals(fieldName) || "problemDescribeTitle".equals(fieldName) || "reformImgStrTitle".equals(fieldName) || "reformPhotoDescribTitle".equals(fieldName)) {
                TextView fieldElement = new TextView(ShowProblemRecordActivity.this);
                fieldElement.setText(fieldLabel + ":");
                fieldElement.setTextSize(20);
                int colorResId = R.color.black;
                fieldElement.setTextColor(getResources().getColor(colorResId));
                fieldElement.setPadding(5, 5, 5, 5);
                fieldElement.setGravity(Gravity.LEFT);
                line.addView(fieldElement);
            } else if ("problemImgStr".equals(fieldName)) {
                if ("".equals(fieldValue) || fieldValue == null) {
                    line.setVisibility(View.GONE);
                } else {
                    line = new LinearLayout(ShowProblemRecordActivity.this);
                    line.setOrientation(LinearLayout.HORIZONTAL);
                    line.setPadding(5, 5, 5, 5);
                    // The value is Base64 image data. It is decoded fully into memory and then
                    // read as a bitmap.
                    ByteArrayInputStream input = new ByteArrayInputStream(Base64.decode(fieldValue.getBytes(), Base64.DEFAULT));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 4 decodes at a quarter of the width and height, so 1/16 of
                    // the pixels; a 2000×1600 photo becomes 500×400.
                    options.inSampleSize = 4;
                    Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
                    ImageView image = new ImageView(ShowProblemRecordActivity.this);
                    image.setImageBitmap(bitmap);
                    image.setScaleType(ScaleType.FIT_XY);
                    Display display = getWindowManager().getDefaultDisplay();  //获取屏幕分辨率
                    // The view height is the screen width minus 200 px, so a 1080-px-wide screen
                    // gives an 880-px-tall view. FIT_XY stretches the bitmap to fill it.
                    image.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, display.getWidth() - 200));
                    line.addView(image);
                    // Keeps a soft reference only; the ImageView itself holds the strong reference
                    // to the bitmap.
                    imageRefs.add(new SoftReference<Bitmap>(bitmap));
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping passes the full Base64 string of this photo to
                            // ShowUploadPicMenuActivity under openFlg "imgProblem" and empty id
                            // and user.
                            Intent intent = new Intent(ShowProblemRecordActivity.this, ShowUploadPicMenuActivity.class);
                            intent.putExtra("id", "");
                            intent.putExtra("userFlg", "");
                            intent.putExtra("openFlg", "imgProblem");
                            intent.putExtra("imgProblemStr", fieldValue);
                            startActivity(intent);
                        }
                    });
                }
            } else if ("reformImgStr".equals(fieldName)) {
                if ("".equals(fieldValue) || fieldValue == null) {
                    line.setVisibility(View.GONE);
                } else {

                    // Same decode and sizing as the problem photo. Here the row reuses the layout
                    // created at the top instead of building a new one, and the tap also opens
                    // with openFlg "imgProblem".
                    ByteArrayInputStream input = new ByteArrayInputStream(Base64.decode(fieldValue.getBytes(), Base64.DEFAULT));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
                    ImageView image = new ImageView(ShowProblemRecordActivity.this);
                    image.setImageBitmap(bitmap);
                    image.setScaleType(ScaleType.FIT_XY);
                    Display display = getWindowManager().getDefaultDisplay();  //获取屏幕分辨率
                    image.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, display.getWidth() - 200));
                    line.addView(image);
                    imageRefs.add(new SoftReference<Bitmap>(bitmap));
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ShowProblemRecordActivity.this, ShowUploadPicMenuActivity.class);
                            intent.putExtra("id", "");
                            intent.putExtra("userFlg", "");
                            intent.putExtra("openFlg", "imgProblem");
                            intent.putExtra("imgProblemStr", fieldValue);
                            startActivity(intent);
                        }
                    });
                }
            } else if ("checkResult".equals(fieldName)) {
                // An empty verdict means the record has not been reviewed yet. In that case the
                // row is either the review entry button or hidden.
                if ("".equals(fieldValue) || fieldValue == null) {
                    String reformImgStr = itemMap.get("reformImgStr") == null ? "" : "" + itemMap.get("reformImgStr");
                    // All three must hold: a reform photo exists, the user may accept, and
                    // processState is "1". For example, with processState "2" the row is hidden
                    // even for an accepting user.
                    if (!"".equals(reformImgStr) && acceptanceCando && "1".equals(processState) && reformImgStr != null) {
                        View upView = View.inflate(context, R.layout.pm2_list_checkdo_item, null);
                        TextView textViewTitle = (TextView) upView.findViewById(R.id.textViewTitle);
                        TextView fieldContent = (TextView) upView.findViewById(R.id.fieldContent);
                        ImageView imgDetail = (ImageView) upView.findViewById(R.id.imgDetail);
                        textViewTitle.setVisibility(View.GONE);
                        imgDetail.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        upView.setLayoutParams(layoutParams);
                        fieldContent.setText("进入复核");
                        fieldContent.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("InflateParams")
                            @Override
                            public void onClick(View v) {

                                // Clearing the previous choice forces the user to pick again in
                                // each new dialog before saving.
                                selectedResult = "";
                                Builder builder = new AlertDialog.Builder(ShowProblemRecordActivity.this);
                                builder.setTitle("复核结论");
                                LayoutInflater inflater = LayoutInflater.from(ShowProblemRecordActivity.this);
                                View layoutResult = inflater.inflate(R.layout.pm2_problempic_check_dialog, null);
                                builder.setView(layoutResult);
                                Spinner spinner = (Spinner) layoutResult.findViewById(R.id.checkResultSpinner);
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ShowProblemRecordActivity.this, android.R.layout.simple_spinner_dropdown_item, resultLabels);
                                spinner.setAdapter(adapter);
                                // The spinner reports position 0 (the blank label) on first
                                // layout; ResultSelectListener ignores it, so selectedResult stays
                                // "" until a real choice.
                                spinner.setOnItemSelectedListener(new ResultSelectListener());
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // With no verdict chosen, Dialog's private mShowing flag
                                        // is cleared so that the automatic dismiss after a button
                                        // click finds the dialog not showing and leaves it open.
                                        // The user sees the toast and can choose again.
                                        if (selectedResult == null || "".equals(selectedResult)) {
                                            try {
                                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                                field.setAccessible(true);
                                                field.set(dialog, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Toast toast = Toast.makeText(ShowProblemRecordActivity.this, "复核结论不能为空！", Toast.LENGTH_LONG);
                                            int xoffset = 0, yoffset = 0;
                                            int gravity = Gravity.CENTER;
                                            toast.setGravity(gravity, xoffset, yoffset);
                                            toast.show();
                                        } else {
                                            try {
                                                // The flag is set back to true so the explicit
                                                // dismiss below actually closes the dialog. This
                                                // matters if an earlier empty click had cleared it.
                                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                                field.setAccessible(true);
                                                field.set(dialog, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // A modal, non-cancelable progress dialog stays up
                                            // until SaveCheckTask.onPostExecute dismisses it. The
                                            // task receives the id first and the verdict second.
                                            progressDialog = ProgressDialog.show(ShowProblemRecordActivity.this, "保存中...", "请稍候...", true, false);
                                            new SaveCheckTask().execute(problemId, selectedResult);
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            // Restores mShowing as well, since an earlier empty
                                            // confirm may have cleared it and would otherwise keep
                                            // cancel from closing the dialog.
                                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                            field.setAccessible(true);
                                            field.set(dialog, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                Dialog dialog = builder.create();
                                //不可通过点击空白处取消
                                boolean cancelable = false;
                                // Combined with the two buttons, the dialog closes only through a
                                // button, not by a tap outside it.
                                dialog.setCanceledOnTouchOutside(cancelable);
                                dialog.show();
                            }
                        });
                        line.addView(upView);
                    } else {
                        line.setVisibility(View.GONE);
                    }
                } else {
                    TextView fieldElement = new TextView(ShowProblemRecordActivity.this);
                    fieldElement.setText("复核结论:");
                    fieldElement.setTextSize(20);
                    int colorResId = R.color.black;
                    fieldElement.setTextColor(getResources().getColor(colorResId));
                    fieldElement.setPadding(5, 5, 5, 5);
                    fieldElement.setGravity(Gravity.LEFT);
                    line.addView(fieldElement);
                    TextView labelField = new TextView(ShowProblemRecordActivity.this);
                    // Only the exact value "ok" shows the pass label. Any other non-empty value,
                    // including "no", shows the fail label.
                    if ("ok".equals(fieldValue)) {
                        labelField.setText(" 　　合格");
                    } else {
                        labelField.setText(" 　　不合格");
                    }
                    labelField.setTextSize(16);
                    colorResId = R.color.black;
                    labelField.setTextColor(getResources().getColor(colorResId));
                    labelField.setPadding(5, 5, 5, 5);
                    labelField.setGravity(Gravity.LEFT);
                    line.addView(labelField);
                }
            } else {
                // Every remaining key, such as problemDescribe, reformDate or limitNumberDays, is
                // hidden when the record has no value for it.
                if ("".equals(fieldValue) || fieldValue == null) {
                    line.setVisibility(View.GONE);
                } else {
                    if ("limitNumberDays".equals(fieldName)) {
                        TextView fieldElement = new TextView(ShowProblemRecordActivity.this);
                        fieldElement.setText("整改方式:");
                        fieldElement.setTextSize(20);
                        int colorResId = R.color.black;
                        fieldElement.setTextColor(getResources().getColor(colorResId));
                        fieldElement.setPadding(5, 5, 5, 5);
                        fieldElement.setGravity(Gravity.LEFT);
                        line.addView(fieldElement);
                        TextView labelField = new TextView(ShowProblemRecordActivity.this);
                        labelField.setText(" 　　限期" + fieldValue + "天");
                        labelField.setTextSize(16);
                        colorResId = R.color.black;
                        labelField.setTextColor(getResources().getColor(colorResId));
                        labelField.setPadding(5, 5, 5, 5);
                        labelField.setGravity(Gravity.LEFT);
                        line.addView(labelField);
                    } else if ("reformDate".equals(fieldName)) {
                        TextView fieldElement = new TextView(ShowProblemRecordActivity.this);
                        fieldElement.setText("整改日期:");
                        fieldElement.setTextSize(20);
                        int colorResId = R.color.black;
                        fieldElement.setTextColor(getResources().getColor(colorResId));
                        fieldElement.setPadding(5, 5, 5, 5);
                        fieldElement.setGravity(Gravity.LEFT);
                        line.addView(fieldElement);
                        TextView labelField = new TextView(ShowProblemRecordActivity.this);
                        labelField.setText(" 　　" + fieldValue);
                        labelField.setTextSize(16);
                        colorResId = R.color.black;
                        labelField.setTextColor(getResources().getColor(colorResId));
                        labelField.setPadding(5, 5, 5, 5);
                        labelField.setGravity(Gravity.LEFT);
                        line.addView(labelField);
                    } else {
                        // Value-only rows (the two description fields) show just the indented
                        // text, because their label comes from the preceding Title row.
                        TextView labelField = new TextView(ShowProblemRecordActivity.this);
                        labelField.setText(" 　　" + fieldValue);
                        labelField.setTextSize(16);
                        int colorResId = R.color.black;
                        labelField.setTextColor(getResources().getColor(colorResId));
                        labelField.setPadding(5, 5, 5, 5);
                        labelField.setGravity(Gravity.LEFT);
                        line.addView(labelField);
                    }
                }
            }
            return line;
        }
    }

    /**
     * Runs saveCheckResult off the UI thread and then reports the outcome on it. The outcome
     * travels through the saveResult field, not through the task's return value, which is always
     * null.
     */
    class SaveCheckTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the problem id and params[1] the verdict value; the argument order
                // must match the execute call in the dialog.
                saveCheckResult(params[0], params[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any response other than "failure" counts as a saved verdict, including whatever text
            // the server returned.
            if (!saveResult.equals("failure")) {
                Builder builder = new AlertDialog.Builder(ShowProblemRecordActivity.this);
                builder.setMessage("保存成功");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only after the user confirms is the verdict written into itemMap and the
                        // list rebuilt, so the review row then shows the pass or fail label
                        // instead of the button.
                        itemMap.remove("checkResult");
                        itemMap.put("checkResult", selectedResult);
                        refreshList(problemId, itemMap);
                    }
                });
                builder.create();
                //不可通过点击空白处取消
                boolean cancelable = false;
                // A non-cancelable alert ensures the list refresh runs, because back or an outside
                // tap cannot close it without the confirm button.
                builder.setCancelable(cancelable);
                builder.show();
            } else {
                Builder builder = new AlertDialog.Builder(ShowProblemRecordActivity.this);
                builder.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            // Runs after either branch, so the progress dialog opened before execute is always
            // closed once the task finishes.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies the spinner choice into selectedResult by index, relying on resultLabels and
     * resultValues having the same order and length.
     */
    private class ResultSelectListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String ss = parent.getItemAtPosition(position).toString();
            // The blank first entry leaves selectedResult unchanged, which keeps the confirm
            // button rejecting an empty verdict.
            if ("".equals(ss) || ss == null) {

            } else {
                // Uses the position rather than the label text, so position 1 stores "ok" and
                // position 2 stores "no".
                selectedResult = resultValues[position];
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
