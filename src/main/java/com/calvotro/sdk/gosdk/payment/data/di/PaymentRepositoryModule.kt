/*
 * Binds each of the four payment repository interfaces to its implementation, so callers depend
 * only on the interface. Each binding is singleton-scoped, so a component hands out one shared
 * implementation instance per interface. @Binds requires Dagger to already know how to build each
 * implementation. That normally means an injectable constructor or a provider in another included
 * module.
 */
package com.calvotro.sdk.gosdk.payment.data.di

import com.calvotro.sdk.gosdk.payment.data.repository.CloverCardReaderRepositoryImpl
import com.calvotro.sdk.gosdk.payment.data.repository.IngenicoReaderRepositoryImpl
import com.calvotro.sdk.gosdk.payment.data.repository.OrderRepositoryImpl
import com.calvotro.sdk.gosdk.payment.data.repository.TransactionRepositoryImpl
import com.calvotro.sdk.gosdk.payment.domain.repository.CloverCardReaderRepository
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository
import com.calvotro.sdk.gosdk.payment.domain.repository.OrderRepository
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
internal abstract class PaymentRepositoryModule {
    @Binds
    @Singleton
    abstract fun providesOrderRepository(impl: OrderRepositoryImpl): OrderRepository

    @Binds
    @Singleton
    abstract fun providesTransactionRepository(impl: TransactionRepositoryImpl): TransactionRepository

    @Binds
    @Singleton
    abstract fun providesCloverCardReaderRepository(impl: CloverCardReaderRepositoryImpl): CloverCardReaderRepository

    @Binds
    @Singleton
    abstract fun providesIngenicoCardReaderRepository(impl: IngenicoReaderRepositoryImpl): IngenicoReaderRepository

}
