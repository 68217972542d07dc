package com.zt.fix;

/**
 * Posted on the default EventBus when the server answers {"login":"N"}: the session has expired.
 * App subscribes to it and shows the timeout dialog.
 */
public class LogoutEvent {
	private final int reason;

	public LogoutEvent(int reason) {
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}
}
