package com.tencent.trackx.api.model;

import java.util.List;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): the answer to a trace query, the
 * recorded points of the time span and the distance along them in metres.
 */
public class QueryResult {

    private final long status;
    private final String message;
    private final QueryInfo queryInfo;

    public QueryResult(long status, String message, QueryInfo queryInfo) {
        this.status = status;
        this.message = message;
        this.queryInfo = queryInfo;
    }

    public long getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    @Override
    public String toString() {
        return "QueryResult{status=" + status + ", message='" + message + "', distance="
                + queryInfo.getResult().getDistance() + ", points=" + queryInfo.getResult().getPoints().size() + '}';
    }

    public static class QueryInfo {

        private final Result result;

        public QueryInfo(Result result) {
            this.result = result;
        }

        public Result getResult() {
            return result;
        }
    }

    public static class Result {

        private final double distance;
        private final List<TracePoint> points;

        public Result(double distance, List<TracePoint> points) {
            this.distance = distance;
            this.points = points;
        }

        public double getDistance() {
            return distance;
        }

        public List<TracePoint> getPoints() {
            return points;
        }
    }
}
