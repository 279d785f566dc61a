/*
 * Declares how ordinary and network-level OkHttp interceptors are supplied as two separate lists.
 */
package com.lu.http.interceptor

import okhttp3.Interceptor

interface IInterceptorFactory {

    fun getInterceptors(): List<Interceptor>

    fun getNetworkInterceptors(): List<Interceptor>

}
