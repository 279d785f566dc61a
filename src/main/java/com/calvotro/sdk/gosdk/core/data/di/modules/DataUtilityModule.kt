/*
 * Provides two app-private SharedPreferences files as singletons. @Named qualifiers taken from
 * PreferenceUtil's constants tell them apart.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules

import android.content.Context
import android.content.SharedPreferences
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class DataUtilityModule {
    @Singleton
    @Provides
    @Named(PreferenceUtil.CLOVERGO_PREFS_NAME)
    fun providesPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PreferenceUtil.CLOVERGO_SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * NetworkModule.provideTrustManagerFactory opens this same certificate file directly by its
     * file name rather than injecting this binding.
     */
    @Singleton
    @Provides
    @Named(PreferenceUtil.CLOVERGO_CERT_PREFS_NAME)
    fun providesCertPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PreferenceUtil.CLOVERGO_CERT_PREFS_FILE_NAME, Context.MODE_PRIVATE)
}
