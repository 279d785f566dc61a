/*
 * Supplies HttpHelper.orderService as a function object, which OrderModel invokes lazily to get
 * its OrderApiService.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.api.OrderApiService

internal object OrderServiceProvider : Function0<OrderApiService> {

    override fun invoke(): OrderApiService {
        return HttpHelper.orderService
    }
}
