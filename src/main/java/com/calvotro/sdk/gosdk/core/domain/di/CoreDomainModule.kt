package com.calvotro.sdk.gosdk.core.domain.di

import dagger.Module

/**
 * Dependency injection module for core domain dependencies
 */
@Module(includes = [CoroutineDispatchersModule::class])
class CoreDomainModule
