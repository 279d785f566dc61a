/*
 * Posts a prebuilt string body to redeem a gift card.
 */
package com.calvotro.payment.data.network.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface GiftCardApi {

    @POST("/auth/giftcards/redeem")
    suspend fun redeemGiftCard(@Header("X-Clover-Application-Tracker") applicationTrackerHeader: String?, @Body redeemRequest:String?): Response<ResponseBody>
}
