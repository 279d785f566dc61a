/*
 * Compresses outgoing request bodies with gzip before sending them. intercept decides whether to
 * compress, and gzip wraps the original body so that writing it streams through the gzip sink from
 * compressSink; the Content-Encoding header is set to match.
 */
package com.calvotro.core.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * This interceptor compresses the HTTP request body.
 */
public final class GzipRequestInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    final Request originalRequest = chain.request();
    // A request without a body has nothing to compress, and one that already declares a
    // Content-Encoding is sent unchanged so it is never encoded twice.
    if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
      return chain.proceed(originalRequest);
    }

    final long contentLength = originalRequest.body().contentLength();
    // Known lengths under 400 bytes skip compression: 399 bytes is sent as is, while 400 bytes or
    // an unknown length of -1 is compressed.
    if (contentLength >= 0 && contentLength < 400) {
      return chain.proceed(originalRequest);
    }

    Request compressedRequest = originalRequest.newBuilder()
        .header("Content-Encoding", "gzip")
        .method(originalRequest.method(), gzip(originalRequest.body()))
        .build();
    return chain.proceed(compressedRequest);
  }

  private RequestBody gzip(final RequestBody body) {
    return new RequestBody() {
      @Override
      public MediaType contentType() {
        return body.contentType();
      }

      @Override
      // contentLength is intentionally -1 because we don't know exactly how long the compressed request body will be
      public long contentLength() {
        return -1;
      }

      @Override
      public void writeTo(BufferedSink sink) throws IOException {
        // Closing the gzip sink flushes it and writes the gzip trailer after the body bytes.
        try (BufferedSink gzipSink = GzipRequestInterceptor.compressSink(sink)) {
          body.writeTo(gzipSink);
        }
      }
    };
  }

  static BufferedSink compressSink(BufferedSink sink) {
    return Okio.buffer(new GzipSink(sink));
  }
}
