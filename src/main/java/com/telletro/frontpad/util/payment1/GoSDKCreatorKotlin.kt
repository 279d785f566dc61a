package com.telletro.frontpad.util.payment1

import android.content.Context
import com.calvotro.sdk.gosdk.GoSdk
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.interfaces.OAuthFlowType

// Platform 2's entry: one GoSdk for the app; the SDK environment is the setting frontpad.gosdk.env.
// GoSdkCreator and its Dagger graph are not in the build yet (README, "Sources left out"): it is found by name.
object GoSDKCreatorKotlin {
    private var goSdk: GoSdk? = null

    @Synchronized
    fun get(context: Context): GoSdk = goSdk ?: create(
        GoSdkConfiguration.Builder(
            context.applicationContext,
            context.packageName,
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
            context.packageName,
            OAuthFlowType.NoOAuth(""),
            "",
            "",
            GoSdkConfiguration.Environment.valueOf(System.getProperty("frontpad.gosdk.env") ?: "SANDBOX")
        ).build()
    ).also { goSdk = it }

    private fun create(configuration: GoSdkConfiguration): GoSdk {
        val creator = Class.forName("com.calvotro.sdk.gosdk.GoSdkCreator")
        val companion = creator.getField("Companion").get(null)
        return companion.javaClass.getMethod("create", GoSdkConfiguration::class.java).invoke(companion, configuration) as GoSdk
    }
}
