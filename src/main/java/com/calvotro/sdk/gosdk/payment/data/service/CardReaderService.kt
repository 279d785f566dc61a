/*
 * Declares the Retrofit endpoints for card reader setup and reporting. One Rx call fetches reader
 * parameters. Three suspend calls post ROM metadata, secure reports and device provisioning, and
 * each of these sends the caller's token as X-Clover-Access-Token.
 */
package com.calvotro.sdk.gosdk.payment.data.service

import com.calvotro.sdk.gosdk.core.data.model.CardReaderResponse
import com.calvotro.sdk.gosdk.core.data.model.ProvisionRequest
import com.calvotro.sdk.gosdk.core.data.model.RomMetaDataRequest
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface CardReaderService {
    /**
     * This is the only non-suspend call here: the Single holds the request until it is subscribed
     * to, and readerType is sent as a query parameter.
     */
    @GET("companionsdk/ingenico/readerParams")
    @Headers("Content-Type:application/json")
    fun loadReaderData(
        @Query("readerType") readerType: String
    ): Single<CardReaderResponse>

    @Headers("X-Unimportant: true")
    @POST("companionsdk/v2/internal/update_rom_metadata")
    suspend fun updateRomMetadata(
        @Header("X-Clover-Access-Token") merchantToken: String,
        @Body romMetaDataRequest: RomMetaDataRequest
    )

    /**
     * The body is sent exactly as given, so the caller's RequestBody sets the content type of the
     * report.
     */
    @Headers("X-Unimportant: true")
    @POST("companionsdk/v3/internal/secure_reports")
    suspend fun sendSecureReport(
        @Header("X-Clover-Access-Token") merchantToken: String,
        @Body secureReport: RequestBody
    )

    @Headers("X-Unimportant: true")
    @POST("companionsdk/v3/device_provision")
    suspend fun provisionDevice(
        @Header("X-Clover-Access-Token") merchantToken: String,
        @Body provisionRequest: ProvisionRequest
    )

}
