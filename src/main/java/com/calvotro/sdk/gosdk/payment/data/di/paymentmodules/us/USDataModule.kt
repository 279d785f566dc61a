/*
 * Tells Dagger which concrete class to hand out for each data-layer interface. Each Binds method
 * maps its parameter type to its return type without a body, and Singleton makes every consumer of
 * an interface share one instance per component.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.us

import com.calvotro.payment.data.amount.MerchantRepository2
import com.calvotro.payment.data.amount.PaymentConfigRepository
import com.calvotro.payment.data.amount.PaymentProcessor
import com.calvotro.payment.data.amount.RegionalRulesProvider
import com.calvotro.payment.data.amount.ReceiptPrinterService
import com.calvotro.payment.data.processor.config.EmptyResponseMapper
import com.calvotro.payment.data.response.PaymentResponseMapper
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.ReceiptService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

/**
 * Being internal, this module can only be included by components in the same Kotlin module.
 */
@Module
internal interface USDataModule {

    /** - Terminal config repository */
    @Singleton
    @Binds
    fun bindTerminalConfigRepo(impl: PaymentConfigRepository): PaymentGateway

    /**
     * Requests for PaymentResponseMapper receive EmptyResponseMapper; as with every Binds method
     * here, that class needs its own binding, such as an Inject constructor.
     */
    @Singleton
    @Binds
    fun bindRegionalParser(emptyResponseMapper: EmptyResponseMapper): PaymentResponseMapper

    /** - Transaction repository */
    @Singleton
    @Binds
    fun bindTransactionRepo(transactionRepositoryImpl: PaymentProcessor): TransactionRepository2

    /** - Merchant repository */
    @Singleton
    @Binds
    fun bindMerchantRepo(merchantRepositoryImpl: MerchantRepository2): PaymentService

    /** - Printer repository */
    @Singleton
    @Binds
    fun bindPrinterRepo(printerRepoImpl: ReceiptPrinterService): ReceiptService

    /** - Regional payment rule repository */
    @Singleton
    @Binds
    fun bindRegionalPaymentRuleRepo(regionalRulesProvider: RegionalRulesProvider): TokenService
}
