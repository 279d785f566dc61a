package com.telletro.frontpad.control.api

import com.telletro.frontpad.transfer.http.retrofit.HttpManager
import com.telletro.frontpad.util.payment1.cardpoint.api.PaymentApiService

/**
 * The cloud services. Their base URLs are settings: the system properties frontpad.api.url,
 * frontpad.order.url and frontpad.payment.url, read before the first call.
 */
object HttpHelper {
    private const val DEFAULT_BASE_URL = "https://prod.api.pos-vendor.example/"

    @JvmStatic
    var apiBaseUrl: String = System.getProperty("frontpad.api.url") ?: DEFAULT_BASE_URL

    @JvmStatic
    var orderBaseUrl: String = System.getProperty("frontpad.order.url") ?: apiBaseUrl

    @JvmStatic
    var paymentBaseUrl: String = System.getProperty("frontpad.payment.url") ?: apiBaseUrl

    val apiService: ApiService by lazy { HttpManager.newRetrofit(apiBaseUrl).create(ApiService::class.java) }

    val orderService: OrderApiService by lazy { HttpManager.newRetrofit(orderBaseUrl).create(OrderApiService::class.java) }

    val paymentService: PaymentApiService by lazy { HttpManager.newRetrofit(paymentBaseUrl).create(PaymentApiService::class.java) }

    @JvmName("apiServiceInstance")
    fun getApiService(): ApiService = apiService
}
