/*
 * Bundles a required service id and entity name with an optional entity id, description and fields
 * string. newBuilder fixes the two required values, chained setters fill the optional ones, and
 * build() copies everything into final fields of an immutable instance.
 */
package com.tencent.trackx.api.trace;

public class TerminalOptions {

    private final String entityDesc;
    private final String entityFields;
    private final String entityId;
    private final String entityName;
    private final String serviceId;

    private TerminalOptions(Builder builder) {
        this.serviceId = builder.serviceId;
        this.entityName = builder.entityName;
        this.entityId = builder.entityId;
        this.entityDesc = builder.entityDesc;
        this.entityFields = builder.entityFields;
    }

    /**
     * Neither argument is checked, so null or empty values pass through to the built options.
     */
    public static Builder newBuilder(String serviceId, String entityName) {
        return new Builder(serviceId, entityName);
    }

    public String getEntityDesc() {
        return entityDesc;
    }

    public String getEntityFields() {
        return entityFields;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String toString() {
        return "TerminalOptions{" +
                "serviceId='" + serviceId + '\'' +
                ", entityName='" + entityName + '\'' +
                ", entityId='" + entityId + '\'' +
                ", entityDesc='" + entityDesc + '\'' +
                ", entityFields='" + entityFields + '\'' +
                '}';
    }

    /**
     * serviceId and entityName are final and set only in the constructor, while the three optional
     * strings stay null unless their setter is called.
     */
    public static class Builder {

        private String entityDesc;
        private String entityFields;
        private String entityId;
        private final String entityName;
        private final String serviceId;

        private Builder(String serviceId, String entityName) {
            this.serviceId = serviceId;
            this.entityName = entityName;
        }

        /**
         * Values are copied at build time, so one builder can produce several option sets, e.g.
         * one per entityId set before each build.
         */
        public TerminalOptions build() {
            return new TerminalOptions(this);
        }

        public Builder entityDesc(String entityDesc) {
            this.entityDesc = entityDesc;
            return this;
        }

        public Builder entityFields(String entityFields) {
            this.entityFields = entityFields;
            return this;
        }

        public Builder entityId(String entityId) {
            this.entityId = entityId;
            return this;
        }
    }
}
