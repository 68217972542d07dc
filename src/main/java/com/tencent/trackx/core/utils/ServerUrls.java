/*
 * Holds the gateway base URLs and the request paths that are joined to them. The build flag
 * decides which host is the default.
 */
package com.tencent.trackx.core.utils;

import com.tencent.trackx.core.BuildInfo;

public class ServerUrls {
    public static final String TEST_HOST = "https://gateway-test.example";
    public static final String HOST = "https://gateway.example";
    /**
     * Chosen once when the class loads; when BuildInfo.DEBUG_BOXED is true the test gateway is
     * used.
     */
    public static final String DEFAULT_HOST = BuildInfo.DEBUG_BOXED ? TEST_HOST : HOST;
    public static final String COMMON_TOKEN_PATH = "/common/gettoken";
    public static final String PENETRATE_PATH = "/wsapi/penetrate";
    public static final String TRANSFER_PATH = "/tracks/trasferire";

    public static class TrackPaths {
        public static final String ENTITY_CREATE_PATH = "/tracks/entity/create";
        public static final String TRACE_SEARCH_PATH = "/tracks/trace/search";
    }

    public static class TokenPaths {
        public static final String GET_TOKEN_PATH = "/get/token";
        /**
         * Holds the same path string as TRANSFER_PATH at the outer level.
         */
        public static final String TRACKS_TRANSFER_PATH = "/tracks/trasferire";
    }

}
