/*
 * Shows one rectification problem record passed in by the caller as a list of label and value
 * rows, and lets a user with review permission submit a second-check verdict. onCreate reads the
 * record and the "first"/"second" flag. buildFieldList and buildDisplayItems turn the matching
 * field table into row maps, and refreshItems loads them into the list that ProblemItemAdapter
 * shares. Photo rows download their image on a separate thread and post the bitmap back through a
 * handler. The edit menu, visible only for "second", opens a dialog whose spinner sets
 * drdValueCheck. Confirming with a non-empty verdict calls submitSecondCheck, which posts the id,
 * opinion and verdict and closes the screen on success.
 */
package com.zt.pm2.completionUptoStandard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.pm2.riskmanagement.ShowPicActivity;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功    能：查看整改问题详细信息
 */
@SuppressLint({ "RtlHardcoded", "InflateParams" })
public class ShowProblemActivity extends BaseListActivity {

  // 声明对象集合
  @SuppressWarnings("rawtypes")
  private List items = new ArrayList();

  // 声明适配器变量
  private ProblemItemAdapter adapter;

  // 声明进度条变量
  private LoadingDialog loadingDialog;

  // 声明网络请求的变量
  private RequestQueue requestQueue;

  // The record received from the caller in onCreate; it feeds the rows, the dialog defaults and
  // the "id" sent on submit.
  @SuppressWarnings("rawtypes")
  private Map itemMap;

  /** 负责人意见文本框 */
  private EditText opinionInput;

  // Each row is {label, record key}; the key picks the value from the record and also selects how
  // getView draws the row, and the label is shown only on the three title rows, so repeated labels
  // on value rows are never displayed.
  private String[][] fields1 = { { "问题照片", "problemTitle" }, { "问题照片", "problemPhoto" }, { "问题描述", "problemDescribeTitle" },
      { "问题描述", "problemDescribe" } };

  // Same layout as fields1 plus the improvement description rows and the review verdict, used when
  // inFlg is "second".
  private String[][] fields2 = { { "问题照片", "problemTitle" }, { "问题照片", "problemPhoto" }, { "问题描述", "problemDescribeTitle" },
      { "问题描述", "problemDescribe" }, { "改进描述", "reformPhotoDescribTitle" }, { "改进描述", "reformPhotoDescrib" },
      { "复核结论", "checkResult" } };

  // 进来的id
  private String id = "";

  // 进来的标记
  private String inFlg = "";

  /** 是否有复核权限 */
  private boolean secondCheckCando = false;

  /** Dialog Spinner */
  private String[] mTxtsCheck = new String[] { "", "合格", "不合格" };
  // Parallel to mTxtsCheck by index: position 1 "合格" maps to "ok", position 2 to "no", position 0
  // stays blank.
  private String[] mValssCheck = new String[] { "", "ok", "no" };
  // Verdict code picked in the review dialog; it is empty until the spinner reports a non-blank
  // choice, and the positive button refuses to submit while it is empty.
  private String drdValueCheck = "";

  // Built inside getView on the main thread, so its messages are handled there and the bitmap is
  // set from the UI thread; a null bitmap from a failed load leaves the view with no image.
  @SuppressLint("HandlerLeak")
  class ImageHandler extends Handler {
    private ImageView imageView;

    public ImageHandler(ImageView imageView) {
      this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message msg) {
      // msg.obj carries whatever loadBitmap returned, which is null after any download or decode
      // failure.
      Bitmap drawable = (Bitmap) msg.obj;
      imageView.setImageBitmap(drawable);
    }
  }

  // Runs one download off the main thread per photo row bind and hands the result to the given
  // handler; getView starts a new thread each time it draws a photo row.
  class ImageLoadThread extends Thread {
    private Handler handler;
    /** 图片路径 */
    private String imagePath;

    public ImageLoadThread(Handler handler, String imagePath) {
      this.handler = handler;
      this.imagePath = imagePath;
    }

    @Override
    public void run() {
      // The image URL is the same AppConfig.getServerUrl() prefix used for the submit URL, followed
      // by the cleaned relative path.
      Bitmap drawable = loadBitmap(AppConfig.getServerUrl() + this.imagePath);
      // msg.what is set to 0, but handleMessage does not read it.
      Message msg = handler.obtainMessage();
      msg.what = 0;
      msg.obj = drawable;
      handler.sendMessage(msg);
    }
  }

  // Opens a GET connection to the full URL, decodes the body with BitmapFactory and returns the
  // bitmap, or null if connecting, reading or decoding fails; the connection is disconnected in
  // every case.
  public Bitmap loadBitmap(String urlStr) {
    Bitmap drawable = null;
    HttpURLConnection con = null;
    InputStream is = null;
    try {
      URL url = new URL(urlStr);
      con = (HttpURLConnection) url.openConnection();
      // Connect timeout is 6 * 1000 = 6000 ms.
      con.setConnectTimeout(6 * 1000);
      con.setDoInput(true);
      con.setUseCaches(false);
      con.connect();

      is = con.getInputStream();
      // decodeStream returns null when the body is not an image it can decode, and that null is
      // returned as is.
      drawable = BitmapFactory.decodeStream(is);
      is.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (con != null) {
        con.disconnect();
      }
    }

    return drawable;
  }

  // Draws each row map as a new horizontal LinearLayout; the activity passes its own items list,
  // so the activity's clear and addAll in refreshItems change what this adapter shows.
  @SuppressLint("InflateParams")
  class ProblemItemAdapter extends BaseAdapter {
    private Context context;
    @SuppressWarnings("rawtypes")
    private List items;

    @SuppressWarnings("rawtypes")
    public ProblemItemAdapter(Context context) {
      this.context = context;
    }

    /**
     * Keeps the list reference it is given instead of a copy, which is what lets refreshItems
     * update the rows in place.
     */
    @SuppressWarnings("rawtypes")
    public ProblemItemAdapter(Context context, List items) {
      this.context = context;
      this.items = items;
    }

    @SuppressWarnings("unchecked")
    public void addItem(String itemName) {
      items.add(itemName);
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

    /**
     * convertView is not reused, so every call builds the row from scratch and photo rows start a
     * fresh download.
     */
    @Override
    @SuppressWarnings("rawtypes")
    @SuppressLint({ "ViewHolder", "SimpleDateFormat" })
    public View getView(int position, View convertView, ViewGroup parent) {
      // 取得当前对象
      Map item = (Map) items.get(position);

      // 取得字段名
      String fieldLabel = item.get("fieldLabel") + "";

      // 取得字段标识
      String fieldLabelField = item.get("fieldLabelfield") + "";

      // 取得字段内容
      String fieldHtml = item.get("fieldContent") + "";

      // 定义水平线性布局对象
      LinearLayout view = new LinearLayout(ShowProblemActivity.this);
      // 设置布局方向为水平方向
      view.setOrientation(LinearLayout.HORIZONTAL);
      // 设置布局内容与边框之间的距离
      view.setPadding(5, 5, 5, 5);

      // Title rows show only their label with a colon, for example "问题照片:", whatever the record
      // holds for that key.
      if ("problemTitle".equals(fieldLabelField) || "problemDescribeTitle".equals(fieldLabelField)
          || "reformPhotoDescribTitle".equals(fieldLabelField)) {
        TextView keyView = new TextView(ShowProblemActivity.this);

        // 基本信息
        keyView.setText(fieldLabel + ":");
        keyView.setTextSize(20);
        keyView.setTextColor(getResources().getColor(R.color.black));
        keyView.setPadding(5, 5, 5, 5);
        keyView.setGravity(Gravity.LEFT);
        view.addView(keyView);

      } else if ("problemPhoto".equals(fieldLabelField)) {
        // Values come from string concatenation and are never null. An empty string hides the row,
        // and a key absent from the record arrives as an empty string.
        if (!("".equals(fieldHtml)) && fieldHtml != null) {
          // 基本信息
          view = new LinearLayout(ShowProblemActivity.this);
          // 设置布局方向为水平方向
          view.setOrientation(LinearLayout.HORIZONTAL);
          // 设置布局内容与边框之间的距离
          view.setPadding(5, 5, 5, 5);

          final ImageView iv = new ImageView(ShowProblemActivity.this);
          ImageHandler handler = new ImageHandler(iv);
          // Turns a relative path such as "../upload/a.jpg" into "/upload/a.jpg" so it can be
          // appended to the server URL.
          String imagePath = fieldHtml.replace("../", "/");
          ImageLoadThread thread = new ImageLoadThread(handler, imagePath);
          thread.start();
          iv.setScaleType(ImageView.ScaleType.FIT_XY);
          Display defaultDisplay = getWindowManager().getDefaultDisplay();
          // Image height is the display width minus 200 px, for example 1080 - 200 = 880 px, with
          // the width filling the row and FIT_XY stretching the bitmap to fit.
          ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
              defaultDisplay.getWidth() - 200);
          iv.setLayoutParams(params);
          view.addView(iv);
          final String imageUrl = imagePath;
          // Tapping the photo opens ShowPicActivity with the cleaned relative path rather than the
          // full URL.
          iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // 显示图片预览
              Intent intent = new Intent(ShowProblemActivity.this, ShowPicActivity.class);
              intent.putExtra("id", "");
              intent.putExtra("openFlg", "imgProblem");
              intent.putExtra("imageProUrl", imageUrl);
              startActivity(intent);
            }
          });
        } else {
          // An empty photo value hides the row, but the row still holds its position in the list.
          view.setVisibility(View.GONE);
        }
      } else {
        if (!("".equals(fieldHtml)) && fieldHtml != null) {
          if ("checkResult".equals(fieldLabelField)) {
            TextView keyView = new TextView(ShowProblemActivity.this);

            // 基本信息
            keyView.setText("复核结论:");
            keyView.setTextSize(20);
            keyView.setTextColor(getResources().getColor(R.color.black));
            keyView.setPadding(5, 5, 5, 5);
            keyView.setGravity(Gravity.LEFT);
            view.addView(keyView);

            TextView checkResultView = new TextView(ShowProblemActivity.this);
            // Only "ok" shows 合格; any other non-empty value, including "no", shows 不合格.
            if ("ok".equals(fieldHtml)) {
              checkResultView.setText(" 　　合格");
            } else {
              checkResultView.setText(" 　　不合格");
            }
            checkResultView.setTextSize(16);
            checkResultView.setTextColor(getResources().getColor(R.color.black));
            checkResultView.setPadding(5, 5, 5, 5);
            checkResultView.setGravity(Gravity.LEFT);
            view.addView(checkResultView);
          } else {
            TextView valueView = new TextView(ShowProblemActivity.this);
            String fieldHtmlText = "";
            fieldHtmlText = fieldHtml;

            // The leading space and two full-width spaces indent the value under its title row.
            valueView.setText(" 　　" + fieldHtmlText);
            valueView.setTextSize(16);
            valueView.setTextColor(getResources().getColor(R.color.black));
            valueView.setPadding(5, 5, 5, 5);
            valueView.setGravity(Gravity.LEFT);
            view.addView(valueView);
          }
        } else {
          view.setVisibility(View.GONE);
        }
      }

      return view;
    }
  }

  // Builds fresh row maps from the table that inFlg selects and copies each key's value from the
  // record into "fieldContent"; when inFlg is neither "first" nor "second" the list is empty and
  // the screen shows no rows.
  @SuppressWarnings({ "rawtypes", "unchecked" })
  List buildDisplayItems(Map record) {
     List candidateFields = new ArrayList();
     if("first".equals(inFlg)){
      candidateFields = buildFieldList(fields1);
    }else if("second".equals(inFlg)){
      candidateFields = buildFieldList(fields2);
    }

    List displayItems = new ArrayList();

    for (Iterator iterator = candidateFields.iterator(); iterator.hasNext();) {
      Map field = (Map) iterator.next();
      Object value = record.get(field.get("fieldLabelfield"));
      // A missing or null value becomes "" so getView hides that row, and other values use their
      // string form, for example Integer 3 becomes "3".
      String item = value == null ? "" : value + "";
      field.put("fieldContent", item);

      displayItems.add(field);
    }

    return displayItems;
  }

  // Rebuilds the rows from the given record and replaces the shared list's contents before
  // notifying the adapter.
  @SuppressWarnings({ "rawtypes", "unchecked" })
  void refreshItems(String id, Map itemMap1) {
    List newItems = new ArrayList();

    newItems = buildDisplayItems(itemMap1);

    // Clearing and refilling the same list object, instead of assigning a new one, keeps the
    // adapter pointing at the current rows.
    this.items.clear();
    this.items.addAll(newItems);
    this.adapter.notifyDataSetChanged();
  }

  // Creates one new map per table row, in table order, with "fieldLabel" and "fieldLabelfield" set
  // from the row's two entries; buildDisplayItems then adds "fieldContent" to these maps.
  @SuppressWarnings({ "rawtypes", "unchecked" })
  List buildFieldList(String[][] fields) {
    List department = new ArrayList();

    for (int i = 0; i < fields.length; i++) {
      Map field = new HashMap();

      String[] fieldnames = fields[i];
      field.put("fieldLabel", fieldnames[0]);
      field.put("fieldLabelfield", fieldnames[1]);

      department.add(field);
    }

    return department;
  }

  /** Spinner监听器 */
  private class checkSpinnerListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // The position indexes both mTxtsCheck and mValssCheck, so the two arrays must stay the same
      // length and order (1 → "ok", 2 → "no"). Position 0 is blank and clears drdValueCheck.
      String docName = parent.getItemAtPosition(position).toString();
      if (!"".equals(docName) && docName != null) {
        // 设置复核结论的值
        drdValueCheck = mValssCheck[position];
      } else {
        drdValueCheck = "";
      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 取得数据
    Intent intent2 = super.getIntent();

    // 取得列表控件
    ListView listView = getListView();

    // 去掉列表线段
    listView.setDividerHeight(0);

    // 实例化进度条对象
    loadingDialog = new LoadingDialog(ShowProblemActivity.this);

    // 实例化网络请求对象
    requestQueue = Volley.newRequestQueue(ShowProblemActivity.this);

    // 实例化适配器
    this.adapter = new ProblemItemAdapter(this, items);

    // 为列表控件加载适配器
    this.setListAdapter(adapter);

    // getStringExtra gives null for a missing extra, and a null inFlg matches neither flag, so no
    // title is set and no rows are built.
    id = intent2.getStringExtra("id");
    inFlg = intent2.getStringExtra("inFlg");
    secondCheckCando = intent2.getBooleanExtra("secondCheckCando", false);

    Bundle extras = intent2.getExtras();
    // The caller must put a ValueMapHolder under "itemMap". Its params are the record shown and
    // edited here, and without them onCreate fails.
    ValueMapHolder requestParams = (ValueMapHolder) extras.get("itemMap");
    itemMap = requestParams.getValues();
    
    // The adapter must already be attached and itemMap read before refreshItems runs below, since
    // refreshItems notifies that adapter.
    if ("first".equals(inFlg)) {
    	this.setTitle("第一次过程检查");
    } else if("second".equals(inFlg)){
    	this.setTitle("第二次过程检查");
    }

    refreshItems(id, itemMap);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // 导入顶部激活菜单文件
    getMenuInflater().inflate(R.menu.pm2_edit_top_menu, menu);

    // 只有第二次检查时显示编辑菜单
    if ("first".equals(inFlg)) {
    	// Hides the edit entry, so only the "second" flag leaves the review action reachable.
    	menu.findItem(R.id.menu_top_menuedit).setVisible(false);
    } else if(!"second".equals(inFlg)){
    	menu.findItem(R.id.menu_top_menuedit).setVisible(false);
    }

    // The reflection-style exceptions showOptionalIcons can throw are only printed, and the menu
    // is still returned either way.
    ServerRequestHelper serverRequestHelper = new ServerRequestHelper();

    try {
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
    // 判断所选的选项
    switch (item.getItemId()) {
    case R.id.menu_top_menuedit:
      // 判断是否对此页面有编辑权限
      if (secondCheckCando) {
          // Cleared before the dialog opens so a verdict from an earlier dialog cannot be
          // submitted; the spinner listener refills it.
          drdValueCheck = "";
          // 弹出确认的dialog
          AlertDialog.Builder builder = new AlertDialog.Builder(ShowProblemActivity.this);
          builder.setTitle("复核");

          // 取得显示的dialog
          LayoutInflater inflater = LayoutInflater.from(ShowProblemActivity.this);
          final View textEntryView = inflater.inflate(R.layout.pm2_completion_problem_check_dialog, null);

          // 将显示的输入文本放入dialog
          builder.setView(textEntryView);

          // 获取dialog中的控件
          Spinner spinnerSafty = (Spinner) textEntryView.findViewById(R.id.spinnerCheck);
          ArrayAdapter<String> adapterSafty = new ArrayAdapter<String>(ShowProblemActivity.this,
              android.R.layout.simple_spinner_dropdown_item, mTxtsCheck);
          spinnerSafty.setAdapter(adapterSafty);
          spinnerSafty.setOnItemSelectedListener(new checkSpinnerListener());

          opinionInput = (EditText) textEntryView.findViewById(R.id.directorOpinion);
          // 负责人意见
          Object describ = itemMap.get("reformPhotoDescrib");
          opinionInput.setText(describ == null ? "" : "" + describ);
          // Converts the stored code to its spinner text, for example "ok" to "合格", so getPosition
          // finds index 1; the listener then sets drdValueCheck back to "ok" once the selection is
          // reported.
          String itemFlg = "" + itemMap.get("checkResult");
          if ("ok".equals(itemFlg)) {
            itemFlg = "合格";
          } else if ("no".equals(itemFlg)) {
            itemFlg = "不合格";
          }
          spinnerSafty.setSelection(adapterSafty.getPosition(itemFlg));

          // 创建确认的dialog
          builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	// Submits only when a verdict is chosen; otherwise the dialog is kept open and a
            	// toast asks for one.
            	if(!"".equals(drdValueCheck) && drdValueCheck != null){
            		try {
                    // The field is looked up one class above the dialog's runtime class, which for
                    // the AlertDialog built here is Dialog; a lookup failure is printed and the
                    // dialog simply closes as usual.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为true，使对话框可以正常关闭
                    field.set(dialog, true);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                // 提交数据至服务端进行保存
                submitSecondCheck();
                dialog.dismiss();
            	}else{
            		try {
                        // With mShowing false, the dismiss that follows the button click treats
                        // the dialog as already closed, so it stays on screen for another choice.
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为false，阻止对话框关闭
                        field.set(dialog, false);
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
            		Toast toast = Toast.makeText(ShowProblemActivity.this, "复核结论不能为空！", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            	}
            }
          });

          // 创建取消的dialog
          builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
              try {
                // Restores mShowing to true so a dialog left open by the positive button can be
                // dismissed here.
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为true，使对话框可以正常关闭
                field.set(dialog, true);
              } catch (Exception e) {
                e.printStackTrace();
              }
              dialog.dismiss();
            }
          });

          // 显示dialog
          Dialog dialog = builder.create();
          // Touching outside does not close the review dialog; only its two buttons do.
          dialog.setCanceledOnTouchOutside(false);
          dialog.show();
      } else {
          // 弹出框
          AlertDialog.Builder builder = new AlertDialog.Builder(ShowProblemActivity.this);
          builder.setMessage("您没有此项权限！");
          builder.setTitle("提示");

          // 创建确认的dialog
          builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
              dialog.dismiss();
            }
          });

          AlertDialog alertDialog = builder.create();
          alertDialog.show();
        }

      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  // Reads itemMap, opinionInput and drdValueCheck, so it may only run after the review dialog has
  // been built; it shows a progress dialog that both the success and error listeners dismiss.
  void submitSecondCheck() {
    // A new progress dialog is created for every submit; the request queue is reused.
    loadingDialog = new LoadingDialog(ShowProblemActivity.this);
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(this);
    }

    // 显示进度条
    loadingDialog.show();

    // 实例化StringRequst获取返回信息
    LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
        + "/padPm.do?method=secondUpdateProblemRecordStore", new Response.Listener<String>() {

      @Override
      public void onResponse(String response) {
        // 取得返回的成功标志
        String isFlg = "" + JsonUtils2.jsonToMap(response).get("success");

        // The server may report success as "1"/"0" or as "true"/"false"; both forms are normalised
        // to "true"/"false" here.
        if ("1".equals(isFlg)) {
          isFlg = "true";
        } else if ("0".equals(isFlg)) {
          isFlg = "false";
        }

        // 判断修改数据是否成功
        Boolean isSuccess = isFlg.equals("null") ? false : Boolean.valueOf(isFlg);

        // A missing "success" key reads as "null" and counts as failure, and Boolean.valueOf
        // treats any text other than "true" (case ignored) as false.
        if (isSuccess) {
          Toast toast = Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();

          // On success the screen is left after the toast so the caller sees the saved result.
          onBackPressed();
          ShowProblemActivity.this.finish();
        } else {
          Toast toast = Toast.makeText(getApplicationContext(), "网络出错或无此项操作权限", Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
        // 取消进度条
        loadingDialog.dismiss();
      }

    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // 取消进度条
        loadingDialog.dismiss();

        Toast toast = Toast.makeText(getApplicationContext(), "网络出错或无此项操作权限", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }
    }) {
      // Volley calls this when it sends the request, so the opinion text and verdict are read at
      // that moment, not when submitSecondCheck runs.
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> paramsMap = new HashMap<String, String>();

        // The record must contain "id", because toString is called on the value directly.
        paramsMap.put("id", "" + itemMap.get("id").toString());
        // 负责人意见
        String opinion = "" + opinionInput.getText().toString();
        // The opinion is sent only when non-empty, while checkResult is always sent.
        if (null != opinion && !"".equals(opinion))
          paramsMap.put("describeContent", opinion);

        // 处理结果
        paramsMap.put("checkResult", drdValueCheck);

        return paramsMap;
      }

    };

    // 将请求加入全局请求队列中
    requestQueue.add(request);
  }

  // cancelAll(this) cancels the queued requests whose Volley tag is this activity.
  @Override
  public void onStop() {
    super.onStop();

    // 退出活动时，取消所有网络请求
    if (requestQueue != null) {
      requestQueue.cancelAll(this);
    }
  }

  // Rows need no click handling here; photo taps go through the image's own listener.
  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
  }

  // Only delegates; the rows are built once in onCreate and are not reloaded on resume.
  @Override
  protected void onResume() {
    super.onResume();
  }
}
