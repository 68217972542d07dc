/*
 * Builds a reward or penalty record for the item passed in as "parentId" and posts it to the
 * server. The user picks a check type and a check content from lists loaded at start-up, attaches
 * one photo from the camera or the gallery, and enters an amount and a description. loadCheckTypes
 * fills checkTypeList and checkTypeNames, and the type dialog stores checkTypeIndex, which the
 * content dialog reads to find that type's contents. photoPath is shared by the camera, gallery,
 * preview and submit paths, and submit sends that file as an encoded image. A successful post
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.zt.pm2.projectcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.ImageUtils;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AddRewardActivity extends BaseActivity {
  // 拍照
  static final int REQUEST_CAPTURE = 0;
  // 选择图片
  static final int REQUEST_PICK = 1;

  private NetworkImageView photoView;
  private LoadingDialog loadingDialog;
  private String parentId;
  private TextView checkTypeView;
  private TextView checkContentView;
  private EditText awardAmountEdit;
  private EditText evalContentEdit;
  private Button submitButton;
  /**
   * Set from the display width in init and passed as both the target width and the target height
   * when a picked or captured photo is decoded for display.
   */
  private int screenWidth;

  /**
   * Filled in the same order as checkTypeList, so index i of the name dialog matches map i of the
   * list.
   */
  private String[] checkTypeNames;
  /**
   * Each map holds the type name as its first key, and that key's value is a JSONArray of content
   * names; stays null until the server answers.
   */
  private List checkTypeList;
  /**
   * Stays 0 until a type is chosen in the dialog; the content dialog uses it to pick the map it
   * reads.
   */
  private int checkTypeIndex = 0;
  /**
   * An empty string means no photo is attached, and submitReward refuses to post in that state.
   */
  private String photoPath = "";
  /** The path held before the camera was started, restored when the capture is cancelled. */
  private String previousPhotoPath = "";

  /**
   * Only builds the path; new File does not create anything on disk. The name uses a timestamp
   * down to the second, so two captures within the same second get the same name.
   */
  private File createImageFile() throws IOException {
    @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "acme_" + timeStamp + ".jpg";

    File image = new File(ImageUtils.getPhotoDir(), imageFileName);

    // photoPath is overwritten here before the camera has run, which is why takePhoto saves the
    // old value first.
    photoPath = image.getAbsolutePath();
    return image;
  }

  // 拍照
  private void takePhoto() {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    // Create the File where the photo should go
    File photoFile = null;
    // Must run before createImageFile, because that call replaces photoPath with the new reserved
    // path.
    previousPhotoPath = photoPath;
    try {
      photoFile = createImageFile();
    } catch (IOException ex) {
      // Error occurred while creating the File
      ex.printStackTrace();
    }
    // Continue only if the File was successfully created

    if (photoFile != null) {
      // With EXTRA_OUTPUT the camera writes the image to this file, so onActivityResult reads
      // photoPath instead of the returned intent.
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
      startActivityForResult(takePictureIntent, REQUEST_CAPTURE);
    }
  }

  /**
   * 获取检查类别
   */
  private void loadCheckTypes() {
    LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
          + "/padPm.do?method=getCheckType", new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        checkTypeList = JsonUtils2.jsonToMapList(response);

        checkTypeNames = new String[checkTypeList.size()];

        for (int i = 0; i < checkTypeList.size(); i++) {
          Map typeInfo = (Map) checkTypeList.get(i);
          // Only the first key of each map is used, so each map is expected to hold exactly one
          // type.
          String key = typeInfo.keySet().iterator().next().toString();
          checkTypeNames[i] = key;
        }
      }
    }, null);

    VolleyManager.getInstance(this).addToRequestQueue(request);
  }

  private void showCheckContentDialog() {
    // Nothing happens until a type has been chosen, because the contents are keyed by the type
    // text.
    if (TextUtils.isEmpty(checkTypeView.getText())) {
      return;
    }

    try {
      Map museumInfo = (Map) checkTypeList.get(checkTypeIndex);
      // The displayed text is used as the map key; it matches checkTypeNames[checkTypeIndex] when
      // it was set by the type dialog.
      JSONArray namesJsonArray = (JSONArray) museumInfo.get(checkTypeView.getText());
      final String[] items = new String[namesJsonArray.length()];

      for (int i = 0; i < namesJsonArray.length(); i++) {
        items[i] = namesJsonArray.getString(i);
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("请选择检查内容").setItems(items, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          checkContentView.setText(items[which]);
        }
      });

      AlertDialog alertDialog = builder.create();
      alertDialog.show();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void showCheckTypeDialog() {
    // The list is null until loadCheckTypes gets a response, so a tap before then does nothing.
    if (checkTypeList == null) {
      return;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("请选择检查类别").setItems(checkTypeNames, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        checkTypeView.setText(checkTypeNames[which]);
        checkTypeIndex = which;
      }
    });

    AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }

  /**
   * 选择照片
   */
  private void showPhotoChooser() {
    // The order matters: the listener treats index 0 as the camera and index 1 as the gallery.
    final String[] items = new String[] { getString(R.string.take_photo), getString(R.string.album) };
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
          takePhoto();
        } else if (which == 1) {
          openGallery();
        }
      }
    };
    builder.setItems(items, listener);
    AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }

  private void openPhotoPreview() {
    Intent intent = new Intent(this, PhotoCheckActivity.class);
    intent.putExtra("photoPath", photoPath);
    // Tells the preview screen that photoPath is a local file, not a URL.
    intent.putExtra("isNetworkImage", false);
    startActivity(intent);
  }

  /**
   * 提交奖罚单
   */
  private void submitReward() {
    // Only the photo and the description are checked; the amount, type and content may be sent
    // empty.
    if (TextUtils.isEmpty(photoPath)) {
      Toast.makeText(this, "照片不能为空!", Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(evalContentEdit.getText())) {
      Toast.makeText(this, "描述不能为空!", Toast.LENGTH_SHORT).show();
      return;
    }

    // 显示进度
    loadingDialog.show();

    LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
        + "/padPm.do?method=setAwardInfoNormal", new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        // Any response counts as success; the body is not inspected.
        loadingDialog.dismiss();

        Intent intent = new Intent();
        setResult(BaseActivity.RESULT_OK, intent);
        finish();
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        loadingDialog.dismiss();
        Toast.makeText(AddRewardActivity.this, "提交失败,请重试!", Toast.LENGTH_SHORT).show();
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();

        // getParams runs when Volley builds the request body, so the image and field values are
        // read then, not when the save action is tapped.
        String encodeImg = ImageUtils.encodeImage(photoPath);

        map.put("parentId", parentId);
        // Appending "" turns the Editable into a String and gives "" for empty input.
        map.put("evalContent", evalContentEdit.getText() + "");
        map.put("checkContent", checkContentView.getText() + "");
        map.put("checkType", checkTypeView.getText() + "");
        map.put("awardAmount", awardAmountEdit.getText() + "");
        map.put("imagesrc", encodeImg);
        return map;
      }
    };

    VolleyManager.getInstance(this).addToRequestQueue(request);
  }

  private void init() {
    // Runs before the views are looked up; its callback only touches the two list fields, so the
    // order is harmless.
    loadCheckTypes();

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;

    loadingDialog = new LoadingDialog(this);
    // Sent unchanged as the "parentId" parameter; it is null if the caller did not supply the
    // extra.
    parentId = this.getIntent().getStringExtra("parentId");

    photoView = (NetworkImageView) findViewById(R.id.photo);
    evalContentEdit = (EditText) findViewById(R.id.evalContent);
    awardAmountEdit = (EditText) findViewById(R.id.awardAmount);
    checkTypeView = (TextView) findViewById(R.id.checkType);
    checkContentView = (TextView) findViewById(R.id.checkContent);

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.process, null);
    builder.setView(view);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pm2_check_addreward);

    init();
  }

  @SuppressLint("InflateParams")
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The save action uses a custom action view, so its click listener is attached to the inner
    // TextView, not handled through onOptionsItemSelected.
    getMenuInflater().inflate(R.menu.save_menu1, menu);

    // 设置保存菜单动作
    final MenuItem saveMenuItem = menu.findItem(R.id.menu_save);
    View actionView = saveMenuItem.getActionView();
    TextView textView = (TextView) actionView.findViewById(R.id.action_save);
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitReward();
      }
    });

    return true;
  }

  /**
   * 打开相册
   */
  protected void openGallery() {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    startActivityForResult(intent, REQUEST_PICK);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CAPTURE) {
      if (resultCode == RESULT_OK) {
        // Decodes the file the camera wrote to the reserved path, scaled down to roughly screen
        // width.
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);

        photoView.setVisibility(View.VISIBLE);
        // With no URL the view clears its image on a layout pass unless it is the default.
        photoView.setDefaultImageBitmap(bitmap);
        photoView.setImageBitmap(bitmap);
      } else {
        // A cancelled capture deletes whatever is at the reserved path and restores the earlier photo.
        ImageUtils.deleteFile(photoPath);
        // Restores the earlier path so a photo attached before the cancelled capture remains the
        // one that is submitted.
        photoPath = previousPhotoPath;
      }
    } else if (requestCode == REQUEST_PICK) {
      if (resultCode == RESULT_OK) {
        Uri uri = data.getData();
        // The gallery path replaces photoPath directly; previousPhotoPath is not touched, because
        // no reserved file needs cleaning up.
        photoPath = ImageUtils.getPathFromUri(this, uri);
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoPath, screenWidth, screenWidth);

        photoView.setVisibility(View.VISIBLE);
        photoView.setDefaultImageBitmap(bitmap);
        photoView.setImageBitmap(bitmap);
      }
    }
  }

  /**
   * Dispatches taps by view id; ids not listed here are ignored.
   */
  public void onClick(View view) {
    int id = view.getId();

    if (id == R.id.takePhoto) {
      showPhotoChooser();
    } else if (id == R.id.photo) {
      openPhotoPreview();
    } else if (id == R.id.submit) {
      submitReward();
    } else if (id == R.id.checkType) {
      showCheckTypeDialog();
    } else if (id == R.id.checkContent) {
      showCheckContentDialog();
    }

  }
}
