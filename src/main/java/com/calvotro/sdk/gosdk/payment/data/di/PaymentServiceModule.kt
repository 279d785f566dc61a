/*
 * Creates Retrofit service proxies for orders, transactions and the card reader from the Retrofit
 * instance qualified as "CloverGo". Each provider is a singleton, so each proxy is created once
 * per component.
 */
package com.calvotro.sdk.gosdk.payment.data.di

import com.calvotro.sdk.gosdk.payment.data.service.CardReaderService
import com.calvotro.sdk.gosdk.payment.data.service.OrderService
import com.calvotro.sdk.gosdk.payment.data.service.TransactionService

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class PaymentServiceModule {
    @Singleton
    @Provides
    fun providesOrderService(@Named("CloverGo") retrofit: Retrofit): OrderService {
        return retrofit.create(OrderService::class.java)
    }

    @Singleton
    @Provides
    fun providesTransactionService(@Named("CloverGo") retrofit: Retrofit): TransactionService {
        return retrofit.create(TransactionService::class.java)
    }

    @Singleton
    @Provides
    fun providesCardService(@Named("CloverGo") retrofit: Retrofit): CardReaderService {
        return retrofit.create(CardReaderService::class.java)
    }
}
