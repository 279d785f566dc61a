/*
 * Supplies the shared HttpHelper order service each time it is invoked.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.api.OrderApiService

object OrderServiceProvider : () -> OrderApiService {
    override fun invoke() = HttpHelper.orderService
}
