/*
 * Adds default headers to each request: a request id, identity values from the injected client
 * config, language, time, a user agent and two boolean flags. HeaderInterceptorFactory fills its
 * fields through HeaderInterceptorMembersInjector, and credentialsProvider must be set before
 * intercept runs.
 */
package com.calvotro.core.interceptors;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.calvotro.core.AcceptLanguageProvider;
import com.calvotro.core.config.ClientConfig;
import com.calvotro.core.config.SharedInstance;

import java.io.IOException;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// To help headers that are to be applied to every request to the api
//  set here a default set of headers in the request.
public class HeaderInterceptor2 implements Interceptor {
  private static final String TAG = HeaderInterceptor2.class.getSimpleName();
  /**
   * Built once when the class loads, from the URL-encoded device model and build id, and ends in a
   * space; for example, a model "A B" becomes "A%20B".
   */
  private static String userAgentPrefix = "clover/A/" + Uri.encode(Build.MODEL) + "/" + Uri.encode(Build.ID) + " ";

  @Inject
  AcceptLanguageProvider localeProvider;
  @Inject
  ClientConfig credentialsProvider;

  @Inject
  public HeaderInterceptor2() {

  }

  @Override
  public Response intercept(final Chain chain) throws IOException {
    final Request request = chain.request();
    final Request.Builder builder = request.newBuilder();

    // An id is generated only when the request has none, so an id set by the caller is kept.
    if (chain.request().header("X-Clover-Request-Id") == null) {
      builder.header("X-Clover-Request-Id", UUID.randomUUID().toString());
    }
    // header() replaces any value already on the request, unlike addHeader below.
    if (credentialsProvider.getToken() != null) {
      builder.header("X-Clover-Auth-Token", credentialsProvider.getToken());
    }
    if (credentialsProvider.getDeviceId() != null) {
      builder.header("X-Clover-Device", credentialsProvider.getDeviceId());
    }
    if (credentialsProvider.getDeviceSerial() != null) {
      builder.header("X-Clover-Device-Serial", credentialsProvider.getDeviceSerial());
    }
    if (credentialsProvider.getMerchantId() != null) {
      builder.header("X-Clover-Merchant-Id", credentialsProvider.getMerchantId());
    }

    if (localeProvider != null) {
      // addHeader appends, so a request that already has Accept-Language ends up with a second
      // value.
      builder.addHeader("Accept-Language", localeProvider.getAcceptLanguage());
    }
    builder.header("X-Clover-Time", Long.toString(System.currentTimeMillis()));
    builder.header("User-Agent", userAgentPrefix + credentialsProvider.getUserAgent());
    // These two flags default to false but keep any value the caller already set.
    if (request.header("X-Clover-Async") == null) {
      builder.header("X-Clover-Async", Boolean.toString(false));
    }
    if (request.header("X-Clover-Pay-Testing") == null) {
      builder.header("X-Clover-Pay-Testing", Boolean.toString(false));
    }
    // add Account Id header
    if (SharedInstance.INSTANCE == request.tag(SharedInstance.class)) {
      String activeAccountId = credentialsProvider.getEmployeeId();
      if (activeAccountId == null) {
        Log.w(TAG, "Active Employee Id is null");
      } else {
        builder.header("X-Clover-Account-Id", activeAccountId);
      }
    }
    return chain.proceed(builder.build());
  }
}
