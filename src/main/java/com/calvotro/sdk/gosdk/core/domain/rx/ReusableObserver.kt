/*
 * Base RxJava Observer that keeps its subscription's Disposable; subclasses handle only onNext,
 * while errors and completion are ignored unless overridden.
 */
package com.calvotro.sdk.gosdk.core.domain.rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ReusableObserver<T : Any> : Observer<T> {
    private var disposable: Disposable? = null

    /**
     * Reads as disposed when nothing has subscribed yet.
     */
    val isDisposed: Boolean
        get() = if (disposable != null) {
            disposable!!.isDisposed
        } else {
            true
        }

    override fun onSubscribe(d: Disposable) {
        // Each new subscription replaces the stored Disposable, so dispose() affects only the
        // latest one.
        disposable = d
    }

    fun dispose() {
        disposable?.dispose()
    }

    abstract override fun onNext(t: T)

    override fun onError(e: Throwable) {
        //meant to be overridden as required
    }
    override fun onComplete() {
        //meant to be overridden as required
    }

}
