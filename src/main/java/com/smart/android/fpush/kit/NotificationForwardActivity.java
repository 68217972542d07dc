/*
 * Base activity that turns its launching intent into a Notification and hands it to the subclass.
 * On both onCreate and onNewIntent, handleIntent looks for a URL-encoded JSON payload, first in
 * the "xzintent" string extra and then in the query parameter of the same name on the intent's
 * data URI. It decodes that payload and reads type, title, content, url and noticeId.
 * onNotificationForwarded always runs, with null when no payload is found or it cannot be parsed.
 */
package com.smart.android.fpush.kit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationForwardActivity extends AppCompatActivity {
  public static final String EXTRA_KEY = "xzintent";
  public static final String KEY_TYPE = "type";
  public static final String KEY_CONTENT = "content";
  public static final String KEY_TITLE = "title";
  public static final String KEY_URL = "url";
  public static final String KEY_NOTICE_ID = "noticeId";

  private void handleIntent(Intent intent) {
    final Bundle bundle = intent.getExtras();
    String param = null;
    if (bundle != null) {
      param = bundle.getString(EXTRA_KEY, null);
      // A missing or empty extra falls back to the data URI.
      if (TextUtils.isEmpty(param)) {
        param = extractForwardPayload(intent);
      }
    } else {
      param = extractForwardPayload(intent);
    }
    Notification notification = null;
    try {
      if (!TextUtils.isEmpty(param)) {
        // URL decoding turns '+' into a space and %XX escapes into UTF-8 text; for example,
        // %7B%22type%22%3A100%7D becomes {"type":100}. A malformed escape throws
        // IllegalArgumentException, which is caught below.
        JSONObject jsonObject = new JSONObject(URLDecoder.decode(param, "utf-8"));
        // Missing keys, and keys holding JSON null, fall back to defaults: type 0, empty strings
        // and noticeId 0.
        final int type = hasValue(jsonObject, KEY_TYPE) ? jsonObject.getInt(KEY_TYPE) : 0;
        final String title = hasValue(jsonObject, KEY_TITLE) ? jsonObject.getString(KEY_TITLE) : "";
        final String content = hasValue(jsonObject, KEY_CONTENT) ? jsonObject.getString(KEY_CONTENT) : "";
        final String url = hasValue(jsonObject, KEY_URL) ? jsonObject.getString(KEY_URL) : "";
        long noticeId = hasValue(jsonObject, KEY_NOTICE_ID) ? jsonObject.getLong(KEY_NOTICE_ID) : 0L;
        notification = new Notification(type, title, content, url, noticeId);
      }
    } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
    }
    onNotificationForwarded(intent, notification);
  }

  private String extractForwardPayload(Intent intent) {
    Uri uri = intent.getData();
    if (uri != null) {
      return uri.getQueryParameter(EXTRA_KEY);
    }
    return null;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // An activity that is reused also forwards each new intent here; getIntent() still returns the
    // old one.
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  /**
   * notification转发回调
   */
  protected abstract void onNotificationForwarded(@NonNull Intent intent, @Nullable Notification notification);

  private static boolean hasValue(JSONObject object, String key) {
    // isNull also rejects an explicit JSON null, which has() alone would accept.
    return object != null && object.has(key) && !object.isNull(key);
  }
}
