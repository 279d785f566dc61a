/*
 * Contract for a source of two OkHttp interceptor lists: plain and network.
 */
package com.telletro.log.http.interceptor

import okhttp3.Interceptor

interface IInterceptorFactory {

    val interceptors: List<Interceptor>

    val networkInterceptors: List<Interceptor>

}
