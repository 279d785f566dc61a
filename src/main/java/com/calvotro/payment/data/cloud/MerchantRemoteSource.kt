/*
 * Wraps MerchantApi to fetch a merchant, its settings, tip suggestions and signed global BIN
 * buckets. Most calls pass the merchant id straight through. fetchGlobalBins instead builds range
 * filters, parses the raw JSON text itself and maps its elements array into a list.
 */
package com.calvotro.payment.data.cloud

import com.calvotro.payment.data.network.api.MerchantApi
import com.calvotro.payment.data.network.model.CloverResponse
import com.calvotro.payment.data.network.model.MerchantSettingsResponse
import com.calvotro.payment.data.network.model.TipSuggestionsResponse
import com.calvotro.sdk.v3.globalbin.b
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import javax.inject.Inject

class MerchantRemoteSource @Inject constructor(
    private val api: MerchantApi,
) {
    suspend fun fetchMerchant(merchantId: String): CloverResponse {
        // The expand value asks for gateway, properties, tenders, address and logos in the same
        // response.
        return api.getMerchant(merchantId, valueToExpand = "gateway,properties,tenders,address,logos")
    }

    suspend fun fetchMerchantSettings(merchantId: String): MerchantSettingsResponse {
        return api.getMerchantSettings(merchantId)
    }

    suspend fun fetchTipSuggestions(merchantId: String): TipSuggestionsResponse {
        return api.getTipSuggestions(merchantId)
    }

    suspend fun fetchGlobalBins(bin: String): List<b> {
        // Together the filters select buckets whose range covers the bin; for bin 123456 they are
        // highBin>=123456 and lowBin<=123456.
        val filters = listOf(
            "highBin>=$bin",
            "lowBin<=$bin"
        )

        return try {
            val responseString = api.getSignedGlobalBinBuckets(filters)
            val jsonArray = org.json.JSONObject(responseString).getJSONArray("elements")

            // Unknown properties are ignored, so extra fields in an element don't fail the parse.
            val objectMapper = ObjectMapper().apply {
                configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            }

            val listType = object : com.fasterxml.jackson.core.type.TypeReference<List<b>>() {}
            objectMapper.readValue(jsonArray.toString(), listType)
        } catch (e: Exception) {
            emptyList()
        }
    }
}
