/*
 * Builds a TLS socket factory and its matching X509TrustManager for an HTTPS client. With
 * certificate streams it trusts only those certificates, and the same store also backs the key
 * managers. With no streams it uses the platform's default trusted CAs. The constructor picks one
 * of two init paths, each of which fills both fields, and the getters return them. If
 * initialisation throws, the exception is printed and the fields can stay null, so callers should
 * check the getters before use.
 */
package com.telletro.frontpad.transfer.http.retrofit.core;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsFactory {

    /*
     * 用于创建Https请求的证书工厂，双向证书时用到，单向证书使用方法类似
     * */
    private static final String CLIENT_PASSWORD = "CLIENT_PASSWORD_PLACEHOLDER";
    /**
     * Written only by the constructor's init path; null if that path failed before assignment.
     */
    private SSLSocketFactory sslSocketFactory;
    private X509TrustManager x509TrustManager;

    /**
     * An empty argument list selects the default trust store. Any non-empty list goes to the
     * custom path, even if every entry is null, because that path skips null streams.
     */
    public HttpsFactory(InputStream... certificates) {
        if (certificates.length == 0) {
            initDefaultTrust();
        } else {
            initSSLSocketFactory(certificates);
        }
    }



    /**
     * Each non-null stream is parsed as an X.509 certificate and stored under its array index as
     * alias, so the third stream becomes "2". The factory needs exactly one trust manager, and it
     * must be an X509TrustManager. Otherwise the IllegalStateException is caught and printed like
     * any other failure.
     */
    private void initSSLSocketFactory(InputStream... certificates) {
        try {
            SSLContext sSLContext = SSLContext.getInstance("TLS");

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream creates an empty in-memory store. The same password is
            // given to the key manager factory below.
            keyStore.load(null, CLIENT_PASSWORD.toCharArray());
            for (int index = 0; index < certificates.length; index++) {
                InputStream certificate = certificates[index];
                if (certificate != null) {
                    String certificateAlias = Integer.toString(index);
                    keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                    certificate.close();
                }
            }

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, CLIENT_PASSWORD.toCharArray());

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust manager factory is built from the store holding only the supplied
            // certificates, so the server's chain is checked against them alone.
            trustManagerFactory.init(keyStore);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            sSLContext.init(keyManagerFactory.getKeyManagers(), trustManagers, new SecureRandom());
            // Both fields are assigned only after sSLContext.init succeeds, so a failure earlier
            // in this method leaves both null.
            x509TrustManager = (X509TrustManager) trustManagers[0];
            sslSocketFactory = sSLContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initDefaultTrust() {
        try {
            SSLContext sSLContext = SSLContext.getInstance("TLS");
            // 未提供证书时使用系统默认的信任证书
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The first X509TrustManager found is kept for the getter, and the whole array still
            // goes to the context.
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            // No key managers are supplied, so this context presents no client certificate.
            sSLContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sSLContext.getSocketFactory();

        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if initialisation failed.
     */
    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getX509TrustManager() {
        return x509TrustManager;
    }
}
