/*
 * Derives CVV and AVS results from a `d` by turning `d()` into JSON text and parsing it with Gson
 * into a CardTransaction, again on every call.
 */
package com.calvotro.sdk.gosdk.service.util

import com.calvotro.sdk.gosdk.android_core.model.enums.CVVResult
import com.calvotro.sdk.gosdk.android_core.utils.CvvVerificationUtil
import com.calvotro.sdk.gosdk.model.AvsResult
import com.calvotro.sdk.gosdk.model.CardTransaction
import com.calvotro.sdk.v3.payments.d
import com.google.gson.Gson

internal object CardVerificationUtil {

    // Converts the SDK transaction to the gosdk model through its JSON form
    private fun toCardTransaction(transaction: d): CardTransaction =
        Gson().fromJson(transaction.d().toString(), CardTransaction::class.java)

    /**
     * The !! throws if CvvVerificationUtil returns null.
     */
    fun getCVVResult(transaction: d): CVVResult = CvvVerificationUtil.getCVVResult(toCardTransaction(transaction))!!

    /**
     * Unlike getCVVResult, passes a missing result on as null.
     */
    fun getModelAvsResult(transaction: d): AvsResult? = toCardTransaction(transaction).avsResult
}
