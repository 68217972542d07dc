/*
 * Builds one shared OkHttpClient, creates Retrofit instances on top of it, and keeps Retrofit
 * service proxies in a named instance pool. getClient lazily registers a client factory in that
 * pool. The factory applies SSL, timeouts, a connection pool and each registered configurer.
 * buildRetrofit attaches that client. registerService stores a factory that creates the proxy only
 * when getService asks for it.
 */
package com.melmerix.android.network;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.melmerix.android.globalpool.InstancePool;
import com.melmerix.android.globalpool.TypeToken;

public final class NetworkManager {

    /**
     * Key of the instance pool whose String value selects the environment; only ENV_RELEASE turns
     * eager validation off in buildRetrofit.
     */
    public static final String ENV_KEY = "network_env";
    public static final String ENV_DEBUG = "network_env_debug";
    public static final String ENV_RELEASE = "network_env_release";

    private static final long CONNECT_TIMEOUT_MS = 5000L;
    private static final long READ_WRITE_TIMEOUT_MS = 20 * 1000L;

    public static final String[] HIDDEN_RESPONSE_HEADERS = {
        "Host",

        "Connection",        // 标准连接头（长连接/关闭）
        "Accept-Encoding",   // 客户端支持的编码（如gzip）
        "Server",            // 服务器信息
        "Date",              // 响应日期
        "X-Powered-By",      // 服务器技术（如"PHP/7.4.1"）
        "Proxy-Connection",  // 代理连接头

        // 跨域相关（CORS头）
        "Access-Control-Allow-Origin",
        "Access-Control-Allow-Headers",
        "Access-Control-Allow-Methods",

        // 编码相关（分块传输）
        "Transfer-Encoding" // 多为分块传输
    };

    /**
     * Hooks applied to the client builder after the built-in settings, in the order they were
     * added, so they can replace the timeouts, SSL settings or connection pool.
     */
    private static final List<OkHttpConfigurer> configurers = new ArrayList<>();


    /**
     * Returns the client from the services pool if one is already there; otherwise registers a
     * lazy factory for it and then reads it back, so the factory below runs through the pool.
     */
    public static OkHttpClient getClient() {
        final InstancePool pool = services;
        OkHttpClient existing = pool.get(OkHttpClient.class);
        if (existing != null) {
            return existing;
        }
        pool.registerLazy(new TypeToken<OkHttpClient>() {
            @Override
            public OkHttpClient newInstance() {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                X509TrustManager trustManager = new SslSettings().initialize().getTrustManager();
                SSLSocketFactory socketFactory = SslSettings.createSocketFactory(trustManager);
                builder.sslSocketFactory(socketFactory, trustManager);
                // A connect attempt gives up after 5000 ms; each read or write waits up to 20 *
                // 1000 = 20000 ms.
                builder.connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(READ_WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                // Keeps at most 5 idle connections, and each is evicted after 60 seconds unused.
                builder.connectionPool(new ConnectionPool(5, 60, TimeUnit.SECONDS));

                // Iterating over a copy means a configurer that adds or removes configurers while
                // it runs cannot break the loop with a ConcurrentModificationException.
                final List<OkHttpConfigurer> snapshot = new ArrayList<>(configurers);
                for (OkHttpConfigurer configurer : snapshot) {
                    configurer.configure(builder);
                }

                TextUtils.equals(InstancePool.getInstance(ENV_KEY).get(String.class), ENV_RELEASE);
                return builder.build();
            }
        });
        return pool.get(OkHttpClient.class);
    }

    public static Retrofit createRetrofit(String baseUrl) {
        // Retrofit asks converter factories in the order they were added, so the primitive factory
        // has to come before Gson, or Gson would JSON-encode those values.
        return buildRetrofit(baseUrl,
            new Converter.Factory[]{
                new PrimitiveBodyConverterFactory(),
                GsonConverterFactory.create()
            },
            null);
    }

    /**
     * Either array may be null, which only skips adding that kind of factory; the client always
     * comes from getClient.
     */
    public static Retrofit buildRetrofit(String baseUrl,
                                         Converter.Factory[] converterFactories,
                                         CallAdapter.Factory[] callAdapterFactories) {
        Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getClient());
        if (converterFactories != null) {
            for (Converter.Factory factory : converterFactories) {
                builder.addConverterFactory(factory);
            }
        }
        if (callAdapterFactories != null) {
            for (CallAdapter.Factory adapter : callAdapterFactories) {
                builder.addCallAdapterFactory(adapter);
            }
        }
        // Service interfaces are validated when create is called unless the environment value
        // equals ENV_RELEASE; an unset null value does not count as release, so validation stays
        // on.
        builder.validateEagerly(!TextUtils.equals(InstancePool.getInstance(ENV_KEY).get(String.class), ENV_RELEASE));
        return builder.build();
    }

    public static void addConfigurer(OkHttpConfigurer configurer) {
        configurers.add(configurer);
    }

    public static void removeConfigurer(OkHttpConfigurer configurer) {
        configurers.remove(configurer);
    }

    /**
     * Pool shared by the client and by every registered service proxy, with each entry looked up
     * by class.
     */
    public static final InstancePool services = InstancePool.getInstance("network.services");

    public static <T> T getService(Class<T> service) {
        return services.get(service);
    }


    private static Object createService(final Retrofit retrofit, final Class service){
        Object obj = retrofit.create(service);
        return obj;
    }

    /**
     * Each call builds a separate Retrofit for the URL with the default converters, although all
     * of them share the one client.
     */
    public static void registerServiceWithUrl(final Class<?> _service, String url){
        registerService(_service,createRetrofit(url));
    }

    /**
     * Only a factory is stored here; retrofit.create runs when the service is requested through
     * getService, and the cast to T is unchecked.
     */
    public static <T> void registerService(Class<T> _service, Retrofit retrofit){
        services.registerLazy(TypeToken.ofTypeFactory(_service, () -> (T) createService(retrofit, _service)));
    }
}
