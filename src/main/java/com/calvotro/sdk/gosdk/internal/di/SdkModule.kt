/*
 * Dagger module that pulls in the core domain, payment data and card reader modules, exposes
 * GoSdkImpl as the public GoSdk interface, and supplies the cache.
 */
package com.calvotro.sdk.gosdk.internal.di

import com.calvotro.sdk.gosdk.GoSdk
import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.domain.di.CoreDomainModule
import com.calvotro.sdk.gosdk.internal.GoSdkImpl
import com.calvotro.sdk.gosdk.payment.data.di.PaymentDataModule
import com.calvotro.sdk.gosdk.service.di.CardReaderManagerModule
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(
    includes = [
        CoreDomainModule::class,
        PaymentDataModule::class,
        CardReaderManagerModule::class
    ]
)
class SdkModule {

    @Provides
    fun provideGoSdk(goSdkImpl: GoSdkImpl): GoSdk = goSdkImpl

    @Singleton
    @Provides
    fun provideCacheStorage(): CacheStorage = CacheStorage()
}
