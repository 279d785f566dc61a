/*
 * Posts a card to a caller-chosen tokenization URL with an apiKey header.
 */
package com.calvotro.payment.data.network.api

import com.calvotro.payment.data.network.model.TokenizeCardRequest
import com.calvotro.payment.data.network.model.TokenizeCardResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface TokenizeCardApi {

    @POST
    suspend fun submitTokenizeCard(@Header("X-Clover-Application-Tracker") header: String?,
                                   @Url url: String?,
                                   @Header("apiKey") apiKey: String?,
                                   @Body tokenizeCardRequest: TokenizeCardRequest?
    ): TokenizeCardResponse
}
