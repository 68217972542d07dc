/*
 * Reads and writes app state through two MMKV stores from StartupManager: user data (staff and
 * user IDs, the user as Gson JSON, session, login account, push type, review phone) goes to the
 * storage prefs, and app-level strings and flags go to the config prefs. Login state comes from
 * the stored user and the session ID together, so a login must call both saveUser and
 * setSessionId. clear resets only the staff ID, user and session and stops the tracker singleton's
 * trace, so config values outlast it. The morning value's key includes the stored user's ID, so it
 * follows getUser.
 */
package cn.talverio.zti.biz.store;

import org.jetbrains.annotations.Nullable;

import cn.talverio.zti.biz.vendor.map.tracker.TrackerSingleton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melmerix.android.network.GsonProvider;
import com.melmerix.android.startup.StartupManager;

import app.model.UserInfo;
import app.storage.MmkvPreferences;

/**
 * 统一管理本地持久化的键值对：用户相关字段存入 storage，App 配置字段存入 config。
 */
public final class PreferenceStore {

    /**
     * - 清除所有登录相关信息
     */
    public static final void clear() {
        // setStaffId stores null as 0, so after clear getStaffId reads 0, not null.
        PreferenceStore.setStaffId((Long) null);

        // A null user also resets the separately stored user ID to 0.
        PreferenceStore.saveUser((UserInfo) null);

        // Without a session ID, isLoggedIn is false even if a user record were left.
        PreferenceStore.setSessionId((String) null);

        // Logout also stops the tracker singleton's trace.
        TrackerSingleton.INSTANCE.stopTrace();

    }

    //保存登录人信息
    public static final void saveUser(@Nullable UserInfo info) {
        // The user ID is kept under its own key as well, so getUserId can read it without parsing
        // JSON; a null info stores 0.
        PreferenceStore.setUserId(info != null ? info.getUserId() : Long.valueOf(0L));

        MmkvPreferences prefs = StartupManager.INSTANCE.getStoragePrefs();
        String key = "_user_userInfo";

        // Gson writes a null info as the text "null", and getUser parses that back to null.
        String json = GsonProvider.INSTANCE.getGson().toJson(info);
        prefs.putString(key, json);
    }

    @Nullable
    public static final UserInfo getUser() {
        MmkvPreferences prefs = StartupManager.INSTANCE.getStoragePrefs();
        // A missing key yields null here, which counts the same as an empty string below.
        String json = prefs.getString("_user_userInfo", (String) null);
        boolean isEmpty;
        if (json != null && json.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        Object user;
        if (!isEmpty) {
            // Malformed JSON is caught and read as no stored user instead of throwing to the
            // caller.
            try {
                Gson gson = GsonProvider.INSTANCE.getGson();
                user = (Object) gson.fromJson(json, UserInfo.class);
            } catch (JsonSyntaxException e) {
                user = null;
            }
        } else {
            user = null;
        }
        return (UserInfo) user;
    }

    //保存登录人工号ID
    public static final void setStaffId(@Nullable Long value) {
        MmkvPreferences prefs = StartupManager.INSTANCE.getStoragePrefs();
        String key = "_user_staffId";

        // Null is stored as 0, so a read of 0 also means no staff ID was given.
        prefs.putLong(key, value != null ? value : 0L);
    }

    //读取登录人工号ID
    @Nullable
    public static final Long getStaffId() {
        // Boxes the stored long, so callers get 0, not null, when nothing was saved.
        return StartupManager.INSTANCE.getStoragePrefs().getLong("_user_staffId", 0L);
    }

    public static final void setUserId(@Nullable Long value) {
        MmkvPreferences prefs = StartupManager.INSTANCE.getStoragePrefs();
        String key = "_user_userId";
        prefs.putLong(key, value != null ? value.longValue() : 0L);
    }

    @Nullable
    public static final Long getUserId() {
        // As with the staff ID, an absent or cleared value reads as 0.
        return StartupManager.INSTANCE.getStoragePrefs().getLong("_user_userId", 0L);
    }

    public static final void setAppType(@Nullable String value) {
        StartupManager.INSTANCE.getConfigPrefs().putString("_app_appType", value);
    }

    @Nullable
    public static final String getAppType() {
        return StartupManager.INSTANCE.getConfigPrefs().getString("_app_appType", (String) null);
    }

    public static final void setDeviceId(@Nullable String value) {
        StartupManager.INSTANCE.getConfigPrefs().putString("_app_deviceId", value);
    }

    @Nullable
    public static final String getDeviceId() {
        return StartupManager.INSTANCE.getConfigPrefs().getString("_app_deviceId", (String) null);
    }

    public static final void setShowFoldableDevice(boolean value) {
        StartupManager.INSTANCE.getConfigPrefs().putBoolean("_app_show_foldableDevice", value);
    }

    public static final boolean isShowFoldableDevice() {
        // False until setShowFoldableDevice(true) is stored.
        return StartupManager.INSTANCE.getConfigPrefs().getBoolean("_app_show_foldableDevice", false);
    }

    public static final void setSkipVersion(@Nullable String value) {
        StartupManager.INSTANCE.getConfigPrefs().putString("_app_skip_version", value);
    }

    @Nullable
    public static final String getSkipVersion() {
        return StartupManager.INSTANCE.getConfigPrefs().getString("_app_skip_version", (String) null);
    }

    public static final void setShowPrivacyTips(boolean value) {
        StartupManager.INSTANCE.getConfigPrefs().putBoolean("_app_showPrivacyTips", value);
    }

    public static final boolean isShowPrivacyTips() {
        // Unlike the other flags this one defaults to true, so the privacy tip shows until false
        // is stored.
        return StartupManager.INSTANCE.getConfigPrefs().getBoolean("_app_showPrivacyTips", true);
    }

    public static final void setAppVersionName(@Nullable String value) {
        StartupManager.INSTANCE.getConfigPrefs().putString("_app_versionName", value);
    }

    @Nullable
    public static final String getAppVersionName() {
        return StartupManager.INSTANCE.getConfigPrefs().getString("_app_versionName", (String) null);
    }

    // The key is scoped to the current user's ID
    public static final void setAppMorning(@Nullable String value) {
        MmkvPreferences prefs = StartupManager.INSTANCE.getConfigPrefs();
        StringBuilder builder = new StringBuilder();
        Object prefix = "app_morning_";
        builder.append(prefix);
        UserInfo user = getUser();
        // With no stored user StringBuilder appends "null", giving the key app_morning_null; a
        // user ID of 42 gives app_morning_42.
        builder.append(user != null ? user.getUserId() : null);

        prefs.putString(builder.toString(), value);
    }

    @Nullable
    public static final String getAppMorning() {
        MmkvPreferences prefs = StartupManager.INSTANCE.getConfigPrefs();
        StringBuilder builder = new StringBuilder();
        String prefix = "app_morning_";
        builder.append(prefix);
        UserInfo user = getUser();
        // Builds the same key as setAppMorning, so the value read depends on which user is stored
        // at call time.
        builder.append(user != null ? user.getUserId() : null);

        return prefs.getString(builder.toString(), (String) null);
    }

    public static final void setReviewPhone(@Nullable String value) {
        // Kept in the user storage prefs rather than config, next to the login fields.
        StartupManager.INSTANCE.getStoragePrefs().putString("_user_review_phone", value);
    }

    @Nullable
    public static final String getReviewPhone() {
        return StartupManager.INSTANCE.getStoragePrefs().getString("_user_review_phone", (String) null);
    }

    public static final void setPushType(@Nullable String value) {
        StartupManager.INSTANCE.getStoragePrefs().putString("_user_pushType", value);
    }

    @Nullable
    public static final String getPushType() {
        return StartupManager.INSTANCE.getStoragePrefs().getString("_user_pushType", (String) null);
    }

    public static final void setSessionId(@Nullable String value) {
        StartupManager.INSTANCE.getStoragePrefs().putString("_user_sessionId", value);
    }

    @Nullable
    public static final String getSessionId() {
        return StartupManager.INSTANCE.getStoragePrefs().getString("_user_sessionId", (String) null);
    }

    public static final void setLoginAccount(@Nullable String value) {
        StartupManager.INSTANCE.getStoragePrefs().putString("_user_loginAccount", value);
    }

    @Nullable
    public static final String getLoginAccount() {
        return StartupManager.INSTANCE.getStoragePrefs().getString("_user_loginAccount", (String) null);
    }

    public static final void setZtiMorningShow(boolean value) {
        StartupManager.INSTANCE.getConfigPrefs().putBoolean("_app_zti_morning_show", value);
    }

    public static final boolean isZtiMorningShow() {
        // Defaults to false; it lives in the config prefs, so clear leaves it unchanged.
        return StartupManager.INSTANCE.getConfigPrefs().getBoolean("_app_zti_morning_show", false);
    }

    // Logged in when a user is stored and the session ID is not empty
    public static final boolean isLoggedIn() {
        // The session ID is read only when a user record exists.
        UserInfo user = getUser();
        boolean loggedIn;
        if (user != null) {
            CharSequence sessionId = getSessionId();
            boolean isEmpty;
            // Null and "" count alike, so a session cleared by clear means logged out.
            if (sessionId != null && sessionId.length() != 0) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }
            loggedIn = !isEmpty;
        } else {
            loggedIn = false;
        }

        return loggedIn;
    }

}
