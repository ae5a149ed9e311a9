/*
 * Apache HttpClient socket factory whose TLS sockets come from its own SSLContext. The KeyStore
 * argument goes only to the superclass constructor. Both createSocket overrides build their
 * sockets from sslContext, so certificate checks go through DelegatingTrustManager.
 */
package com.valvalio.openplatform.https;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx extends SSLSocketFactory {
 /**
  * Field initializers run after super(truststore) returns and before the constructor body, so
  * sslContext exists when init is called.
  */
 SSLContext sslContext = SSLContext.getInstance("TLS");

    public SSLSocketFactoryEx(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new DelegatingTrustManager(this);
        // Null key managers and a null random source select the installed providers' defaults.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
