package com.telletro.frontpad.control.api

import com.telletro.frontpad.transfer.http.retrofit.HttpManager

/**
 * The cloud services. Their base URLs are settings: the system properties frontpad.api.url and
 * frontpad.order.url, read before the first call.
 */
object HttpHelper {
    private const val DEFAULT_BASE_URL = "https://prod.api.pos-vendor.example/"

    @JvmStatic
    var apiBaseUrl: String = System.getProperty("frontpad.api.url") ?: DEFAULT_BASE_URL

    @JvmStatic
    var orderBaseUrl: String = System.getProperty("frontpad.order.url") ?: apiBaseUrl

    val apiService: ApiService by lazy { HttpManager.newRetrofit(apiBaseUrl).create(ApiService::class.java) }

    val orderService: OrderApiService by lazy { HttpManager.newRetrofit(orderBaseUrl).create(OrderApiService::class.java) }

    @JvmName("apiServiceInstance")
    fun getApiService(): ApiService = apiService
}
