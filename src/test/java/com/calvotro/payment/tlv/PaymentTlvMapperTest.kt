/*
 * Checks PaymentTlvMapper in both directions. buildPaymentRequest turns a BER-TLV card read into
 * an EMV or manual-entry request, chosen by entry mode. buildFromTransaction turns a paid
 * transaction's client data into the TLV response and its authorization response code. The tags
 * used are EMV tags, and values come back either as hex strings or as raw bytes, depending on the
 * field.
 */
package com.calvotro.payment.tlv

import android.app.Application
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.core.external.tlv.emv.GenericTag
import com.calvotro.core.external.tlv.emv.GenericTagCollection
import com.calvotro.payment.error.ResponseException
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.ClientData
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.sdk.gosdk.model.CardType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentTlvMapperTest {

    /**
     * Card read with the EMV tags for POS entry mode, application cryptogram, CVM results and
     * transaction currency code.
     */
    private fun cardRead() = BerTlv.createTlvContainer()
        .addChild(BerTlv(0x9F39, byteArrayOf(0x98.toByte())))
        .addChild(BerTlv(0x9F26, byteArrayOf(0x12, 0x34)))
        .addChild(BerTlv(0x9F34, byteArrayOf(0x1E, 0x03, 0x00)))
        .addChild(BerTlv(0x5F2A, byteArrayOf(0x08, 0x40)))

    @Test
    fun chipReadFillsEntryDataAndManualDropsChipData() {
        val emv = PaymentTlvMapper.buildPaymentRequest(CardData.EntryMode2.EMV, cardRead(), null, false, CardType.VISA) as EmvCardData
        val data = emv.paymentData
        // "07" is not the hex of the byte in tag 9F39, so the entry mode is set by the mapper
        // rather than copied from the read.
        assertEquals("07", data.posEntryMode)
        // Byte values become hex strings: 0x12, 0x34 give "1234", and 0x08, 0x40 give "0840".
        assertEquals("1234", data.applicationCryptogram)
        assertEquals("0840", data.transactionCurrencyCode)
        // CVM results stay raw bytes.
        assertArrayEquals(byteArrayOf(0x1E, 0x03, 0x00), data.cvmResults)
        assertEquals("00", data.posConditionCode)

        // A manual entry with the fourth argument true gets condition code "08", pin capture
        // capability "00" and no EMV tags, even from an empty container.
        val manual = PaymentTlvMapper.buildPaymentRequest(CardData.EntryMode2.MANUAL_ENTRY, BerTlv.createTlvContainer(), null, true, CardType.VISA) as ManualEntry
        assertEquals("08", manual.entryData!!.posConditionCode)
        assertEquals("00", manual.entryData!!.pinCaptureCapability)
        assertNull(manual.entryData!!.emvTags)
        val visa = PaymentTlvMapper.buildPaymentRequest(CardData.EntryMode2.MANUAL_ENTRY, BerTlv.createTlvContainer(), null, false, CardType.VISA) as ManualEntry
        // With the fourth argument false the condition code is "71" instead.
        assertEquals("71", visa.entryData!!.posConditionCode)
    }

    @Test
    fun theReadersCardContainerDateAndTimeGoToTheEntryDataNotThePinBlock() {
        val container = GenericTagCollection().apply {
            // Tag 9A is written as two bytes with a leading zero, next to tag 9F21. The collection
            // is then re-encoded with toModifiedTLV(2) and nested under tag DFCC32.
            addTag(GenericTag(byteArrayOf(0, 0x9A.toByte()), byteArrayOf(0x25, 0x12, 0x31)))
            addTag(GenericTag(byteArrayOf(0x9F.toByte(), 0x21), byteArrayOf(0x13, 0x45, 0x00)))
        }.toModifiedTLV(2)
        val emv = PaymentTlvMapper.buildPaymentRequest(CardData.EntryMode2.EMV, cardRead().addChild(BerTlv(0xDFCC32, container)),
            null, false, CardType.VISA) as EmvCardData
        // The date and time bytes come out as their hex digits, so 25 12 31 gives "251231".
        assertEquals("251231", emv.paymentData.transactionDate)
        assertEquals("134500", emv.paymentData.transactionTime)
        // With the third argument null, the nested container yields no pin block or KSN.
        assertNull(emv.otherInfo.pinBlock)
        assertNull(emv.otherInfo.ksn)
    }

    @Test(expected = ResponseException::class)
    fun unknownEntryModeIsRefused() {
        PaymentTlvMapper.buildPaymentRequest(CardData.EntryMode2.CASH, cardRead(), null, false, CardType.VISA)
    }

    @Test
    fun responseTakesGatewayArcOrDefaultsToApproved() {
        // The gateway container is the hex string of a TLV whose tag 8A holds the ASCII bytes of
        // "05".
        val encoded = PaymentTlvMapper.bytesToHex(BerTlv(0x8A, "05".toByteArray()).tlvByteArray)
        val declined = PaymentTlvMapper.buildFromTransaction(PaymentStatus.PAID, ClientData(gatewayContainer = encoded, authorizationCode = "AB12"))
        // The ARC is taken from tag 8A of the gateway container, and the authorization code lands
        // in tag 89.
        assertArrayEquals("05".toByteArray(), declined.arc)
        assertArrayEquals("AB12".toByteArray(), declined.tlv.getTlv(0x89).value)

        // Without a gateway container the ARC defaults to APPROVED_ARC, and the issuer script hex
        // string is decoded to bytes under tag 71.
        val fallback = PaymentTlvMapper.buildFromTransaction(PaymentStatus.PAID, ClientData(issuerScriptTemplate1 = "9F180400000001"))
        assertArrayEquals(byteArrayOf(0x9F.toByte(), 0x18, 0x04, 0, 0, 0, 1), fallback.tlv.getTlv(0x71).value)
        assertArrayEquals(com.calvotro.contactless.command.ResponseBuilder.APPROVED_ARC, fallback.arc)
    }
}
