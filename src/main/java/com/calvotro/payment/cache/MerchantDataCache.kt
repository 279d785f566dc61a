/*
 * Persists three merchant responses as JSON files through FileStorage, with the injected Jackson
 * ObjectMapper turning bytes into response objects and back. Every write method deletes the named
 * file before writing the new bytes, so each file holds only the last response written. Merchant
 * properties reads log any IOException and rethrow it as CacheLoadException, while settings and
 * tip suggestion reads let the IOException reach the caller.
 */
package com.calvotro.payment.cache

import com.calvotro.common.log.CommonLog
import com.calvotro.payment.error.CacheLoadException
import com.calvotro.payment.data.storage.FileStorage
import com.calvotro.payment.data.network.model.CloverResponse
import com.calvotro.payment.data.network.model.MerchantSettingsResponse
import com.calvotro.payment.data.network.model.TipSuggestionsResponse
import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import javax.inject.Inject

open class MerchantDataCache @Inject constructor(private val fileStore: FileStorage,
                                                 private val mapper: ObjectMapper) {

    object CacheMarkers {
        @JvmField
        val MARKER = byteArrayOf(0x2)
    }

    @Throws(CacheLoadException::class)
    open fun readMerchantProperties(): CloverResponse {
        try {
            return mapper.readValue(fileStore.readFile(CacheFileName.MERCHANT_PROPERTIES),
                    CloverResponse::class.java)
        } catch (e: IOException) {
            // JsonParseException and JsonMappingException extend IOException, so this branch
            // separates unreadable content, logged as a warning, from failures to read the file,
            // logged as an error; both end in the same CacheLoadException.
            when (e) {
                is JsonParseException, is JsonMappingException -> CommonLog.warn(this, e, "parsing of Merchant Properties from cache failed")
                else -> CommonLog.error(this, e, "fetch Merchant Properties from cache failed")
            }
            throw CacheLoadException("Merchant Properties")
        }
    }

    open fun writeMerchantProperties(response: CloverResponse) {
        fileStore.deleteFile(CacheFileName.MERCHANT_PROPERTIES)
        fileStore.writeFile(CacheFileName.MERCHANT_PROPERTIES, mapper
                .writeValueAsBytes(response))
        CommonLog.info(fileStore, "delete and re-write merchant properties file with merchant name: ${response.name}")
    }

    @Throws(IOException::class)
    open fun readMerchantSettings(): MerchantSettingsResponse {
        return mapper.readValue(fileStore.readFile(CacheFileName.MERCHANT_SETTINGS),
                MerchantSettingsResponse::class.java)
    }

    open fun writeMerchantSettings(response: MerchantSettingsResponse) {
        fileStore.deleteFile(CacheFileName.MERCHANT_SETTINGS)
        fileStore.writeFile(CacheFileName.MERCHANT_SETTINGS, mapper.writeValueAsBytes(response))
        CommonLog.info(fileStore, "delete and re-write merchant settings file")
    }

    @Throws(IOException::class)
    open fun readTipSuggestions(): TipSuggestionsResponse {
        return mapper.readValue(fileStore.readFile(CacheFileName.TIP_SUGGESTIONS),
                TipSuggestionsResponse::class.java)
    }

    open fun writeTipSuggestions(response: TipSuggestionsResponse) {
        fileStore.deleteFile(CacheFileName.TIP_SUGGESTIONS)
        fileStore.writeFile(CacheFileName.TIP_SUGGESTIONS, mapper.writeValueAsBytes(response))
        CommonLog.info(fileStore, "delete and re-write tip suggestions file")
    }
}

/**
 * File names used as FileStorage keys; each read and write pair uses the same constant, so
 * changing one value moves both sides together.
 */
object CacheFileName {
    const val MERCHANT_PROPERTIES = "merchant_properties.json"
    const val MERCHANT_SETTINGS = "merchant_settings.json"
    const val TIP_SUGGESTIONS = "tip_suggestions.json"
}
