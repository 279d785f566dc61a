/*
 * Declares a bodyless class whose constructor takes an application Context without keeping it as a
 * property.
 */
package com.calvotro.payment.converter2

import android.content.Context

class PaymentInitializer(appContext: Context)
