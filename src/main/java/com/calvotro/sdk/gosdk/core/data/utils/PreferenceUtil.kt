package com.calvotro.sdk.gosdk.core.data.utils

import android.content.SharedPreferences
import com.calvotro.sdk.gosdk.core.domain.model.Token
import java.util.UUID
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Utility class to retrieve and edit data from preference storage
 */
@Singleton
class PreferenceUtil @Inject constructor() {

    /**
     * SharedPreferences with generic clover go sdk configuration
     */
    @Inject
    @Named(CLOVERGO_PREFS_NAME)
    lateinit var sharedPreferences: SharedPreferences

    /**
     * SharedPreferences to store client certificate
     */
    @Inject
    @Named(CLOVERGO_CERT_PREFS_NAME)
    lateinit var certSharedPreferences: SharedPreferences

    /**
     * Save [value] as [String] against [key]
     */
    fun saveString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * Save [value] as [Int] against [key]
     */
    fun saveInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    /**
     * Save [value] as [Float] against [key]
     */
    fun saveFloat(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    /**
     * Save [value] as [Long] against [key]
     */
    fun saveLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    /**
     * Save [value] as [Boolean] against [key]
     */
    fun saveBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    /**
     * Removes the value for [key] from preferences.
     */
    fun remove(key: String) {
        // Skipping the edit for an absent key avoids opening and applying an editor that would
        // change nothing.
        if (sharedPreferences.contains(key)) {
            sharedPreferences.edit().remove(key).apply()
        }
    }

    /**
     * Checks whether the preferences contain a preference.
     */
    fun containsKey(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    /**
     * Retrieve [String] value for [key] from preferences
     * Returns null if no preference exists for key
     */
    fun getStringValue(key: String): String? {
        return sharedPreferences.getString(key, null)
    }

    /**
     * Retrieve [Int] value for [key] from preferences
     * Returns -1 if no preference exists for key
     */
    fun getIntValue(key: String): Int {
        // -1 is indistinguishable from a stored -1, so callers that can save -1 should check
        // containsKey first.
        return sharedPreferences.getInt(key, PREF_INT_VALUE_NOT_FOUND)
    }

    /**
     * Retrieve [Float] value for [key] from preferences
     * Returns -1 if no preference exists for key
     */
    fun getFloatValue(key: String): Float {
        return sharedPreferences.getFloat(key, PREF_FLOAT_VALUE_NOT_FOUND)
    }

    /**
     * Retrieve [Long] value for [key] from preferences
     * Returns -1 if no preference exists for key
     */
    fun getLongValue(key: String): Long {
        return sharedPreferences.getLong(key, PREF_LONG_VALUE_NOT_FOUND)
    }

    /**
     * Retrieve [Boolean] value for [key] from preferences
     * Returns false if no preference exists for key
     */
    fun getBooleanValue(key: String): Boolean {
        // A stored false and a missing key both return false.
        return sharedPreferences.getBoolean(key, false)
    }

    /**
     * Fetches the device ID. If it does not exist, it generates a new one.
     */
    fun getDeviceId(): String {
        // The first call stores a random UUID with apply(), which writes memory at once, so later
        // calls in this process read the same ID.
        if (!sharedPreferences.contains(DEVICE_ID_KEY)) {
            val deviceId = UUID.randomUUID().toString()
            sharedPreferences.edit().putString(DEVICE_ID_KEY, deviceId).apply()
            return deviceId
        }

        // The key is known to exist here, so the empty fallback is reached only if the stored
        // value is null.
        return sharedPreferences.getString(DEVICE_ID_KEY, null) ?: ""
    }

    /**
     * Persist [value] against [key] in preferences using kotlinx.serialization
     */
    fun saveToken(key: String, value: Token) {
        saveString(key, Json.encodeToString(value))
    }

    /**
     * Retrieve [Token] for [key] from preferences
     *
     * If the value is legacy plain string it migrates to structured token
     */
    fun getToken(key: String): Token? {
        // A missing key returns null before any parsing, so only a stored but unparseable value
        // reaches the legacy path below.
        val tokenString = sharedPreferences.getString(key, null) ?: return null

        return try {
            Json.decodeFromString<Token>(tokenString)
        } catch (e: Exception) {
            // Any string that fails to decode is treated as a raw legacy token and rewritten in
            // JSON form, so the next read decodes it directly.
            val legacyToken = Token.Legacy(tokenString)

            // Migrating legacy token to Token
            saveToken(key, legacyToken)

            legacyToken
        }
    }

    /**
     * Removes all values from preferences.
     */
    fun clearAll() {
        // Only the general preferences are cleared; certificate entries in certSharedPreferences
        // are kept.
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Persist client certificate pem given as [pem]
     */
    fun saveCertPem(pem: String) {
        val certText =
            "-----BEGIN CERTIFICATE-----\n$pem\n-----END CERTIFICATE-----"
        // The key carries the current environment tag, so each environment keeps its own
        // certificate.
        val key = "caPem${EnvironmentUtil.currentEnvironmentTagString}"
        certSharedPreferences.edit().putString(key, certText).apply()
    }

    /**
     * Persist client certificate sha given as [sha]
     */
    fun saveCertSha(sha: String?) {
        // The sha is keyed by the current host, and getCertSha must be given that same host to
        // find it.
        val key = EnvironmentUtil.apigeeHost
        certSharedPreferences.edit().putString(key, sha).apply()
    }

    /**
     * Retrieve the consumer sha for given [apigeeHost]
     */
    fun getCertSha(apigeeHost: String): String? {
        return certSharedPreferences.getString(apigeeHost, null)
    }

    companion object {
        const val PREF_FLOAT_VALUE_NOT_FOUND: Float = -1f
        const val PREF_INT_VALUE_NOT_FOUND: Int = -1
        const val PREF_LONG_VALUE_NOT_FOUND: Long = -1L
        const val CLOVERGO_PREFS_NAME = "clovergo_prefs"
        const val DEVICE_ID_KEY = "sdk_device_id"
        const val CLOVERGO_SHARED_PREFS_FILE_NAME = "CloverGoSDK"
        const val CLOVERGO_CERT_PREFS_NAME = "clovergo_cert_prefs"
        const val CLOVERGO_CERT_PREFS_FILE_NAME = "CloverGoSDKCert"
    }
}
