/*
 * Checks the small model types that turn raw reader and configuration values into app values. They
 * map error bytes to ErrorCode2 and decline messages, and language bytes to language lists.
 * Feature and status bytes become capability checks, card types are checked against merchant
 * entitlements, and the CVM and mobile flag decide whether a signature is required. Every check
 * calls its helper directly on inline inputs, so the tests share no state.
 */
package com.calvotro.payment

import com.calvotro.payment.cards.CardTypeMapper
import com.calvotro.payment.core.model.SbFeature
import com.calvotro.payment.error.DeclinedException
import com.calvotro.payment.language.Language
import com.calvotro.payment.model.DeviceStatus
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.KeyScheme
import com.calvotro.payment.model.SbFeatureSet
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.SecureEntryField
import com.calvotro.reader.TerminalConfig
import com.calvotro.sdk.v3.payments.CardType
import com.calvotro.sdk.v3.payments.CvmResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.calvotro.sdk.gosdk.model.CardType as CoreCardType
import com.calvotro.payment.model.Language as ReaderLanguage

class PaymentModelTest {

    @Test
    fun readerCodesMapToErrorsAndMessages() {
        // 0x84 is above Byte's range, so toByte() wraps it to -124, and the lookup must still find
        // x84_CANCELLED; 0x0A fits as a plain literal.
        assertEquals(ErrorCode2.x84_CANCELLED, ErrorCode2.fromCode(0x84.toByte()))
        assertEquals(ErrorCode2.x0A_INCORRECT_PIN, ErrorCode2.fromCode(0x0A))
        // A byte with no matching constant is expected to come back as xFF_NOT_DEFINED rather than
        // throw.
        assertEquals(ErrorCode2.xFF_NOT_DEFINED, ErrorCode2.fromCode(0xA2.toByte()))
        // The message depends on the error code; any SecureEntryField serves here.
        assertEquals("CARD EXPIRED", DeclinedException(SecureEntryField.values()[0], ErrorCode2.x91_CARD_EXPIRED).message)
    }

    @Test
    fun languagesAreSelectedFromReaderCodes() {
        // Mixed case, the unknown pair "xx" and the trailing "d" still yield English then French,
        // in input order.
        assertEquals(listOf(Language.LanguageCode2.ENGLISH, Language.LanguageCode2.FRENCH), Language.parseLanguages("ENxxfrd".toByteArray()))
        // A zero byte in front makes the whole parse null even though "en" follows, and input with
        // nothing recognised is also null rather than an empty list.
        assertNull(Language.parseLanguages(byteArrayOf(0, 'e'.code.toByte(), 'n'.code.toByte())))
        assertNull(Language.parseLanguages("xxyy".toByteArray()))
        assertEquals(ReaderLanguage.GERMAN, ReaderLanguage.fromCode("DE"))
        assertNull(ReaderLanguage.fromCode("it"))
    }

    @Test
    fun secureBoardFeatureBitsAndStatusFlags() {
        val set = SbFeatureSet()
        // Of the eight feature bytes only the first is set, and it must report
        // MANUAL_ENTRY_AVOCADO but not NUM_PAD_LAYOUT_INJECTION.
        set.setFeatures(byteArrayOf(0x40, 0, 0, 0, 0, 0, 0, 0))
        assertTrue(set.hasFeature(SbFeature.MANUAL_ENTRY_AVOCADO))
        assertFalse(set.hasFeature(SbFeature.NUM_PAD_LAYOUT_INJECTION))
        val status = DeviceStatus(0x12)
        assertEquals(DeviceStatus.ProvisionState.PROVISIONED, status.state)
        assertTrue(status.isAllowedFor(KeyScheme.TRANSARMOR))
        // Status 0x12 is PROVISIONED and permits TRANSARMOR, while the first other KeyScheme is
        // refused.
        assertFalse(status.isAllowedFor(KeyScheme.values().first { it != KeyScheme.TRANSARMOR }))
    }

    @Test
    fun cardTypesPassMerchantEntitlementsOnlyWhenRespected() {
        // With this setting at "1" card types are checked against the merchant's options; with an
        // empty map, as the last isCardAllowed call shows, VISA passes even when the merchant has
        // no options.
        val respect = mapOf("RESPECT_MERCHANT_ENTITLEMENTS_FOR_SWIPE_AND_MANUAL" to "1")
        val discoverOnly = merchant(listOf(Merchant2.Option("DISCOVER")))
        // JCB passes with only a DISCOVER option while VISA is refused; with null options VISA is
        // refused but EBT still passes.
        assertTrue(CardTypeMapper.isCardAllowed(CardType.JCB, respect, discoverOnly))
        assertFalse(CardTypeMapper.isCardAllowed(CardType.VISA, respect, discoverOnly))
        assertFalse(CardTypeMapper.isCardAllowed(CardType.VISA, respect, merchant(null)))
        assertTrue(CardTypeMapper.isCardAllowed(CardType.EBT, respect, merchant(null)))
        assertTrue(CardTypeMapper.isCardAllowed(CardType.VISA, emptyMap(), merchant(null)))
        assertEquals(CoreCardType.MC, CardTypeMapper.toCoreCardType(CardType.MC))
        // A null card type maps to UNKNOWN instead of failing.
        assertEquals(CoreCardType.UNKNOWN, CardTypeMapper.toCoreCardType(null))
    }

    @Test
    fun signatureIsRequiredOnlyForSignatureCvmsInMobileSessions() {
        fun settings(cvm: CvmResult?, mobile: Boolean) =
            TerminalConfig.TransactionSettings2(null, 100, cvm, mobile, false, 100, false, 0, false)
        // A signature is required only when the CVM includes one and the session is mobile; a PIN
        // CVM, a non-mobile session or a null CVM all give false.
        assertEquals(true, settings(CvmResult.SIGNATURE_AND_PIN, true).isSignatureRequired())
        assertEquals(false, settings(CvmResult.PIN, true).isSignatureRequired())
        assertEquals(false, settings(CvmResult.SIGNATURE, false).isSignatureRequired())
        assertEquals(false, settings(null, true).isSignatureRequired())
    }

    /**
     * Starts from testMerchant() and overwrites its options, so null leaves the merchant with no
     * option list.
     */
    private fun merchant(options: List<Merchant2.Option>?) = testMerchant().also { it.options = options }
}
