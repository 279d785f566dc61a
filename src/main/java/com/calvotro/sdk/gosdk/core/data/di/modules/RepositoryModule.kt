/*
 * Binds each domain repository interface to its data-layer implementation, so that injecting an
 * interface yields the matching implementation class. Every binding is an abstract @Binds method,
 * so Dagger generates no factory for it and reuses however it already obtains the implementation.
 * Each implementation must therefore be constructible by the graph itself.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules

import com.calvotro.sdk.gosdk.core.data.repository.CertificateRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.CoreRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.EmployeeRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.MerchantRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.OAuthRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.QueueRepositoryImpl
import com.calvotro.sdk.gosdk.core.domain.repository.CertificateRepository
import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository
import com.calvotro.sdk.gosdk.core.domain.repository.OAuthRepository
import com.calvotro.sdk.gosdk.core.domain.repository.QueueRepository

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

/**
 * Module class for repositories
 * */
@Module
abstract class RepositoryModule {

    @Singleton
    @Binds
    abstract fun providesCoreRepository(
        impl: CoreRepositoryImpl
    ): CoreRepository

    @Singleton
    @Binds
    abstract fun providesQueueRepository(
        impl: QueueRepositoryImpl
    ): QueueRepository

    @Singleton
    @Binds
    abstract fun providesEmployeeRepository(
        impl: EmployeeRepositoryImpl
    ): EmployeeRepository

    @Singleton
    @Binds
    abstract fun providesMerchantRepository(
        impl: MerchantRepositoryImpl
    ): MerchantRepository

    @Singleton
    @Binds
    abstract fun providesOAuthRepository(
        impl: OAuthRepositoryImpl
    ): OAuthRepository

    @Singleton
    @Binds
    abstract fun providesCertificateRepository(
        impl: CertificateRepositoryImpl
    ): CertificateRepository

}
