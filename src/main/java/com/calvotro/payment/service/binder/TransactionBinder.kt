/*
 * Gives the transaction service stub its SDK type through of(), and leaves each subclass to define
 * what dispose() releases.
 */
package com.calvotro.payment.service.binder

import com.calvotro.sdk.v3.payment.client.service.TransactionService2

/** The v3 transaction service as the SDK holds it: in process, disposed when its consumer goes. */
abstract class TransactionBinder : TransactionService2.TransactionServiceStub() {

    fun of(): TransactionService2 = this

    abstract fun dispose()
}
