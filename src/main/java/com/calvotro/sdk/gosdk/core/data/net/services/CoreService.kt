/*
 * Declares a suspending Retrofit GET on cgoping/v1/status that returns the backend health as a
 * PingResponse.
 */
package com.calvotro.sdk.gosdk.core.data.net.services

import com.calvotro.sdk.gosdk.core.data.model.PingResponse
import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * CoreService reflecting CoreService API Endpoint
 */
interface CoreService {

    @Headers("Content-Type:application/json")
    @GET("cgoping/v1/status")
    suspend fun pingBackendHealth(): PingResponse

}
