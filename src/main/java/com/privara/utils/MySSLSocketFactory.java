/*
 * Builds one TLS context whose trust manager judges server chains by the platform's default trust
 * first, and falls back to the supplied store only when that store holds entries. Both
 * createSocket methods take their sockets from that context, and layered sockets also pass the
 * inherited hostname verifier before being returned.
 */
package com.privara.utils;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The SSL socket factory MyHttpConnection gives the loopj client for https addresses. A server
 * certificate is accepted when the platform's trusted certificates accept it, or the certificates
 * of the given trust store (the caller passes an empty one, so the platform decides).
 */
public class MySSLSocketFactory extends SSLSocketFactory {
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        final X509TrustManager platform = x509(null);
        // An empty store gives no fallback, so any chain the platform rejects fails; size() throws
        // KeyStoreException if the store was never loaded.
        final X509TrustManager own = truststore.size() > 0 ? x509(truststore) : null;
        TrustManager tm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Client chains are judged by the platform alone; the supplied store never widens
                // them.
                platform.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    platform.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    // With no fallback the platform's own rejection is rethrown unchanged;
                    // otherwise the fallback's exception, if any, is what the caller sees.
                    if (own == null) {
                        throw e;
                    }
                    own.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Only the platform's issuers are advertised, even when the fallback store would
                // accept others.
                return platform.getAcceptedIssuers();
            }
        };
        // Null key managers mean no client certificate is offered; null lets the context use its
        // default random source.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    private static X509TrustManager x509(KeyStore store) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null store makes the factory load the platform's default trusted certificates; the
        // first X509 manager it yields is used.
        tmf.init(store);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("no X509 trust manager");
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // A socket layered over an existing connection is checked against the host name before
        // use; a mismatch throws an IOException.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // An unconnected socket gets no hostname check in this method.
        return sslContext.getSocketFactory().createSocket();
    }
}
