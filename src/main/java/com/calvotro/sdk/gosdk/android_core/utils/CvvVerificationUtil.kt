/*
 * Turns the CVV outcome recorded on a card transaction into a CVVResult. The code reads the
 * outcome string from the transaction's extras map, either from the cvv field of a JSON
 * "verification" entry or from a plain "cvv" entry. It then matches the string without regard to
 * case against the known outcome codes.
 */
package com.calvotro.sdk.gosdk.android_core.utils

import com.calvotro.sdk.gosdk.android_core.model.Verification
import com.calvotro.sdk.gosdk.android_core.model.enums.CVVResult
import com.calvotro.sdk.gosdk.model.CardTransaction
import com.google.gson.Gson

object CvvVerificationUtil {
    private const val CVV_MATCH = "Match" /*CVV2/CVC2 matched */
    private const val CVV_NO_MATCH = "NoMtch" /*CVV2 check resulted in no match*/
    private const val CVV_NOT_PRC = "NotPrc" /*CVV2 not processed*/
    private const val CVV_NOT_PRV = "NotPrv" /*CVV2 should have been present but it was not*/
    private const val CVV_NOT_PRT = "NotPrt"
    private const val CVV_NOT_UNKNOWN = "Unknwn" /*CVV2 unknown*/

    fun getCVVResult(cardTransaction: CardTransaction): CVVResult? {
        // SUCCESS is the default, so missing extras, a missing cvv value, or a null parse result
        // all return SUCCESS.
        var cvvResult: CVVResult? = CVVResult.SUCCESS
        var cvvTransactionResult: String? = null
        val extras = cardTransaction.extra
        if (extras != null) {
            // The parsed "verification" entry takes precedence, and a top-level "cvv" entry is
            // read only when "verification" is absent.
            if (extras.get("verification") != null) {
                val verificationString = extras["verification"]
                val gson = Gson()
                // Gson parses the stored string as JSON and maps it to Verification, whose cvv
                // field holds the outcome code.
                val verification = gson.fromJson(verificationString, Verification::class.java)
                cvvTransactionResult = verification?.cvv
            } else {
                cvvTransactionResult = extras["cvv"]
            }
            cvvTransactionResult?.let {
                cvvResult = when {
                    it.equals(CVV_MATCH, true) -> CVVResult.SUCCESS
                    it.equals(CVV_NOT_PRC, true) -> CVVResult.SUCCESS
                    it.equals(CVV_NOT_PRT, true) -> CVVResult.SUCCESS
                    it.equals(CVV_NOT_PRV, true) -> CVVResult.NOT_PRESENT
                    // Matching ignores case, so "unknwn" gives NOT_PRESENT, and only the no-match
                    // code gives FAILURE.
                    it.equals(CVV_NOT_UNKNOWN, true) -> CVVResult.NOT_PRESENT
                    it.equals(CVV_NO_MATCH, true) -> CVVResult.FAILURE
                    else -> CVVResult.SUCCESS
                }
            }
        }
        return cvvResult
    }
}
