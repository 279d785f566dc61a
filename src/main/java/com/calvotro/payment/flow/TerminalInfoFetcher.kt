/*
 * Exposes the gateway's suspending resetGateway call, which yields VasKeys, as an RxJava Single.
 * The call runs on subscription and blocks the subscribing thread through runBlocking.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.VasKeys
import com.calvotro.payment.model2.PaymentGateway
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class TerminalInfoFetcher @Inject constructor(val repository: PaymentGateway) {

  /**
   * Single.fromCallable signals an error if the callable returns null.
   */
  fun fetchTerminalInfo(): Single<VasKeys> = Single.fromCallable { fetchTerminalInfoBlocking() }

  private fun fetchTerminalInfoBlocking(): VasKeys = runBlocking {
    return@runBlocking repository.resetGateway()
  }

}
