/*
 * Supplies one PaymentInitializer, built from the Context, and one CardDataHolder to the Dagger
 * graph through static companion providers.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules

import android.content.Context

import com.calvotro.payment.converter2.PaymentInitializer
import com.calvotro.payment.data.mapper.CardDataHolder

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module
abstract class ServiceModule {

    companion object {
        /**
         * The providers sit in the companion with JvmStatic because an abstract module class is
         * never instantiated.
         */
        @Provides
        @Singleton
        @JvmStatic
        fun provideEmployeeUtil(context: Context): PaymentInitializer {
            return PaymentInitializer(context)
        }

        @Provides
        @Singleton
        @JvmStatic
        fun provideAppTrackingUtil(): CardDataHolder{
            return CardDataHolder()
        }
    }
}
