/*
 * Intercepts OkHttp calls and, only when debug logging is enabled for its tag, captures the
 * request and response (method, URL, headers, body text and sizes) and sends them as a
 * permission-protected Android broadcast. The request body is written into a private buffer before
 * the call proceeds, and the response body is fully buffered after it. Both are passed through
 * helpers of LoggingInterceptor before being classified. The response returned to the caller is
 * the one from the chain.
 */
package com.calvotro.core.interceptors;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor2 implements Interceptor {

  private static final String TAG = "f";

  /**
   * The application context is kept rather than the context passed in, so the interceptor does not
   * hold on to a short-lived context.
   */
  private final Context appContext;

  public LoggingInterceptor2(final Context context) {
    this.appContext = context.getApplicationContext();
  }

  @Override
  public Response intercept(final Chain chain) throws IOException {
    Request request = chain.request();

    // With debug logging off, the call passes straight through with no body copying and no
    // broadcast.
    boolean subscribed = Log.isLoggable(TAG, Log.DEBUG);

    // Only copy the buffers when debug logging is enabled.
    if (!subscribed) {
      return chain.proceed(request);
    }

    HttpUrl url = request.url();
    String requestUrl = url.toString();
    String requestMethod = request.method();

    RequestBody requestBody = request.body();
    Headers requestHeaders = request.headers();

    long requestEncodedLength = 0;
    long requestLength = 0;
    String requestBodyString = null;

    if (requestBody != null) {
      Buffer requestBuffer = new Buffer();
      // Writes the body into a separate buffer, so reading it later consumes only this copy, not
      // the request that is sent on.
      requestBody.writeTo(requestBuffer);
      // The encoded length is measured before LoggingInterceptor.ungzipBuffer runs, while
      // requestLength is the size after it.
      requestEncodedLength = requestBuffer.size();
      requestBuffer = LoggingInterceptor.ungzipBuffer(requestBuffer, requestHeaders);
      requestLength = requestBuffer.size();

      // Above 8182 bytes only the size is logged; for example, a 10000-byte body yields "request
      // too long to log, size=10000".
      if (requestLength > 8182L) {
        requestBodyString = "request too long to log, size=" + requestLength;
      } else if (!LoggingInterceptor.isPrintableBody(requestBuffer)) {
        requestBodyString = "request body is binary - omitting";
      } else {
        requestBodyString = requestBuffer.readUtf8();
      }
    }

    Response response = chain.proceed(request);

    final int responseCode = response.code();
    Headers responseHeaders = response.headers();

    long responseEncodedLength = 0;
    long responseLength = 0;
    String responseBodyString = null;

    ResponseBody responseBody = response.body();
    if (responseBody != null) {
      BufferedSource responseBuffer = responseBody.source();
      // Loads the whole response body into the source's buffer, so its size can be measured and
      // its bytes inspected.
      responseBuffer.request(Long.MAX_VALUE);

      responseEncodedLength = responseBuffer.buffer().size();
      Buffer responseCopy = LoggingInterceptor.ungzipBuffer(responseBuffer.buffer(), responseHeaders);
      responseLength = responseCopy.size();

      if (responseLength > 8192L) {
        responseBodyString = "response body too long to log, size=" + responseLength;
      } else if (!LoggingInterceptor.isPrintableBody(responseCopy)) {
        responseBodyString = "response body is binary - omitting";
      } else {
        // Reads from a clone so the bytes held in responseCopy are not consumed.
        responseBodyString = responseCopy.clone().readUtf8();
      }

    }

    Intent broadcastIntent = new Intent("com.calvotro.debug.LOG_HTTP");
    broadcastIntent.putExtra("com.calvotro.debug.PACKAGE", appContext.getPackageName());
    broadcastIntent.putExtra("com.calvotro.debug.REQUEST_METHOD", requestMethod);
    broadcastIntent.putExtra("com.calvotro.debug.REQUEST_URL", requestUrl);
    broadcastIntent.putExtra("com.calvotro.debug.REQUEST_BODY", requestBodyString);
    broadcastIntent.putExtra("com.calvotro.debug.REQUEST_FULL_LENGTH", requestLength);
    broadcastIntent.putExtra("com.calvotro.debug.REQUEST_ENCODED_LENGTH", requestEncodedLength);
    broadcastIntent.putExtra("com.calvotro.debug.REQUEST_HEADERS", requestHeaders.toString());
    broadcastIntent.putExtra("com.calvotro.debug.RESPONSE_BODY", responseBodyString);
    broadcastIntent.putExtra("com.calvotro.debug.RESPONSE_ENCODED_LENGTH", responseEncodedLength);
    broadcastIntent.putExtra("com.calvotro.debug.RESPONSE_FULL_LENGTH", responseLength);
    broadcastIntent.putExtra("com.calvotro.debug.RESPONSE_HEADERS", responseHeaders.toString());
    broadcastIntent.putExtra("com.calvotro.debug.RESPONSE_CODE", responseCode);

    try {
      // Only receivers holding this permission get the broadcast; if sending fails, the error is
      // logged and the response is still returned.
      appContext.sendBroadcast(broadcastIntent, "com.calvotro.debug.permission.LOG_HTTP");
    } catch (Exception e) {
      Log.e(TAG, "Exception when creating diagnostic broadcast", e);
    }

    return response;
  }

}
