/*
 * Aggregates the core data, payment, repository, service, database and reader modules, so a
 * component that includes this one receives all of their bindings; it declares none of its own.
 */
package com.calvotro.sdk.gosdk.payment.data.di

import com.calvotro.sdk.gosdk.core.data.di.modules.CoreDataModule
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.CorePaymentsModule
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.PaymentDatabaseModule
import com.obrelia.clovergo.reader.module.IngenicoReaderModule

import dagger.Module

@Module(includes = [CoreDataModule::class, CorePaymentsModule::class, PaymentRepositoryModule::class,
    PaymentServiceModule::class, PaymentDatabaseModule::class, IngenicoReaderModule::class])
abstract class PaymentDataModule
