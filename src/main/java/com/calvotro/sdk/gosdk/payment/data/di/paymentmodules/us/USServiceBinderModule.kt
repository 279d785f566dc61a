/*
 * Maps the configuration and transaction binder interfaces to their implementations. Neither
 * binding is scoped, so each injection gets a new instance unless the implementation classes
 * declare a scope themselves.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.us

import com.calvotro.payment.service.binder.impl.ConfigurationFlowBinder
import com.calvotro.payment.charge.flow.TransactionServiceBinder
import com.calvotro.payment.service.binder.ConfigurationServiceBinder
import com.calvotro.payment.service.binder.TransactionBinder

import dagger.Binds
import dagger.Module

@Module
interface USServiceBinderModule {

    /**
     * Configuration
     * - binder for the configuration services */
    @Binds
    fun provideConfigurationServiceBinder(configurationFlowBinder: ConfigurationFlowBinder) : ConfigurationServiceBinder

    /**
     * Transaction Service
     * - binder for the transaction services */
    @Binds
    fun provideTransactionServiceBinder(transactionServiceBinder: TransactionServiceBinder) : TransactionBinder
}
