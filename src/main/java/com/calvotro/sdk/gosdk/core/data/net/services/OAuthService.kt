/*
 * Declares suspending Retrofit calls for OAuth tokens under companionsdk. A GET trades a client
 * id, client secret and code for an OAuthTokenResponse. Two v2 POSTs create or refresh a token
 * from a JSON body and return an OAuthV2TokenResponse.
 */
package com.calvotro.sdk.gosdk.core.data.net.services

import com.calvotro.sdk.gosdk.core.data.model.OAuthCreateTokenRequest
import com.calvotro.sdk.gosdk.core.data.model.OAuthRefreshTokenRequest
import com.calvotro.sdk.gosdk.core.data.model.OAuthTokenResponse
import com.calvotro.sdk.gosdk.core.data.model.OAuthV2TokenResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface OAuthService {

    @Headers("Content-Type:application/json")
    @GET("companionsdk/oauth/token")
    suspend fun getOAuthToken(
        @Query(value = "client_id") clientId: String,
        @Query(value = "client_secret") clientSecret: String,
        @Query(value = "code") code: String
    ): OAuthTokenResponse

    /**
     * Both v2 calls send a fixed access-token header set in the annotation, so callers pass no
     * token and only supply the request body.
     */
    @Headers("Content-Type:application/json", "X-Clover-Access-Token: FAKE")
    @POST("companionsdk/oauth/v2/token")
    suspend fun getOAuthToken2(@Body createTokenRequest: OAuthCreateTokenRequest): OAuthV2TokenResponse

    @Headers("Content-Type:application/json", "X-Clover-Access-Token: FAKE")
    @POST("companionsdk/oauth/v2/refresh")
    suspend fun refreshToken(@Body refreshRequest: OAuthRefreshTokenRequest): OAuthV2TokenResponse
}
