package com.evtatro.data;

/**
 * Process-wide static settings. Every value is null until set and is lost when the process ends;
 * nothing synchronizes access.
 */
public class AppConfig {

	private static String serverUrl;
	private static String account;
	private static String phone;
	private static String sessionId;
	private static String token;
	/**
	 * pageSize and pageIndex are Integer, so unboxing either before it is set throws
	 * NullPointerException.
	 */
	private static Integer pageSize;

	private static Integer pageIndex;

	private static String baseUrl;

	public static String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * @return the pageIndex
	 */
	public static Integer getPageIndex() {
		return pageIndex;
	}

	/**
	 * @return the pageSize
	 */
	public static Integer getPageSize() {
		return pageSize;
	}

	/**
	 * @return the token
	 */
	public static String getToken() {
		return token;
	}

	/**
	 * @return the sessionId
	 */
	public static String getSessionId() {
		return sessionId;
	}

	/**
	 * @return the serverUrl
	 */
	public static String getServerUrl() {
		return serverUrl;
	}

	/**
	 * @return the phone
	 */
	public static String getPhone() {
		return phone;
	}

	/**
	 * @return the account
	 */
	public static String getAccount() {
		return AppConfig.account;
	}

	/**
	 * @param baseUrl
	 *            the baseUrl to set
	 */
	public static void setBaseUrl(String baseUrl) {
		AppConfig.baseUrl = baseUrl;
	}

	/**
	 * @param pageIndex
	 *            the pageIndex to set
	 */
	public static void setPageIndex(Integer pageIndex) {
		AppConfig.pageIndex = pageIndex;
	}

	/**
	 * @param pageSize
	 *            the pageSize to set
	 */
	public static void setPageSize(Integer pageSize) {
		AppConfig.pageSize = pageSize;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public static void setToken(String token) {
		AppConfig.token = token;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public static void setSessionId(String sessionId) {
		AppConfig.sessionId = sessionId;
	}

	/**
	 * @param url
	 *            the serverUrl to set
	 */
	public static void setServerUrl(String url) {
		AppConfig.serverUrl = url;
	}

	/**
	 * @param phone
	 *            the phone to set
	 */
	public static void setPhone(String phone) {
		AppConfig.phone = phone;
	}

	/**
	 * @param account
	 *            the account to set
	 */
	public static void setAccount(String account) {
		AppConfig.account = account;
	}

}
