package com.calvotro.sdk.gosdk.core.domain.di

import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers

/**
 * Dependency injection module for coroutine dispatchers
 */
@Module
class CoroutineDispatchersModule {
    /**
     * Both io and network map to Dispatchers.IO, so work sent to either shares one pool; only
     * computation uses Dispatchers.Default.
     */
    @Provides
    @Singleton
    fun coroutineDispatchers(): CoroutineDispatchers = CoroutineDispatchers(
        io = Dispatchers.IO,
        computation = Dispatchers.Default,
        network = Dispatchers.IO,
        main = Dispatchers.Main
    )
}
