/*
 * Lets the user attach a photo and a description to a danger record, then upload them to the
 * server as a rectification reply. onCreate reads the record's id and parentId from the "map"
 * extra. The camera menu item opens SelectPicActivity, and onActivityResult keeps the returned
 * path and shows a preview. The save item requires a photo; submitRectification then asks for
 * confirmation and posts a multipart form with okhttp off the main thread. The network callbacks
 * report back through messageHandler with codes 1 (progress), 502 (reply parsed) and 2 (failure),
 * and the handler closes the progress dialog and shows the outcome.
 */
package com.zt.pm2.dangerDivision;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.zt.R;
import com.zt.ImageUtils;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.okhttp.ProgressRequestBody;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;
import com.evtatro.data.AppConfig;
import com.zt.pm2.branchPredictionrisk.SelectPicActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import uk.co.senab.photoview.PhotoView;

@SuppressLint("InflateParams")
public class DangerRectificateProblemActivity extends BaseActivity implements NumberPicker.OnValueChangeListener,
		NumberPicker.OnScrollListener, NumberPicker.Formatter {

	private EditText descriptionEdit; // 描述
	/**
	 * Stays null until a picture is picked. The save item refuses to submit while it is null or
	 * empty, and the upload reads the file at this path.
	 */
	private String photoPath = null;
	/**
	 * Both ids are built with "" + value, so a missing key becomes the text "null" rather than a
	 * null reference.
	 */
	private String recordId;
	private String parentId;
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_PICK_PHOTO = 0;
	private PhotoView imageView;
	/**
	 * Written on okhttp's callback thread and read on the main thread by messageHandler after
	 * message 502.
	 */
	private String resultMessage = ""; // 保存后的信息

	private Map recordMap;
	/**
	 * Created when the user confirms the save, and dismissed by messageHandler on code 2, 502 or
	 * any unknown code.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only successful results are handled, so a cancelled pick keeps the previous photoPath
		// and preview.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_PHOTO:
				// SelectPicActivity returns the chosen file under the "photo_path" extra.
				photoPath = intent.getStringExtra("photo_path");
				Bitmap b = ImageUtils.loadBitmap(photoPath);
				imageView.setImageBitmap(b);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.pm2_dangerrectificate_problempic_mainlayout);
		setProgressBarIndeterminateVisibility(false);
		this.setTitle("整改");
		// The caller must put a ValueMapHolder under "map"; its values supply id and parentId.
		ValueMapHolder param = (ValueMapHolder) this.getIntent().getExtras().get("map");
		recordMap = param.getValues();
		parentId = "" + recordMap.get("parentId");
		recordId = "" + recordMap.get("id");
		imageView = (PhotoView) findViewById(R.id.showImgView);
		descriptionEdit = (EditText) findViewById(R.id.changeDiscriableContent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.pm2_uploadpic_menu, menu);
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			// A failure here is only printed, so the menu is still returned.
			helper.showOptionalIcons(menu, true);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_icon_carme:
			Intent selectItent = new Intent(this, SelectPicActivity.class);
			startActivityForResult(selectItent, REQUEST_PICK_PHOTO);
			return true;
		case R.id.menu_top_save:
			// Keeps the upload from building a file part from an empty path. Both branches return
			// true so the click is consumed.
			if(photoPath ==null || "".equals(photoPath)){
				Toast.makeText(this,"请先选择图片文件！" , Toast.LENGTH_LONG).show();
				return true;
			}else{
				submitRectification();
				return true;
			}
			
		}
		return super.onOptionsItemSelected(item);
	}

	void submitRectification() {
		// The description is read when save is pressed, not when the dialog is confirmed. The map
		// is final so the click listener can use it.
		final Map params = new HashMap();
		params.put("parentId", this.parentId);
		params.put("id", this.recordId);
		params.put("rectificateReplyDesc", "" + this.descriptionEdit.getText().toString());
		params.put("os", "android");

		Dialog alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("整改记录将提交保存，请确认")
				.setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressDialog = ProgressDialog.show(DangerRectificateProblemActivity.this, "保存中...",
								"请稍候...", true, false);
						ProgressRequestBody.ProgressListener mprogressListener = new ProgressRequestBody.ProgressListener() {
							@Override
							public void onProgress(long bytesWritten, long contentLength, boolean done) {
								// 发送上传进度
								Message msg = Message.obtain();
								msg.what = 1;
								// For example, 512 of 2048 bytes gives 100*512/2048 = 25.
								// Multiplying in long before dividing keeps the integer percentage
								// exact and free of overflow.
								msg.arg1 = (int) ((100 * bytesWritten) / contentLength);
								messageHandler.sendMessage(msg);
							}
						};

						MultipartBody.Builder builder = new MultipartBody.Builder();
						builder.setType(MultipartBody.FORM);
						if (params != null) {
							// Each entry becomes a text field: parentId, id, rectificateReplyDesc
							// and os.
							for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
								builder.addFormDataPart((String) entry.getKey(), entry.getValue().toString());
							}
						}
						// The picture is always sent as field "attachment", named android.png with
						// type image/png, whatever the picked file's format.
						builder.addFormDataPart("attachment", "android.png",
								RequestBody.create(MediaType.parse("image/png"), new File(photoPath)));
						MultipartBody multipartBody = builder.build();
						// Wraps the body so that writing its bytes reports through
						// mprogressListener.
						RequestBody requestBody = new ProgressRequestBody(multipartBody, mprogressListener);

						String urlpath = AppConfig.getServerUrl() + "/padPm.do?method=setReplyDescByRectificateForPartial";
						// The session travels as the JSESSIONID cookie taken from AppConfig's
						// token.
						Request request = new Request.Builder()
								.addHeader("Cookie", "JSESSIONID=" + AppConfig.getToken()).url(urlpath).post(requestBody).build();
						OkHttpClient mOkHttpClient = new OkHttpClient();
						Call call = mOkHttpClient.newCall(request);
						// enqueue runs the call on okhttp's threads, and the callbacks run there
						// too, so all UI work is posted to messageHandler.
						call.enqueue(new okhttp3.Callback() {

							@Override
							public void onResponse(Call call, Response response) throws IOException {
								String reString = null;
								// Only an HTTP 2xx reply is parsed as JSON, keeping its "msg"
								// value.
								if (response.isSuccessful()) {
									reString = response.body().string();
									Map paterpisePhoto = JsonUtils2.jsonToMap(reString);
									resultMessage = "" + paterpisePhoto.get("msg");
									// 保存返回信息，发送消息
									Message msg = Message.obtain();
									msg.what = 502;
									messageHandler.sendMessage(msg);
								} else {
									// A non-2xx reply closes the response to release the
									// connection and is reported like a network failure.
									response.close();
									Message msg = Message.obtain();
									msg.what = 2;
									messageHandler.sendMessage(msg);
								}
							}

							@Override
							public void onFailure(Call arg0, IOException arg1) {
								Message msg = Message.obtain();
								msg.what = 2;
								messageHandler.sendMessage(msg);
							}
						});
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	// 定义MessageHandle
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {

		// Runs on the main thread that created the handler, turning the upload codes into dialogs.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Sent by both onFailure and a non-2xx reply.
			case 2:
				progressDialog.dismiss();
				AlertDialog.Builder builderUpdate = new AlertDialog.Builder(DangerRectificateProblemActivity.this);
				builderUpdate.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
				builderUpdate.setTitle("提示");
				builderUpdate.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				builderUpdate.create().show();
				break;
			case 502:
				progressDialog.dismiss();
				// A server msg of "N" means no permission. Any other value, including "null" when
				// msg is absent, counts as success.
				if ("N".equals(resultMessage)) {
					AlertDialog.Builder builderUpdate2 = new AlertDialog.Builder(DangerRectificateProblemActivity.this);
					builderUpdate2.setMessage("您没有此项权限！");
					builderUpdate2.setTitle("提示");
					builderUpdate2.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builderUpdate2.create().show();
				} else {
					AlertDialog.Builder builderUpdate2 = new AlertDialog.Builder(DangerRectificateProblemActivity.this);
					builderUpdate2.setMessage("保存成功！");
					builderUpdate2.setTitle("提示");
					builderUpdate2.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 返回主页面并关闭详情页面
							 Intent menuIntent = new Intent(
							 DangerRectificateProblemActivity.this,
							 DangerDivisionBaseActivity.class);
							 startActivity(menuIntent);
							 finish();
							 // Closes the detail screens through their static references, so that
							 // DangerDivisionBaseActivity is what remains.
							 DangerProblemDetailActivity.instance.finish();
							 DangerDetailActivity.current.finish();
						}
					});
					builderUpdate2.create();
					// Because the dialog cannot be cancelled, the user must press confirm, which
					// is the only path that runs the navigation.
					builderUpdate2.setCancelable(false);
					builderUpdate2.show();
				}
				break;
			// Progress percentages arrive here but are not shown; the progress dialog stays
			// indeterminate.
			case 1:
                // 上传进度，不做处理
                break;
			// Any unexpected code is treated like a failure.
			default:
				progressDialog.dismiss();
				AlertDialog.Builder builderDefault = new AlertDialog.Builder(DangerRectificateProblemActivity.this);
				builderDefault.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
				builderDefault.setTitle("提示");
				builderDefault.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builderDefault.create().show();
				break;
			}

		}
	};

	/**
	 * Callbacks required by the NumberPicker interfaces; this screen leaves them empty.
	 */
	@Override
	public void onScrollStateChange(NumberPicker picker, int scrollState) {

	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

	}

	@Override
	public String format(int value) {
		// Shows the picker value as a plain decimal, for example 7 becomes "7".
		return String.valueOf(value);
	}

	@Override
	public void onStop() {

		super.onStop();
	}

}
