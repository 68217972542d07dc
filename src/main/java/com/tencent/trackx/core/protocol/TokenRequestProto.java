package com.tencent.trackx.core.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class TokenRequestProto {

    private TokenRequestProto() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
    public interface RequestCommonInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string imei = 1;</code>
         */
        java.lang.String getImei();
        /**
         * <code>string imei = 1;</code>
         */
        ByteString getImeiBytes();

        /**
         * <code>string pName = 2;</code>
         */
        java.lang.String getPName();
        /**
         * <code>string pName = 2;</code>
         */
        ByteString getPNameBytes();

        /**
         * <code>string version = 3;</code>
         */
        java.lang.String getVersion();
        /**
         * <code>string version = 3;</code>
         */
        ByteString getVersionBytes();

        /**
         * <code>string fr = 4;</code>
         */
        java.lang.String getFr();
        /**
         * <code>string fr = 4;</code>
         */
        ByteString getFrBytes();

        /**
         * <code>string nonce = 5;</code>
         */
        java.lang.String getNonce();
        /**
         * <code>string nonce = 5;</code>
         */
        ByteString getNonceBytes();

        /**
         * <code>string signature = 6;</code>
         */
        java.lang.String getSignature();
        /**
         * <code>string signature = 6;</code>
         */
        ByteString getSignatureBytes();

        /**
         * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
         * @return The enum numeric value on the wire for cEncodeType.
         */
        int getCEncodeTypeValue();
        /**
         * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
         * @return The cEncodeType.
         */
        EncodeType getCEncodeType();

        /**
         * <code>map&lt;string, string&gt; others = 8;</code>
         */
        int getOthersCount();
        /**
         * <code>map&lt;string, string&gt; others = 8;</code>
         */
        boolean containsOthers(
                java.lang.String key);
        /**
         * Use {@link #getOthersMap()} instead.
         */
        @java.lang.Deprecated
        java.util.Map<java.lang.String, java.lang.String>
        getOthers();
        /**
         * <code>map&lt;string, string&gt; others = 8;</code>
         */
        java.util.Map<java.lang.String, java.lang.String>
        getOthersMap();
        /**
         * <code>map&lt;string, string&gt; others = 8;</code>
         */
        /* nullable */
        java.lang.String getOthersOrDefault(
                java.lang.String key,
                /* nullable */
                java.lang.String defaultValue);
        /**
         * <code>map&lt;string, string&gt; others = 8;</code>
         */
        java.lang.String getOthersOrThrow(
                java.lang.String key);
    }
    /**
     * Protobuffer type {@code com.tencent.trackx.core.protocol.RequestCommonInfo}
     */
    public static final class RequestCommonInfo extends
            GeneratedMessageLite<
                    RequestCommonInfo, RequestCommonInfo.Builder> implements
            RequestCommonInfoOrBuilder {
        private RequestCommonInfo() {
            imei_ = "";
            pName_ = "";
            version_ = "";
            fr_ = "";
            nonce_ = "";
            signature_ = "";
            cEncodeType_ = 0;
        }
        public static final int IMEI_FIELD_NUMBER = 1;
        private java.lang.String imei_;
        /**
         * <code>string imei = 1;</code>
         */
        @java.lang.Override
        public java.lang.String getImei() {
            return imei_;
        }
        /**
         * <code>string imei = 1;</code>
         */
        @java.lang.Override
        public ByteString
        getImeiBytes() {
            return ByteString.copyFromUtf8(imei_);
        }
        /**
         * <code>string imei = 1;</code>
         * @param value The imei to set.
         */
        private void setImei(
                java.lang.String value) {
            value.getClass();

            imei_ = value;
        }
        /**
         * <code>string imei = 1;</code>
         */
        private void clearImei() {

            imei_ = getDefaultInstance().getImei();
        }
        /**
         * <code>string imei = 1;</code>
         * @param value The bytes for imei to set.
         */
        private void setImeiBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            imei_ = value.toStringUtf8();

        }

        public static final int PNAME_FIELD_NUMBER = 2;
        private java.lang.String pName_;
        /**
         * <code>string pName = 2;</code>
         */
        @java.lang.Override
        public java.lang.String getPName() {
            return pName_;
        }
        /**
         * <code>string pName = 2;</code>
         */
        @java.lang.Override
        public ByteString
        getPNameBytes() {
            return ByteString.copyFromUtf8(pName_);
        }
        /**
         * <code>string pName = 2;</code>
         * @param value The pName to set.
         */
        private void setPName(
                java.lang.String value) {
            value.getClass();

            pName_ = value;
        }
        /**
         * <code>string pName = 2;</code>
         */
        private void clearPName() {

            pName_ = getDefaultInstance().getPName();
        }
        /**
         * <code>string pName = 2;</code>
         * @param value The bytes for pName to set.
         */
        private void setPNameBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            pName_ = value.toStringUtf8();

        }

        public static final int VERSION_FIELD_NUMBER = 3;
        private java.lang.String version_;
        /**
         * <code>string version = 3;</code>
         */
        @java.lang.Override
        public java.lang.String getVersion() {
            return version_;
        }
        /**
         * <code>string version = 3;</code>
         */
        @java.lang.Override
        public ByteString
        getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }
        /**
         * <code>string version = 3;</code>
         * @param value The version to set.
         */
        private void setVersion(
                java.lang.String value) {
            value.getClass();

            version_ = value;
        }
        /**
         * <code>string version = 3;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }
        /**
         * <code>string version = 3;</code>
         * @param value The bytes for version to set.
         */
        private void setVersionBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();

        }

        public static final int FR_FIELD_NUMBER = 4;
        private java.lang.String fr_;
        /**
         * <code>string fr = 4;</code>
         */
        @java.lang.Override
        public java.lang.String getFr() {
            return fr_;
        }
        /**
         * <code>string fr = 4;</code>
         */
        @java.lang.Override
        public ByteString
        getFrBytes() {
            return ByteString.copyFromUtf8(fr_);
        }
        /**
         * <code>string fr = 4;</code>
         * @param value The fr to set.
         */
        private void setFr(
                java.lang.String value) {
            value.getClass();

            fr_ = value;
        }
        /**
         * <code>string fr = 4;</code>
         */
        private void clearFr() {

            fr_ = getDefaultInstance().getFr();
        }
        /**
         * <code>string fr = 4;</code>
         * @param value The bytes for fr to set.
         */
        private void setFrBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            fr_ = value.toStringUtf8();

        }

        public static final int NONCE_FIELD_NUMBER = 5;
        private java.lang.String nonce_;
        /**
         * <code>string nonce = 5;</code>
         */
        @java.lang.Override
        public java.lang.String getNonce() {
            return nonce_;
        }
        /**
         * <code>string nonce = 5;</code>
         */
        @java.lang.Override
        public ByteString
        getNonceBytes() {
            return ByteString.copyFromUtf8(nonce_);
        }
        /**
         * <code>string nonce = 5;</code>
         * @param value The nonce to set.
         */
        private void setNonce(
                java.lang.String value) {
            value.getClass();

            nonce_ = value;
        }
        /**
         * <code>string nonce = 5;</code>
         */
        private void clearNonce() {

            nonce_ = getDefaultInstance().getNonce();
        }
        /**
         * <code>string nonce = 5;</code>
         * @param value The bytes for nonce to set.
         */
        private void setNonceBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            nonce_ = value.toStringUtf8();

        }

        public static final int SIGNATURE_FIELD_NUMBER = 6;
        private java.lang.String signature_;
        /**
         * <code>string signature = 6;</code>
         */
        @java.lang.Override
        public java.lang.String getSignature() {
            return signature_;
        }
        /**
         * <code>string signature = 6;</code>
         */
        @java.lang.Override
        public ByteString
        getSignatureBytes() {
            return ByteString.copyFromUtf8(signature_);
        }
        /**
         * <code>string signature = 6;</code>
         * @param value The signature to set.
         */
        private void setSignature(
                java.lang.String value) {
            value.getClass();

            signature_ = value;
        }
        /**
         * <code>string signature = 6;</code>
         */
        private void clearSignature() {

            signature_ = getDefaultInstance().getSignature();
        }
        /**
         * <code>string signature = 6;</code>
         * @param value The bytes for signature to set.
         */
        private void setSignatureBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            signature_ = value.toStringUtf8();

        }

        public static final int CENCODETYPE_FIELD_NUMBER = 7;
        private int cEncodeType_;
        /**
         * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
         * @return The enum numeric value on the wire for cEncodeType.
         */
        @java.lang.Override
        public int getCEncodeTypeValue() {
            return cEncodeType_;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
         * @return The cEncodeType.
         */
        @java.lang.Override
        public EncodeType getCEncodeType() {
            EncodeType result = EncodeType.forNumber(cEncodeType_);
            return result == null ? EncodeType.UNRECOGNIZED : result;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
         * @param value The enum numeric value on the wire for cEncodeType to set.
         */
        private void setCEncodeTypeValue(int value) {
            cEncodeType_ = value;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
         * @param value The cEncodeType to set.
         */
        private void setCEncodeType(EncodeType value) {
            cEncodeType_ = value.getNumber();

        }
        /**
         * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
         */
        private void clearCEncodeType() {

            cEncodeType_ = 0;
        }

        public static final int OTHERS_FIELD_NUMBER = 8;
        public static final class OthersDefaultEntryHolder {
            public static final MapEntryLite<
                    java.lang.String, java.lang.String> defaultEntry =
                    MapEntryLite
                            .<java.lang.String, java.lang.String>newDefaultInstance(
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");

            private OthersDefaultEntryHolder() {
            }
        }
        private MapFieldLite<
                java.lang.String, java.lang.String> others_ =
                MapFieldLite.emptyMapField();
        private MapFieldLite<java.lang.String, java.lang.String>
        internalGetOthers() {
            return others_;
        }
        private MapFieldLite<java.lang.String, java.lang.String>
        internalGetMutableOthers() {
            if (!others_.isMutable()) {
                others_ = others_.mutableCopy();
            }
            return others_;
        }

        @java.lang.Override

        public int getOthersCount() {
            return internalGetOthers().size();
        }
        /**
         * <code>map&lt;string, string&gt; others = 8;</code>
         */

        @java.lang.Override
        public boolean containsOthers(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            return internalGetOthers().containsKey(key);
        }
        /**
         * Use {@link #getOthersMap()} instead.
         */
        @java.lang.Override
        @java.lang.Deprecated
        public java.util.Map<java.lang.String, java.lang.String> getOthers() {
            return getOthersMap();
        }
        /**
         * <code>map&lt;string, string&gt; others = 8;</code>
         */
        @java.lang.Override

        public java.util.Map<java.lang.String, java.lang.String> getOthersMap() {
            return java.util.Collections.unmodifiableMap(
                    internalGetOthers());
        }
        /**
         * <code>map&lt;string, string&gt; others = 8;</code>
         */
        @java.lang.Override

        public java.lang.String getOthersOrDefault(
                java.lang.String key,
                /* nullable */
                java.lang.String defaultValue) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<java.lang.String, java.lang.String> map =
                    internalGetOthers();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }
        /**
         * <code>map&lt;string, string&gt; others = 8;</code>
         */
        @java.lang.Override

        public java.lang.String getOthersOrThrow(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<java.lang.String, java.lang.String> map =
                    internalGetOthers();
            if (!map.containsKey(key)) {
                throw new java.lang.IllegalArgumentException();
            }
            return map.get(key);
        }

        private java.util.Map<java.lang.String, java.lang.String>
        getMutableOthersMap() {
            return internalGetMutableOthers();
        }

        public static RequestCommonInfo parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RequestCommonInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RequestCommonInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RequestCommonInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RequestCommonInfo parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RequestCommonInfo parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RequestCommonInfo parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static RequestCommonInfo parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RequestCommonInfo parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RequestCommonInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RequestCommonInfo parseFrom(ByteBuffer buf) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buf);
        }
        public static RequestCommonInfo parseFrom(ByteBuffer buf, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buf, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(RequestCommonInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuffer type {@code com.tencent.trackx.core.protocol.RequestCommonInfo}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RequestCommonInfo, Builder> implements
                RequestCommonInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string imei = 1;</code>
             */
            @java.lang.Override
            public java.lang.String getImei() {
                return instance.getImei();
            }
            /**
             * <code>string imei = 1;</code>
             */
            @java.lang.Override
            public ByteString
            getImeiBytes() {
                return instance.getImeiBytes();
            }
            /**
             * <code>string imei = 1;</code>
             * @param value The imei to set.
             */
            public Builder setImei(
                    java.lang.String value) {
                copyOnWrite();
                instance.setImei(value);
                return this;
            }
            /**
             * <code>string imei = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearImei() {
                copyOnWrite();
                instance.clearImei();
                return this;
            }
            /**
             * <code>string imei = 1;</code>
             * @param value The bytes for imei to set.
             * @return This builder for chaining.
             */
            public Builder setImeiBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setImeiBytes(value);
                return this;
            }

            /**
             * <code>string pName = 2;</code>
             */
            @java.lang.Override
            public java.lang.String getPName() {
                return instance.getPName();
            }
            /**
             * <code>string pName = 2;</code>
             */
            @java.lang.Override
            public ByteString
            getPNameBytes() {
                return instance.getPNameBytes();
            }
            /**
             * <code>string pName = 2;</code>
             * @param value The pName to set.
             */
            public Builder setPName(
                    java.lang.String value) {
                copyOnWrite();
                instance.setPName(value);
                return this;
            }
            /**
             * <code>string pName = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearPName() {
                copyOnWrite();
                instance.clearPName();
                return this;
            }
            /**
             * <code>string pName = 2;</code>
             * @param value The bytes for pName to set.
             * @return This builder for chaining.
             */
            public Builder setPNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPNameBytes(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            @java.lang.Override
            public java.lang.String getVersion() {
                return instance.getVersion();
            }
            /**
             * <code>string version = 3;</code>
             */
            @java.lang.Override
            public ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }
            /**
             * <code>string version = 3;</code>
             * @param value The version to set.
             */
            public Builder setVersion(
                    java.lang.String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
            /**
             * <code>string version = 3;</code>
             * @return This builder for chaining.
             */
            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
            /**
             * <code>string version = 3;</code>
             * @param value The bytes for version to set.
             * @return This builder for chaining.
             */
            public Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <code>string fr = 4;</code>
             */
            @java.lang.Override
            public java.lang.String getFr() {
                return instance.getFr();
            }
            /**
             * <code>string fr = 4;</code>
             */
            @java.lang.Override
            public ByteString
            getFrBytes() {
                return instance.getFrBytes();
            }
            /**
             * <code>string fr = 4;</code>
             * @param value The fr to set.
             */
            public Builder setFr(
                    java.lang.String value) {
                copyOnWrite();
                instance.setFr(value);
                return this;
            }
            /**
             * <code>string fr = 4;</code>
             * @return This builder for chaining.
             */
            public Builder clearFr() {
                copyOnWrite();
                instance.clearFr();
                return this;
            }
            /**
             * <code>string fr = 4;</code>
             * @param value The bytes for fr to set.
             * @return This builder for chaining.
             */
            public Builder setFrBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setFrBytes(value);
                return this;
            }

            /**
             * <code>string nonce = 5;</code>
             */
            @java.lang.Override
            public java.lang.String getNonce() {
                return instance.getNonce();
            }
            /**
             * <code>string nonce = 5;</code>
             */
            @java.lang.Override
            public ByteString
            getNonceBytes() {
                return instance.getNonceBytes();
            }
            /**
             * <code>string nonce = 5;</code>
             * @param value The nonce to set.
             */
            public Builder setNonce(
                    java.lang.String value) {
                copyOnWrite();
                instance.setNonce(value);
                return this;
            }
            /**
             * <code>string nonce = 5;</code>
             * @return This builder for chaining.
             */
            public Builder clearNonce() {
                copyOnWrite();
                instance.clearNonce();
                return this;
            }
            /**
             * <code>string nonce = 5;</code>
             * @param value The bytes for nonce to set.
             * @return This builder for chaining.
             */
            public Builder setNonceBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setNonceBytes(value);
                return this;
            }

            /**
             * <code>string signature = 6;</code>
             */
            @java.lang.Override
            public java.lang.String getSignature() {
                return instance.getSignature();
            }
            /**
             * <code>string signature = 6;</code>
             */
            @java.lang.Override
            public ByteString
            getSignatureBytes() {
                return instance.getSignatureBytes();
            }
            /**
             * <code>string signature = 6;</code>
             * @param value The signature to set.
             */
            public Builder setSignature(
                    java.lang.String value) {
                copyOnWrite();
                instance.setSignature(value);
                return this;
            }
            /**
             * <code>string signature = 6;</code>
             * @return This builder for chaining.
             */
            public Builder clearSignature() {
                copyOnWrite();
                instance.clearSignature();
                return this;
            }
            /**
             * <code>string signature = 6;</code>
             * @param value The bytes for signature to set.
             * @return This builder for chaining.
             */
            public Builder setSignatureBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setSignatureBytes(value);
                return this;
            }

            /**
             * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
             * @return The enum numeric value on the wire for cEncodeType.
             */
            @java.lang.Override
            public int getCEncodeTypeValue() {
                return instance.getCEncodeTypeValue();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
             * @param value The enum numeric value on the wire for cEncodeType to set.
             * @return This builder for chaining.
             */
            public Builder setCEncodeTypeValue(int value) {
                copyOnWrite();
                instance.setCEncodeTypeValue(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
             * @return The cEncodeType.
             */
            @java.lang.Override
            public EncodeType getCEncodeType() {
                return instance.getCEncodeType();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
             * @param value The cEncodeType to set.
             * @return This builder for chaining.
             */
            public Builder setCEncodeType(EncodeType value) {
                copyOnWrite();
                instance.setCEncodeType(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.EncodeType cEncodeType = 7;</code>
             * @return This builder for chaining.
             */
            public Builder clearCEncodeType() {
                copyOnWrite();
                instance.clearCEncodeType();
                return this;
            }


            @java.lang.Override

            public int getOthersCount() {
                return instance.getOthersMap().size();
            }
            /**
             * <code>map&lt;string, string&gt; others = 8;</code>
             */
            @java.lang.Override

            public boolean containsOthers(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                return instance.getOthersMap().containsKey(key);
            }
            /**
             * Use {@link #getOthersMap()} instead.
             */
            @java.lang.Override
            @java.lang.Deprecated
            public java.util.Map<java.lang.String, java.lang.String> getOthers() {
                return getOthersMap();
            }
            /**
             * <code>map&lt;string, string&gt; others = 8;</code>
             */
            @java.lang.Override

            public java.util.Map<java.lang.String, java.lang.String> getOthersMap() {
                return java.util.Collections.unmodifiableMap(
                        instance.getOthersMap());
            }
            /**
             * <code>map&lt;string, string&gt; others = 8;</code>
             */
            @java.lang.Override

            public java.lang.String getOthersOrDefault(
                    java.lang.String key,
                    /* nullable */
                    java.lang.String defaultValue) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<java.lang.String, java.lang.String> map =
                        instance.getOthersMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            /**
             * <code>map&lt;string, string&gt; others = 8;</code>
             */
            @java.lang.Override

            public java.lang.String getOthersOrThrow(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<java.lang.String, java.lang.String> map =
                        instance.getOthersMap();
                if (!map.containsKey(key)) {
                    throw new java.lang.IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder clearOthers() {
                copyOnWrite();
                instance.getMutableOthersMap().clear();
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; others = 8;</code>
             */

            public Builder removeOthers(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableOthersMap().remove(key);
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; others = 8;</code>
             */
            public Builder putOthers(
                    java.lang.String key,
                    java.lang.String value) {
                if (key == null) { throw new NullPointerException(); }
                if (value == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableOthersMap().put(key, value);
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; others = 8;</code>
             */

            public Builder putAllOthers(
                    java.util.Map<java.lang.String, java.lang.String> values) {
                copyOnWrite();
                instance.getMutableOthersMap().putAll(values);
                return this;
            }

        }
        @java.lang.Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RequestCommonInfo();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "imei_",
                            "pName_",
                            "version_",
                            "fr_",
                            "nonce_",
                            "signature_",
                            "cEncodeType_",
                            "others_",
                            OthersDefaultEntryHolder.defaultEntry,
                    };
                    java.lang.String info =
                            "\u0000\b\u0000\u0000\u0001\b\b\u0001\u0000\u0000\u0001\u0208\u0002\u0208" +
                                    "\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\f\b2";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<RequestCommonInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (RequestCommonInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<RequestCommonInfo>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final RequestCommonInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new RequestCommonInfo();
            GeneratedMessageLite.registerDefaultInstance(
                    RequestCommonInfo.class, DEFAULT_INSTANCE);
        }

        public static RequestCommonInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<RequestCommonInfo> PARSER;

        public static com.google.protobuf.Parser<RequestCommonInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface RequestOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @return The enum numeric value on the wire for reqType.
         */
        int getReqTypeValue();
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @return The reqType.
         */
        ReqType getReqType();

        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @return The enum numeric value on the wire for method.
         */
        int getMethodValue();
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @return The method.
         */
        Method getMethod();

        /**
         * <code>string path = 3;</code>
         */
        java.lang.String getPath();
        /**
         * <code>string path = 3;</code>
         */
        ByteString getPathBytes();

        /**
         * <code>string token = 4;</code>
         */
        java.lang.String getToken();
        /**
         * <code>string token = 4;</code>
         */
        ByteString getTokenBytes();

        /**
         * <code>map&lt;string, string&gt; query = 5;</code>
         */
        int getQueryCount();
        /**
         * <code>map&lt;string, string&gt; query = 5;</code>
         */
        boolean containsQuery(
                java.lang.String key);
        /**
         * Use {@link #getQueryMap()} instead.
         */
        @java.lang.Deprecated
        java.util.Map<java.lang.String, java.lang.String>
        getQuery();
        /**
         * <code>map&lt;string, string&gt; query = 5;</code>
         */
        java.util.Map<java.lang.String, java.lang.String>
        getQueryMap();
        /**
         * <code>map&lt;string, string&gt; query = 5;</code>
         */
        /* nullable */
        java.lang.String getQueryOrDefault(
                java.lang.String key,
                /* nullable */
                java.lang.String defaultValue);
        /**
         * <code>map&lt;string, string&gt; query = 5;</code>
         */
        java.lang.String getQueryOrThrow(
                java.lang.String key);

        /**
         * <code>map&lt;string, string&gt; header = 6;</code>
         */
        int getHeaderCount();
        /**
         * <code>map&lt;string, string&gt; header = 6;</code>
         */
        boolean containsHeader(
                java.lang.String key);
        /**
         * Use {@link #getHeaderMap()} instead.
         */
        @java.lang.Deprecated
        java.util.Map<java.lang.String, java.lang.String>
        getHeader();
        /**
         * <code>map&lt;string, string&gt; header = 6;</code>
         */
        java.util.Map<java.lang.String, java.lang.String>
        getHeaderMap();
        /**
         * <code>map&lt;string, string&gt; header = 6;</code>
         */
        /* nullable */
        java.lang.String getHeaderOrDefault(
                java.lang.String key,
                /* nullable */
                java.lang.String defaultValue);
        /**
         * <code>map&lt;string, string&gt; header = 6;</code>
         */
        java.lang.String getHeaderOrThrow(
                java.lang.String key);

        /**
         * <code>bytes body = 7;</code>
         * @return The body.
         */
        ByteString getBody();

        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
         */
        boolean hasInfo();
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
         * @return The info.
         */
        RequestCommonInfo getInfo();
    }
    /**
     * Protobuffer type {@code com.tencent.trackx.core.protocol.Request}
     */
    public static final class Request extends
            GeneratedMessageLite<
                    Request, Request.Builder> implements
            RequestOrBuilder {
        private Request() {
            reqType_ = 0;
            method_ = 0;
            path_ = "";
            token_ = "";
            body_ = ByteString.EMPTY;
        }
        public static final int REQTYPE_FIELD_NUMBER = 1;
        private int reqType_;
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @return The enum numeric value on the wire for reqType.
         */
        @java.lang.Override
        public int getReqTypeValue() {
            return reqType_;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @return The reqType.
         */
        @java.lang.Override
        public ReqType getReqType() {
            ReqType result = ReqType.forNumber(reqType_);
            return result == null ? ReqType.UNRECOGNIZED : result;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @param value The enum numeric value on the wire for reqType to set.
         */
        private void setReqTypeValue(int value) {
            reqType_ = value;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @param value The reqType to set.
         */
        private void setReqType(ReqType value) {
            reqType_ = value.getNumber();

        }
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         */
        private void clearReqType() {

            reqType_ = 0;
        }

        public static final int METHOD_FIELD_NUMBER = 2;
        private int method_;
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @return The enum numeric value on the wire for method.
         */
        @java.lang.Override
        public int getMethodValue() {
            return method_;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @return The method.
         */
        @java.lang.Override
        public Method getMethod() {
            Method result = Method.forNumber(method_);
            return result == null ? Method.UNRECOGNIZED : result;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @param value The enum numeric value on the wire for method to set.
         */
        private void setMethodValue(int value) {
            method_ = value;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @param value The method to set.
         */
        private void setMethod(Method value) {
            method_ = value.getNumber();

        }
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         */
        private void clearMethod() {

            method_ = 0;
        }

        public static final int PATH_FIELD_NUMBER = 3;
        private java.lang.String path_;
        /**
         * <code>string path = 3;</code>
         */
        @java.lang.Override
        public java.lang.String getPath() {
            return path_;
        }
        /**
         * <code>string path = 3;</code>
         */
        @java.lang.Override
        public ByteString
        getPathBytes() {
            return ByteString.copyFromUtf8(path_);
        }
        /**
         * <code>string path = 3;</code>
         * @param value The path to set.
         */
        private void setPath(
                java.lang.String value) {
            value.getClass();

            path_ = value;
        }
        /**
         * <code>string path = 3;</code>
         */
        private void clearPath() {

            path_ = getDefaultInstance().getPath();
        }
        /**
         * <code>string path = 3;</code>
         * @param value The bytes for path to set.
         */
        private void setPathBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            path_ = value.toStringUtf8();

        }

        public static final int TOKEN_FIELD_NUMBER = 4;
        private java.lang.String token_;
        /**
         * <code>string token = 4;</code>
         */
        @java.lang.Override
        public java.lang.String getToken() {
            return token_;
        }
        /**
         * <code>string token = 4;</code>
         */
        @java.lang.Override
        public ByteString
        getTokenBytes() {
            return ByteString.copyFromUtf8(token_);
        }
        /**
         * <code>string token = 4;</code>
         * @param value The token to set.
         */
        private void setToken(
                java.lang.String value) {
            value.getClass();

            token_ = value;
        }
        /**
         * <code>string token = 4;</code>
         */
        private void clearToken() {

            token_ = getDefaultInstance().getToken();
        }
        /**
         * <code>string token = 4;</code>
         * @param value The bytes for token to set.
         */
        private void setTokenBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            token_ = value.toStringUtf8();

        }

        public static final int QUERY_FIELD_NUMBER = 5;
        public static final class QueryDefaultEntryHolder {
            public static final MapEntryLite<
                    java.lang.String, java.lang.String> defaultEntry =
                    MapEntryLite
                            .<java.lang.String, java.lang.String>newDefaultInstance(
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");

            private QueryDefaultEntryHolder() {
            }
        }
        private MapFieldLite<
                java.lang.String, java.lang.String> query_ =
                MapFieldLite.emptyMapField();
        private MapFieldLite<java.lang.String, java.lang.String>
        internalGetQuery() {
            return query_;
        }
        private MapFieldLite<java.lang.String, java.lang.String>
        internalGetMutableQuery() {
            if (!query_.isMutable()) {
                query_ = query_.mutableCopy();
            }
            return query_;
        }

        @java.lang.Override

        public int getQueryCount() {
            return internalGetQuery().size();
        }
        /**
         * <code>map&lt;string, string&gt; query = 5;</code>
         */

        @java.lang.Override
        public boolean containsQuery(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            return internalGetQuery().containsKey(key);
        }
        /**
         * Use {@link #getQueryMap()} instead.
         */
        @java.lang.Override
        @java.lang.Deprecated
        public java.util.Map<java.lang.String, java.lang.String> getQuery() {
            return getQueryMap();
        }
        /**
         * <code>map&lt;string, string&gt; query = 5;</code>
         */
        @java.lang.Override

        public java.util.Map<java.lang.String, java.lang.String> getQueryMap() {
            return java.util.Collections.unmodifiableMap(
                    internalGetQuery());
        }
        /**
         * <code>map&lt;string, string&gt; query = 5;</code>
         */
        @java.lang.Override

        public java.lang.String getQueryOrDefault(
                java.lang.String key,
                /* nullable */
                java.lang.String defaultValue) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<java.lang.String, java.lang.String> map =
                    internalGetQuery();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }
        /**
         * <code>map&lt;string, string&gt; query = 5;</code>
         */
        @java.lang.Override

        public java.lang.String getQueryOrThrow(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<java.lang.String, java.lang.String> map =
                    internalGetQuery();
            if (!map.containsKey(key)) {
                throw new java.lang.IllegalArgumentException();
            }
            return map.get(key);
        }

        private java.util.Map<java.lang.String, java.lang.String>
        getMutableQueryMap() {
            return internalGetMutableQuery();
        }

        public static final int HEADER_FIELD_NUMBER = 6;
        public static final class HeaderDefaultEntryHolder {
            public static final MapEntryLite<
                    java.lang.String, java.lang.String> defaultEntry =
                    MapEntryLite
                            .<java.lang.String, java.lang.String>newDefaultInstance(
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");

            private HeaderDefaultEntryHolder() {
            }
        }
        private MapFieldLite<
                java.lang.String, java.lang.String> header_ =
                MapFieldLite.emptyMapField();
        private MapFieldLite<java.lang.String, java.lang.String>
        internalGetHeader() {
            return header_;
        }
        private MapFieldLite<java.lang.String, java.lang.String>
        internalGetMutableHeader() {
            if (!header_.isMutable()) {
                header_ = header_.mutableCopy();
            }
            return header_;
        }

        @java.lang.Override

        public int getHeaderCount() {
            return internalGetHeader().size();
        }
        /**
         * <code>map&lt;string, string&gt; header = 6;</code>
         */

        @java.lang.Override
        public boolean containsHeader(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            return internalGetHeader().containsKey(key);
        }
        /**
         * Use {@link #getHeaderMap()} instead.
         */
        @java.lang.Override
        @java.lang.Deprecated
        public java.util.Map<java.lang.String, java.lang.String> getHeader() {
            return getHeaderMap();
        }
        /**
         * <code>map&lt;string, string&gt; header = 6;</code>
         */
        @java.lang.Override

        public java.util.Map<java.lang.String, java.lang.String> getHeaderMap() {
            return java.util.Collections.unmodifiableMap(
                    internalGetHeader());
        }
        /**
         * <code>map&lt;string, string&gt; header = 6;</code>
         */
        @java.lang.Override

        public java.lang.String getHeaderOrDefault(
                java.lang.String key,
                /* nullable */
                java.lang.String defaultValue) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<java.lang.String, java.lang.String> map =
                    internalGetHeader();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }
        /**
         * <code>map&lt;string, string&gt; header = 6;</code>
         */
        @java.lang.Override

        public java.lang.String getHeaderOrThrow(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<java.lang.String, java.lang.String> map =
                    internalGetHeader();
            if (!map.containsKey(key)) {
                throw new java.lang.IllegalArgumentException();
            }
            return map.get(key);
        }

        private java.util.Map<java.lang.String, java.lang.String>
        getMutableHeaderMap() {
            return internalGetMutableHeader();
        }

        public static final int BODY_FIELD_NUMBER = 7;
        private ByteString body_;
        /**
         * <code>bytes body = 7;</code>
         * @return The body.
         */
        @java.lang.Override
        public ByteString getBody() {
            return body_;
        }
        /**
         * <code>bytes body = 7;</code>
         * @param value The body to set.
         */
        private void setBody(ByteString value) {
            value.getClass();

            body_ = value;
        }
        /**
         * <code>bytes body = 7;</code>
         */
        private void clearBody() {

            body_ = getDefaultInstance().getBody();
        }

        public static final int INFO_FIELD_NUMBER = 8;
        private RequestCommonInfo info_;
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
         */
        @java.lang.Override
        public boolean hasInfo() {
            return info_ != null;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
         * @return The info.
         */
        @java.lang.Override
        public RequestCommonInfo getInfo() {
            return info_ == null ? RequestCommonInfo.getDefaultInstance() : info_;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
         */
        private void setInfo(RequestCommonInfo value) {
            value.getClass();
            info_ = value;

        }
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
         * @param value The info to set.
         */
        private void mergeInfo(RequestCommonInfo value) {
            value.getClass();
            if (info_ != null &&
                    info_ != RequestCommonInfo.getDefaultInstance()) {
                info_ =
                        RequestCommonInfo.newBuilder(info_).mergeFrom(value).buildPartial();
            } else {
                info_ = value;
            }

        }
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
         */
        private void clearInfo() {  info_ = null;

        }

        public static Request parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static Request parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Request parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static Request parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Request parseFrom(java.io.InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static Request parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Request parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Request parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Request parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static Request parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Request parseFrom(ByteBuffer buf) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buf);
        }
        public static Request parseFrom(ByteBuffer buf, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buf, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(Request prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuffer type {@code com.tencent.trackx.core.protocol.Request}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Request, Builder> implements
                RequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
             * @return The enum numeric value on the wire for reqType.
             */
            @java.lang.Override
            public int getReqTypeValue() {
                return instance.getReqTypeValue();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
             * @param value The enum numeric value on the wire for reqType to set.
             * @return This builder for chaining.
             */
            public Builder setReqTypeValue(int value) {
                copyOnWrite();
                instance.setReqTypeValue(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
             * @return The reqType.
             */
            @java.lang.Override
            public ReqType getReqType() {
                return instance.getReqType();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
             * @param value The reqType to set.
             * @return This builder for chaining.
             */
            public Builder setReqType(ReqType value) {
                copyOnWrite();
                instance.setReqType(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearReqType() {
                copyOnWrite();
                instance.clearReqType();
                return this;
            }

            /**
             * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
             * @return The enum numeric value on the wire for method.
             */
            @java.lang.Override
            public int getMethodValue() {
                return instance.getMethodValue();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
             * @param value The enum numeric value on the wire for method to set.
             * @return This builder for chaining.
             */
            public Builder setMethodValue(int value) {
                copyOnWrite();
                instance.setMethodValue(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
             * @return The method.
             */
            @java.lang.Override
            public Method getMethod() {
                return instance.getMethod();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
             * @param value The method to set.
             * @return This builder for chaining.
             */
            public Builder setMethod(Method value) {
                copyOnWrite();
                instance.setMethod(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearMethod() {
                copyOnWrite();
                instance.clearMethod();
                return this;
            }

            /**
             * <code>string path = 3;</code>
             */
            @java.lang.Override
            public java.lang.String getPath() {
                return instance.getPath();
            }
            /**
             * <code>string path = 3;</code>
             */
            @java.lang.Override
            public ByteString
            getPathBytes() {
                return instance.getPathBytes();
            }
            /**
             * <code>string path = 3;</code>
             * @param value The path to set.
             */
            public Builder setPath(
                    java.lang.String value) {
                copyOnWrite();
                instance.setPath(value);
                return this;
            }
            /**
             * <code>string path = 3;</code>
             * @return This builder for chaining.
             */
            public Builder clearPath() {
                copyOnWrite();
                instance.clearPath();
                return this;
            }
            /**
             * <code>string path = 3;</code>
             * @param value The bytes for path to set.
             * @return This builder for chaining.
             */
            public Builder setPathBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPathBytes(value);
                return this;
            }

            /**
             * <code>string token = 4;</code>
             */
            @java.lang.Override
            public java.lang.String getToken() {
                return instance.getToken();
            }
            /**
             * <code>string token = 4;</code>
             */
            @java.lang.Override
            public ByteString
            getTokenBytes() {
                return instance.getTokenBytes();
            }
            /**
             * <code>string token = 4;</code>
             * @param value The token to set.
             */
            public Builder setToken(
                    java.lang.String value) {
                copyOnWrite();
                instance.setToken(value);
                return this;
            }
            /**
             * <code>string token = 4;</code>
             * @return This builder for chaining.
             */
            public Builder clearToken() {
                copyOnWrite();
                instance.clearToken();
                return this;
            }
            /**
             * <code>string token = 4;</code>
             * @param value The bytes for token to set.
             * @return This builder for chaining.
             */
            public Builder setTokenBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTokenBytes(value);
                return this;
            }


            @java.lang.Override

            public int getQueryCount() {
                return instance.getQueryMap().size();
            }
            /**
             * <code>map&lt;string, string&gt; query = 5;</code>
             */
            @java.lang.Override

            public boolean containsQuery(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                return instance.getQueryMap().containsKey(key);
            }
            /**
             * Use {@link #getQueryMap()} instead.
             */
            @java.lang.Override
            @java.lang.Deprecated
            public java.util.Map<java.lang.String, java.lang.String> getQuery() {
                return getQueryMap();
            }
            /**
             * <code>map&lt;string, string&gt; query = 5;</code>
             */
            @java.lang.Override

            public java.util.Map<java.lang.String, java.lang.String> getQueryMap() {
                return java.util.Collections.unmodifiableMap(
                        instance.getQueryMap());
            }
            /**
             * <code>map&lt;string, string&gt; query = 5;</code>
             */
            @java.lang.Override

            public java.lang.String getQueryOrDefault(
                    java.lang.String key,
                    /* nullable */
                    java.lang.String defaultValue) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<java.lang.String, java.lang.String> map =
                        instance.getQueryMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            /**
             * <code>map&lt;string, string&gt; query = 5;</code>
             */
            @java.lang.Override

            public java.lang.String getQueryOrThrow(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<java.lang.String, java.lang.String> map =
                        instance.getQueryMap();
                if (!map.containsKey(key)) {
                    throw new java.lang.IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder clearQuery() {
                copyOnWrite();
                instance.getMutableQueryMap().clear();
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; query = 5;</code>
             */

            public Builder removeQuery(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableQueryMap().remove(key);
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; query = 5;</code>
             */
            public Builder putQuery(
                    java.lang.String key,
                    java.lang.String value) {
                if (key == null) { throw new NullPointerException(); }
                if (value == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableQueryMap().put(key, value);
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; query = 5;</code>
             */

            public Builder putAllQuery(
                    java.util.Map<java.lang.String, java.lang.String> values) {
                copyOnWrite();
                instance.getMutableQueryMap().putAll(values);
                return this;
            }


            @java.lang.Override

            public int getHeaderCount() {
                return instance.getHeaderMap().size();
            }
            /**
             * <code>map&lt;string, string&gt; header = 6;</code>
             */
            @java.lang.Override

            public boolean containsHeader(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                return instance.getHeaderMap().containsKey(key);
            }
            /**
             * Use {@link #getHeaderMap()} instead.
             */
            @java.lang.Override
            @java.lang.Deprecated
            public java.util.Map<java.lang.String, java.lang.String> getHeader() {
                return getHeaderMap();
            }
            /**
             * <code>map&lt;string, string&gt; header = 6;</code>
             */
            @java.lang.Override

            public java.util.Map<java.lang.String, java.lang.String> getHeaderMap() {
                return java.util.Collections.unmodifiableMap(
                        instance.getHeaderMap());
            }
            /**
             * <code>map&lt;string, string&gt; header = 6;</code>
             */
            @java.lang.Override

            public java.lang.String getHeaderOrDefault(
                    java.lang.String key,
                    /* nullable */
                    java.lang.String defaultValue) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<java.lang.String, java.lang.String> map =
                        instance.getHeaderMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            /**
             * <code>map&lt;string, string&gt; header = 6;</code>
             */
            @java.lang.Override

            public java.lang.String getHeaderOrThrow(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<java.lang.String, java.lang.String> map =
                        instance.getHeaderMap();
                if (!map.containsKey(key)) {
                    throw new java.lang.IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder clearHeader() {
                copyOnWrite();
                instance.getMutableHeaderMap().clear();
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; header = 6;</code>
             */

            public Builder removeHeader(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableHeaderMap().remove(key);
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; header = 6;</code>
             */
            public Builder putHeader(
                    java.lang.String key,
                    java.lang.String value) {
                if (key == null) { throw new NullPointerException(); }
                if (value == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableHeaderMap().put(key, value);
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; header = 6;</code>
             */

            public Builder putAllHeader(
                    java.util.Map<java.lang.String, java.lang.String> values) {
                copyOnWrite();
                instance.getMutableHeaderMap().putAll(values);
                return this;
            }


            /**
             * <code>bytes body = 7;</code>
             * @return The body.
             */
            @java.lang.Override
            public ByteString getBody() {
                return instance.getBody();
            }
            /**
             * <code>bytes body = 7;</code>
             * @param value The body to set.
             * @return This builder for chaining.
             */
            public Builder setBody(ByteString value) {
                copyOnWrite();
                instance.setBody(value);
                return this;
            }
            /**
             * <code>bytes body = 7;</code>
             * @return This builder for chaining.
             */
            public Builder clearBody() {
                copyOnWrite();
                instance.clearBody();
                return this;
            }

            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
             */
            @java.lang.Override
            public boolean hasInfo() {
                return instance.hasInfo();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
             * @return The info.
             */
            @java.lang.Override
            public RequestCommonInfo getInfo() {
                return instance.getInfo();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
             */
            public Builder setInfo(RequestCommonInfo value) {
                copyOnWrite();
                instance.setInfo(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
             */
            public Builder setInfo(
                    RequestCommonInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setInfo(builderForValue.build());
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
             */
            public Builder mergeInfo(RequestCommonInfo value) {
                copyOnWrite();
                instance.mergeInfo(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 8;</code>
             */
            public Builder clearInfo() {  copyOnWrite();
                instance.clearInfo();
                return this;
            }

        }
        @java.lang.Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Request();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "reqType_",
                            "method_",
                            "path_",
                            "token_",
                            "query_",
                            QueryDefaultEntryHolder.defaultEntry,
                            "header_",
                            HeaderDefaultEntryHolder.defaultEntry,
                            "body_",
                            "info_",
                    };
                    java.lang.String info =
                            "\u0000\b\u0000\u0000\u0001\b\b\u0002\u0000\u0000\u0001\f\u0002\f\u0003\u0208" +
                                    "\u0004\u0208\u00052\u00062\u0007\n\b\t";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<Request> parser = PARSER;
                    if (parser == null) {
                        synchronized (Request.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Request>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final Request DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Request();
            GeneratedMessageLite.registerDefaultInstance(
                    Request.class, DEFAULT_INSTANCE);
        }

        public static Request getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<Request> PARSER;

        public static com.google.protobuf.Parser<Request> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface TokenRequestOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @return The enum numeric value on the wire for reqType.
         */
        int getReqTypeValue();
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @return The reqType.
         */
        ReqType getReqType();

        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @return The enum numeric value on the wire for method.
         */
        int getMethodValue();
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @return The method.
         */
        Method getMethod();

        /**
         * <code>string path = 3;</code>
         */
        java.lang.String getPath();
        /**
         * <code>string path = 3;</code>
         */
        ByteString getPathBytes();

        /**
         * <code>string key = 4;</code>
         */
        java.lang.String getKey();
        /**
         * <code>string key = 4;</code>
         */
        ByteString getKeyBytes();

        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
         */
        boolean hasInfo();
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
         * @return The info.
         */
        RequestCommonInfo getInfo();
    }
    /**
     * Protobuffer type {@code com.tencent.trackx.core.protocol.TokenRequest}
     */
    public static final class TokenRequest extends
            GeneratedMessageLite<
                    TokenRequest, TokenRequest.Builder> implements
            TokenRequestOrBuilder {
        private TokenRequest() {
            reqType_ = 0;
            method_ = 0;
            path_ = "";
            key_ = "";
        }
        public static final int REQTYPE_FIELD_NUMBER = 1;
        private int reqType_;
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @return The enum numeric value on the wire for reqType.
         */
        @java.lang.Override
        public int getReqTypeValue() {
            return reqType_;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @return The reqType.
         */
        @java.lang.Override
        public ReqType getReqType() {
            ReqType result = ReqType.forNumber(reqType_);
            return result == null ? ReqType.UNRECOGNIZED : result;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @param value The enum numeric value on the wire for reqType to set.
         */
        private void setReqTypeValue(int value) {
            reqType_ = value;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         * @param value The reqType to set.
         */
        private void setReqType(ReqType value) {
            reqType_ = value.getNumber();

        }
        /**
         * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
         */
        private void clearReqType() {

            reqType_ = 0;
        }

        public static final int METHOD_FIELD_NUMBER = 2;
        private int method_;
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @return The enum numeric value on the wire for method.
         */
        @java.lang.Override
        public int getMethodValue() {
            return method_;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @return The method.
         */
        @java.lang.Override
        public Method getMethod() {
            Method result = Method.forNumber(method_);
            return result == null ? Method.UNRECOGNIZED : result;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @param value The enum numeric value on the wire for method to set.
         */
        private void setMethodValue(int value) {
            method_ = value;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         * @param value The method to set.
         */
        private void setMethod(Method value) {
            method_ = value.getNumber();

        }
        /**
         * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
         */
        private void clearMethod() {

            method_ = 0;
        }

        public static final int PATH_FIELD_NUMBER = 3;
        private java.lang.String path_;
        /**
         * <code>string path = 3;</code>
         */
        @java.lang.Override
        public java.lang.String getPath() {
            return path_;
        }
        /**
         * <code>string path = 3;</code>
         */
        @java.lang.Override
        public ByteString
        getPathBytes() {
            return ByteString.copyFromUtf8(path_);
        }
        /**
         * <code>string path = 3;</code>
         * @param value The path to set.
         */
        private void setPath(
                java.lang.String value) {
            value.getClass();

            path_ = value;
        }
        /**
         * <code>string path = 3;</code>
         */
        private void clearPath() {

            path_ = getDefaultInstance().getPath();
        }
        /**
         * <code>string path = 3;</code>
         * @param value The bytes for path to set.
         */
        private void setPathBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            path_ = value.toStringUtf8();

        }

        public static final int KEY_FIELD_NUMBER = 4;
        private java.lang.String key_;
        /**
         * <code>string key = 4;</code>
         */
        @java.lang.Override
        public java.lang.String getKey() {
            return key_;
        }
        /**
         * <code>string key = 4;</code>
         */
        @java.lang.Override
        public ByteString
        getKeyBytes() {
            return ByteString.copyFromUtf8(key_);
        }
        /**
         * <code>string key = 4;</code>
         * @param value The key to set.
         */
        private void setKey(
                java.lang.String value) {
            value.getClass();

            key_ = value;
        }
        /**
         * <code>string key = 4;</code>
         */
        private void clearKey() {

            key_ = getDefaultInstance().getKey();
        }
        /**
         * <code>string key = 4;</code>
         * @param value The bytes for key to set.
         */
        private void setKeyBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            key_ = value.toStringUtf8();

        }

        public static final int INFO_FIELD_NUMBER = 5;
        private RequestCommonInfo info_;
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
         */
        @java.lang.Override
        public boolean hasInfo() {
            return info_ != null;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
         * @return The info.
         */
        @java.lang.Override
        public RequestCommonInfo getInfo() {
            return info_ == null ? RequestCommonInfo.getDefaultInstance() : info_;
        }
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
         */
        private void setInfo(RequestCommonInfo value) {
            value.getClass();
            info_ = value;

        }
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
         * @param value The info to set.
         */
        private void mergeInfo(RequestCommonInfo value) {
            value.getClass();
            if (info_ != null &&
                    info_ != RequestCommonInfo.getDefaultInstance()) {
                info_ =
                        RequestCommonInfo.newBuilder(info_).mergeFrom(value).buildPartial();
            } else {
                info_ = value;
            }

        }
        /**
         * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
         */
        private void clearInfo() {  info_ = null;

        }

        public static TokenRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TokenRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TokenRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TokenRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TokenRequest parseFrom(java.io.InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static TokenRequest parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TokenRequest parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static TokenRequest parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TokenRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static TokenRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TokenRequest parseFrom(ByteBuffer buf) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buf);
        }
        public static TokenRequest parseFrom(ByteBuffer buf, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buf, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(TokenRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuffer type {@code com.tencent.trackx.core.protocol.TokenRequest}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TokenRequest, Builder> implements
                TokenRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
             * @return The enum numeric value on the wire for reqType.
             */
            @java.lang.Override
            public int getReqTypeValue() {
                return instance.getReqTypeValue();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
             * @param value The enum numeric value on the wire for reqType to set.
             * @return This builder for chaining.
             */
            public Builder setReqTypeValue(int value) {
                copyOnWrite();
                instance.setReqTypeValue(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
             * @return The reqType.
             */
            @java.lang.Override
            public ReqType getReqType() {
                return instance.getReqType();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
             * @param value The reqType to set.
             * @return This builder for chaining.
             */
            public Builder setReqType(ReqType value) {
                copyOnWrite();
                instance.setReqType(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.ReqType reqType = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearReqType() {
                copyOnWrite();
                instance.clearReqType();
                return this;
            }

            /**
             * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
             * @return The enum numeric value on the wire for method.
             */
            @java.lang.Override
            public int getMethodValue() {
                return instance.getMethodValue();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
             * @param value The enum numeric value on the wire for method to set.
             * @return This builder for chaining.
             */
            public Builder setMethodValue(int value) {
                copyOnWrite();
                instance.setMethodValue(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
             * @return The method.
             */
            @java.lang.Override
            public Method getMethod() {
                return instance.getMethod();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
             * @param value The method to set.
             * @return This builder for chaining.
             */
            public Builder setMethod(Method value) {
                copyOnWrite();
                instance.setMethod(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.Method method = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearMethod() {
                copyOnWrite();
                instance.clearMethod();
                return this;
            }

            /**
             * <code>string path = 3;</code>
             */
            @java.lang.Override
            public java.lang.String getPath() {
                return instance.getPath();
            }
            /**
             * <code>string path = 3;</code>
             */
            @java.lang.Override
            public ByteString
            getPathBytes() {
                return instance.getPathBytes();
            }
            /**
             * <code>string path = 3;</code>
             * @param value The path to set.
             */
            public Builder setPath(
                    java.lang.String value) {
                copyOnWrite();
                instance.setPath(value);
                return this;
            }
            /**
             * <code>string path = 3;</code>
             * @return This builder for chaining.
             */
            public Builder clearPath() {
                copyOnWrite();
                instance.clearPath();
                return this;
            }
            /**
             * <code>string path = 3;</code>
             * @param value The bytes for path to set.
             * @return This builder for chaining.
             */
            public Builder setPathBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPathBytes(value);
                return this;
            }

            /**
             * <code>string key = 4;</code>
             */
            @java.lang.Override
            public java.lang.String getKey() {
                return instance.getKey();
            }
            /**
             * <code>string key = 4;</code>
             */
            @java.lang.Override
            public ByteString
            getKeyBytes() {
                return instance.getKeyBytes();
            }
            /**
             * <code>string key = 4;</code>
             * @param value The key to set.
             */
            public Builder setKey(
                    java.lang.String value) {
                copyOnWrite();
                instance.setKey(value);
                return this;
            }
            /**
             * <code>string key = 4;</code>
             * @return This builder for chaining.
             */
            public Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }
            /**
             * <code>string key = 4;</code>
             * @param value The bytes for key to set.
             * @return This builder for chaining.
             */
            public Builder setKeyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
             */
            @java.lang.Override
            public boolean hasInfo() {
                return instance.hasInfo();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
             * @return The info.
             */
            @java.lang.Override
            public RequestCommonInfo getInfo() {
                return instance.getInfo();
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
             */
            public Builder setInfo(RequestCommonInfo value) {
                copyOnWrite();
                instance.setInfo(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
             */
            public Builder setInfo(
                    RequestCommonInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setInfo(builderForValue.build());
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
             */
            public Builder mergeInfo(RequestCommonInfo value) {
                copyOnWrite();
                instance.mergeInfo(value);
                return this;
            }
            /**
             * <code>.com.tencent.trackx.core.protocol.RequestCommonInfo info = 5;</code>
             */
            public Builder clearInfo() {  copyOnWrite();
                instance.clearInfo();
                return this;
            }

        }
        @java.lang.Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TokenRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "reqType_",
                            "method_",
                            "path_",
                            "key_",
                            "info_",
                    };
                    java.lang.String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\f\u0002\f" +
                                    "\u0003\u0208\u0004\u0208\u0005\t";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<TokenRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (TokenRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<TokenRequest>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final TokenRequest DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TokenRequest();
            GeneratedMessageLite.registerDefaultInstance(
                    TokenRequest.class, DEFAULT_INSTANCE);
        }

        public static TokenRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<TokenRequest> PARSER;

        public static com.google.protobuf.Parser<TokenRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * <pre>
     *接口加密方式
     * </pre>
     *
     * Protobuf enum {@code com.tencent.trackx.core.protocol.EncodeType}
     */
    public enum EncodeType
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>NONE = 0;</code>
         */
        NONE(0),
        /**
         * <code>SK = 1;</code>
         */
        SK(1),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>NONE = 0;</code>
         */
        public static final int NONE_VALUE = 0;
        /**
         * <code>SK = 1;</code>
         */
        public static final int SK_VALUE = 1;


        @java.lang.Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static EncodeType valueOf(int value) {
            return forNumber(value);
        }

        public static EncodeType forNumber(int value) {
            switch (value) {
                case 0: return NONE;
                case 1: return SK;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<EncodeType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                EncodeType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<EncodeType>() {
                    @java.lang.Override
                    public EncodeType findValueByNumber(int number) {
                        return EncodeType.forNumber(number);
                    }
                };

        public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
            return EncodeTypeVerifier.INSTANCE;
        }

        public static final class EncodeTypeVerifier implements
                com.google.protobuf.Internal.EnumVerifier {
            public static final com.google.protobuf.Internal.EnumVerifier
                    INSTANCE = new EncodeTypeVerifier();

            private EncodeTypeVerifier() {
            }

            @java.lang.Override
            public boolean isInRange(int number) {
                return EncodeType.forNumber(number) != null;
            }
        };

        private final int value;

        private EncodeType(int value) {
            this.value = value;
        }

    }

    /**
     * Protobuf enum {@code com.tencent.trackx.core.protocol.ReqType}
     */
    public enum ReqType
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>GET_TOKEN = 0;</code>
         */
        GET_TOKEN(0),
        /**
         * <code>WS_API = 1;</code>
         */
        WS_API(1),
        /**
         * <code>ENGINE = 2;</code>
         */
        ENGINE(2),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>GET_TOKEN = 0;</code>
         */
        public static final int GET_TOKEN_VALUE = 0;
        /**
         * <code>WS_API = 1;</code>
         */
        public static final int WS_API_VALUE = 1;
        /**
         * <code>ENGINE = 2;</code>
         */
        public static final int ENGINE_VALUE = 2;


        @java.lang.Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ReqType valueOf(int value) {
            return forNumber(value);
        }

        public static ReqType forNumber(int value) {
            switch (value) {
                case 0: return GET_TOKEN;
                case 1: return WS_API;
                case 2: return ENGINE;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ReqType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ReqType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ReqType>() {
                    @java.lang.Override
                    public ReqType findValueByNumber(int number) {
                        return ReqType.forNumber(number);
                    }
                };

        public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
            return ReqTypeVerifier.INSTANCE;
        }

        public static final class ReqTypeVerifier implements
                com.google.protobuf.Internal.EnumVerifier {
            public static final com.google.protobuf.Internal.EnumVerifier
                    INSTANCE = new ReqTypeVerifier();

            private ReqTypeVerifier() {
            }

            @java.lang.Override
            public boolean isInRange(int number) {
                return ReqType.forNumber(number) != null;
            }
        };

        private final int value;

        private ReqType(int value) {
            this.value = value;
        }

    }

    /** 请求方式 */
    public enum Method
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>GET = 0;</code>
         */
        GET(0),
        /**
         * <code>POST = 1;</code>
         */
        POST(1),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>GET = 0;</code>
         */
        public static final int GET_VALUE = 0;
        /**
         * <code>POST = 1;</code>
         */
        public static final int POST_VALUE = 1;


        @java.lang.Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Method valueOf(int value) {
            return forNumber(value);
        }

        public static Method forNumber(int value) {
            switch (value) {
                case 0: return GET;
                case 1: return POST;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<Method>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                Method> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<Method>() {
                    @java.lang.Override
                    public Method findValueByNumber(int number) {
                        return Method.forNumber(number);
                    }
                };

        public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
            return MethodVerifier.INSTANCE;
        }

        public static final class MethodVerifier implements
                com.google.protobuf.Internal.EnumVerifier {
            public static final com.google.protobuf.Internal.EnumVerifier
                    INSTANCE = new MethodVerifier();

            private MethodVerifier() {
            }

            @java.lang.Override
            public boolean isInRange(int number) {
                return Method.forNumber(number) != null;
            }
        };

        private final int value;

        private Method(int value) {
            this.value = value;
        }

    }


}
