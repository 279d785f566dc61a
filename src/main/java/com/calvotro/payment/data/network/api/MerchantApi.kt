/*
 * Holds read-only GET calls for a merchant's record, settings, tip suggestions and signed global
 * bin buckets, all relative to the base URL path.
 */
package com.calvotro.payment.data.network.api

import com.calvotro.payment.data.network.model.CloverResponse
import com.calvotro.payment.data.network.model.MerchantSettingsResponse
import com.calvotro.payment.data.network.model.TipSuggestionsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MerchantApi {

    /**
     * Each list element becomes its own filter query parameter, and a null list omits it; the body
     * comes back as an unparsed String.
     */
    @GET("v3/signed_global_bin_buckets")
    suspend fun getSignedGlobalBinBuckets(@Query("filter") filter: List<String>?): String

    @GET("v3/merchants/{merchantId}")
    suspend fun getMerchant(@Path("merchantId") id: String?, @Query("expand") valueToExpand: String?): CloverResponse

    /**
     * The fixed limit query is sent on every request alongside the path id.
     */
    @GET("v3/merchants/{merchantId}/settings?limit=1000")
    suspend fun getMerchantSettings(@Path("merchantId") id: String?): MerchantSettingsResponse


    @GET("v3/merchants/{merchantId}/tip_suggestions")
    suspend fun getTipSuggestions(@Path("merchantId") id: String?): TipSuggestionsResponse
}
