/*
 * Builds BinData payloads byte by byte and checks what GlobalBinHelper reads from them, for global
 * and Argentine BINs. Each field byte is an enum ordinal, so reordering CardType or the
 * BinFieldEnums enums changes the meaning of these payloads.
 */
package com.calvotro.sdk.gosdk.payment

import com.calvotro.payment.model.BinData
import com.calvotro.payment.model.BinFieldEnums
import com.calvotro.payment.model.TransactionType
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.gosdk.payment.data.util.GlobalBinHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.calvotro.sdk.v3.payments.CardType as V3CardType

class GlobalBinHelperTest {
    /**
     * The byte value 0xFF fills every field the test does not set.
     */
    private val absent = 0xFF.toByte()

    @Test
    fun aPurchaseCardCountsOnlyForSales() {
        // In a 16-byte payload only indices 0, 2 and 3 are set: card type, product and class.
        val payload = ByteArray(16) { absent }.also {
            it[0] = CardType.VISA.ordinal.toByte()
            it[2] = BinFieldEnums.CardProduct.V.ordinal.toByte()
            it[3] = BinFieldEnums.CardClass.B.ordinal.toByte()
        }
        val helper = GlobalBinHelper(BinData(payload, byteArrayOf(4)))

        val sale = helper.getGlobalBinTransactionInfo(TransactionType.SALE)
        assertEquals(V3CardType.VISA, sale.cardType)
        assertTrue(sale.isPurchaseCard)
        // No byte sets a credit flag, so isCreditCard stays null instead of false.
        assertNull(sale.isCreditCard)
        // The same payload read for a REFUND is not counted as a purchase card.
        assertFalse(helper.getGlobalBinTransactionInfo(TransactionType.REFUND).isPurchaseCard)
    }

    @Test
    fun argentineBucketGivesSymbolAndCreditFlag() {
        // The card type comes from byte 0, and the characters 'N' and 'T' in bytes 1 and 2 become
        // the symbol "NT".
        val info = GlobalBinHelper(BinData(byteArrayOf(CardType.MC.ordinal.toByte(), 'N'.code.toByte(), 'T'.code.toByte(), 0),
            byteArrayOf(7))).getArgBinTransactionInfo()
        assertEquals(V3CardType.MC, info.cardType)
        assertEquals("NT", info.cardSymbol)
        assertEquals(true, info.isCreditCard)
    }

    @Test
    fun aGlobalPayloadShorterThanP4GivesNoCardType() {
        // Byte 0 holds VISA, but with only 5 bytes no card type is read, and the purchase-card
        // flag is false.
        val payload = ByteArray(5) { absent }.also { it[0] = CardType.VISA.ordinal.toByte() }
        val info = GlobalBinHelper(BinData(payload, byteArrayOf(3))).getGlobalBinTransactionInfo(TransactionType.SALE)
        assertNull(info.cardType)
        assertFalse(info.isPurchaseCard)
    }
}
