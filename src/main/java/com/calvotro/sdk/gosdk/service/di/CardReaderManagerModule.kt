/*
 * Dagger module that binds ICardReaderManager to CardReaderManagerImpl, so each injection of the
 * interface within the singleton component receives the same shared implementation instance.
 */
package com.calvotro.sdk.gosdk.service.di

import com.calvotro.sdk.gosdk.service.handler.CardReaderManagerImpl
import com.calvotro.sdk.gosdk.service.handler.ICardReaderManager

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class CardReaderManagerModule {
    /**
     * card reader manager is bound as a singleton
     */
    @Binds
    @Singleton
    abstract fun providesCardReaderManager(impl: CardReaderManagerImpl): ICardReaderManager
}
