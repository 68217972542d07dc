package com.tencent.trackx.api.model;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): the check of the traced entity at
 * the start of a trace, with the result of creating it.
 */
public class EntityVerifiedResult {

    private final long status;
    private final String message;
    private final String suid;
    private final EntityCreateResult entityCreateResult;

    public EntityVerifiedResult(long status, String message, String suid, EntityCreateResult entityCreateResult) {
        this.status = status;
        this.message = message;
        this.suid = suid;
        this.entityCreateResult = entityCreateResult;
    }

    public long getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getSuid() {
        return suid;
    }

    public EntityCreateResult getEntityCreateResult() {
        return entityCreateResult;
    }

    public static class EntityCreateResult {

        private final int status;
        private final String message;

        public EntityCreateResult(int status, String message) {
            this.status = status;
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "EntityCreateResult{status=" + status + ", message='" + message + "'}";
        }
    }
}
