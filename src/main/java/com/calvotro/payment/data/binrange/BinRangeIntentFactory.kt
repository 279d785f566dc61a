/*
 * Builds the implicit intent used to look up bin-range handler activities for one merchant and
 * request type.
 */
package com.calvotro.payment.data.binrange

import android.content.Intent
import android.net.Uri
import com.calvotro.util.payment.request.RequestType
import java.util.Locale

object BinRangeIntentFactory {
    private const val ACTION = "clover.intent.action.HANDLE_BINRANGE"

    fun buildIntent(merchantId: String, paymentType: RequestType): Intent {
        val intent = Intent()
        intent.action = ACTION
        val uriString = String.format(
            Locale.US,
            "binrange://%s/%s",
            merchantId,
            paymentType.name.lowercase(Locale.getDefault())
        )
        intent.data = Uri.parse(uriString)
        return intent
    }
}
