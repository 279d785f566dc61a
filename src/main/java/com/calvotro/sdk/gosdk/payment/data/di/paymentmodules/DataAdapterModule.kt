/*
 * Maps the payment-core adapter interfaces onto local implementations, with DefaultAdapter backing
 * four of them. These bindings carry no scope, so they defer to DefaultAdapter's own scoping.
 * Whether the four interfaces share one instance therefore depends on how DefaultAdapter itself is
 * declared.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules

import com.calvotro.payment.data.service.EndpointResolver
import com.calvotro.payment.data.service.PaymentConfigRepository
import com.calvotro.payment.data.service.PaymentGateway
import com.calvotro.payment.data.service.ReceiptPrinter
import com.calvotro.payment.data.service.SecureBoardReporter
import com.calvotro.sdk.gosdk.payment.data.corepayments.DefaultAdapter
import com.calvotro.sdk.gosdk.payment.data.corepayments.EndPointAdapterImpl

import dagger.Binds
import dagger.Module

/**
 * The included module supplies the named terminal parameters, external payment service and
 * operation mode values.
 */
@Module(includes = [PaymentAdapterUtilityModule::class])
interface DataAdapterModule {

    @Binds
    fun bindEndPointAdapter(impl: EndPointAdapterImpl): EndpointResolver

    @Binds
    fun bindAdapter(impl: DefaultAdapter): PaymentGateway

    @Binds
    fun bindMerchantAdapter(impl: DefaultAdapter): PaymentConfigRepository

    @Binds
    fun bindSecureBoardReportAdapter(impl: DefaultAdapter): SecureBoardReporter

    @Binds
    fun bindPrintAdapter(impl: DefaultAdapter): ReceiptPrinter
}
