/*
 * Base CompletableObserver that keeps the Disposable from onSubscribe so callers can check or
 * cancel it later.
 */
package com.calvotro.sdk.gosdk.core.domain.rx

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

abstract class ReusableCompletable : CompletableObserver {

    private var disposable: Disposable? = null

    /**
     * True before any subscription, since no Disposable is stored yet.
     */
    val isDisposed: Boolean
        get() = if (disposable != null) {
            disposable!!.isDisposed
        }
        else {
            true
        }

    override fun onSubscribe(d: Disposable) {
        // Overwrites the stored Disposable, so later checks follow the newest subscription.
        disposable = d
    }

    fun dispose() {
        disposable?.dispose()
    }

    abstract override fun onComplete()

    /**
     * Errors are ignored unless a subclass overrides this.
     */
    override fun onError(e: Throwable) {
        //meant to be overridden as required
    }
}
