/*
 * Persists the push token, platform code and on/off flag in one private SharedPreferences file.
 * Every method looks the file up again from the given Context. Writes use apply, so they return
 * before the data reaches disk.
 */
package com.smart.android.fpush.store;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public final class SharedPrefsTokenStore implements TokenStore {

    private static final String PREF_NAME = "sp_push_token_cache";

    private static final String KEY_TOKEN = "key_push_token";
    private static final String KEY_PLATFORM = "key_push_platform";
    private static final String KEY_IS_OPEN = "key_push_is_open";

    private SharedPreferences getPrefs(@NonNull Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void saveToken(@NonNull Context context, String token) {
        getPrefs(context).edit()
                .putString(KEY_TOKEN, token)
                .apply();
    }

    @Override
    public void savePlatform(Context context, int platform) {
        getPrefs(context).edit()
                .putInt(KEY_PLATFORM, platform)
                .apply();
    }

    @Override
    public void saveOpenState(Context context, boolean isOpen) {
        getPrefs(context).edit()
                .putBoolean(KEY_IS_OPEN, isOpen)
                .apply();
    }

    @Override
    public boolean isOpen(Context context) {
        // Defaults to true, so push counts as on until saveOpenState(false) has been stored.
        return getPrefs(context).getBoolean(KEY_IS_OPEN, true);
    }

    @Override
    public void clearToken(Context context) {
        // Removes only the token; the platform code and the open flag stay.
        getPrefs(context).edit()
                .remove(KEY_TOKEN)
                .apply();
    }

    @Override
    public int getPlatform2(Context context) {
        // Returns -1 when no platform has ever been saved.
        return getPrefs(context).getInt(KEY_PLATFORM, -1);
    }

    @Override
    public String getToken(@NonNull Context context) {
        // Returns an empty string rather than null when no token is stored.
        return getPrefs(context).getString(KEY_TOKEN, "");
    }
}
