/*
 * Pairs a batch of cached trace points with one time value for an upload; both are fixed at
 * construction and only read afterwards.
 */
package com.tencent.trackx.core.trace.bean;

import com.tencent.trackx.api.model.CacheTracePoint;

import java.util.List;

public class TraceUploadBean {
	private List<CacheTracePoint> cacheTracePoints;
	private long time;

	public TraceUploadBean(List<CacheTracePoint> cacheTracePoints, long time) {
		this.cacheTracePoints = cacheTracePoints;
		this.time = time;
	}

	public List<CacheTracePoint> getCacheTracePoints() {
		return cacheTracePoints;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Builds the text from the list's own toString, so how each point prints depends on
	 * CacheTracePoint.
	 */
	@Override
	public String toString() {
		return "TraceUploadBean{" +
			"cacheTracePoints=" + cacheTracePoints +
			", time=" + time +
			'}';
	}
}
