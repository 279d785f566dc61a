/*
 * Delegates every check to the platform's default hostname verifier, fetched anew on each call, so
 * a later setDefaultHostnameVerifier call changes these answers too.
 */
package com.calvotro.core.config;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** Checks a server's certificate against the host name, as the platform does. */
public final class CloverHostnameVerifier implements HostnameVerifier {
  @Override
  public boolean verify(String hostname, SSLSession session) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
