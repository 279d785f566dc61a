/*
 * Process-wide holder of one OkHttpClient, which getClient builds lazily under a lock and then
 * reuses. Constructing the holder also builds a CoreComponent from the application context. Each
 * request sent through the client gets a fixed User-Agent and an Accept-Language worked out from
 * the current locales, then passes through the gzip and logging interceptors. Connections use TLS
 * 1.2 or 1.3, or plain HTTP.
 */
package com.calvotro.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.calvotro.core.component.CoreComponent;
import com.calvotro.core.component.QrPaymentRequest;
import com.calvotro.core.interceptors.GzipRequestInterceptor;
import com.calvotro.core.interceptors.LoggingInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public final class HttpClientProvider {

  /**
   * Fixed prefix followed by the device model and build ID, URI-encoded so that spaces or slashes
   * in them cannot break the slash-separated format.
   */
  private static final String USER_AGENT =
      "clover" + "/" + "A" + "/" + Uri.encode(Build.MODEL) + "/" + Uri.encode(Build.ID);

  private static HttpClientProvider instance;
  private OkHttpClient client;
  private final Context context;
  private volatile CoreComponent component;

  private HttpClientProvider(Context context) {
    // Only the application context is stored, so the singleton does not keep a shorter-lived
    // context that a caller passed in.
    this.context = context.getApplicationContext();
    initializeComponent(context);
  };

  /**
   * Only the first caller's context is used. Once the instance exists, later arguments are
   * ignored.
   */
  public static synchronized HttpClientProvider getInstance(Context context) {
    if (HttpClientProvider.instance == null) {
      HttpClientProvider.instance = new HttpClientProvider(context);
    }
    return instance;
  }

  public synchronized OkHttpClient getClient() {
    if (client == null) {
      AcceptLanguageProvider acceptLanguageProvider = new AcceptLanguageProvider(context);
      // getAcceptLanguage is called inside the lambda, so each request reflects the locales at
      // send time, not at client creation.
      Interceptor headerInterceptor =
          chain ->
              chain.proceed(
                  chain.request()
                      .newBuilder()
                      .header("User-Agent", USER_AGENT)
                      .header("Accept-Language", acceptLanguageProvider.getAcceptLanguage())
                      .build());

      List<ConnectionSpec> connectionSpecs = new ArrayList<>();

      connectionSpecs.add(
          new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
              .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
              .allEnabledCipherSuites()
              .build());
      connectionSpecs.add(ConnectionSpec.CLEARTEXT);

      // Interceptors run in the order they are added, so the gzip and logging interceptors see the
      // request with both headers already set.
      client =
          new OkHttpClient.Builder()
              .addInterceptor(headerInterceptor)
              .addInterceptor(new GzipRequestInterceptor())
              .addInterceptor(new LoggingInterceptor())
              .connectionSpecs(connectionSpecs)
              .build();
    }
    return client;
  }

  private void initializeComponent(Context context) {
    component = QrPaymentRequest.builder().setContext(context.getApplicationContext()).build();
  }
}
