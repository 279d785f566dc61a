/*
 * Delivers typed results via onNext and failures as Throwables via onError.
 */
package com.calvotro.sdk.gosdk.models

interface GoSdkCallback<T> {
    fun onNext(result: T)
    fun onError(e: Throwable)
}
