/*
 * Hands repository code the order API service held by HttpHelper.
 */
package com.telletro.frontpad.control.repository

import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.api.OrderApiService

internal fun orderServiceProvider(): OrderApiService {
    return HttpHelper.orderService
}
