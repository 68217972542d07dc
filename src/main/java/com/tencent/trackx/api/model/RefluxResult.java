/*
 * Holds a numeric code, a message and two TracePointRange values, current and remaining, set once
 * through Builder and read back through plain getters.
 */
package com.tencent.trackx.api.model;

public class RefluxResult {

    private final long code;
    private final TracePointRange current;
    private final String message;
    private final TracePointRange remaining;

    private RefluxResult(long code, String message, TracePointRange current, TracePointRange remaining) {
        this.code = code;
        this.message = message;
        this.current = current;
        this.remaining = remaining;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getCode() {
        return code;
    }

    public TracePointRange getCurrent() {
        return current;
    }

    public String getMessage() {
        return message;
    }

    public TracePointRange getRemaining() {
        return remaining;
    }

    @Override
    public String toString() {
        // Each range is printed through its own toString, and a null range prints as null.
        return "RefluxResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", current=" + current +
                ", remaining=" + remaining +
                '}';
    }

    /**
     * Fields left unset build as code 0 and null for message, current and remaining, so any getter
     * but getCode may return null.
     */
    public static class Builder {

        private long code;
        private TracePointRange current;
        private String message;
        private TracePointRange remaining;

        private Builder() {
        }

        /**
         * Passes the builder's present values to the private constructor; calling build again
         * after another setter yields a second, independent result.
         */
        public RefluxResult build() {
            return new RefluxResult(code, message, current, remaining);
        }

        public Builder code(long code) {
            this.code = code;
            return this;
        }

        public Builder current(TracePointRange current) {
            this.current = current;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder remaining(TracePointRange remaining) {
            this.remaining = remaining;
            return this;
        }
    }
}
