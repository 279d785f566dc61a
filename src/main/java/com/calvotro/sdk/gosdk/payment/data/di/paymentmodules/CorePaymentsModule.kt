/*
 * Groups the payment-core modules, including the US-specific data, kernel and service binder
 * modules, into one include. It declares no bindings itself, so listing it pulls in every listed
 * module at once.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules

import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.us.USDataModule
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.us.USKernel2Module
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.us.USServiceBinderModule
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule

import dagger.Module

@Module(includes = [ServiceModule::class, UtilityModule::class,
    ConfigProfileModule::class, DataAdapterModule::class,
    BleDeviceModule::class,
    USDataModule::class, DataModule::class, USKernel2Module::class, USServiceBinderModule::class])
class CorePaymentsModule
