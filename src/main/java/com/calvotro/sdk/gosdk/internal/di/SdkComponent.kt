/*
 * Dagger singleton component built from SdkModule: its factory binds the Android Context and
 * GoSdkConfiguration as instances, and inject fills GoSdkCreator's injected members.
 */
package com.calvotro.sdk.gosdk.internal.di

import android.content.Context
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.GoSdkCreator
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [SdkModule::class])
interface SdkComponent {

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context, @BindsInstance configuration: GoSdkConfiguration): SdkComponent
    }

    fun inject(goSdkCreator: GoSdkCreator)
}
