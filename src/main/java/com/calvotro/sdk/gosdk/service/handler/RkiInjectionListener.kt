/*
 * Bridges the v3 client's configure-reader callbacks to an RxJava Completable. Success completes
 * it, and any failure becomes a ReaderError of type RKI_EXCEPTION with a fixed message instead of
 * the client's error info. Neither signal is sent once the emitter is disposed.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.core.domain.model.ReaderError
import com.calvotro.sdk.v3.payment.client.listener.ConfigureReaderListener
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import io.reactivex.CompletableEmitter

class RkiInjectionListener(private val e: CompletableEmitter) : ConfigureReaderListener.Stub() {
  override fun onSuccess() {
    if (e.isDisposed.not()) e.onComplete()
  }

  override fun onFailed(errorInfo: ErrorInfo) {
    if (e.isDisposed.not()) {
      e.onError(
        ReaderError(
          ReaderError.ErrorType.RKI_EXCEPTION,
          "Unable to inject keys."
        )
      )
    }
  }
}
