/*
 * Suspending helper that hands payment cancellation for the given context to
 * PayCardCommonUtils.cancelPay.
 */
package com.telletro.frontpad.ui.page.order.home

import android.content.Context
import com.telletro.frontpad.util.payment1.PayCardCommonUtils

internal suspend fun cancelPayAction(context: Context) {
    PayCardCommonUtils.cancelPay(context)
}
