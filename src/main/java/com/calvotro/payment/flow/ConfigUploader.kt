/*
 * Fetches settings from the gateway, then stores their terminal parameters through the transaction
 * repository, exposing the result as an RxJava Maybe. Both calls run in sequence inside
 * runBlocking on the subscribing thread.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.AdditionalCharge2
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Maybe
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class ConfigUploader @Inject constructor(private val uploader: TransactionRepository2,
                                         private val repository: PaymentGateway) {

  /**
   * Maybe.fromCallable completes empty when storeSettings returns null, so subscribers receive
   * onComplete with no value rather than an error.
   */
  fun fetchConfigMaybe(): Maybe<AdditionalCharge2> = Maybe.fromCallable { fetchConfigBlocking() }

  private fun fetchConfigBlocking(): AdditionalCharge2? = runBlocking {
    val config = repository.fetchSettings()
    return@runBlocking uploader.storeSettings(config.terminalParams)
  }

}
