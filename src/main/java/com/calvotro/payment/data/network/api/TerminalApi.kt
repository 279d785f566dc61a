/*
 * Declares terminal service calls for rki requests and disassociation, time sync, stored keys,
 * update checks and kernel configuration. Four of the six take the test header as a nullable
 * String, and Retrofit leaves that header out when it is null. The update check and the
 * disassociation send no such header. Query arguments follow the same rule: a null value drops
 * that parameter.
 */
package com.calvotro.payment.data.network.api

import com.calvotro.core.api.time.TimeRequest
import com.calvotro.core.api.time.TimeRequestResponse
import com.calvotro.payment.data.network.model.KernelConfigRequest
import com.calvotro.payment.data.network.model.KernelConfigResponse
import com.calvotro.payment.data.network.model.OtaResponse
import com.calvotro.payment.data.network.model.RKIRequest
import com.calvotro.payment.data.network.model.RKIResponse
import com.calvotro.payment.data.network.model.RequestDevice
import com.calvotro.payment.data.network.model.VasKeysResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TerminalApi {

    /**
     * A null deviceType or deviceSerial drops that query parameter instead of sending an empty
     * value.
     */
    @POST("v2/internal/lc/rki")
    suspend fun requestRki(@Body payRequest: RKIRequest?,
                           @Query("deviceType") deviceType: String?,
                           @Query("deviceSerial") deviceSerial: String?,
                           @Header("X-Clover-Pay-Testing") includePayTestingHeaders: String?): RKIResponse

    /**
     * The time request body is non-null, unlike the other request bodies in this interface.
     */
    @POST("v2/internal/time")
    suspend fun syncTime(@Body payRequest: TimeRequest, @Header("X-Clover-Pay-Testing") includePayTestingHeaders: String?): TimeRequestResponse

    /**
     * This is the only path here with a leading slash, so it resolves from the host root rather
     * than under the base URL path.
     */
    @GET("/v3/merchants/{merchantId}/stored_keys")
    suspend fun getVasKeys(@Path("merchantId") merchantId: String?, @Header("X-Clover-Pay-Testing") includePayTestingHeaders: String?): VasKeysResponse

    @GET("v2/internal/updates")
    suspend fun checkOtaUpdates(@Query("model") model: String?,
                                @Query("serial") serial: String?,
                                @Query("buildType") buildType: String?,
                                @Query("build")
                                branch: String?): OtaResponse

    @POST("v2/internal/terminal/emv/kernel2config")
    suspend fun getKernelConfig(@Body payRequest: KernelConfigRequest?,
                                @Query("deviceType") deviceType: String?,
                                @Query("legacy") allowLegacyKernels: Boolean?,
                                @Header("X-Clover-Pay-Testing") includePayTestingHeaders: String?): KernelConfigResponse

    /**
     * Returns Unit, so the only outcome signal is whether the call throws.
     */
    @POST("v3/internal/device_provision/rki_disassociate")
    suspend fun disassociateRki(@Body requestDevice: RequestDevice?)

}
