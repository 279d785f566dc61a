/*
 * Checks that TaKeyUploader encrypts a PAN only when the current merchant holds a TA key. It reads
 * the merchant through PaymentService.loadCurrentPayment and leaves the encryption to
 * TransactionRepository2.decryptCardData.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.EncryptedPanDetail
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import com.calvotro.payment.testMerchant
import java.lang.reflect.Proxy
import org.junit.Test

class TaKeyUploaderTest {

    private val merchant = testMerchant()

    /**
     * One-method proxy: the named method runs answer, and any other call throws
     * UnsupportedOperationException.
     */
    private inline fun <reified T> fake(name: String, crossinline answer: (Array<Any?>) -> Any): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            if (m.name == name) answer(args) else throw UnsupportedOperationException(m.name)
        } as T

    /**
     * The decryptCardData fake joins its arguments into a traceable value: with "4111", "AB",
     * "modulus" and "ta-1" it returns "AB4111|modulus" with the key id "ta-1".
     */
    private val taKeyUploader = TaKeyUploader(
        fake<PaymentService>("loadCurrentPayment") { merchant },
        fake<TransactionRepository2>("decryptCardData") { a -> EncryptedPanDetail("${a[1]}${a[0]}|${a[2]}", a[3] as String) })

    @Test
    fun panIsEncryptedWithTheMerchantsTransarmorKeyOnlyWhenItHasOne() {
        taKeyUploader.fetchTaKey("4111").test()
            .assertError { it is TerminalException && it.code == ErrorCode2.xC2_MERCHANT_TA_KEY_MISSING.code }
        // Setting the key after the uploader is built takes effect because loadCurrentPayment
        // returns the same merchant object on every call.
        merchant.transarmorKey = Merchant2.TAKey("ta-1", "AB", "modulus", "pem", null, null)
        taKeyUploader.fetchTaKey("4111").test().assertValue(EncryptedPanDetail("AB4111|modulus", "ta-1"))
    }
}
