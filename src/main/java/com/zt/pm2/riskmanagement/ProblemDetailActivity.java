/*
 * Displays one inspection problem as a list and lets the user act on it: upload an accountability
 * report, open rectification, or record a review result. onCreate reads two ValueMapHolder extras
 * into itemMap and detailMap. refreshItems then turns the fixed label/key table into row maps
 * whose content comes from itemMap. DetailAdapter picks a layout for each key and reads itemMap
 * and detailMap directly for status, pictures and the report check, and pictures are fetched by
 * ImageLoadThread and handed to an ImageHandler on the UI thread. The review dialog calls
 * saveCheckResult, which asks for confirmation, posts the result with Volley and, on success,
 * returns to the risk management screen.
 */
package com.zt.pm2.riskmanagement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 检查与整改详细信息【风险管理】
 */
public class ProblemDetailActivity extends BaseListActivity {
	// 问题整改明细
	private List items = new ArrayList();
	/**
	 * Problem record taken from the "itemMap" extra; it fills the rows, decides what getView shows
	 * for each status and picture, and supplies id and parentId to the save request.
	 */
	private Map itemMap;
	/**
	 * Record taken from the "map" extra; it is read only for its responsibilityReport value and
	 * handed on to the report screen.
	 */
	private Map detailMap;
	/**
	 * Built in onCreate around the same items list that refreshItems later refills in place.
	 */
	private DetailAdapter detailAdapter;

	// 整改复查的对话框
	private ReplyDialog replyDialog;
	// 等待提示
	private ProgressDialog progressDialog;
	// 数据请求
	private RequestQueue requestQueue;

	// 回调方法设置属性(静态变量)
	public static ProblemDetailActivity instance = null;

	// 将数组转化为MAP
	private String[][] fieldTable = { { "检查与整改要求", "basicInfo" },
			{ "1、押金:", "deposit" }, { "2、罚款:", "punishment" },
			{ "3、期限:", "endDays" }, { "检查", "checkContent" },
			{ "追责报告", "responsibilityReport" }, { "整改", "changeTitle" },
			{ "整改", "changeContent" }, { "复查", "secondCheckTitle" },
			{ "复查", "secondCheck" } };

	/**
	 * Turns each {label, key} pair of fieldTable into a new HashMap holding fieldLabel and
	 * fieldLabelfield, so callers can add entries without touching the table. Table order is kept
	 * and becomes the row order: basic info, deposit, fine, limit, check, report, rectification
	 * title and content, review title and review button.
	 */
	List toRowMaps(String[][] table) {
		List mapList = new ArrayList();
		for (String[] row : table) {
			Map map = new HashMap();
			map.put("fieldLabel", row[0]);
			map.put("fieldLabelfield", row[1]);
			mapList.add(map);
		}
		return mapList;
	}

	/**
	 * Adds fieldContent to each row as the string form of map's value for that row's key. A
	 * missing key gives the text "null"; for example, no deposit entry yields fieldContent "null",
	 * and the later branches have to cope with that text.
	 */
	List buildItems(Map map) {
		List list = toRowMaps(fieldTable);
		List newList = new ArrayList();
		for (Object obj : list) {
			Map expMap = (Map) obj;
			expMap.put("fieldContent", "" + map.get(expMap.get("fieldLabelfield")));
			newList.add(expMap);
		}
		return newList;
	}

	/**
	 * Refills the list object the adapter already holds instead of assigning a new one, because
	 * the adapter keeps that reference and would never see a replacement list. Must run after
	 * detailAdapter is set, as onCreate does.
	 */
	void refreshItems(final Map map) {
		List newItems = buildItems(map);
		items.clear();
		items.addAll(newItems);
		detailAdapter.notifyDataSetChanged();
	}

	// ---------------判斷图片路径，并加载图片------------
	class ImageLoadThread extends Thread {
		private Handler handler;
		private String path;

		public ImageLoadThread(Handler handler, String path) {
			this.handler = handler;
			this.path = path;
		}

		/**
		 * Runs on its own thread because loadBitmap blocks on the network. The result, which is
		 * null on any failure, goes back through the handler with what set to 0, a value
		 * ImageHandler does not inspect.
		 */
		@Override
		public void run() {
			// 连接服务器获取图片
			Bitmap bitmap = loadBitmap(AppConfig.getServerUrl()
					+ path);
			// 创建消息对象
			Message msg = handler.obtainMessage();
			msg.what = 0;
			// 将加载的图片作为消息的内容
			msg.obj = bitmap;
			// 发送消息
			handler.sendMessage(msg);
		}
	}

	/**
	 * Opens a GET connection to the full URL and decodes the body into a Bitmap. Any exception is
	 * printed and null is returned; decodeStream also returns null when the bytes are not an
	 * image.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			URL httpUrl = new URL(url);
			connection = (HttpURLConnection) httpUrl
					.openConnection();
			// Only the connect phase is limited, to 6000 ms; no read timeout is set here.
			connection.setConnectTimeout(6000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.connect();
			in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Stream and connection are released whether or not decoding succeeded, and close
			// failures are only logged.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Created inside getView on the UI thread, so the no-argument Handler constructor binds it to
	 * the main looper and handleMessage may touch the view.
	 */
	@SuppressLint("HandlerLeak")
	class ImageHandler extends Handler {
		private ImageView imageView;

		public ImageHandler(ImageView view) {
			imageView = view;
		}

		@Override
		public void handleMessage(Message msg) {
			// A null bitmap from a failed load clears the image instead of failing.
			Bitmap bitmap = (Bitmap) msg.obj;
			imageView.setImageBitmap(bitmap);
		}
	}

	// ------------------初始化整改复查对话框内容------------------------
	private class ReplyDialog extends Dialog implements View.OnClickListener {
		// 对话框的布局
		int layoutId;
		Context context;
		private EditText replyEdit;
		private Button yesButton;
		private Button noButton;
		private Button cancelButton;

		// 自定义主题及布局的构造方法
		public ReplyDialog(Context context, int theme, int layoutId) {
			// The review button uses this form, passing a dialog style and the review layout.
			// layoutId is applied only in onCreate, which Dialog runs on the first show.
			super(context, theme);
			this.context = context;
			this.layoutId = layoutId;
		}

		public ReplyDialog(Context context, int layoutId) {
			super(context);
			this.context = context;
			this.layoutId = layoutId;
		}

		public ReplyDialog(Context context) {
			super(context);
			this.context = context;
		}

		// 监听对话框里面的button点击事件
		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {
			// Yes sends isOk "1" and No sends "0" to saveCheckResult, which shows its own
			// confirmation first; Cancel just closes the dialog.
			int i = v.getId();
			if (i == R.id.yes_btn) {// 检查与整改，验收合格
				try {
					// Dialog's private mShowing flag is cleared while the save is pending. The
					// cancel button, the save-success handler and onStop set it back to true
					// before closing this dialog.
					Field field = getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为false，表示对话框已关闭
					field.set(this, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Whatever the user typed is sent as depositToPunishment without parsing; for
				// example, "500" goes out as "500", and an empty field becomes "0".
				String depositToPunishment = "" + replyEdit.getText().toString();
				if ("".equals(depositToPunishment) || depositToPunishment == null) {
					depositToPunishment = "0";
				}
				// This dialog is passed as the DialogInterface so that the success handler in
				// saveCheckResult can close it.
				saveCheckResult("1", depositToPunishment, this);
			} else if (i == R.id.no_btn) {// 检查与整改，验收不合格
				try {
					Field field = getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为false，表示对话框已关闭
					field.set(this, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String depositToPunishment = "" + replyEdit.getText().toString();
				if ("".equals(depositToPunishment) || depositToPunishment == null) {
					depositToPunishment = "0";
				}
				saveCheckResult("0", depositToPunishment, this);
			} else if (i == R.id.cancel_btn) {// 检查与整改，关闭复查弹出对话框按钮
				try {
					// The reflection target is Dialog, the superclass of ReplyDialog. If the
					// lookup fails, the error is only printed and dismiss still runs.
					Field field = getClass().getSuperclass().getDeclaredField(
							"mShowing");
					field.setAccessible(true);
					field.set(this, true);// 设为true表示正常关闭，目的是父级Dialog不报错
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
			}
		}

		// 创建Dialog窗体
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The layout must hold dialog_edit, yes_btn, no_btn and cancel_btn. All three buttons
			// share this dialog's onClick, which tells them apart by view id.
			super.onCreate(savedInstanceState);
			setContentView(layoutId);

			replyEdit = (EditText) findViewById(R.id.dialog_edit);
			yesButton = (Button) findViewById(R.id.yes_btn);
			noButton = (Button) findViewById(R.id.no_btn);
			cancelButton = (Button) findViewById(R.id.cancel_btn);

			yesButton.setTextColor(0xFF1E90FF);// 设置按钮字体颜色
			noButton.setTextColor(0xFF1E90FF);// 设置按钮字体颜色
			cancelButton.setTextColor(0xFF1E90FF);// 设置按钮字体颜色
			// 使用yestButton的监听器
			yesButton.setOnClickListener(this);
			noButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}
	}

	// --------------------------------自定义adapter----------------------------------
	@SuppressLint("ResourceAsColor")
	class DetailAdapter extends BaseAdapter {
		private List items;
		private Context context;

		/**
		 * Keeps the caller's list object itself, so changes made by refreshItems appear after
		 * notifyDataSetChanged.
		 */
		public DetailAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public DetailAdapter(Context context) {
			this.context = context;
		}

		public void addItem(String item) {
			this.items.add(item);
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

		@SuppressLint({ "ViewHolder", "SimpleDateFormat", "RtlHardcoded" })
		@SuppressWarnings({ "static-access" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is never reused: every branch builds or inflates a fresh view, so each
			// row's listeners and image loads are set up anew on each call.
			View view = convertView;

			Map map = (Map) items.get(position);
			String fieldLabel = "" + map.get("fieldLabel");
			String fieldLabelfield = "" + map.get("fieldLabelfield");
			String fieldContent = "" + map.get("fieldContent");

			// The three group-heading keys share one blue title layout.
			if ("basicInfo".equals(fieldLabelfield)
					|| "changeTitle".equals(fieldLabelfield)
					|| "secondCheckTitle".equals(fieldLabelfield)) {// 分组标题
				view = View.inflate(context, R.layout.pm2_listview_itemtitle_textfield, null);
				view.setBackgroundColor(Color.parseColor("#33B5E5"));
				TextView fieldLabeltitle = (TextView) view.findViewById(R.id.fieldLabeltitle);
				TextView fieldTitleValue = (TextView) view.findViewById(R.id.fieldTitleValue);

				fieldLabeltitle.setText(fieldLabel);
				// The second title field receives the row key itself, such as "basicInfo", not a
				// value from itemMap.
				fieldTitleValue.setText(fieldLabelfield);

			} else {
				// 普通布局
				if ("checkContent".equals(fieldLabelfield)) {// 问题描述+照片
					// Problem row shows the description and then the photo. Both appear only when
					// problemPicUrl is present and non-empty; otherwise an empty, hidden layout
					// takes the row.
					LinearLayout contentView = new LinearLayout(
							ProblemDetailActivity.this);
					contentView.setOrientation(LinearLayout.VERTICAL);
					contentView.setPadding(5, 5, 5, 5);
					// 照片地址
					String proUrl = ""
							+ itemMap.get("problemPicUrl");
					// The string form alone is not enough, because a missing value becomes "null",
					// so the raw map value is checked as well.
					if (!"".equals(proUrl) && proUrl != null && itemMap.get("problemPicUrl") != null) {
						String imageProUrl = "../attachment/ProjectCheck/"
								+ proUrl;

						// 问题描述
						TextView problemDescribeView = new TextView(
								ProblemDetailActivity.this);
						problemDescribeView.setText(""
								+ itemMap.get("problemDescribe"));
						problemDescribeView.setTextSize(16.0f);
						problemDescribeView.setTextColor(getResources().getColor(
								R.color.black));
						problemDescribeView.setPadding(5, 5, 5, 5);
						problemDescribeView.setGravity(Gravity.LEFT);
						contentView.addView(problemDescribeView);
						// 照片
						ImageView problemImage = new ImageView(
								ProblemDetailActivity.this);
						ImageHandler handler = new ImageHandler(problemImage);
						// "../attachment/ProjectCheck/a.jpg" becomes
						// "/attachment/ProjectCheck/a.jpg". ImageLoadThread puts
						// AppConfig.getServerUrl() in front of it, the same prefix used for the
						// save URL. ShowPicActivity receives the path without that prefix.
						imageProUrl = imageProUrl.replace(
								"../", "/");
						new ImageLoadThread(handler, imageProUrl).start();
						problemImage.setScaleType(ScaleType.FIT_XY);
						// Photo height is the screen width minus 100 px, and the width fills the
						// row. On a 1080 px wide screen the image is 980 px tall and is stretched
						// by FIT_XY.
						Display display = getWindowManager()
								.getDefaultDisplay();
						LayoutParams imageParams = new LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								display.getWidth() - 100);
						problemImage.setLayoutParams(imageParams);
						contentView.addView(problemImage);
						final String imageUrl = imageProUrl;
						// Tapping the photo opens ShowPicActivity with the relative path, flagged
						// as a problem image and with an empty id.
						problemImage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										ProblemDetailActivity.this,
										ShowPicActivity.class);
								intent.putExtra("id", "");
								intent.putExtra("openFlg", "imgProblem");
								intent.putExtra("imageProUrl", imageUrl);
								startActivity(intent);
							}
						});
					} else {
						contentView.setVisibility(View.GONE);
					}
					view = contentView;
				} else if ("secondCheck".equals(fieldLabelfield)) {// 复查按钮
					// 复查状态
					String problemStatus = ""
							+ itemMap.get("status");
					// Review row depends on itemMap status. "0" shows a failed result unless
					// rectificatePicName is an empty string. "1" with a picture shows the button
					// that opens the review dialog. "2" shows a passed result. Any other value,
					// including a missing status, leaves a blank white row.
					if ("0".equals(problemStatus)) {//复查状态（不合格）
						// 整改照片地址
						String proUrl = ""
								+ itemMap.get("rectificatePicName");
						// With no rectificatePicName at all the text is "null", which is not
						// empty, so the failed result row is shown in that case too; only an empty
						// string gives the blank row.
						if ("".equals(proUrl) || proUrl == null) {
							// 普通布局
							LinearLayout contentView = new LinearLayout(
									ProblemDetailActivity.this);
							contentView.setOrientation(LinearLayout.HORIZONTAL);
							contentView.setPadding(5, 5, 5, 5);
							contentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
							view = contentView;
						} else {
							// inflate is View's static method, so calling it through view works
							// even when convertView was null.
							view = view.inflate(context, R.layout.pm2_listview_item_textfield,
									null);
							TextView fieldLabelview = (TextView) view
									.findViewById(R.id.fieldLabel);
							TextView fieldContentview = (TextView) view
									.findViewById(R.id.fieldContent);

							fieldLabelview.setBackgroundColor(Color.parseColor("#FFFFFF"));
							fieldContentview.setBackgroundColor(Color.parseColor("#FFFFFF"));

							fieldLabelview.setText("复查结果");
							fieldContentview.setText(" 　　不合格");
						}
					} else if ("1".equals(problemStatus)) {//复查状态（合格整改复查）
						// 整改照片地址
						String proUrl = ""
								+ itemMap.get("rectificatePicName");
						if (!"".equals(proUrl) && proUrl != null && itemMap.get("rectificatePicName") != null) {
							view = view.inflate(context, R.layout.pm2_list_checkdo_item, null);
							TextView fieldLabelview = (TextView) view
									.findViewById(R.id.textViewTitle);
							TextView fieldContentview = (TextView) view
									.findViewById(R.id.fieldContent);
							fieldLabelview.setVisibility(View.GONE);
							fieldContentview.setText("进入整改复查");
							fieldContentview
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// A new ReplyDialog is created on every tap and stored
											// in replyDialog, so onStop reaches only the most
											// recent one. Touches outside it are ignored, so the
											// user has to pick a button.
											replyDialog = new ReplyDialog(
													ProblemDetailActivity.this,
													R.style.customDialogStyle,
													R.layout.pm2_risk_copyios_dialog);// 创建Dialog并设置样式主题
											replyDialog
													.setCanceledOnTouchOutside(false);// 使除触摸dialog之外的其他地方不起作用
											replyDialog.show();
										}
									});
						} else {
							// 普通布局
							LinearLayout contentView = new LinearLayout(
									ProblemDetailActivity.this);
							contentView.setOrientation(LinearLayout.HORIZONTAL);
							contentView.setPadding(5, 5, 5, 5);
							contentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
							view = contentView;
						}
					} else if ("2".equals(problemStatus)) {//复查状态（合格）
						// 普通布局
						view = view.inflate(context, R.layout.pm2_listview_item_textfield, null);
						TextView fieldLabelview = (TextView) view
								.findViewById(R.id.fieldLabel);
						TextView fieldContentview = (TextView) view
								.findViewById(R.id.fieldContent);

						fieldLabelview.setBackgroundColor(Color.parseColor("#FFFFFF"));
						fieldContentview.setBackgroundColor(Color.parseColor("#FFFFFF"));

						fieldLabelview.setText("复查结果");
						fieldContentview.setText(" 　　合格");
					} else {
						// 普通布局
						LinearLayout contentView = new LinearLayout(
								ProblemDetailActivity.this);
						contentView.setOrientation(LinearLayout.HORIZONTAL);
						contentView.setPadding(5, 5, 5, 5);
						contentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view = contentView;
					}
				} else if ("responsibilityReport".equals(fieldLabelfield)) {// 追责报告按钮
					// Report row is always a button, whatever the data.
					view = view.inflate(context, R.layout.pm2_list_checkdo_item, null);
					TextView fieldLabelview = (TextView) view
							.findViewById(R.id.textViewTitle);
					TextView fieldContentview = (TextView) view
							.findViewById(R.id.fieldContent);
					fieldLabelview.setVisibility(View.GONE);
					fieldContentview.setText("上传追责报告");
					fieldContentview.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ProblemDetailActivity.this,
									ResponsibilityReportAddActivity.class);
							intent.putExtra("inFlg", "2");
							ValueMapHolder dataHolder = new ValueMapHolder();
							// ResponsibilityReportAddActivity receives inFlg "2" and detailMap,
							// wrapped in a serializable ValueMapHolder under the key "map".
							dataHolder.setValues(detailMap);
							Bundle bundle = new Bundle();
							bundle.putSerializable("map", dataHolder);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				} else if ("changeContent".equals(fieldLabelfield)) {// 整改内容
					// 整改照片地址
					String proUrl = ""
							+ itemMap.get("rectificatePicName");
					// Rectification row with a picture lists the responsible person, the measures
					// text and the photo. It adds the entry button only while status is "0", and
					// this path does not check for an accountability report.
					if (!"".equals(proUrl) && proUrl != null && itemMap.get("rectificatePicName") != null) {
						LinearLayout contentView = new LinearLayout(
								ProblemDetailActivity.this);
						contentView.setOrientation(LinearLayout.VERTICAL);
						contentView.setPadding(5, 5, 5, 5);
						// 照片地址
						String imageProUrl = "../attachment/ProjectCheck/"
								+ proUrl;
						// 责任人
						TextView problemDescribeView = new TextView(
								ProblemDetailActivity.this);
						problemDescribeView.setText("责任人:"
								+ itemMap.get("headMan"));
						problemDescribeView.setTextSize(16.0f);
						problemDescribeView.setTextColor(getResources().getColor(
								R.color.black));
						problemDescribeView.setPadding(5, 5, 5, 5);
						problemDescribeView.setGravity(Gravity.LEFT);
						contentView.addView(problemDescribeView);
						// 整改措施
						TextView rectificateReplyDescView = new TextView(
								ProblemDetailActivity.this);
						//在第一个换行处加上缩进
						String newRectificateReplyDesc = "" + itemMap.get("rectificateReplyDesc");
						newRectificateReplyDesc = newRectificateReplyDesc.replaceFirst("\n", "\n 　　");
						rectificateReplyDescView.setText("整改措施:" + "\n " + "　　" + newRectificateReplyDesc);
						rectificateReplyDescView.setTextSize(16.0f);
						rectificateReplyDescView.setTextColor(getResources().getColor(
								R.color.black));
						rectificateReplyDescView.setPadding(5, 5, 5, 5);
						rectificateReplyDescView.setGravity(Gravity.LEFT);
						contentView.addView(rectificateReplyDescView);
						// 照片
						ImageView problemImage = new ImageView(
								ProblemDetailActivity.this);
						ImageHandler handler = new ImageHandler(problemImage);
						imageProUrl = imageProUrl.replace(
								"../", "/");
						new ImageLoadThread(handler, imageProUrl).start();
						problemImage.setScaleType(ScaleType.FIT_XY);
						Display display = getWindowManager()
								.getDefaultDisplay();
						LayoutParams imageParams = new LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								display.getWidth() - 100);
						problemImage.setLayoutParams(imageParams);
						contentView.addView(problemImage);
						final String imageUrl = imageProUrl;
						problemImage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										ProblemDetailActivity.this,
										ShowPicActivity.class);
								intent.putExtra("id", "");
								intent.putExtra("openFlg", "imgProblem");
								intent.putExtra("imageProUrl", imageUrl);
								startActivity(intent);
							}
						});
						//问题整改状态
						String problemStatus = "" + itemMap.get("status");
						// Status "0" keeps rectification open: the button passes itemMap to
						// RectificateProblemActivity under "map".
						if ("0".equals(problemStatus)) {
							//问题整改状态为0时，可以进入整改，否则不能进入整改
							View legendProblemView = view.inflate(context, R.layout.pm2_list_checkdo_item, null);
							TextView fieldLabelview = (TextView) legendProblemView
									.findViewById(R.id.textViewTitle);
							TextView fieldContentview = (TextView) legendProblemView
									.findViewById(R.id.fieldContent);
							fieldLabelview.setVisibility(View.GONE);
							fieldContentview.setText("进入问题整改");
							fieldContentview
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(ProblemDetailActivity.this,
													RectificateProblemActivity.class);
											ValueMapHolder dataHolder = new ValueMapHolder();
											dataHolder.setValues(itemMap);
											Bundle bundle = new Bundle();
											bundle.putSerializable("map", dataHolder);
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});
							contentView.addView(legendProblemView);
						}
						view = contentView;
					} else {
						// 普通布局
						view = view.inflate(context, R.layout.pm2_list_checkdo_item, null);
						TextView fieldLabelview = (TextView) view
								.findViewById(R.id.textViewTitle);
						TextView fieldContentview = (TextView) view
								.findViewById(R.id.fieldContent);
						
						fieldLabelview.setVisibility(View.GONE);
						fieldContentview.setText("进入问题整改");
						fieldContentview
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Without a picture the button is shown for every status.
										// It opens RectificateProblemActivity only once detailMap
										// has a non-empty responsibilityReport; otherwise a prompt
										// asks for the report first.
										String responsibilityReport = "" + detailMap.get("responsibilityReport");
										if (detailMap.get("responsibilityReport") == null || "".equals(responsibilityReport)) {
											AlertDialog.Builder builder = new AlertDialog.Builder(ProblemDetailActivity.this);
											builder.setMessage("请先上传追责报告，再进行整改！");
											builder.setTitle("提示");
											builder.setPositiveButton(
													"确认",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
											builder.create().show();
										} else {
											Intent intent = new Intent(
													ProblemDetailActivity.this,
													RectificateProblemActivity.class);
											ValueMapHolder dataHolder = new ValueMapHolder();
											dataHolder.setValues(itemMap);
											Bundle bundle = new Bundle();
											bundle.putSerializable("map",
													dataHolder);
											intent.putExtras(bundle);
											startActivity(intent);
										}
									}
								});
					}
				} else if ("deposit".equals(fieldLabelfield)
						|| "punishment".equals(fieldLabelfield)
						|| "endDays".equals(fieldLabelfield)) {
					// Deposit, fine and time limit share the plain label/value layout and differ
					// only in how the value is formatted.
					view = view.inflate(context, R.layout.pm2_listview_item_textfield, null);
					TextView fieldLabelview = (TextView) view
							.findViewById(R.id.fieldLabel);
					TextView fieldContentview = (TextView) view
							.findViewById(R.id.fieldContent);

					fieldLabelview.setBackgroundColor(Color.parseColor("#FFFFFF"));
					fieldContentview.setBackgroundColor(Color.parseColor("#FFFFFF"));

					fieldLabelview.setText(fieldLabel);
					if ("deposit".equals(fieldLabelfield)
							|| "punishment".equals(fieldLabelfield)) {
						if ("0".equals(fieldContent) || fieldContent == null) {
							fieldContentview.setText("");
						} else {
							try {
								Double fieldContentDouble = Double
										.parseDouble(fieldContent);
								BigDecimal bigDecimal = new BigDecimal(
										fieldContentDouble);
								fieldContentDouble = bigDecimal.setScale(4, 4)
										.doubleValue();
								fieldContent = fieldContentDouble + " 　元";
								fieldContentview.setText(fieldContent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {// 期限
						// The limit in days is blank when exactly "0" or missing, otherwise
						// the day unit is appended.
						if ("0".equals(fieldContent) || fieldContent == null || itemMap.get("endDays") == null) {
							fieldContentview.setText("");
						} else {
							fieldContent = fieldContent + " 　天";
							fieldContentview.setText(fieldContent);
						}
					}
				} else {
					// Plain label/value row for any key not handled above; with the current
					// fieldTable, every key has its own branch.
					view = view.inflate(context, R.layout.pm2_listview_item_textfield, null);
					TextView fieldLabelview = (TextView) view
							.findViewById(R.id.fieldLabel);
					TextView fieldContentview = (TextView) view
							.findViewById(R.id.fieldContent);

					fieldLabelview.setBackgroundColor(Color.parseColor("#FFFFFF"));
					fieldContentview.setBackgroundColor(Color.parseColor("#FFFFFF"));

					fieldLabelview.setText(fieldLabel);

					fieldContentview.setText(fieldContent);
				}
			}
			// May be a built LinearLayout, an inflated layout or a hidden empty layout, depending
			// on the branch taken.
			return view;
		}
	}

	// 复查结果保存
	void saveCheckResult(final String isOk, final String depositToPunishment,
			final DialogInterface dialog) {
		// 对话框显示内容
		String checkType = "1".equals(isOk) ? "(整改合格)" : "(整改不合格)";
		// Asks for confirmation before sending. In the message, isOk "1" reads as passed and any
		// other value as failed. dialog is the ReplyDialog, and it is used only after a successful
		// save.
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("将保存复查结果" + checkType + "，请确认")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@SuppressWarnings("static-access")
					@Override
					public void onClick(DialogInterface confirmDialog, int which) {
						// Modal progress dialog that cannot be cancelled; it is dismissed in both
						// the response and the error callbacks.
						progressDialog = ProgressDialog.show(
								ProblemDetailActivity.this, "保存中...", "请稍候...",
								true, false);
						// 创建请求队列
						if (requestQueue == null) {
							// onCreate already creates the queue, so this makes one only if the
							// field is still null.
							requestQueue = Volley
									.newRequestQueue(ProblemDetailActivity.this);
						}

						// 创建请求,重写回调方法
						LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
								Request.Method.POST,
								// 问题整改保存地址
								AppConfig.getServerUrl()
										+ "/padPm.do?method=setReplyDescByCompany2",

								new Response.Listener<String>() {

									@Override
									public void onResponse(String result) {
										// 将json转换成map
										Map map = JsonUtils2.jsonToMap(result);
										// 读取success，判读请求是否成功
										String success = "" + map.get("success");
										String data = "" + map.get("msg");
										// Server success may be "1"/"0" or "true"/"false"; both
										// forms are mapped to booleans, and a missing value
										// ("null") counts as failure. For example,
										// {"success":"1","msg":"N"} is a success reply that still
										// reports no permission.
										if ("1".equals(success)) {
											success = "true";
										} else if ("0".equals(success)) {
											success = "false";
										}
										// Boolean.valueOf gives true only for "true" in any letter
										// case, so any other text also counts as failure.
										boolean boolean1 = success
												.equals("null") ? false
												: Boolean.valueOf(success);
										if (boolean1) {
											// 验证保存成功，不成功的情况
											if ("NN".equals(data)) {
												// 未获得数据或数据错误的情况
												AlertDialog.Builder builder = new AlertDialog.Builder(
														ProblemDetailActivity.this);
												builder.setMessage("操作失败！\n获取记录失败");
												builder.setTitle("提示");
												builder.setPositiveButton(
														"确认",
														new android.content.DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});
												builder.create().show();
											} else if ("N".equals(data)) {
												// 没有权限的情况
												AlertDialog.Builder builder = new AlertDialog.Builder(
														ProblemDetailActivity.this);
												builder.setMessage("操作失败！\n您没有此项权限");
												builder.setTitle("提示");
												builder.setPositiveButton(
														"确认",
														new android.content.DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});
												builder.create().show();
											} else {
												// 保存成功
												AlertDialog.Builder builder = new AlertDialog.Builder(
														ProblemDetailActivity.this);
												builder.setMessage("保存成功！");
												builder.setTitle("提示");
												builder.setPositiveButton(
														"确认",
														new android.content.DialogInterface.OnClickListener() {
															@SuppressWarnings("static-access")
															@Override
															public void onClick(
																	DialogInterface d,
																	int which) {
																d.dismiss();
																// Sets the flag back on through a Field taken from
																// the ReplyDialog's superclass (Dialog). It is
																// applied to the ReplyDialog, and is only logged
																// if the lookup fails. The ReplyDialog is then
																// dismissed, and both this screen and
																// RiskDetailActivity (through its static instance)
																// are finished, leaving RiskManagementBaseActivity
																// on top.
																try {
																	//"mShowing"与Dialog源码中那个变量同名，后面参数是说有权访问
																	Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
																	field.setAccessible(true);// 加上这个权限就有权修改mShowing变量
																	field.set(dialog, true);// 将mShowing变量设为true
																} catch (Exception e) {
																	e.printStackTrace();
																}
																dialog.dismiss();// 关闭整改复查对话框
																Intent intent = new Intent(ProblemDetailActivity.this, RiskManagementBaseActivity.class);
																startActivity(intent);
																ProblemDetailActivity.this.finish();
																RiskDetailActivity.instance.finish();
															}
														});
												// The dialog actually displayed is the one built by
												// show(), after setCancelable(false), so the back
												// key cannot skip the handler that closes the
												// screens.
												builder.create();
												builder.setCancelable(false);
												builder.show();
											}
										} else {
											// 验证保存失败，不成功的情况
											AlertDialog.Builder builder = new AlertDialog.Builder(
													ProblemDetailActivity.this);
											builder.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
											builder.setTitle("提示");
											builder.setPositiveButton(
													"确认",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
											builder.create().show();
										}
										// Runs after the result dialog is shown, on every response
										// path.
										progressDialog.dismiss();
									}
								},
								// 错误回调
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										// 隐藏进度条
										progressDialog.dismiss();
										// 网络错误的情况
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProblemDetailActivity.this);
										builder.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
										builder.setTitle("提示");
										builder.setPositiveButton(
												"确认",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								}) {

							@Override
							protected Map<String, String> getParams()
									throws AuthFailureError {

								// Form fields of the POST: content is always empty, isOk and
								// depositToPunishment come from the review dialog, and id and
								// parentId are itemMap values as text ("null" when absent).
								Map<String, String> map = new HashMap<String, String>();
								map.put("content", "");
								map.put("isOk", isOk);// 复查结果(0-不合格，1-合格)
								map.put("id", "" + itemMap.get("id"));// 问题的Id
								map.put("parentId", "" + itemMap.get("parentId"));// 父id

								// 保证金
								map.put("depositToPunishment", depositToPunishment);

								map.put("os", "android");
								return map;
							}
						};
						// 将请求添加到请求队列
						requestQueue.add(request);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		// Only the two buttons close the confirmation.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// instance is set first so that other screens can reach this one through the static field.
		super.onCreate(savedInstanceState);
		// 回调方法设置属性
		instance = this;

		Intent intent = getIntent();
		setTitle("检查与整改详细信息");
		// 列表设置
		detailAdapter = new DetailAdapter(this, items);
		// The adapter is attached while items is still empty; refreshItems fills it at the end of
		// onCreate.
		setListAdapter(detailAdapter);

		// 创建请求队列
		requestQueue = Volley.newRequestQueue(this);

		Bundle bundle = intent.getExtras();
		// Both extras are required: the intent must carry ValueMapHolder objects under "itemMap"
		// and "map", or these lines throw.
		ValueMapHolder itemsHolder = (ValueMapHolder) bundle.get("itemMap");
		itemMap = itemsHolder.getValues();
		ValueMapHolder mapHolder = (ValueMapHolder) bundle.get("map");
		detailMap = mapHolder.getValues();
		// Rows are built from itemMap only; detailMap is consulted later by getView.
		refreshItems(itemMap);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		@SuppressWarnings("rawtypes")
		Map itemMap = (Map) ((DetailAdapter) getListAdapter()).items.get(position);
		Objects.toString(itemMap.get("fieldLabelfield"));
		Objects.toString(itemMap.get("fieldContent"));
	}

	@Override
	public void onStop() {
		// Stopping the screen asks Volley to cancel requests tagged with this activity and closes
		// the latest review dialog, so a pending review has to be reopened on return.
		super.onStop();
		// 取消所有的网络请求
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
		if (replyDialog != null) {
			// 取消对话框
			try {
				// The flag is restored to true before cancel, the same step the dialog's own
				// cancel button takes.
				Field field = replyDialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(replyDialog, true);// 设为true表示正常关闭，目的是父级Dialog不报错
			} catch (Exception e) {
				e.printStackTrace();
			}
			replyDialog.cancel();
		}
	}

}
