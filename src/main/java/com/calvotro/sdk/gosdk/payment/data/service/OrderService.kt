/*
 * Declares suspend Retrofit calls that write a merchant's order and its line items. Each call puts
 * the merchant and order ids into the path and sends the token as a header. The create and update
 * calls decode the server's reply into an Order, while the two line-item calls discard the reply
 * body.
 */
package com.calvotro.sdk.gosdk.payment.data.service

import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.core.data.model.BulkItemRequest
import com.calvotro.sdk.gosdk.core.data.model.OrderRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface OrderService {
    /**
     * Create and update use the same path and the same OrderRequest body and differ only in verb:
     * PUT here and POST below.
     */
    @PUT("companionsdk/v3/merchants/{merchantId}/orders/{orderId}")
    @Headers("Content-Type:application/json")
    suspend fun createOrder(
        @Header("X-Clover-Access-Token") merchantToken: String,
        @Path("merchantId") merchantId: String,
        @Path("orderId") orderId: String,
        @Body orderRequest: OrderRequest
    ): Order

    @POST("companionsdk/v3/merchants/{merchantId}/orders/{orderId}")
    @Headers("Content-Type:application/json")
    suspend fun updateOrder(
        @Header("X-Clover-Access-Token") merchantToken: String,
        @Path("merchantId") merchantId: String,
        @Path("orderId") orderId: String,
        @Body orderRequest: OrderRequest
    ): Order

    @PUT("companionsdk/v3/merchants/{merchantId}/orders/{orderId}/bulk_line_items")
    @Headers("Content-Type:application/json")
    suspend fun bulkAddLineItems(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Path("merchantId") merchantId: String,
        @Path("orderId") orderId: String,
        @Body bulkItemRequest: BulkItemRequest
    )

    /**
     * Sends only the two path ids, with no body and no item ids, so the request is aimed at the
     * order's line items as a whole.
     */
    @DELETE("companionsdk/v3/merchants/{merchantId}/orders/{orderId}/line_items")
    @Headers("Content-Type:application/json")
    suspend fun deleteOrderLineItems(
        @Header("X-Clover-Access-Token") merchantToken: String,
        @Path("merchantId") merchantId: String,
        @Path("orderId") orderId: String
    )


}
