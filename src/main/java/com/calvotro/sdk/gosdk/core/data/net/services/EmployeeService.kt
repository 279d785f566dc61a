/*
 * Declares suspending Retrofit GET calls under companionsdk: one exchanges a client id, client
 * secret and code for an OAuthTokenResponse, and the other fetches the current employee's details.
 */
package com.calvotro.sdk.gosdk.core.data.net.services

import com.calvotro.sdk.gosdk.core.data.model.EmployeeDetailsResponse
import com.calvotro.sdk.gosdk.core.data.model.OAuthTokenResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface EmployeeService {

    /**
     * All three credentials travel as URL query parameters rather than in a request body.
     */
    @Headers("Content-Type:application/json")
    @GET("companionsdk/oauth/token")
    suspend fun getOAuthToken(
        @Query(value = "client_id") clientId: String,
        @Query(value = "client_secret") clientSecret: String,
        @Query(value = "code") code: String
    ): OAuthTokenResponse

    @Headers("Content-Type:application/json")
    @GET("companionsdk/v3/merchants/current/employees/current")
    suspend fun getCurrentEmployeeDetail(
        @Query(value = "expand") expandQuery: String
    ): EmployeeDetailsResponse
}
