/*
 * Receives one asynchronous outcome: possibly null data on success, or a Throwable on failure.
 */
package com.telletro.frontpad.util.payment1.cardpoint.api

interface DataCallback<T> {
   fun onSuccess(data: T?)
   fun onFailed(t: Throwable)
}
