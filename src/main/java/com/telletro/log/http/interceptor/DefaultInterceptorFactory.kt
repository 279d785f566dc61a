/*
 * Default factory whose two getters each build and return a new, empty ArrayList on every read.
 */
package com.telletro.log.http.interceptor

import java.util.ArrayList

import okhttp3.Interceptor

class DefaultInterceptorFactory : IInterceptorFactory {

    /**
     * Items added to a returned list are lost, since the next read builds another empty list.
     */
    override val interceptors: ArrayList<Interceptor>
        get() = arrayListOf()

    override val networkInterceptors: ArrayList<Interceptor>
        get() = arrayListOf()

}
