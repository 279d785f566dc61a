/*
 * Dagger module that turns the named key and trust stores into the TLS objects the HTTP client
 * uses: a trust manager, a key manager factory and a TLS 1.2 socket factory. When
 * DeviceFeatures.isClover is false, the trust manager is a hand-written checker that accepts a
 * server chain only if the chain contains a trust-store certificate or can be linked to one. When
 * it is true, the platform default trust manager is used, initialised with that store. Checked JCA
 * exceptions are rethrown unchecked so the factories can return the results directly.
 */
package com.calvotro.core.component.module;

import dagger.Module;
import dagger.Provides;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Named;
import javax.inject.Singleton;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.calvotro.core.net.TlsSocketFactory;
import com.calvotro.device.DeviceFeatures;

@Module(includes = {KeyStoreModule.class, ProvidersModule.class})
public final class TlsModule {
  @Singleton
  @Provides
  public final X509TrustManager createTrustManager(@Named("TrustStore") KeyStore trustStore) {
    try {
      if (!DeviceFeatures.isClover) {
        // Trust-store certificates are reparsed the same way as incoming chain elements, so the
        // set lookups below compare objects produced by the same CertificateFactory.
        final Set<X509Certificate> trustedCerts = new HashSet<>();
        Enumeration<String> aliasesEnum = trustStore.aliases();
        while (aliasesEnum.hasMoreElements()) {
          String alias = aliasesEnum.nextElement();
          X509Certificate cert = (X509Certificate) trustStore.getCertificate(alias);
          trustedCerts.add(reparseCertificate(cert));
        }

        return new X509TrustManager() {
          @Override
          public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("Client certificates not accepted");
          }

          @Override
          public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            for (int i = 0; i < chain.length; i++) {
              // Each chain element is replaced with a reparsed copy before any comparison is made.
              chain[i] = reparseCertificate(chain[i]);
            }

            // Certificates found in the trust store skip these checks. Every other certificate
            // must be within its validity period, and any certificate after the leaf must be a CA,
            // since getBasicConstraints returns -1 for a non-CA certificate.
            for (int i = 0; i < chain.length; i++) {
              X509Certificate cert = chain[i];
              if (trustedCerts.contains(cert)) {
                continue;
              }
              cert.checkValidity();
              if (i > 0 && cert.getBasicConstraints() < 0) {
                throw new CertificateException("Issuer certificate is not a CA: " + cert.getSubjectX500Principal());
              }
            }

            // An empty chain goes straight to the exception at the end.
            if (chain.length > 0) {
              X509Certificate foundCert = null;
              for (X509Certificate cert : chain) {
                if (trustedCerts.contains(cert)) {
                  foundCert = cert;
                  break;
                }
              }

              // if we didn't find it, then we'll go search known root certs for a matching key
              if (foundCert == null) {
                // Example: a chain [leaf, intermediate] with no trusted member becomes [leaf,
                // intermediate, X] for each trusted certificate X in turn, and the first X whose
                // key verifies the intermediate's signature makes the check pass.
                X509Certificate[] newChain = new X509Certificate[chain.length + 1];
                System.arraycopy(chain, 0, newChain, 0, chain.length);

                for (X509Certificate knownCa : trustedCerts) {
                  newChain[chain.length] = knownCa;

                  if (verifyChain(newChain)) {
                    return;
                  }
                }
              }
              else {
                // verify the entire chain
                if (verifyChain(chain)) {
                  return;
                }
              }
            }

            throw new CertificateException("Certificate chain not trusted by Clover: " + Arrays.toString(chain));
          }

          // Checks that each element is signed by the public key of the element after it; any
          // verify failure returns false. A one-element chain returns true, and that case is only
          // reached here when the single element is itself a trusted certificate.
          private static boolean verifyChain(X509Certificate[] chain) {
            if (chain == null || chain.length == 0) {
              return false;
            }
            if (chain.length == 1) {
              return true;
            }

            try {
              for (int i = 0; i < chain.length; i++) {
                if (i > 0) {
                  chain[i-1].verify(chain[i].getPublicKey());
                }
              }

              return true;
            } catch(Exception e) {}

            return false;
          }

          @Override
          public final X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
          }
        };
      }
      else {
        // A non-null trust store given to init replaces the system CA set, so only the store's
        // entries are trusted; the first manager returned is cast to X509TrustManager.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        return (X509TrustManager) tmf.getTrustManagers()[0];
      }
    }
    catch (NoSuchAlgorithmException | KeyStoreException e) {
      throw new RuntimeException(e);
    }
  }

  // Round-trips the certificate through its DER encoding and a fresh X.509 CertificateFactory. Any
  // failure becomes a RuntimeException, which, when it happens inside checkServerTrusted,
  // propagates out of the trust check.
  private static X509Certificate reparseCertificate(X509Certificate cert) {
    try {
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(cert.getEncoded()));
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Provides
  public static KeyManagerFactory createKeyManagerFactory(@Named("KeyStore") KeyStore keystore) {
    try {
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      // A null password is passed to init, so the identity store's key entries have to be readable
      // without one.
      kmf.init(keystore, null);

      return kmf;
    }
    catch (GeneralSecurityException e) {
      throw new RuntimeException(e);
    }
  }

  @Provides
  public static SSLSocketFactory createSslSocketFactory(KeyManagerFactory kmf, X509TrustManager trustManager) {
    try {
      // A context for TLSv1.2 is requested explicitly; the null SecureRandom lets the provider
      // choose its default source of randomness.
      SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
      sslContext.init(kmf.getKeyManagers(), new TrustManager[] {trustManager}, null);

      return new TlsSocketFactory(sslContext.getSocketFactory());
    }
    catch (NoSuchAlgorithmException | KeyManagementException e) {
      throw new RuntimeException(e);
    }
  }
}
