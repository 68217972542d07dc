package com.zt.fix;

import com.evtatro.data.AppConfig;
import com.zt.App;

/**
 * Holds the signed-in session: clearing it drops the session id and the token that every request
 * sends as its JSESSIONID cookie.
 */
public class AccountManager {
	private static final AccountManager INSTANCE = new AccountManager();

	public static AccountManager getInstance() {
		return INSTANCE;
	}

	public void clearSession() {
		AppConfig.setToken(null);
		AppConfig.setSessionId(null);
		App.getInstance().setToken(null);
	}
}
