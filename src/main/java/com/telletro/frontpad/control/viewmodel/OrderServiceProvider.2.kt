/*
 * Returns the shared HttpHelper.orderService each time it is invoked, so callers always get the
 * current instance.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.api.OrderApiService

object OrderServiceProvider: () -> OrderApiService {
    override fun invoke(): OrderApiService {
        return HttpHelper.orderService
    }
}
