package com.telletro.frontpad.util.payment1

import android.content.Context
import com.calvotro.sdk.gosdk.GoSdk
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.GoSdkCreator
import com.calvotro.sdk.gosdk.interfaces.OAuthFlowType

// Platform 2's entry: one GoSdk for the app; the SDK environment and the merchant's token are the settings
// frontpad.gosdk.env and frontpad.gosdk.token.
object GoSDKCreatorKotlin {
    private var goSdk: GoSdk? = null

    @Synchronized
    fun get(context: Context): GoSdk = goSdk ?: GoSdkCreator.create(
        GoSdkConfiguration.Builder(
            context.applicationContext,
            context.packageName,
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
            context.packageName,
            OAuthFlowType.NoOAuth(System.getProperty("frontpad.gosdk.token") ?: ""),
            "",
            "",
            GoSdkConfiguration.Environment.valueOf(System.getProperty("frontpad.gosdk.env") ?: "SANDBOX")
        ).build()
    ).also { goSdk = it }
}
