/*
 * Turns the gateway's suspending settings fetch into an RxJava Single. The fetch starts only on
 * subscription and blocks the subscribing thread until it returns, and any exception it throws is
 * delivered as the Single's error.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model2.PaymentGateway
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class ConfigFetcher @Inject constructor(val repository: PaymentGateway) {

  fun fetchConfig(): Single<KernelConfig> = Single.fromCallable { fetchConfigBlocking() }

  private fun fetchConfigBlocking(): KernelConfig = runBlocking {
    return@runBlocking repository.fetchSettings()
  }

}
