/*
 * Immutable holder for a trace request: the start time, trip id, name and the cached trace points
 * that go with it, set once in the constructor and read back through getters.
 */
package com.tencent.trackx.core.trace.bean;

import com.tencent.trackx.api.model.CacheTracePoint;

import java.util.List;

public class TraceRequestBean {
	private long startTime;
	private String tripId;
	private String name;
	private List<CacheTracePoint> cacheTracePoints;

	/**
	 * The list is stored as the same reference that is passed in, so changes the caller makes to
	 * it later are seen through getCacheTracePoints.
	 */
	public TraceRequestBean(long startTime, String tripId, String name, List<CacheTracePoint> cacheTracePoints) {
		this.startTime = startTime;
		this.tripId = tripId;
		this.name = name;
		this.cacheTracePoints = cacheTracePoints;
	}

	public List<CacheTracePoint> getCacheTracePoints() {
		return cacheTracePoints;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getTripId() {
		return tripId;
	}

	public String getName() {
		return name;
	}

}
