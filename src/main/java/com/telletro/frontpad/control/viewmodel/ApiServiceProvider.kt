/*
 * Supplies the shared HttpHelper API service each time it is invoked as a no-argument function.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.control.api.ApiService
import com.telletro.frontpad.control.api.HttpHelper

internal object ApiServiceProvider : () -> ApiService {
    override fun invoke() = HttpHelper.apiService
}
