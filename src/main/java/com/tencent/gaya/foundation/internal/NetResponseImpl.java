/*
 * Carries the result of a network call as a key-value map and exposes its body in the form the
 * request asked for. An adapter fills a ResponseBuilder with status, error code, headers, charset,
 * content info, stream and exception, and build() wraps that same map in NetResponseImpl.
 * getDataBody picks a body class from the request's ResponseBodyType and caches it. StreamBody
 * hands out the stream, RawBody reads it once into bytes, and StringBody decodes those bytes with
 * the stored charset.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetHeader;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.exception.NetErrorException;
import com.tencent.gaya.framework.tools.KVMap;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class NetResponseImpl implements NetResponse {

    private final ResponseBuilder builder;

    private final KVMap.KeyValues values;

    @Override
    public final boolean available() {
        // Fresh responses start with status 0 and error code -1, so they count as available only
        // after the adapter sets both error code 0 and status 200.
        return getErrorCode() == 0 && getStatusCode() == 200;
    }

    @Override
    public final Builder getBuilder() {
        return builder;
    }

    @Override
    public final DataBody getDataBody() {
        // The body type is read on every call, but once a body exists it is returned unchanged
        // even if the request's type later differs.
        ResponseBodyType bodyType = getRequest().getRespBodyType();
        // The body is created lazily according to the requested body type
        if (dataBody == null) {
            switch (bodyType) {
                case STRING: {
                    dataBody = new StringBody(values);
                    break;
                }
                case RAW: {
                    dataBody = new RawBody(values);
                    break;
                }
                case STREAM: {
                    dataBody = new StreamBody(values);
                    break;
                }
                // An unrecognised type leaves dataBody null, so this call returns null and the
                // next call tries again.
                default: {
                    break;
                }
            }
        }
        return dataBody;
    }

    @Override
    public final int getErrorCode() {
        return values.getValue(Attribute.ERROR_CODE, Integer.TYPE);
    }

    @Override
    public final NetHeader getHeader() {
        // A new view object each call; request headers come from the request's map, response
        // headers from this response's HEADERS map.
        return new NetHeader() {
            @Override
            public final String readReqHeaderValue(String key) {
                return getRequest().getHeaders().get(key);
            }

            @Override
            public final String readRespHeaderValue(String key) {
                return (String) values.getValue(Attribute.HEADERS, Map.class).get(key);
            }
        };
    }

    @Override
    public final int getNetworkStatus() {
        return values.getValue(Attribute.NETWORK_STATUS, Integer.TYPE);
    }

    @Override
    public final NetRequest getRequest() {
        return values.getValue(Attribute.REQUEST, NetRequest.class);
    }

    @Override
    public final int getStatusCode() {
        return values.getValue(Attribute.STATUS_CODE, Integer.TYPE);
    }

    /**
     * Cache for getDataBody; null until the first call with a known body type.
     */
    private DataBody dataBody = null;

    /**
     * Wraps the builder's map itself, so builder calls after build() are visible through this
     * response.
     */
    public NetResponseImpl(ResponseBuilder builder) {
        this.builder = builder;
        this.values = builder.data();
    }

    public static final class ResponseBuilder implements Builder {

        private final KVMap.KeyValues values = new KVMap.KeyValues();

        /**
         * Status 0 and error code -1 mark a response as not yet available, and GBK is the charset
         * StringBody uses unless charset() overrides it.
         */
        public ResponseBuilder(NetRequest request) {
            values.addValue(Attribute.REQUEST, NetRequest.class, request);
            values.addValue(Attribute.STATUS_CODE, Integer.TYPE, 0);
            values.addValue(Attribute.ERROR_CODE, Integer.TYPE, -1);
            values.addValue(Attribute.CHARSET, String.class, "GBK");
        }

        @Override
        public final NetResponse build() {
            return new NetResponseImpl(this);
        }

        @Override
        public final Builder charset(String charset) {
            values.addValue(Attribute.CHARSET, String.class, charset);
            return this;
        }

        @Override
        public final Builder content(long length, String encoding) {
            values.addValue(Attribute.CONTENT_LENGTH, Long.TYPE, length);
            values.addValue(Attribute.CONTENT_ENCODING, String.class, encoding);
            return this;
        }

        @Override
        public final KVMap.KeyValues data() {
            return values;
        }

        @Override
        public final Builder dataStream(InputStream inputStream) {
            values.addValue(Attribute.DATA_STREAM, InputStream.class, inputStream);
            return this;
        }

        @Override
        public final Builder errorCode(int code) {
            values.addValue(Attribute.ERROR_CODE, Integer.TYPE, code);
            return this;
        }

        @Override
        public final Builder exception(Exception e) {
            values.addValue(Attribute.EXCEPTION, Exception.class, e);
            return this;
        }

        @Override
        public final Builder header(String name, String value) {
            Map<String, String> bin;
            if (values.hasValue(Attribute.HEADERS)) {
                bin = values.getValue(Attribute.HEADERS, Map.class);
            } else {
                // The header map is created and stored on the first header, so later headers are
                // added to the same map.
                values.addValue(Attribute.HEADERS, Map.class, bin = new HashMap<String, String>());
            }
            bin.put(name, value);
            return this;
        }

        @Override
        public final Builder networkStatus(int nwStatus) {
            values.addValue(Attribute.NETWORK_STATUS, Integer.TYPE, nwStatus);
            return this;
        }

        @Override
        public final Builder status(int statusCode) {
            values.addValue(Attribute.STATUS_CODE, Integer.TYPE, statusCode);
            return this;
        }
    }

    /**
     * Base body that only exposes the stream: dataString is always "" and rawData always null
     * here; subclasses override these.
     */
    static class StreamBody implements DataBody {
        KVMap.KeyValues values;

        public StreamBody(KVMap.KeyValues keyValues) {
            this.values = keyValues;
        }

        @Override
        public String dataString() {
            return "";
        }

        @Override
        public String encoding() {
            return values.getValue(NetResponse.Attribute.CONTENT_ENCODING, String.class);
        }

        @Override
        public byte[] errorData() {
            Exception error = exception();
            if (error instanceof NetErrorException) {
                // Only a NetErrorException carries an error stream; any other exception, or a read
                // failure, yields null, and the stream is closed only on that read failure.
                InputStream errorInput = ((NetErrorException) error).getErrorStream();
                if (errorInput != null) {
                    try {
                        return Streams.toBytesThrow(errorInput);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Streams.safeClose(errorInput);
                    }
                }
            }
            return null;
        }

        @Override
        public Exception exception() {
            return values.getValue(Attribute.EXCEPTION, Exception.class);
        }

        @Override
        public long length() {
            return values.getValue(NetResponse.Attribute.CONTENT_LENGTH, Long.TYPE);
        }

        @Override
        public byte[] rawData() {
            return null;
        }

        @Override
        public InputStream streamData() {
            InputStream data = values.getValue(NetResponse.Attribute.DATA_STREAM, java.io.InputStream.class);
            // Rewind the stream so it can be read again
            if (data != null && data.markSupported()) {
                try {
                    data.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return data;
        }
    }

    /**
     * Reads the response stream into a byte array on first use and serves later stream requests
     * from those bytes.
     */
    static class RawBody extends StreamBody {

        byte[] rawBytes = null;

        @Override
        public byte[] rawData() {
            // The read happens once; if it throws, rawBytes stays null and the next call tries to
            // read again.
            if (rawBytes == null) {
                InputStream input = streamData();
                try {
                    rawBytes = Streams.toBytesThrow(input);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return rawBytes;
        }

        @Override
        public InputStream streamData() {
            if (rawBytes != null) {
                // An empty byte array falls through to the original stream instead of wrapping
                // zero bytes.
                if (rawBytes.length > 0) {
                    return new ByteArrayInputStream(rawBytes);
                }
            }
            return super.streamData();
        }

        public RawBody(KVMap.KeyValues keyValues) {
            super(keyValues);
        }
    }

    /**
     * Decodes rawData into text with the CHARSET value, GBK by default.
     */
    static final class StringBody extends RawBody {

        String text = "";

        @Override
        public final String dataString() {
            // An empty result counts as not decoded, so a failed decode or an empty body is tried
            // again on each call.
            if (TextUtils.isEmpty(text)) {
                String charset = values.getValue(Attribute.CHARSET, String.class);
                byte[] bytes = rawData();
                if (bytes != null) {
                    try {
                        text = new String(bytes, charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            return text;
        }

        public StringBody(KVMap.KeyValues keyValues) {
            super(keyValues);
        }
    }

}
