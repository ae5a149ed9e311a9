/*
 * Hands every TLS certificate decision to the platform's default X509 trust manager. The
 * constructor finds that manager once, and the three interface methods pass their arguments to it
 * unchanged. Any CertificateException from the platform check therefore reaches the handshake of
 * the sockets SSLSocketFactoryEx builds, since that class installs this manager in its SSLContext.
 */
package com.valvalio.openplatform.https;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class DelegatingTrustManager implements X509TrustManager {
  final  SSLSocketFactoryEx SSLSocketFactoryEx;
    private final X509TrustManager delegate;

    DelegatingTrustManager(SSLSocketFactoryEx SSLSocketFactoryEx)
            throws NoSuchAlgorithmException, KeyStoreException {
        this.SSLSocketFactoryEx= SSLSocketFactoryEx;
        // certificates are checked against the system trust store
        TrustManagerFactory factory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // Keeps the first X509TrustManager the factory returns and skips managers of any other
        // kind.
        X509TrustManager found = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // Failing here, instead of leaving delegate null, means every forwarding method below
        // always has a delegate to call.
        if (found == null) {
            throw new KeyStoreException("no X509TrustManager available");
        }
        delegate = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain,
            String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain,
            String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
