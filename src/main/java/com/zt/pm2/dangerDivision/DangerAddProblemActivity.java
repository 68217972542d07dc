package com.zt.pm2.dangerDivision;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.zt.ImageUtils;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.pm2.branchPredictionrisk.SelectPicActivity;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import uk.co.senab.photoview.PhotoView;

/**
 * Adds a problem (description and an optional photo) to one check stage ("1" start, "2" process,
 * "3" final) of a dangerous sub-project record. After a save the user goes back to a fresh list.
 */
public class DangerAddProblemActivity extends BaseActivity {
	static final int REQUEST_PICK_PHOTO = 0;

	private Map projectMap;
	private String checkStage;
	private EditText descriptionEdit;
	private PhotoView imageView;
	private String photoPath;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_dangerrectificate_problempic_mainlayout);
		setTitle("添加问题");
		projectMap = ((ValueMapHolder) getIntent().getExtras().get("map")).getValues();
		checkStage = getIntent().getStringExtra("checkStage");
		imageView = (PhotoView) findViewById(R.id.showImgView);
		descriptionEdit = (EditText) findViewById(R.id.changeDiscriableContent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pm2_uploadpic_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_icon_carme) {
			startActivityForResult(new Intent(this, SelectPicActivity.class), REQUEST_PICK_PHOTO);
			return true;
		} else if (item.getItemId() == R.id.menu_top_save) {
			if ("".equals(descriptionEdit.getText().toString().trim())) {
				Toast.makeText(this, "请输入问题描述！", Toast.LENGTH_LONG).show();
			} else {
				submitProblem();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
			photoPath = intent.getStringExtra(SelectPicActivity.EXTRA_PHOTO_PATH);
			imageView.setImageBitmap(ImageUtils.loadBitmap(photoPath));
		}
	}

	void submitProblem() {
		progressDialog = ProgressDialog.show(this, "保存中...", "请稍候...", true, false);
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("parentId", "" + projectMap.get("id"))
				.addFormDataPart("projectId", "" + projectMap.get("projectId"))
				.addFormDataPart("checkStage", checkStage)
				.addFormDataPart("problemDescribe", descriptionEdit.getText().toString().trim())
				.addFormDataPart("os", "android");
		if (photoPath != null) {
			builder.addFormDataPart("attachment", "android.png",
					RequestBody.create(MediaType.parse("image/png"), new File(photoPath)));
		}
		Request request = new Request.Builder().addHeader("Cookie", "JSESSIONID=" + AppConfig.getToken())
				.url(AppConfig.getServerUrl() + "/padPm.do?method=setProjectProblemDescForDangerPartial")
				.post(builder.build()).build();
		new OkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String msg;
				try {
					msg = response.isSuccessful() ? "" + JsonUtils2.jsonToMap(response.body().string()).get("msg") : null;
				} finally {
					response.body().close();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResult(msg);
					}
				});
			}

			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResult(null);
					}
				});
			}
		});
	}

	/**
	 * msg is null when the request failed and "N" when the user may not add problems.
	 */
	void showResult(String msg) {
		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示");
		if (msg == null) {
			builder.setMessage("保存失败，请检查网络是否正常, 稍后重试..").setPositiveButton("确认", null);
		} else if ("N".equals(msg)) {
			builder.setMessage("您没有此项权限！").setPositiveButton("确认", null);
		} else {
			builder.setCancelable(false).setMessage("保存成功！").setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(DangerAddProblemActivity.this, DangerDivisionBaseActivity.class));
					finish();
					DangerDetailActivity.current.finish();
				}
			});
		}
		builder.create().show();
	}
}
