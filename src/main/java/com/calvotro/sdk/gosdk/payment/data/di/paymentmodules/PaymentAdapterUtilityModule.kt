/*
 * Provides named fixed values: an empty terminal parameters map, a null external payment service
 * and an operation mode of 0.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules

import com.calvotro.payment.data.network.api.PaymentApi

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class PaymentAdapterUtilityModule {

    @Provides
    @Named("TerminalParams")
    fun provideTerminalParams(): Map<String, String> {
    // With this empty map, DataModule's timed Retrofit falls back to its default connect and read
    // timeouts.
    return emptyMap()
}

    @Provides
    @Named("ExternalPaymentService")
    fun provideExternalPaymentService(): PaymentApi? = null

    @Provides
    @Named("OperationMode")
    fun provideOperationMode(): Int = 0
}
