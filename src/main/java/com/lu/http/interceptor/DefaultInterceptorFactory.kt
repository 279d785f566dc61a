/*
 * Implements IInterceptorFactory with no interceptors, and each call to either method returns a
 * new, empty mutable list.
 */
package com.lu.http.interceptor

import okhttp3.Interceptor

class DefaultInterceptorFactory : IInterceptorFactory {
    override fun getInterceptors(): ArrayList<Interceptor> = arrayListOf()

    override fun getNetworkInterceptors(): ArrayList<Interceptor> = arrayListOf()
}
