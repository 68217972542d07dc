package com.tencent.trackx.core.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Struct;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class TraceUploadRequestProto {
    private TraceUploadRequestProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static final class UploadPointData extends GeneratedMessageLite<UploadPointData, UploadPointData.Builder> implements UploadPointDataOrBuilder {
        public static final int LAT_FIELD_NUMBER = 1;
        public static final int LNG_FIELD_NUMBER = 2;
        public static final int LOCTIME_FIELD_NUMBER = 3;
        public static final int SPEED_FIELD_NUMBER = 4;
        public static final int DIRECTION_FIELD_NUMBER = 5;
        public static final int ALTITUDE_FIELD_NUMBER = 6;
        public static final int ACCURACY_FIELD_NUMBER = 7;
        public static final int TRACE_FIELDS_FIELD_NUMBER = 8;
        public static final int PROVIDER_FIELD_NUMBER = 9;
        private static final UploadPointData DEFAULT_INSTANCE;
        private static volatile Parser<UploadPointData> PARSER;
        private int optionalLatCase_ = 0;
        private Object optionalLat_;
        private int optionalLngCase_ = 0;
        private Object optionalLng_;
        private int optionalLoctimeCase_ = 0;
        private Object optionalLoctime_;
        private int optionalSpeedCase_ = 0;
        private Object optionalSpeed_;
        private int optionalDirectionCase_ = 0;
        private Object optionalDirection_;
        private int optionalAltitudeCase_ = 0;
        private Object optionalAltitude_;
        private int optionalAccuracyCase_ = 0;
        private Object optionalAccuracy_;
        private Struct traceFields_;
        private int optionalProviderCase_ = 0;
        private Object optionalProvider_;

        private UploadPointData() {
        }

        @Override
        public OptionalLatCase getOptionalLatCase() {
            return OptionalLatCase.forNumber(this.optionalLatCase_);
        }

        private void clearOptionalLat() {
            this.optionalLatCase_ = 0;
            this.optionalLat_ = null;
        }

        @Override
        public OptionalLngCase getOptionalLngCase() {
            return OptionalLngCase.forNumber(this.optionalLngCase_);
        }

        private void clearOptionalLng() {
            this.optionalLngCase_ = 0;
            this.optionalLng_ = null;
        }

        @Override
        public OptionalLoctimeCase getOptionalLoctimeCase() {
            return OptionalLoctimeCase.forNumber(this.optionalLoctimeCase_);
        }

        private void clearOptionalLoctime() {
            this.optionalLoctimeCase_ = 0;
            this.optionalLoctime_ = null;
        }

        @Override
        public OptionalSpeedCase getOptionalSpeedCase() {
            return OptionalSpeedCase.forNumber(this.optionalSpeedCase_);
        }

        private void clearOptionalSpeed() {
            this.optionalSpeedCase_ = 0;
            this.optionalSpeed_ = null;
        }

        @Override
        public OptionalDirectionCase getOptionalDirectionCase() {
            return OptionalDirectionCase.forNumber(this.optionalDirectionCase_);
        }

        private void clearOptionalDirection() {
            this.optionalDirectionCase_ = 0;
            this.optionalDirection_ = null;
        }

        @Override
        public OptionalAltitudeCase getOptionalAltitudeCase() {
            return OptionalAltitudeCase.forNumber(this.optionalAltitudeCase_);
        }

        private void clearOptionalAltitude() {
            this.optionalAltitudeCase_ = 0;
            this.optionalAltitude_ = null;
        }

        @Override
        public OptionalAccuracyCase getOptionalAccuracyCase() {
            return OptionalAccuracyCase.forNumber(this.optionalAccuracyCase_);
        }

        private void clearOptionalAccuracy() {
            this.optionalAccuracyCase_ = 0;
            this.optionalAccuracy_ = null;
        }

        @Override
        public OptionalProviderCase getOptionalProviderCase() {
            return OptionalProviderCase.forNumber(this.optionalProviderCase_);
        }

        private void clearOptionalProvider() {
            this.optionalProviderCase_ = 0;
            this.optionalProvider_ = null;
        }

        @Override
        public double getLat() {
            return this.optionalLatCase_ == 1 ? (Double) this.optionalLat_ : 0.0;
        }

        @Override
        public boolean hasLat() {
            return this.optionalLatCase_ == 1;
        }

        private void setLat(double value) {
            this.optionalLatCase_ = 1;
            this.optionalLat_ = value;
        }

        private void clearLat() {
            if (this.optionalLatCase_ == 1) {
                this.optionalLatCase_ = 0;
                this.optionalLat_ = null;
            }

        }

        @Override
        public double getLng() {
            return this.optionalLngCase_ == 2 ? (Double) this.optionalLng_ : 0.0;
        }

        @Override
        public boolean hasLng() {
            return this.optionalLngCase_ == 2;
        }

        private void setLng(double value) {
            this.optionalLngCase_ = 2;
            this.optionalLng_ = value;
        }

        private void clearLng() {
            if (this.optionalLngCase_ == 2) {
                this.optionalLngCase_ = 0;
                this.optionalLng_ = null;
            }

        }

        @Override
        public long getLoctime() {
            return this.optionalLoctimeCase_ == 3 ? (Long) this.optionalLoctime_ : 0L;
        }

        @Override
        public boolean hasLoctime() {
            return this.optionalLoctimeCase_ == 3;
        }

        private void setLoctime(long value) {
            this.optionalLoctimeCase_ = 3;
            this.optionalLoctime_ = value;
        }

        private void clearLoctime() {
            if (this.optionalLoctimeCase_ == 3) {
                this.optionalLoctimeCase_ = 0;
                this.optionalLoctime_ = null;
            }

        }

        @Override
        public double getSpeed() {
            return this.optionalSpeedCase_ == 4 ? (Double) this.optionalSpeed_ : 0.0;
        }

        @Override
        public boolean hasSpeed() {
            return this.optionalSpeedCase_ == 4;
        }

        private void setSpeed(double value) {
            this.optionalSpeedCase_ = 4;
            this.optionalSpeed_ = value;
        }

        private void clearSpeed() {
            if (this.optionalSpeedCase_ == 4) {
                this.optionalSpeedCase_ = 0;
                this.optionalSpeed_ = null;
            }

        }

        @Override
        public double getDirection() {
            return this.optionalDirectionCase_ == 5 ? (Double) this.optionalDirection_ : 0.0;
        }

        @Override
        public boolean hasDirection() {
            return this.optionalDirectionCase_ == 5;
        }

        private void setDirection(double value) {
            this.optionalDirectionCase_ = 5;
            this.optionalDirection_ = value;
        }

        private void clearDirection() {
            if (this.optionalDirectionCase_ == 5) {
                this.optionalDirectionCase_ = 0;
                this.optionalDirection_ = null;
            }

        }

        @Override
        public double getAltitude() {
            return this.optionalAltitudeCase_ == 6 ? (Double) this.optionalAltitude_ : 0.0;
        }

        @Override
        public boolean hasAltitude() {
            return this.optionalAltitudeCase_ == 6;
        }

        private void setAltitude(double value) {
            this.optionalAltitudeCase_ = 6;
            this.optionalAltitude_ = value;
        }

        private void clearAltitude() {
            if (this.optionalAltitudeCase_ == 6) {
                this.optionalAltitudeCase_ = 0;
                this.optionalAltitude_ = null;
            }

        }

        @Override
        public double getAccuracy() {
            return this.optionalAccuracyCase_ == 7 ? (Double) this.optionalAccuracy_ : 0.0;
        }

        @Override
        public boolean hasAccuracy() {
            return this.optionalAccuracyCase_ == 7;
        }

        private void setAccuracy(double value) {
            this.optionalAccuracyCase_ = 7;
            this.optionalAccuracy_ = value;
        }

        private void clearAccuracy() {
            if (this.optionalAccuracyCase_ == 7) {
                this.optionalAccuracyCase_ = 0;
                this.optionalAccuracy_ = null;
            }

        }

        @Override
        public Struct getTraceFields() {
            return this.traceFields_ == null ? Struct.getDefaultInstance() : this.traceFields_;
        }

        @Override
        public boolean hasTraceFields() {
            return this.traceFields_ != null;
        }

        private void setTraceFields(Struct value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.traceFields_ = value;
            }
        }

        private void mergeTraceFields(Struct value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                if (this.traceFields_ != null && this.traceFields_ != Struct.getDefaultInstance()) {
                    this.traceFields_ = Struct.newBuilder(this.traceFields_).mergeFrom(value).buildPartial();
                } else {
                    this.traceFields_ = value;
                }

            }
        }

        private void clearTraceFields() {
            this.traceFields_ = null;
        }

        @Override
        public int getProvider() {
            return this.optionalProviderCase_ == 9 ? (Integer) this.optionalProvider_ : 0;
        }

        @Override
        public boolean hasProvider() {
            return this.optionalProviderCase_ == 9;
        }

        private void setProvider(int value) {
            this.optionalProviderCase_ = 9;
            this.optionalProvider_ = value;
        }

        private void clearProvider() {
            if (this.optionalProviderCase_ == 9) {
                this.optionalProviderCase_ = 0;
                this.optionalProvider_ = null;
            }

        }

        public static UploadPointData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UploadPointData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UploadPointData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UploadPointData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UploadPointData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UploadPointData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UploadPointData parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UploadPointData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UploadPointData parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UploadPointData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UploadPointData parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static UploadPointData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(UploadPointData prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static UploadPointData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<UploadPointData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new UploadPointData();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"optionalLat_", "optionalLatCase_", "optionalLng_", "optionalLngCase_", "optionalLoctime_", "optionalLoctimeCase_", "optionalSpeed_", "optionalSpeedCase_", "optionalDirection_", "optionalDirectionCase_", "optionalAltitude_", "optionalAltitudeCase_", "optionalAccuracy_", "optionalAccuracyCase_", "optionalProvider_", "optionalProviderCase_", "traceFields_"};
                    String info = "\0\t\b\0\u0001\t\t\0\0\0\u00013\0\u00023\u0001\u00035\u0002\u00043\u0003\u00053\u0004\u00063\u0005\u00073\u0006\b\t\t7\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<UploadPointData> parser = PARSER;
                    if (parser == null) {
                        synchronized (UploadPointData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE = new UploadPointData();
            GeneratedMessageLite.registerDefaultInstance(UploadPointData.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<UploadPointData, Builder> implements UploadPointDataOrBuilder {
            private Builder() {
                super(UploadPointData.DEFAULT_INSTANCE);
            }

            @Override
            public OptionalLatCase getOptionalLatCase() {
                return ((UploadPointData) this.instance).getOptionalLatCase();
            }

            public Builder clearOptionalLat() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearOptionalLat();
                return this;
            }

            @Override
            public double getLat() {
                return ((UploadPointData) this.instance).getLat();
            }

            @Override
            public boolean hasLat() {
                return ((UploadPointData) this.instance).hasLat();
            }

            public Builder setLat(double value) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).setLat(value);
                return this;
            }

            public Builder clearLat() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearLat();
                return this;
            }

            @Override
            public OptionalLngCase getOptionalLngCase() {
                return ((UploadPointData) this.instance).getOptionalLngCase();
            }

            public Builder clearOptionalLng() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearOptionalLng();
                return this;
            }

            @Override
            public double getLng() {
                return ((UploadPointData) this.instance).getLng();
            }

            @Override
            public boolean hasLng() {
                return ((UploadPointData) this.instance).hasLng();
            }

            public Builder setLng(double value) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).setLng(value);
                return this;
            }

            public Builder clearLng() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearLng();
                return this;
            }

            @Override
            public OptionalLoctimeCase getOptionalLoctimeCase() {
                return ((UploadPointData) this.instance).getOptionalLoctimeCase();
            }

            public Builder clearOptionalLoctime() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearOptionalLoctime();
                return this;
            }

            @Override
            public long getLoctime() {
                return ((UploadPointData) this.instance).getLoctime();
            }

            @Override
            public boolean hasLoctime() {
                return ((UploadPointData) this.instance).hasLoctime();
            }

            public Builder setLoctime(long value) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).setLoctime(value);
                return this;
            }

            public Builder clearLoctime() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearLoctime();
                return this;
            }

            @Override
            public OptionalSpeedCase getOptionalSpeedCase() {
                return ((UploadPointData) this.instance).getOptionalSpeedCase();
            }

            public Builder clearOptionalSpeed() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearOptionalSpeed();
                return this;
            }

            @Override
            public double getSpeed() {
                return ((UploadPointData) this.instance).getSpeed();
            }

            @Override
            public boolean hasSpeed() {
                return ((UploadPointData) this.instance).hasSpeed();
            }

            public Builder setSpeed(double value) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).setSpeed(value);
                return this;
            }

            public Builder clearSpeed() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearSpeed();
                return this;
            }

            @Override
            public OptionalDirectionCase getOptionalDirectionCase() {
                return ((UploadPointData) this.instance).getOptionalDirectionCase();
            }

            public Builder clearOptionalDirection() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearOptionalDirection();
                return this;
            }

            @Override
            public double getDirection() {
                return ((UploadPointData) this.instance).getDirection();
            }

            @Override
            public boolean hasDirection() {
                return ((UploadPointData) this.instance).hasDirection();
            }

            public Builder setDirection(double value) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).setDirection(value);
                return this;
            }

            public Builder clearDirection() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearDirection();
                return this;
            }

            @Override
            public OptionalAltitudeCase getOptionalAltitudeCase() {
                return ((UploadPointData) this.instance).getOptionalAltitudeCase();
            }

            public Builder clearOptionalAltitude() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearOptionalAltitude();
                return this;
            }

            @Override
            public double getAltitude() {
                return ((UploadPointData) this.instance).getAltitude();
            }

            @Override
            public boolean hasAltitude() {
                return ((UploadPointData) this.instance).hasAltitude();
            }

            public Builder setAltitude(double value) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).setAltitude(value);
                return this;
            }

            public Builder clearAltitude() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearAltitude();
                return this;
            }

            @Override
            public OptionalAccuracyCase getOptionalAccuracyCase() {
                return ((UploadPointData) this.instance).getOptionalAccuracyCase();
            }

            public Builder clearOptionalAccuracy() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearOptionalAccuracy();
                return this;
            }

            @Override
            public double getAccuracy() {
                return ((UploadPointData) this.instance).getAccuracy();
            }

            @Override
            public boolean hasAccuracy() {
                return ((UploadPointData) this.instance).hasAccuracy();
            }

            public Builder setAccuracy(double value) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).setAccuracy(value);
                return this;
            }

            public Builder clearAccuracy() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearAccuracy();
                return this;
            }

            @Override
            public Struct getTraceFields() {
                return ((UploadPointData) this.instance).getTraceFields();
            }

            @Override
            public boolean hasTraceFields() {
                return ((UploadPointData) this.instance).hasTraceFields();
            }

            public Builder setTraceFields(Struct value) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).setTraceFields(value);
                return this;
            }

            public Builder setTraceFields(Struct.Builder builderForValue) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).setTraceFields(builderForValue.build());
                return this;
            }

            public Builder mergeTraceFields(Struct value) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).mergeTraceFields(value);
                return this;
            }

            public Builder clearTraceFields() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearTraceFields();
                return this;
            }

            @Override
            public OptionalProviderCase getOptionalProviderCase() {
                return ((UploadPointData) this.instance).getOptionalProviderCase();
            }

            public Builder clearOptionalProvider() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearOptionalProvider();
                return this;
            }

            @Override
            public int getProvider() {
                return ((UploadPointData) this.instance).getProvider();
            }

            @Override
            public boolean hasProvider() {
                return ((UploadPointData) this.instance).hasProvider();
            }

            public Builder setProvider(int value) {
                this.copyOnWrite();
                ((UploadPointData) this.instance).setProvider(value);
                return this;
            }

            public Builder clearProvider() {
                this.copyOnWrite();
                ((UploadPointData) this.instance).clearProvider();
                return this;
            }
        }

        public static enum OptionalProviderCase {
            PROVIDER(9),
            OPTIONALPROVIDER_NOT_SET(0);

            private final int value;

            private OptionalProviderCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static OptionalProviderCase valueOf(int value) {
                return forNumber(value);
            }

            public static OptionalProviderCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return OPTIONALPROVIDER_NOT_SET;
                    case 9:
                        return PROVIDER;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static enum OptionalAccuracyCase {
            ACCURACY(7),
            OPTIONALACCURACY_NOT_SET(0);

            private final int value;

            private OptionalAccuracyCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static OptionalAccuracyCase valueOf(int value) {
                return forNumber(value);
            }

            public static OptionalAccuracyCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return OPTIONALACCURACY_NOT_SET;
                    case 7:
                        return ACCURACY;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static enum OptionalAltitudeCase {
            ALTITUDE(6),
            OPTIONALALTITUDE_NOT_SET(0);

            private final int value;

            private OptionalAltitudeCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static OptionalAltitudeCase valueOf(int value) {
                return forNumber(value);
            }

            public static OptionalAltitudeCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return OPTIONALALTITUDE_NOT_SET;
                    case 6:
                        return ALTITUDE;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static enum OptionalDirectionCase {
            DIRECTION(5),
            OPTIONALDIRECTION_NOT_SET(0);

            private final int value;

            private OptionalDirectionCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static OptionalDirectionCase valueOf(int value) {
                return forNumber(value);
            }

            public static OptionalDirectionCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return OPTIONALDIRECTION_NOT_SET;
                    case 5:
                        return DIRECTION;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static enum OptionalSpeedCase {
            SPEED(4),
            OPTIONALSPEED_NOT_SET(0);

            private final int value;

            private OptionalSpeedCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static OptionalSpeedCase valueOf(int value) {
                return forNumber(value);
            }

            public static OptionalSpeedCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return OPTIONALSPEED_NOT_SET;
                    case 4:
                        return SPEED;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static enum OptionalLoctimeCase {
            LOCTIME(3),
            OPTIONALLOCTIME_NOT_SET(0);

            private final int value;

            private OptionalLoctimeCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static OptionalLoctimeCase valueOf(int value) {
                return forNumber(value);
            }

            public static OptionalLoctimeCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return OPTIONALLOCTIME_NOT_SET;
                    case 3:
                        return LOCTIME;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static enum OptionalLngCase {
            LNG(2),
            OPTIONALLNG_NOT_SET(0);

            private final int value;

            private OptionalLngCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static OptionalLngCase valueOf(int value) {
                return forNumber(value);
            }

            public static OptionalLngCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return OPTIONALLNG_NOT_SET;
                    case 2:
                        return LNG;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static enum OptionalLatCase {
            LAT(1),
            OPTIONALLAT_NOT_SET(0);

            private final int value;

            private OptionalLatCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static OptionalLatCase valueOf(int value) {
                return forNumber(value);
            }

            public static OptionalLatCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return OPTIONALLAT_NOT_SET;
                    case 1:
                        return LAT;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }
    }

    public interface UploadPointDataOrBuilder extends MessageLiteOrBuilder {
        UploadPointData.OptionalLatCase getOptionalLatCase();

        double getLat();

        boolean hasLat();

        UploadPointData.OptionalLngCase getOptionalLngCase();

        double getLng();

        boolean hasLng();

        UploadPointData.OptionalLoctimeCase getOptionalLoctimeCase();

        long getLoctime();

        boolean hasLoctime();

        UploadPointData.OptionalSpeedCase getOptionalSpeedCase();

        double getSpeed();

        boolean hasSpeed();

        UploadPointData.OptionalDirectionCase getOptionalDirectionCase();

        double getDirection();

        boolean hasDirection();

        UploadPointData.OptionalAltitudeCase getOptionalAltitudeCase();

        double getAltitude();

        boolean hasAltitude();

        UploadPointData.OptionalAccuracyCase getOptionalAccuracyCase();

        double getAccuracy();

        boolean hasAccuracy();

        Struct getTraceFields();

        boolean hasTraceFields();

        UploadPointData.OptionalProviderCase getOptionalProviderCase();

        int getProvider();

        boolean hasProvider();
    }

    public static final class UploadTraceReq extends GeneratedMessageLite<UploadTraceReq, UploadTraceReq.Builder> implements UploadTraceReqOrBuilder {
        public static final int SID_FIELD_NUMBER = 1;
        public static final int SERVICE_ID_FIELD_NUMBER = 2;
        public static final int ENTITY_ID_FIELD_NUMBER = 3;
        public static final int COORD_TYPE_FIELD_NUMBER = 4;
        public static final int DATA_FIELD_NUMBER = 5;
        private static final UploadTraceReq DEFAULT_INSTANCE;
        private static volatile Parser<UploadTraceReq> PARSER;
        private int optionalCoordTypeCase_ = 0;
        private Object optionalCoordType_;
        private long sid_;
        private String serviceId_ = "";
        private String entityId_ = "";
        private Internal.ProtobufList<UploadPointData> data_ = emptyProtobufList();

        private UploadTraceReq() {
        }

        @Override
        public OptionalCoordTypeCase getOptionalCoordTypeCase() {
            return OptionalCoordTypeCase.forNumber(this.optionalCoordTypeCase_);
        }

        private void clearOptionalCoordType() {
            this.optionalCoordTypeCase_ = 0;
            this.optionalCoordType_ = null;
        }

        @Override
        public long getSid() {
            return this.sid_;
        }

        private void setSid(long value) {
            this.sid_ = value;
        }

        private void clearSid() {
            this.sid_ = 0L;
        }

        @Override
        public String getServiceId() {
            return this.serviceId_;
        }

        @Override
        public ByteString getServiceIdBytes() {
            return ByteString.copyFromUtf8(this.serviceId_);
        }

        private void setServiceId(String value) {
            value.getClass();
            this.serviceId_ = value;
        }

        private void clearServiceId() {
            this.serviceId_ = getDefaultInstance().getServiceId();
        }

        private void setServiceIdBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.serviceId_ = value.toStringUtf8();
        }

        @Override
        public String getEntityId() {
            return this.entityId_;
        }

        @Override
        public ByteString getEntityIdBytes() {
            return ByteString.copyFromUtf8(this.entityId_);
        }

        private void setEntityId(String value) {
            value.getClass();
            this.entityId_ = value;
        }

        private void clearEntityId() {
            this.entityId_ = getDefaultInstance().getEntityId();
        }

        private void setEntityIdBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.entityId_ = value.toStringUtf8();
        }

        @Override
        public int getCoordType() {
            return this.optionalCoordTypeCase_ == 4 ? (Integer) this.optionalCoordType_ : 0;
        }

        @Override
        public boolean hasCoordType() {
            return this.optionalCoordTypeCase_ == 4;
        }

        private void setCoordType(int value) {
            this.optionalCoordTypeCase_ = 4;
            this.optionalCoordType_ = value;
        }

        private void clearCoordType() {
            if (this.optionalCoordTypeCase_ == 4) {
                this.optionalCoordTypeCase_ = 0;
                this.optionalCoordType_ = null;
            }

        }

        @Override
        public List<UploadPointData> getDataList() {
            return this.data_;
        }

        public List<? extends UploadPointDataOrBuilder> getDataOrBuilderList() {
            return this.data_;
        }

        @Override
        public int getDataCount() {
            return this.data_.size();
        }

        @Override
        public UploadPointData getData(int index) {
            return this.data_.get(index);
        }

        public UploadPointDataOrBuilder getDataOrBuilder(int index) {
            return this.data_.get(index);
        }

        private void ensureDataIsMutable() {
            Internal.ProtobufList<UploadPointData> tmp = this.data_;
            if (!tmp.isModifiable()) {
                this.data_ = GeneratedMessageLite.mutableCopy(tmp);
            }

        }

        private void setData(int index, UploadPointData value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureDataIsMutable();
                this.data_.set(index, value);
            }
        }

        private void addData(UploadPointData value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureDataIsMutable();
                this.data_.add(value);
            }
        }

        private void addData(int index, UploadPointData value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureDataIsMutable();
                this.data_.add(index, value);
            }
        }

        private void addAllData(Iterable<? extends UploadPointData> values) {
            this.ensureDataIsMutable();
            AbstractMessageLite.addAll(values, this.data_);
        }

        private void removeData(int index) {
            this.ensureDataIsMutable();
            this.data_.remove(index);
        }

        private void clearData() {
            this.data_ = emptyProtobufList();
        }

        public static UploadTraceReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UploadTraceReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UploadTraceReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UploadTraceReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UploadTraceReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UploadTraceReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UploadTraceReq parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UploadTraceReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UploadTraceReq parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UploadTraceReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UploadTraceReq parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static UploadTraceReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(UploadTraceReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static UploadTraceReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<UploadTraceReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new UploadTraceReq();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"optionalCoordType_", "optionalCoordTypeCase_", "sid_", "serviceId_", "entityId_", "data_", UploadPointData.class};
                    String info = "\0\u0005\u0001\0\u0001\u0005\u0005\0\u0001\0\u0001\u0002\u0002\u0208\u0003\u0208\u00047\0\u0005\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<UploadTraceReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (UploadTraceReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE = new UploadTraceReq();
            GeneratedMessageLite.registerDefaultInstance(UploadTraceReq.class, DEFAULT_INSTANCE);
        }

        public static enum OptionalCoordTypeCase {
            COORD_TYPE(4),
            OPTIONALCOORDTYPE_NOT_SET(0);

            private final int value;

            private OptionalCoordTypeCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static OptionalCoordTypeCase valueOf(int value) {
                return forNumber(value);
            }

            public static OptionalCoordTypeCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return OPTIONALCOORDTYPE_NOT_SET;
                    case 4:
                        return COORD_TYPE;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<UploadTraceReq, Builder> implements UploadTraceReqOrBuilder {
            private Builder() {
                super(UploadTraceReq.DEFAULT_INSTANCE);
            }

            @Override
            public long getSid() {
                return ((UploadTraceReq) this.instance).getSid();
            }

            public Builder setSid(long value) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).setSid(value);
                return this;
            }

            public Builder clearSid() {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).clearSid();
                return this;
            }

            @Override
            public String getServiceId() {
                return ((UploadTraceReq) this.instance).getServiceId();
            }

            @Override
            public ByteString getServiceIdBytes() {
                return ((UploadTraceReq) this.instance).getServiceIdBytes();
            }

            public Builder setServiceId(String value) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).setServiceId(value);
                return this;
            }

            public Builder clearServiceId() {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).clearServiceId();
                return this;
            }

            public Builder setServiceIdBytes(ByteString value) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).setServiceIdBytes(value);
                return this;
            }

            @Override
            public String getEntityId() {
                return ((UploadTraceReq) this.instance).getEntityId();
            }

            @Override
            public ByteString getEntityIdBytes() {
                return ((UploadTraceReq) this.instance).getEntityIdBytes();
            }

            public Builder setEntityId(String value) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).setEntityId(value);
                return this;
            }

            public Builder clearEntityId() {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).clearEntityId();
                return this;
            }

            public Builder setEntityIdBytes(ByteString value) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).setEntityIdBytes(value);
                return this;
            }

            @Override
            public OptionalCoordTypeCase getOptionalCoordTypeCase() {
                return ((UploadTraceReq) this.instance).getOptionalCoordTypeCase();
            }

            public Builder clearOptionalCoordType() {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).clearOptionalCoordType();
                return this;
            }

            @Override
            public int getCoordType() {
                return ((UploadTraceReq) this.instance).getCoordType();
            }

            @Override
            public boolean hasCoordType() {
                return ((UploadTraceReq) this.instance).hasCoordType();
            }

            public Builder setCoordType(int value) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).setCoordType(value);
                return this;
            }

            public Builder clearCoordType() {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).clearCoordType();
                return this;
            }

            @Override
            public List<UploadPointData> getDataList() {
                return Collections.unmodifiableList(((UploadTraceReq) this.instance).getDataList());
            }

            @Override
            public int getDataCount() {
                return ((UploadTraceReq) this.instance).getDataCount();
            }

            @Override
            public UploadPointData getData(int index) {
                return ((UploadTraceReq) this.instance).getData(index);
            }

            public Builder setData(int index, UploadPointData value) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).setData(index, value);
                return this;
            }

            public Builder setData(int index, UploadPointData.Builder builderForValue) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).setData(index, builderForValue.build());
                return this;
            }

            public Builder addData(UploadPointData value) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).addData(value);
                return this;
            }

            public Builder addData(int index, UploadPointData value) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).addData(index, value);
                return this;
            }

            public Builder addData(UploadPointData.Builder builderForValue) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).addData(builderForValue.build());
                return this;
            }

            public Builder addData(int index, UploadPointData.Builder builderForValue) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).addData(index, builderForValue.build());
                return this;
            }

            public Builder addAllData(Iterable<? extends UploadPointData> values) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).addAllData(values);
                return this;
            }

            public Builder removeData(int index) {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).removeData(index);
                return this;
            }

            public Builder clearData() {
                this.copyOnWrite();
                ((UploadTraceReq) this.instance).clearData();
                return this;
            }
        }
    }

    public interface UploadTraceReqOrBuilder extends MessageLiteOrBuilder {
        long getSid();

        String getServiceId();

        ByteString getServiceIdBytes();

        String getEntityId();

        ByteString getEntityIdBytes();

        UploadTraceReq.OptionalCoordTypeCase getOptionalCoordTypeCase();

        int getCoordType();

        boolean hasCoordType();

        List<UploadPointData> getDataList();

        UploadPointData getData(int index);

        int getDataCount();
    }
}
