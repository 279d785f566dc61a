/*
 * Hands out Retrofit services for the three cloud bases, created on first use and kept in a map
 * keyed by URL plus interface name. Each property getter rereads its URL, so assigning a new base
 * makes the next access build and cache another service while older ones stay in the map.
 */
package com.telletro.frontpad.control.api

import com.telletro.frontpad.transfer.http.retrofit.HttpManager
import com.telletro.frontpad.util.payment1.cardpoint.api.PaymentApiService

/**
 * The cloud services. Their base URLs are settings: the system properties frontpad.api.url,
 * frontpad.order.url and frontpad.payment.url; one service is made per base URL.
 */
object HttpHelper {
    private const val DEFAULT_BASE_URL = "https://prod.api.pos-vendor.example/"

    @JvmStatic
    var apiBaseUrl: String = System.getProperty("frontpad.api.url") ?: DEFAULT_BASE_URL

    /**
     * Takes apiBaseUrl as it was when this object loaded; a later change to apiBaseUrl does not
     * carry over.
     */
    @JvmStatic
    var orderBaseUrl: String = System.getProperty("frontpad.order.url") ?: apiBaseUrl

    @JvmStatic
    var paymentBaseUrl: String = System.getProperty("frontpad.payment.url") ?: apiBaseUrl

    private val services = HashMap<String, Any>()

    private inline fun <reified T : Any> service(url: String): T = synchronized(services) {
        services.getOrPut(url + T::class.java.name) { HttpManager.newRetrofit(url).create(T::class.java) } as T
    }

    val apiService: ApiService get() = service(apiBaseUrl)

    val orderService: OrderApiService get() = service(orderBaseUrl)

    val paymentService: PaymentApiService get() = service(paymentBaseUrl)

    /**
     * Renamed for the JVM because the apiService property already compiles to a getApiService
     * method.
     */
    @JvmName("apiServiceInstance")
    fun getApiService(): ApiService = apiService
}
