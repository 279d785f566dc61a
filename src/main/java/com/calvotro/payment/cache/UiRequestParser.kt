/*
 * Parses a fixed-layout UI request byte array into a request type, a reader state, optional
 * two-character tokens and an optional amount, all filled in by the UiRequest constructor.
 * Companion helpers pick the last three entitled ids from a list and decide from the tip settings
 * whether a tip should be requested.
 */
package com.calvotro.payment.cache

import com.calvotro.common.log.CommonLog
import com.calvotro.contactless.command.response.AmountField
import com.calvotro.contactless.command.response.ReaderState
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.sdk.v3.merchant.k
import com.calvotro.sdk.v3.payments.TipMode
import java.security.InvalidParameterException

open class UiRequestParser : BaseParser() {

    /**
     * Accepts 15 to 21 bytes: byte 0 is the request type, byte 1 the reader state, sign data
     * starts at index 4 and the amount follows right after it.
     */
    open class UiRequest(uireq: ByteArray) {
        var requestType: ErrorCode2 = ErrorCode2.x00_N_A
            private set
        private var readerState = ReaderState.NONE
        private var amount: AmountField? = null
        private var tokens: MutableList<String>? = null
        open val hasRequestType: Boolean
            get() = requestType !== ErrorCode2.x00_N_A

        companion object {
            /**
             * get the last three ids,
             * @param permittedIds, to select from
             * @return at most three matching ids, the last ones in list order
             */
            @JvmStatic
            fun lastThreeEntitledIds(permittedIds: List<k>?): List<Long> {
                // Only entries whose b() equals true are kept, in list order. For matching ids 5,
                // 7, 9 and 11 the result is 7, 9, 11, returned as a subList view; a null list
                // gives an empty result.
                val lastThree = mutableListOf<Long>()
                for (k in permittedIds.orEmpty()) {
                    if (true == k.b()) {
                        lastThree.add(k.a())
                    }
                }

                return if (lastThree.size > 3) {
                    lastThree.subList(lastThree.size - 3, lastThree.size)
                } else lastThree
            }

            @JvmStatic
            fun shouldRequestTip(tipAmount: Long?, isCloverTipsEnabled: Boolean, tipMode: TipMode?,
                                 isPresentQrcOnly: Boolean, shouldRequestTipOnPaper: Boolean): Boolean? {
                // A null tipMode counts as differing from NO_TIP, so it enables transaction tips;
                // presenting QRC only enables them whatever the mode.
                val isTransactionTipsOnlyEnabled = TipMode.NO_TIP != tipMode || isPresentQrcOnly

                CommonLog.debug(UiRequestParser::class.java, "tipMode=%s, isPresentQrcOnly=%b, cloverTipsEnabled=%b, txnTipsEnabled=%b",
                        tipMode, isPresentQrcOnly, isCloverTipsEnabled, isTransactionTipsOnlyEnabled)

                val shouldEnableTips = isCloverTipsEnabled && isTransactionTipsOnlyEnabled

                // tips are requested only when no amount is set yet and tipping is enabled
                val isTipsRequested = if (tipAmount != null) {
                    false
                } else shouldEnableTips && (isPresentQrcOnly || shouldRequestTipOnPaper)

                CommonLog.debug(UiRequestParser::class.java, "isTipsRequested=%b => {tipAmount=%s, isTippingEnabled=%b, shouldRequestTipOnPaper=%b, isPresentQrcOnly=%b}",
                        isTipsRequested, tipAmount, shouldEnableTips, shouldRequestTipOnPaper, isPresentQrcOnly)
                return isTipsRequested
            }
        }

        init {
            if (uireq.size < 15 || uireq.size > 21) throw InvalidParameterException("Invalid UI request data length")
            // The length check keeps this between 2 and 8, the number of bytes from index 4 up to
            // the amount field.
            val tokenLen = uireq.size - 13

            val req = uireq[0]
            if (req.toInt() != 0) requestType = ErrorCode2.fromCode(req)
            val rstate = uireq[1].toInt()
            // Bytes above 127 become negative after toInt, so they leave the state at NONE, as
            // zero does.
            if (rstate > 0) readerState = ReaderState.fromCode(uireq[1].toByte())
            if (tokenLen > 0) {
                // Tokens are parsed only when the first two sign bytes are both non-zero;
                // otherwise tokens stays null.
                val hasSignData = uireq[4].toInt() != 0 && uireq[5].toInt() != 0
                if (hasSignData) {
                    // ISO-8859-1 maps each byte to exactly one character, so character positions
                    // match byte offsets.
                    val signData = String(uireq.copyOfRange(4, 4 + tokenLen), Charsets.ISO_8859_1)
                    tokens = mutableListOf()
                    var i = 0
                    // An odd token length leaves its last character unread; a 19-byte
                    // request gives 6 bytes, which makes three tokens.
                    while (i + 1 < tokenLen) {
                        // tokens are two characters each
                        tokens!!.add(signData[i].toString() + signData[i + 1])
                        i += 2
                    }
                }
            }
            // Example: a 15-byte request has one token from bytes 4 and 5 and its amount at index
            // 6; a 21-byte request has four tokens and its amount at index 12. A zero or negative
            // byte there leaves amount null.
            val amountIndex = 4 + tokenLen
            if (uireq[amountIndex].toInt() > 0) amount = AmountField(uireq, amountIndex)
        }
    }
}
