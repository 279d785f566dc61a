/*
 * Keeps a process-wide choice of backend environment: a set of EnvironmentData entries, one of
 * which is current and feeds the URL, client app id, tag and display getters. setCurrentEnv picks
 * an entry from the SDK configuration. setCurrentAudience either forces the production entry or
 * loads one stored earlier by saveCurrentEnvData as JSON in shared preferences. Whichever setter
 * runs last wins, so call order decides the result. Until either runs, the staging entry is used
 * and the audience counts as non-production.
 */
package com.calvotro.sdk.gosdk.core.data.utils

import android.content.Context
import android.content.SharedPreferences
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URL

object EnvironmentUtil {
    /**
     * Gson writes and reads this class field by field, including the mutable bypass token, so
     * renaming a field stops previously saved JSON from loading into it.
     */
    class EnvironmentData
    constructor(
            val apigeeURL: String,
            val cloverBaseUrl: String,
            val displayName: String,
            val displayUrl: String,
            val clientAppId: String,
            val tag: EnvironmentTag) {
        var reCaptchaByPassToken: String? = null
    }

    enum class EnvironmentTag { QA, INT, PROD, CERT }

    /**
     * Stays null until setCurrentAudience runs.
     */
    private var currentAudience: String? = null
    const val AUDIENCE_PROD = "prod"


    /**
     * A JVM system property takes priority over the current entry, so the API base can be
     * redirected without switching environment.
     */
    val apigeeBaseUrl: String
        get() = System.getProperty("gosdk.api.url") ?: currentEnvData.apigeeURL

    /**
     * Parsed on every access; an override that is not a valid URL makes this throw
     * MalformedURLException.
     */
    val apigeeHost: String
        get() = URL(apigeeBaseUrl).getHost()

    val clientAppId: String
        get() = currentEnvData.clientAppId

    val cloverBaseUrl: String
        get() = currentEnvData.cloverBaseUrl

    fun isDevAudience(): Boolean {
        // Calling equals on the constant copes with a null audience: it returns false, so an unset
        // audience is treated as development.
        return !AUDIENCE_PROD.equals(currentAudience)
    }


    // Only returned outside the prod audience
    val reCaptchaBypassToken: String?
        get() {
            if (isDevAudience()) {
                return currentEnvData.reCaptchaByPassToken
            }
            return null
        }

    private val naStgEnvData = EnvironmentData(
        "https://api-cat.payeezy.com/",
        "https://staging.calvotro.com",
        "STG 1",
        "stg1.dev.calvotro.com",
        "CLIENT_APP_ID_1",
        EnvironmentTag.QA
    )
    private val stg3EnvData = EnvironmentData(
        "https://api-qa.payeezy.com/",
        "https://stg3.dev.calvotro.com",
        "STG 3",
        "stg3.dev.calvotro.com",
        "CLIENT_APP_ID_1",
        EnvironmentTag.QA
    )
    private val stg4EnvData = EnvironmentData(
        "https://api-qa.payeezy.com/",
        "https://stg4.dev.calvotro.com",
        "STG 4",
        "stg4.dev.calvotro.com",
        "CLIENT_APP_ID_1",
        EnvironmentTag.QA
    )
    private val dev25EnvData = EnvironmentData(
        "https://api-int.payeezy.com/",
        "https://dev25.dev.calvotro.com",
        "DEV 25",
        "dev25.dev.calvotro.com",
        "CLIENT_APP_ID_2",
        EnvironmentTag.INT
    )
    private val dev1EnvData = EnvironmentData(
        "https://api-int.payeezy.com/",
        "https://dev1.dev.calvotro.com",
        "DEV 1",
        "dev1.dev.calvotro.com",
        "CLIENT_APP_ID_2",
        EnvironmentTag.INT
    )
    private val dev5EnvData = EnvironmentData(
        "https://api-int.payeezy.com/",
        "https://dev5.dev.calvotro.com",
        "DEV 5",
        "dev5.dev.calvotro.com",
        "CLIENT_APP_ID_3",
        EnvironmentTag.INT
    )
    private val sandboxEnvData = EnvironmentData(
        "https://api-cert.payeezy.com/",
        "https://sandbox.dev.calvotro.com",
        "Sandbox",
        "sandbox.dev.calvotro.com",
        "CLIENT_APP_ID_2",
        EnvironmentTag.CERT
    )
    private val prodEnvData = EnvironmentData(
        "https://api.payeezy.com/",
        "https://www.calvotro.com",
        "PROD",
        "calvotro.com",
        "CLIENT_APP_ID_4",
        EnvironmentTag.PROD
    )
    private val certEnvData = EnvironmentData(
        "https://api-cert.payeezy.com/",
        "https://www.calvotro.com",
        "CERT",
        "calvotro.com",
        "CLIENT_APP_ID_4",
        EnvironmentTag.CERT
    )
    /**
     * Starts at the staging entry; defaultEnvData is the same object and also serves as the
     * fallback when nothing has been saved.
     */
    private var currentEnvData: EnvironmentData = naStgEnvData
    private val defaultEnvData = naStgEnvData

    fun setCurrentEnv(env: GoSdkConfiguration.Environment) {
        // DEV maps to the DEV 1 entry and STAGING to the STG 1 entry; the when covers every
        // configuration value without an else.
        currentEnvData = when(env) {
            GoSdkConfiguration.Environment.PROD -> prodEnvData
            GoSdkConfiguration.Environment.SANDBOX -> sandboxEnvData
            GoSdkConfiguration.Environment.DEV -> dev1EnvData
            GoSdkConfiguration.Environment.STAGING -> naStgEnvData
        }
    }

    fun setCurrentAudience(context: Context?, audience: String) {
        currentAudience = audience

        // Example: the audience "prod" always selects prodEnvData, while any other value, such as
        // "qa", loads the saved entry. A null context leaves the current entry unchanged.
        if (AUDIENCE_PROD == audience) {
            currentEnvData = prodEnvData
        } else {
            context?.let {
                currentEnvData = getSavedEnvironmentData(context)
            }
        }
    }

    /**
     * The list order is the display order; the sandbox entry is not offered here.
     */
    val environmentDataForSwitchEnvActivity: List<EnvironmentData>
        get() = listOf(dev1EnvData, dev5EnvData, dev25EnvData, naStgEnvData, stg3EnvData, stg4EnvData, prodEnvData, certEnvData)

    /**
     * The sandbox entry carries the CERT tag, so it also counts as prod-or-cert.
     */
    val isProdOrCertEnv: Boolean
        get() = EnvironmentTag.PROD == currentEnvData.tag || EnvironmentTag.CERT == currentEnvData.tag

    val currentEnvironmentTagString: String
        get() = currentEnvData.tag.name

    val currentEnvironmentDisplayName: String
        get() = currentEnvData.displayName


    const val environmentDataPreference = "ENVIRONMENT"

    private fun getSharedPreferences(context: Context): SharedPreferences? {
        return context.getSharedPreferences("CloverGoSDK", Context.MODE_PRIVATE)
    }

    private fun getSavedEnvironmentData(context: Context): EnvironmentData {
        // The default entry's JSON is the fallback, so with nothing saved the staging data comes
        // back as a new object rebuilt from JSON.
        var jsonStr = envDataToJSON(defaultEnvData)
        jsonStr = getSharedPreferences(context)?.getString(
                environmentDataPreference,
                jsonStr) ?: jsonStr
        return fromJson(jsonStr)
    }

    fun saveCurrentEnvData(context: Context, envData: EnvironmentData) {
        // commit writes synchronously on the calling thread; the saved entry only takes effect on
        // a later setCurrentAudience call with a non-prod audience.
        getSharedPreferences(context)?.edit()
            ?.putString(environmentDataPreference, envDataToJSON(envData))
            ?.commit()
    }

    private fun envDataToJSON(envData: EnvironmentData): String {
        return Gson().toJson(envData)
    }

    private inline fun <reified T : Any> fromJson(json: String): T {
        val gson = Gson()
        // The anonymous TypeToken captures the reified T, so Gson learns which class to build from
        // the JSON.
        return gson.fromJson(json, object : TypeToken<T>() {}.type)
    }

}
