/*
 * Shows one inspection problem record as a scrollable list and lets the user open rectification or
 * record a review result. loadDetail posts the record id from the launching intent and stores the
 * JSON answer in detail. It also reads the two permission flags from that answer and rebuilds the
 * shared items list from fieldTable through buildRows and toRows. DetailAdapter.getView then
 * renders each row by its key, reading the same detail map, and starts background picture
 * downloads whose bitmaps come back through ImageHandler. The review path runs ReviewDialog, then
 * saveReview's confirmation dialog, then a POST; on success it opens DangerDivisionBaseActivity
 * and finishes this screen.
 */
package com.zt.pm2.dangerDivision;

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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.zt.pm2.riskmanagement.ShowPicActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A list activity whose rows are maps carrying "fieldLabel", "fieldLabelfield" and "fieldContent".
 * detail must be set before any row is drawn, because getView reads it directly for the picture,
 * status and permission rows.
 */
public class DangerProblemDetailActivity extends BaseListActivity {
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static DangerProblemDetailActivity instance;
	private DetailAdapter adapter;
	/**
	 * The same list object is handed to DetailAdapter, so loadDetail refills it in place and only
	 * needs notifyDataSetChanged to redraw.
	 */
	private List items = new ArrayList();
	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;
	private String recordId;

	/**
	 * Each pair is {label shown, key}. The key selects the rendering branch in getView and is also
	 * looked up in detail to fill the row's content. The row order here is the display order.
	 * Labels may repeat, for example both change rows show "整改", because rows are told apart by
	 * key.
	 */
	private String[][] fieldTable = { { "检查与整改要求", "basicInfo" },
			{ "1、押金:", "deposit" }, { "2、罚款:", "punishment" },
			{ "3、期限:", "endDays" }, { "检查", "checkContent" }, { "整改", "changeTitle" },
			{ "整改", "changeContent" }, { "复查", "secondCheckTitle" }, { "复查", "secondCheck" } };
	/**
	 * Both flags come from the detail response and default to false when the server omits them,
	 * since Boolean.parseBoolean("null") is false.
	 */
	private boolean canRectify;
	private boolean canReview;
	/**
	 * Null until the first successful detail response. The list stays empty until then, so getView
	 * is not reached with a null map.
	 */
	private Map detail;

	/**
	 * Reads the record id from the "id" extra and wires the adapter to the still-empty list. The
	 * queue and loading dialog must exist before loadDetail, which uses both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		this.recordId = getIntent().getStringExtra("id");
		this.setTitle("检查与整改详细信息");
		this.adapter = new DetailAdapter(this, items);
		this.setListAdapter(this.adapter);
		loadingDialog = new LoadingDialog(this);

		requestQueue = Volley.newRequestQueue(this);
		this.loadDetail(this.recordId);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Map<String, String> map = (Map) ((DetailAdapter) this.getListAdapter()).items
				.get(position);
		String fieldLabelfield = "" + map.get("fieldLabelfield");
		String fieldContent = "" + map.get("fieldContent");

	}

	/**
	 * Asks Volley to cancel requests tagged with this activity and closes any open review dialog.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
		// Dialog only removes its window while its private mShowing flag is true. The review
		// buttons may have set it to false, so it is forced back to true here so that cancel
		// really closes the dialog.
		if (reviewDialog != null) {
			try {
				Field field = reviewDialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(reviewDialog, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			reviewDialog.cancel();
		}
	}

	/**
	 * Builds a fresh view on every getView call instead of reusing convertView. Each row's layout
	 * depends on its key and on the record's status and pictures.
	 */
	@SuppressLint("ResourceAsColor")
	class DetailAdapter extends BaseAdapter {
		private Context context;
		private List items;

		/**
		 * The two-argument form shares the activity's list. The one-argument form leaves items
		 * null, so getCount would fail until a list is assigned.
		 */
		public DetailAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public DetailAdapter(Context context) {
			this.context = context;
		}

		public void addItem(String it) {
			items.add(it);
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
		 * Dispatches on the row key. The three title keys get a blue header. checkContent shows
		 * the problem text and picture. changeContent shows the rectification entry or the
		 * rectification reply and picture. secondCheck shows the review state derived from
		 * detail's status and picture name. Every other key is a plain label/value row with unit
		 * formatting for money and day counts.
		 */
		@Override
		@SuppressLint({ "ViewHolder", "SimpleDateFormat", "RtlHardcoded" })
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> mAppList = (Map) items.get(position);
			String fieldLabel = "" + mAppList.get("fieldLabel");
			String fieldLabelfield = "" + mAppList.get("fieldLabelfield");
			String fieldContent = "" + mAppList.get("fieldContent");

			View result = null;
			// Header rows: the value text view receives the key string itself, not the content
			// from detail.
			if ("basicInfo".equals(fieldLabelfield)
					|| "changeTitle".equals(fieldLabelfield)
					|| "secondCheckTitle".equals(fieldLabelfield)) {
				convertView = View.inflate(context,
						R.layout.pm2_listview_itemtitle_textfield, null);
				convertView.setBackgroundColor(Color.parseColor("#33B5E5"));
				TextView fieldLabelTitle = (TextView) convertView
						.findViewById(R.id.fieldLabeltitle);
				TextView fieldTitleValue = (TextView) convertView
						.findViewById(R.id.fieldTitleValue);
				fieldLabelTitle.setText(fieldLabel);
				fieldTitleValue.setText(fieldLabelfield);
				result = convertView;
			} else if ("checkContent".equals(fieldLabelfield)) {// 检查
				final LinearLayout ll = new LinearLayout(
						DangerProblemDetailActivity.this);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setPadding(5, 5, 5, 5);

				// The null check comes first because "" + null would give the text "null" and be
				// mistaken for a picture name.
				String problemPicUrl = detail.get("problemPicUrl") == null ? ""
						: "" + detail.get("problemPicUrl");
				final String imageProUrl;// 检查详细信息中的图片查询地址
				if (!"".equals(problemPicUrl) && problemPicUrl != null) {
					imageProUrl = "../attachment/ProjectCheck/"
							+ problemPicUrl;
				} else {
					result = ll;
					ll.setVisibility(View.GONE);
					return result;
				}
				TextView problemDesc = new TextView(
						DangerProblemDetailActivity.this);
				problemDesc.setText(""
						+ detail.get("problemDescribe"));
				problemDesc.setTextSize(16);
				problemDesc.setTextColor(getResources().getColor(
						R.color.black));
				problemDesc.setPadding(5, 5, 5, 5);
				problemDesc.setGravity(Gravity.LEFT);
				ll.addView(problemDesc);

				// A picture name such as "a.jpg" becomes "../attachment/ProjectCheck/a.jpg" here
				// and is rewritten below before loading.
				ImageView iv = new ImageView(
						DangerProblemDetailActivity.this);
				final ImageHandler imageHandler = new ImageHandler(iv);
				// Turns "../attachment/ProjectCheck/a.jpg" into "/attachment/ProjectCheck/a.jpg".
				// ImageLoadThread prefixes AppConfig.getServerUrl(), the same prefix the request
				// URLs use, while ShowPicActivity receives this path without it.
				final String imageProUrlFinal = imageProUrl.replace("../", "/");
				// A new download thread starts on every getView call for this row, so scrolling
				// the row back into view fetches the picture again. The ImageView is blank until
				// the handler delivers the bitmap.
				new ImageLoadThread(imageHandler, imageProUrlFinal).start();
				iv.setScaleType(ScaleType.FIT_XY);
				// The picture height is the screen width minus 100 px, for example 720 → 620 px,
				// and FIT_XY stretches the bitmap to fill that box.
				Display display = getWindowManager().getDefaultDisplay();
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						display.getWidth() - 100);
				iv.setLayoutParams(params);
				ll.addView(iv);
				// Tapping the picture opens the full-size viewer with the server-relative path and
				// the "imgProblem" mode flag.
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								DangerProblemDetailActivity.this,
								ShowPicActivity.class);
						intent.putExtra("id", "");
						intent.putExtra("openFlg", "imgProblem");
						intent.putExtra("imageProUrl", imageProUrlFinal);
						startActivity(intent);
					}
				});

				result = ll;
			} else if ("changeContent".equals(fieldLabelfield)) {// 整改
				String rectificatePicName = detail.get("rectificatePicName") == null ? ""
						: "" + detail.get("rectificatePicName");
				if ("".equals(rectificatePicName)
						|| rectificatePicName == null) {
					convertView = View.inflate(context,
							R.layout.pm2_list_checkdo_item, null);
					TextView textViewTitle = (TextView) convertView
							.findViewById(R.id.textViewTitle);
					TextView fieldContent_change = (TextView) convertView
							.findViewById(R.id.fieldContent);
					textViewTitle.setVisibility(View.GONE);
					fieldContent_change.setText("进入问题整改");
					fieldContent_change
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The permission check runs at tap time against the flag read
									// from the last detail response. A denied user gets a dialog
									// and no navigation.
									if (!canRectify) {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												DangerProblemDetailActivity.this);
										builder.setMessage("您没有此项权限！");
										builder.setTitle("提示");
										builder.setPositiveButton(
												"确认",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
										return;
									}
									// The whole detail map travels to the rectification screen
									// wrapped in ValueMapHolder under the extra key "map".
									Intent intent = new Intent(
											DangerProblemDetailActivity.this,
											DangerRectificateProblemActivity.class);
									ValueMapHolder sd = new ValueMapHolder();
									sd.setValues(detail);
									Bundle mBundle = new Bundle();
									mBundle.putSerializable("map", sd);
									intent.putExtras(mBundle);
									startActivity(intent);
								}
							});
					result = convertView;
				} else {
					final LinearLayout ll = new LinearLayout(
							DangerProblemDetailActivity.this);
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.setPadding(5, 5, 5, 5);
					final String imageProUrl = "../attachment/ProjectCheck/"
							+ rectificatePicName;
					TextView rectReplyDesc = new TextView(
							DangerProblemDetailActivity.this);
					// Prefixes the reply with a heading and an indented first line. replaceFirst
					// also indents only the first embedded newline, so "a\nb\nc" indents "b" but
					// not "c".
					rectReplyDesc.setText("整改措施:\n 　　"
							+ (""
									+ detail
											.get("rectificateReplyDesc"))
									.replaceFirst("\n", "\n 　　"));
					rectReplyDesc.setTextSize(16);
					rectReplyDesc.setTextColor(getResources().getColor(
							R.color.black));
					rectReplyDesc.setPadding(5, 5, 5, 5);
					rectReplyDesc.setGravity(Gravity.LEFT);
					ll.addView(rectReplyDesc);

					ImageView iv = new ImageView(
							DangerProblemDetailActivity.this);
					// Same download-and-stretch handling as the check picture, but the path is
					// built from rectificatePicName.
					final ImageHandler imageHandler = new ImageHandler(iv);
					final String imageProUrlFinal = imageProUrl.replace(
							"../", "/");
					new ImageLoadThread(imageHandler, imageProUrlFinal)
							.start();
					iv.setScaleType(ScaleType.FIT_XY);
					Display display = getWindowManager().getDefaultDisplay();
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT, display.getWidth() - 100);
					iv.setLayoutParams(params);
					ll.addView(iv);

					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									DangerProblemDetailActivity.this,
									ShowPicActivity.class);
							intent.putExtra("id", "");
							intent.putExtra("openFlg", "imgProblem");
							intent.putExtra("imageProUrl", imageProUrlFinal);
							startActivity(intent);
						}
					});

					String status = ""
							+ detail.get("status");
					// Status "0" with a picture already present still offers rectification again.
					// The entry is appended under the picture inside the same vertical layout.
					if ("0".equals(status)) {
						convertView = View.inflate(context,
								R.layout.pm2_list_checkdo_item, null);
						TextView textViewTitle = (TextView) convertView
								.findViewById(R.id.textViewTitle);
						TextView fieldContent_change = (TextView) convertView
								.findViewById(R.id.fieldContent);
						textViewTitle.setVisibility(View.GONE);
						fieldContent_change.setText("进入问题整改");
						fieldContent_change
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!canRectify) {
											AlertDialog.Builder builder = new AlertDialog.Builder(
													DangerProblemDetailActivity.this);
											builder.setMessage("您没有此项权限！");
											builder.setTitle("提示");
											builder.setPositiveButton(
													"确认",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
											builder.create().show();
											return;
										}
										Intent intent = new Intent(
												DangerProblemDetailActivity.this,
												DangerRectificateProblemActivity.class);
										ValueMapHolder sd = new ValueMapHolder();
										sd.setValues(detail);
										Bundle mBundle = new Bundle();
										mBundle.putSerializable("map", sd);
										intent.putExtras(mBundle);
										startActivity(intent);
									}
								});
						ll.addView(convertView);
					}

					result = ll;
				}

			} else if ("secondCheck".equals(fieldLabelfield)) {// 复查
				// Review row by status. For "0" and "1" an empty white row is shown when there is
				// no rectification picture. With a picture, "0" shows a failed review result and
				// "1" offers the review entry. "2" always shows a passed result, and any other
				// status gives an empty row.
				String status = ""
						+ detail.get("status");
				if ("0".equals(status)) {

					String rectificatePicName = detail.get("rectificatePicName") == null ? ""
							: "" + detail.get("rectificatePicName");
					if ("".equals(rectificatePicName)
							|| rectificatePicName == null) {
						LinearLayout ll = new LinearLayout(
								DangerProblemDetailActivity.this);
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.setPadding(5, 5, 5, 5);
						ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
						result = ll;
					} else {
						convertView = View
								.inflate(
										context,
										R.layout.pm2_listview_item_textfield,
										null);
						TextView fieldLabelText = (TextView) convertView
								.findViewById(R.id.fieldLabel);
						TextView fieldContentText = (TextView) convertView
								.findViewById(R.id.fieldContent);
						fieldLabelText.setBackgroundColor(Color
								.parseColor("#FFFFFF"));
						fieldContentText.setBackgroundColor(Color
								.parseColor("#FFFFFF"));
						fieldLabelText.setText("复查结果");
						fieldContentText.setText(" 　　不合格");
						result = convertView;
					}

				} else if ("1".equals(status)) {
					String rectificatePicName = detail.get("rectificatePicName") == null ? ""
							: "" + detail.get("rectificatePicName");
					if ("".equals(rectificatePicName)
							|| rectificatePicName == null) {
						LinearLayout ll = new LinearLayout(
								DangerProblemDetailActivity.this);
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.setPadding(5, 5, 5, 5);
						ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
						result = ll;
					} else {
						convertView = View.inflate(context,
								R.layout.pm2_list_checkdo_item, null);
						TextView textViewTitle = (TextView) convertView
								.findViewById(R.id.textViewTitle);
						TextView fieldContent_change = (TextView) convertView
								.findViewById(R.id.fieldContent);
						textViewTitle.setVisibility(View.GONE);
						fieldContent_change.setText("进入整改复查");

						fieldContent_change
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!canReview) {
											AlertDialog.Builder builder = new AlertDialog.Builder(
													DangerProblemDetailActivity.this);
											builder.setMessage("您没有此项权限！");
											builder.setTitle("提示");
											builder.setPositiveButton(
													"确认",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
											builder.create().show();
											return;
										}

										// A new ReviewDialog replaces the field each time. onStop
										// and the save flow act on whichever instance was opened
										// last.
										reviewDialog = new ReviewDialog(
												DangerProblemDetailActivity.this,
												R.style.customDialogStyle,
												R.layout.pm2_risk_copyios_dialog);
										reviewDialog
												.setCanceledOnTouchOutside(false);
										reviewDialog.show();
									}
								});
						result = convertView;
					}

				} else if ("2".equals(status)) {
					// Status "2" shows the passed result even when no rectification picture
					// exists.
					convertView = View
							.inflate(context,
									R.layout.pm2_listview_item_textfield, null);
					TextView fieldLabelText = (TextView) convertView
							.findViewById(R.id.fieldLabel);
					TextView fieldContentText = (TextView) convertView
							.findViewById(R.id.fieldContent);
					fieldLabelText.setBackgroundColor(Color
							.parseColor("#FFFFFF"));
					fieldContentText.setBackgroundColor(Color
							.parseColor("#FFFFFF"));
					fieldLabelText.setText("复查结果");
					fieldContentText.setText(" 　　合格");
					result = convertView;
				} else {
					LinearLayout ll = new LinearLayout(
							DangerProblemDetailActivity.this);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.setPadding(5, 5, 5, 5);
					ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
					result = ll;
				}

			} else {
				// Plain label/value rows. The content is the string form of detail's value, so a
				// missing key shows as "null" unless a branch below replaces it.
				convertView = View.inflate(context,
						R.layout.pm2_listview_item_textfield, null);
				TextView fieldLabelText = (TextView) convertView
						.findViewById(R.id.fieldLabel);
				TextView fieldContentText = (TextView) convertView
						.findViewById(R.id.fieldContent);

				fieldLabelText.setBackgroundColor(Color.parseColor("#FFFFFF"));
				fieldContentText.setBackgroundColor(Color.parseColor("#FFFFFF"));

				fieldLabelText.setText(fieldLabel);

				// A value of exactly "0" shows as blank. A value that does not parse as a number,
				// such as "null", throws inside the try, and the text view is left as inflated.
				if ("deposit".equals(fieldLabelfield)
						|| "punishment".equals(fieldLabelfield)) {
					if ("0".equals(fieldContent) || fieldContent == null) {
						fieldContentText.setText("");
					} else {
						try {
							Double dou = Double.parseDouble(fieldContent);
							BigDecimal bd = new BigDecimal(dou);
							bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP);
							double dubfds = bd.doubleValue();
							fieldContentText.setText(dubfds + " 　元");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if ("endDays".equals(fieldLabelfield)) {
					if ("0".equals(fieldContent) || fieldContent == null) {
						fieldContentText.setText("");
					} else {
						fieldContentText.setText(fieldContent + " 　天");
					}
				} else {
					fieldContentText.setText(fieldContent);
				}

				result = convertView;
			}

			return result;
		}
	}

	/**
	 * Downloads one picture off the main thread and hands the result, possibly null, to the
	 * handler as message 0.
	 */
	class ImageLoadThread extends Thread {
		private Handler handler;
		private String url;

		public ImageLoadThread(Handler handler, String url) {
			this.handler = handler;
			this.url = url;
		}

		@Override
		public void run() {
			// The stored path already starts with "/", so it is appended directly to the server
			// base URL.
			Bitmap bitmap = loadBitmap(AppConfig.getServerUrl() + this.url);
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = bitmap;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Synchronous HTTP fetch, which is why it is only called from ImageLoadThread. Any failure,
	 * such as a bad URL, an HTTP error or undecodable data, yields null rather than an exception.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			// Only the connect phase is limited, to 6000 ms. No read timeout is set, so a stalled
			// transfer waits on the connection's default.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream and the connection are released whether or not decoding succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Created inside getView on the main thread, so it is bound to the main looper. That is what
	 * makes it valid to touch the ImageView in handleMessage.
	 */
	@SuppressLint("HandlerLeak")
	class ImageHandler extends Handler {
		private ImageView iv;

		public ImageHandler(ImageView iv) {
			this.iv = iv;
		}

		/**
		 * A null bitmap from a failed download simply clears the image.
		 */
		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			iv.setImageBitmap(bitmap);
		}
	}

	/**
	 * Shows the loading dialog, then POSTs the record id. Both the success path and the error path
	 * dismiss the dialog.
	 */
	void loadDetail(final String id) {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST,
				AppConfig.getServerUrl() +
				 "/padPm.do?method=getPMProjectCheckListProblemDetailByIdForDangerPartial",

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// detail, the permission flags and the rows are all updated before
						// notifyDataSetChanged, because getView reads detail while redrawing.
						detail = JsonUtils2.jsonToMap(response);
						// parseBoolean accepts only "true" in any case. The server key for the
						// rectification permission is "canRectification", not the field's name.
						canRectify = Boolean.parseBoolean(""
								+ detail.get("canRectification"));
						canReview = Boolean.parseBoolean(""
								+ detail.get("canReview"));
						List rows = buildRows(detail);
						items.clear();
						items.addAll(rows);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the list stays as it was, empty on first load, and only a
						// centered toast reports the error.
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据出错！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			// The record id is sent as a form field, not in the URL.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				return map;
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Rows are rebuilt from fieldTable on each call, so the static table is never changed. Each
	 * row's content is the string form of detail's value for its key, with a missing key giving
	 * "null".
	 */
	List buildRows(Map detail) {
		List rows = this.toRows(fieldTable);
		List result = new ArrayList();
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			Map row = (Map) it.next();
			row.put("fieldContent", "" + detail.get(row.get("fieldLabelfield")));
			result.add(row);
		}

		return result;
	}

	/**
	 * Turns each {label, key} pair into a new mutable map, so callers can add "fieldContent"
	 * without affecting other rows.
	 */
	List toRows(String[][] fieldTable) {
		List result = new ArrayList();

		for (int i = 0; i < fieldTable.length; i++) {
			String[] pair = fieldTable[i];
			Map map = new HashMap();
			map.put("fieldLabel", pair[0]);
			map.put("fieldLabelfield", pair[1]);
			result.add(map);
		}
		return result;
	}

	/**
	 * Shared between the save request's two listeners, which both dismiss it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Kept as a field so onStop and the save success handler can close it from outside its own
	 * click handling.
	 */
	private ReviewDialog reviewDialog; // 复查

	/**
	 * Three-button review prompt with a text field. Yes and No clear the dialog's mShowing flag
	 * and pass themselves to saveReview, so the dialog stays on screen behind the confirmation.
	 * Cancel closes it directly.
	 */
	private class ReviewDialog extends Dialog implements
			android.view.View.OnClickListener {
		private Button yesButton;
		private Button noButton;
		private Button cancelButton;
		private EditText dialog_edit; // 输入Edit内容
		Context context;
		int layout;

		/**
		 * The only constructor used here. It applies a custom theme and the layout that onCreate
		 * inflates.
		 */
		public ReviewDialog(Context context, int theme, int layout) {
			super(context, theme);
			this.context = context;
			this.layout = layout;
		}

		public ReviewDialog(Context context, int layout) {
			super(context);
			this.context = context;
			this.layout = layout;
		}

		public ReviewDialog(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout must contain dialog_edit, yes_btn, no_btn and cancel_btn, since all four
			// are looked up and used without null checks.
			setContentView(layout);
			dialog_edit = (EditText) this.findViewById(R.id.dialog_edit);
			yesButton = (Button) this.findViewById(R.id.yes_btn);
			noButton = (Button) this.findViewById(R.id.no_btn);
			cancelButton = (Button) this.findViewById(R.id.cancel_btn);
			yesButton.setTextColor(0xff1e90ff);
			noButton.setTextColor(0xff1e90ff);
			cancelButton.setTextColor(0xff1e90ff);
			yesButton.setOnClickListener(this);
			noButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Clearing mShowing makes any later dismiss on this dialog do nothing until the flag
			// is set true again. The save success handler and onStop rely on that restore.
			if (v.getId() == R.id.yes_btn) {

				try {
					Field field = getClass().getSuperclass().getDeclaredField(
							"mShowing");
					field.setAccessible(true);
					field.set(this, false);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Empty input is sent as "0". The text is passed to saveReview in the parameter
				// named deposit.
				String replyDesc = "" + dialog_edit.getText().toString();
				if ("".equals(replyDesc) || replyDesc == null) {
					replyDesc = "0";
				}
				// "1" marks the rectification as passed. The No button sends "0" with the same
				// text.
				saveReview("1", replyDesc , this);
			} else if (v.getId() == R.id.no_btn) {

				try {
					Field field = getClass().getSuperclass().getDeclaredField(
							"mShowing");
					field.setAccessible(true);
					field.set(this, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String replyDesc = "" + dialog_edit.getText().toString();
				if ("".equals(replyDesc) || replyDesc == null) {
					replyDesc = "0";
				}
				saveReview("0", replyDesc, this);
			} else if (v.getId() == R.id.cancel_btn) {

				// Restoring the flag first makes sure the following dismiss actually closes the
				// window.
				try {
					Field field = getClass().getSuperclass().getDeclaredField(
							"mShowing");
					field.setAccessible(true);
					field.set(this, true);
				} catch (Exception e) {
					e.printStackTrace();
				}

				dismiss();
			}
		}
	}

	// 复查保存
	void saveReview( final String isOk, final String deposit, final DialogInterface dialog) {
		// The label only changes the confirmation wording: "1" gives the passed text, and any
		// other value gives the failed text.
		String wordType = "";
		if("1".equals(isOk)) {
			wordType = "(整改合格)";
		} else {
			wordType = "(整改不合格)";
		}
		// Nothing is sent until this confirmation is accepted. Choosing cancel closes only the
		// confirmation and leaves the review dialog open for another choice.
		final Dialog performDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("将保存复查结果" + wordType + "，请确认")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface confirmDialog,
									int whichButton) {

								// The progress dialog cannot be cancelled by the user, so only the
								// response or error listener can remove it.
								progressDialog = ProgressDialog.show(
										DangerProblemDetailActivity.this,
										"保存中...", "请稍候...", true, false);
								final LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
										Request.Method.POST,
										AppConfig.getServerUrl() +
										 "/padPm.do?method=setReplyDescByCompanyForPartial",
										new Response.Listener<String>() {
											@Override
											public void onResponse(
													String response) {

												// success may come back as "1", "0", "true" or
												// "false". Numbers are mapped to the boolean words,
												// a missing key ("null") counts as failure, and any
												// other text goes through Boolean.valueOf, which is
												// true only for "true".
												Map mapInfo = JsonUtils2
														.jsonToMap(response);
												String success = ""
														+ mapInfo.get("success");
												String typeStr = ""
														+ mapInfo.get("msg");
												if ("1".equals(success)) {
													success = "true";
												} else if ("0".equals(success)) {
													success = "false";
												}
												boolean suc = (success
														.equals("null")) ? false
														: Boolean
																.valueOf(success);
												if (suc) {
													// Even with success set, msg "NN" (record not found)
													// and "N" (no permission) are reported as failures,
													// and the review dialog stays open.
													if ("NN".equals(typeStr)) {
														AlertDialog.Builder alertB = new AlertDialog.Builder(
																DangerProblemDetailActivity.this);
														alertB.setMessage("操作失败！\n获取记录失败");
														alertB.setTitle("提示");
														alertB.setPositiveButton(
																"确认",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog.dismiss();
																	}
																});
														alertB.create().show();
													} else if ("N"
															.equals(typeStr)) {
														AlertDialog.Builder alertB = new AlertDialog.Builder(
																DangerProblemDetailActivity.this);
														alertB.setMessage("操作失败！\n您没有此项权限");
														alertB.setTitle("提示");
														alertB.setPositiveButton(
																"确认",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog.dismiss();
																	}
																});
														alertB.create().show();
													} else {
														
														// Only this branch closes the review dialog and
														// leaves the screen, and only once the user
														// acknowledges the message.
														AlertDialog.Builder builder = new AlertDialog.Builder(
																DangerProblemDetailActivity.this);
														builder.setMessage("保存成功！");
														builder.setTitle("提示");
														builder.setPositiveButton(
																"确认",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog1,
																			int which1) {
																		dialog1.dismiss();

																		try {
																			// The field is looked up through the review dialog's
																			// class, whose superclass is Dialog. It is set back
																			// to true on the review dialog itself.
																			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
																			field.setAccessible(true);
																			field.set(dialog, true);
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																		
																		// Works because mShowing was just set back to true.
																		// Without that, the dismiss would do nothing.
																		dialog.dismiss();
																		
																		// Returns to DangerDivisionBaseActivity, finishes
																		// this screen, and finishes the activity held in
																		// DangerDetailActivity.current, which must be
																		// non-null at this point.
																		Intent intent = new Intent(DangerProblemDetailActivity.this,
																				DangerDivisionBaseActivity.class);
																		startActivity(intent);
																		finish();
																		
																		DangerDetailActivity.current.finish();
																	}
																});
														builder.create();
														builder.setCancelable(false);
														builder.show();

													}
												} else {
													// Covers success false, a missing key and
													// unrecognised values alike.
													AlertDialog.Builder alertB = new AlertDialog.Builder(
															DangerProblemDetailActivity.this);
													alertB.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
													alertB.setTitle("提示");
													alertB.setPositiveButton(
															"确认",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	dialog.dismiss();
																}
															});
													alertB.create().show();
												}
												progressDialog.dismiss();
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
												// Transport errors dismiss the progress dialog first
												// and then show the same retry message as a false
												// success.
												progressDialog.dismiss();
												AlertDialog.Builder alertB = new AlertDialog.Builder(
														DangerProblemDetailActivity.this);
												alertB.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
												alertB.setTitle("提示");
												alertB.setPositiveButton(
														"确认",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});
												alertB.create().show();
											}
										}) {
									@Override
									protected Map<String, String> getParams()
											throws AuthFailureError {
										Map<String, String> map = new HashMap<String, String>();
										// content is always sent empty. The id and parentId come
										// from the loaded detail map as strings, so a missing key
										// is sent as "null".
										String content = "";
										map.put("content", content);
										map.put("isOk", isOk);
										map.put("id",
												""
														+ detail.get("id")); // 当前行记录id
										map.put("parentId",
												""
														+ detail.get("parentId"));
										// The reviewer's text, or "0" when empty, is sent under
										// the server field depositToPunishment.
										map.put("depositToPunishment", deposit);
										map.put("os", "android");
										return map;
									}
								};
								requestQueue.add(request);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		// Touching outside does not close the confirmation, so the user must pick one of its
		// buttons.
		performDialog.setCanceledOnTouchOutside(false);
		performDialog.show();
	}
	
	
	
}
