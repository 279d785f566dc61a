/*
 * Declares suspending Retrofit GET calls for merchant data under companionsdk, each sent with a
 * JSON Content-Type header. Most take a merchantId path segment and target the v3 API. The
 * terminal EMV config call uses v2 and the payment territory call uses v1. Some results are
 * wrapped in Elements, while others come back as a bare List or a single object.
 */
package com.calvotro.sdk.gosdk.core.data.net.services

import com.calvotro.sdk.gosdk.android_core.model.generic.Elements
import com.calvotro.sdk.gosdk.core.data.model.AdditionalChargeResponse
import com.calvotro.sdk.gosdk.core.data.model.MerchantResponse
import com.calvotro.sdk.gosdk.core.data.model.PermissionResponse
import com.calvotro.sdk.gosdk.core.data.model.TerminalParamsResponse
import com.calvotro.sdk.gosdk.core.domain.model.Entitlement
import com.calvotro.sdk.gosdk.core.domain.model.IpBlock
import com.calvotro.sdk.gosdk.core.domain.model.MerchantSetting
import com.calvotro.sdk.gosdk.core.domain.model.ServerFeatureFlag
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface MerchantService {

    @Headers("Content-Type:application/json")
    @GET("companionsdk/v3/merchants/{merchantId}/additional_charges")
    suspend fun getAdditionalCharges(@Path("merchantId") merchantId: String): List<AdditionalChargeResponse>

    @Headers("Content-Type:application/json")
    @GET("companionsdk/v3/merchants/{merchantId}/entitlements")
    suspend fun getEntitlements(@Path("merchantId") merchantId: String): Elements<Entitlement>

    /**
     * Retrofit turns the expand list into one repeated expand parameter per entry, so listOf("a",
     * "b") gives expand=a&expand=b, and an empty list adds none.
     */
    @Headers("Content-Type:application/json")
    @GET("companionsdk/v3/merchants/{merchantId}/permission_sets")
    suspend fun getPermissions(
        @Path("merchantId") merchantId: String,
        @Query("expand") expandQuery: List<String>,
        @Query("filter") filterQuery: String
    ): Elements<PermissionResponse>

    /**
     * Because encoded is true, Retrofit inserts filterQuery as given, so the caller must already
     * have percent-encoded any reserved characters.
     */
    @Headers("Content-Type:application/json")
    @GET("companionsdk/v3/merchants/{merchantId}/scoped_settings")
    suspend fun getScopedSettings(
        @Path("merchantId") merchantId: String,
        @Query(value = "filter", encoded = true) filterQuery: String
    ): Elements<MerchantSetting>

    /**
     * Follows the same pre-encoded filter rule as getScopedSettings, but returns a bare List
     * rather than Elements.
     */
    @Headers("Content-Type:application/json")
    @GET("companionsdk/v3/merchants/{merchantId}/server_features")
    suspend fun getServerFeatureFlag(
        @Path("merchantId") merchantId: String,
        @Query(value = "filter", encoded = true) filterQuery: String
    ): List<ServerFeatureFlag>

    /**
     * The expand list is fixed in the relative URL, so every call takes no parameters and requests
     * the same related objects.
     */
    @Headers("Content-Type:application/json")
    @GET("companionsdk/v3/merchants/current?expand=address,merchantPlan.module,properties,tenders,gateway,tipSuggestions,merchantBoarding,reseller")
    suspend fun getCurrentMerchantDetail(): MerchantResponse

    @Headers("Content-Type:application/json")
    @GET("companionsdk/v2/internal/terminal/emv/config")
    suspend fun getTerminalParams(): TerminalParamsResponse

    @Headers("Content-Type:application/json")
    @GET("companionsdk/v1/merchants/{merchantId}/payment_allowed_territory")
    suspend fun getPaymentAllowedTerritory(
        @Path("merchantId") merchantId: String
    ): IpBlock
}
