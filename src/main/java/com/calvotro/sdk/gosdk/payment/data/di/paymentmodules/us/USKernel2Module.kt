/*
 * Binds kernel, card reader and secure entry classes to the interfaces the payment flow injects,
 * all as singletons. One SecureEntryManager is exposed under the name SecureEntryManagerImpl and
 * bound to both KernelSession and the core PaymentService, so both interfaces resolve to that same
 * object.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.us

import com.calvotro.contactless.command.EmvTransactionService
import com.calvotro.payment.kernel.entry.KernelSession
import com.calvotro.device.commands.KernelTransactionAdapter
import com.calvotro.device.commands.SecureEntryManager
import com.calvotro.device.commands.SecureKeyInjector
import com.calvotro.device.reader.commands.service.ServiceImpl
import com.calvotro.payment.core.PaymentService
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.device.PaymentDevice2

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module
interface USKernel2Module {

    /** - kernel2 api */
    @Singleton
    @Binds
    fun bindKernel2Api(kernelTransactionAdapter: KernelTransactionAdapter): EmvTransactionService

    /** - Card reader config manager */
    @Singleton
    @Binds
    fun bindCardReaderConfigManager(secureKeyInjector: SecureKeyInjector): DeviceOperations

    /** - Card reader transaction manager */
    @Singleton
    @Binds
    fun bindCardReaderTransactionManager(serviceImpl: ServiceImpl): PaymentDevice2

    /** - Secure entry, backed by the named secure entry manager */
    @Singleton
    @Binds
    fun bindSecureEntry(@Named("SecureEntryManagerImpl")secureEntryManager: SecureEntryManager): KernelSession

    /** - Secure entry manager, backed by the named secure entry manager */
    @Singleton
    @Binds
    fun bindSecureEntryManager(@Named("SecureEntryManagerImpl")secureEntryManager: SecureEntryManager): PaymentService

    /**
     * Provides methods live in the companion because interface members bound with Binds cannot
     * have bodies; JvmStatic lets Dagger call them without a companion instance.
     */
    companion object{

        /**
         * Takes the unqualified SecureEntryManager binding and republishes the same object under
         * the name, singleton-scoped, for the two Binds methods above to consume.
         */
        @Singleton
        @Provides
        @Named("SecureEntryManagerImpl")
        @JvmStatic
        fun provideSecureEntryManagerImplementation(secureEntryManager: SecureEntryManager): SecureEntryManager {
            return secureEntryManager
        }
    }
}
