/*
 * Holds the platform's default X509 trust manager and builds a TLS socket factory from a given
 * trust manager. getTrustManager returns null until initialize has run. createSocketFactory keeps
 * no state, so the caller passes it the trust manager obtained from initialize.
 */
package com.melmerix.android.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS settings of the shared OkHttp client: the platform's default trust manager and a socket
 * factory built on it.
 */
public class SslSettings {

    private X509TrustManager trustManager;

    public SslSettings initialize() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                // The first X509 trust manager found is kept and the search stops. Finding none
                // throws instead of leaving the field null.
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    return this;
                }
            }
            throw new IllegalStateException("no X509TrustManager among the platform's trust managers");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered. A null SecureRandom
            // lets the provider choose its default.
            context.init(null, new TrustManager[]{trustManager}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
