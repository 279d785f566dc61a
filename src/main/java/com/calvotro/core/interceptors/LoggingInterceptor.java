/*
 * Logs each request and its response at info level with method, URL, elapsed time and status, and
 * adds headers and bodies at debug level. Bodies are copied into okio buffers, decompressed by
 * ungzipBuffer when Content-Encoding is gzip, and printed only when isPrintableBody finds no
 * control characters at their start. Failures while sending or while reading the response are
 * logged with the elapsed time and rethrown.
 */
package com.calvotro.core.interceptors;

import android.util.Log;

import java.io.EOFException;
import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class LoggingInterceptor implements Interceptor {
  private static final String TAG = LoggingInterceptor.class.getSimpleName();

  @Override
  public Response intercept(final Chain chain) throws IOException {
    Request request = chain.request();
    Log.i(TAG, String.format("Executing request %s %s...", request.method(), request.url()));

    // Elapsed times divide nanoseconds by 1e6 to get milliseconds; for example, 12,345,678 ns
    // prints as 12.3ms.
    final long start = System.nanoTime();
    // Header and body dumps run only when debug logging is enabled for this tag, so the body
    // copying below costs nothing otherwise.
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      final Connection connection = chain.connection();
      Log.d(TAG, String.format("Sending request %s on %s", request.url(), (connection != null ? " " + connection.protocol() : "")));
      Log.d(TAG, String.format("Request Headers:"));
      final Headers requestHeaders = request.headers();
      final int requestHeaderCount = requestHeaders.size();
      for (int i = 0; i < requestHeaderCount; i++) {
        Log.d(TAG, String.format("header -> %s : %s", requestHeaders.name(i), requestHeaders.value(i)));
      }
      Log.d(TAG, String.format("Request Body:"));
      final RequestBody body = request.body();
      if (body != null) {
        // The body is written into a separate buffer, so reading it for the log does not consume
        // what is sent.
        Buffer sink = new Buffer();
        body.writeTo(sink);
        Buffer requestBuffer = ungzipBuffer(sink, requestHeaders);
        if (isPrintableBody(requestBuffer)) {
          Log.d(TAG, String.format("Sending request %s on %s%n%s%nContentLength -> %d", request.url(), (connection != null ? " " + connection.protocol() : ""), requestBuffer.readUtf8(), body.contentLength()));
        } else {
          Log.d(TAG, String.format("Sending request %s on %s%n%s%nContentLength -> %d", request.url(), (connection != null ? " " + connection.protocol() : ""), "request body is binary - omitting", body.contentLength()));
        }

      } else {
        Log.d(TAG, String.format("Sending request %s on %s ", request.url(), (connection != null ? " " + connection.protocol() : "")));
      }
    }

    Response response;
    try {
      response = chain.proceed(request);
    } catch (IOException ex) {
      // The exception is rethrown after logging, so callers see the same failure.
      Log.i(TAG, String.format("Execution failed for request %s %s in %.1fms, exception: %s", request.method(), request.url(), (System.nanoTime() - start) / 1e6, ex));
      throw ex;
    }
    try {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        final double responseExecutionTime = (System.nanoTime() - start) / 1e6;
        Log.d(TAG, String.format("Received response for %s in %.1fms", response.request().url(), responseExecutionTime));
        Log.d(TAG, String.format("Response Headers:"));
        final Headers responseHeaders = response.headers();
        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
          Log.d(TAG, String.format("header -> %s: %s", responseHeaders.name(i), responseHeaders.value(i)));
        }
        Log.d(TAG, String.format("Received response for %s in %.1fms", response.request().url(), responseExecutionTime));
        final BufferedSource source = response.body().source();
        // Pulls the whole body into the source's buffer without consuming it, so the caller can
        // still read the response after logging.
        source.request(Long.MAX_VALUE);
        // ungzipBuffer clones a gzip buffer before decoding, and the printable branch reads a
        // clone, so the shared buffer stays intact either way.
        Buffer ungzippedBuffer = ungzipBuffer(source.buffer(), responseHeaders);
        final Long responseContentLength = ungzippedBuffer.size();
        if (isPrintableBody(ungzippedBuffer)) {
          Log.d(TAG, String.format("Response message is %s %nbody -> %s %nContentLength -> %d",
              (!response.message().isEmpty() ? response.message() : ""),
              ungzippedBuffer.clone().readUtf8(),
              responseContentLength != null ? responseContentLength : ungzippedBuffer.size()
          ));
        } else {
          Log.d(TAG, String.format("Response message is %s %nbody -> %s %nContentLength -> %d",
              (!response.message().isEmpty() ? response.message() : ""),
              "response body is binary - ommitting",
              responseContentLength != null ? responseContentLength : ungzippedBuffer.size()
          ));
        }
      }
      Log.i(TAG, String.format("Execution complete of request %s %s in %.1fms, status: %d (%s)", request.method(), request.url(), (System.nanoTime() - start) / 1e6, response.code(), response.message()));
    } catch (IOException ex) {
      Log.i(TAG, String.format("Reading response failed for request %s %s in %.1fms, exception: %s", request.method(), request.url(), (System.nanoTime() - start) / 1e6, ex));
      // If reading the body fails, the response is closed before the exception is rethrown,
      // because the caller never receives it.
      response.close();
      throw ex;
    }
    return response;
  }

  /**
   * Copies at most the first 64 bytes and decodes up to 16 code points from them; any control
   * character other than whitespace marks the body as binary, so "{\n" is printable while a
   * leading zero byte is not. An empty buffer counts as printable, and running out of bytes in the
   * middle of a character throws EOFException, which also counts as binary.
   */
  static boolean isPrintableBody(final Buffer buffer) {
    try {
      final Buffer prefix = new Buffer();
      final long byteCount = buffer.size() < 64 ? buffer.size() : 64;
      buffer.copyTo(prefix, 0, byteCount);
      for (int i = 0; i < 16; i++) {
        if (prefix.exhausted()) {
          break;
        }
        int codePoint = prefix.readUtf8CodePoint();
        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
          return false;
        }
      }
      return true;
    } catch (EOFException e) {
      return false;
    }
  }

  /**
   * Decompresses only when Content-Encoding is gzip, in any letter case. It decodes a clone so the
   * caller's buffer is not drained, and it closes the GzipSource even if decoding throws. Any
   * other encoding, or none, returns the same buffer object.
   */
  static Buffer ungzipBuffer(final Buffer buffer, final Headers headers) throws IOException {
    if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
      GzipSource gzippedResponseBody = null;
      try {
        gzippedResponseBody = new GzipSource(buffer.clone());
        Buffer ungzippedBuffer = new Buffer();
        ungzippedBuffer.writeAll(gzippedResponseBody);
        return ungzippedBuffer;
      } finally {
        if (gzippedResponseBody != null) {
          gzippedResponseBody.close();
        }
      }
    }
    return buffer;
  }
}
