/*
 * Tests three payment flow pieces built over fakes: TransactionFlow2 starting a card read,
 * ProcessPaymentUseCase sending the sale to the reader, and TransactionProcessor2 fetching receipt
 * details. Each fake is given only the methods a test needs, as name and lambda pairs. The lambdas
 * record the arguments they receive, so the assertions can check what each step passed on. The
 * shared gateway, merchant and token service chain supply the currency code, key id and break mode
 * the read request is expected to carry.
 */
package com.calvotro.payment.flow

import com.calvotro.common.securepay.SecurePayHelper
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.core.PaymentProcessor
import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.fake
import com.calvotro.payment.kernelConfig
import com.calvotro.payment.model.ApplicationIdentifier
import com.calvotro.payment.model.BreakMode
import com.calvotro.payment.model.DetectParam
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.GlobalBinChecker
import com.calvotro.payment.model.GlobalBinSource
import com.calvotro.payment.model.MacGenerationParam
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.RegionalProcessor
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TypedResult
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.ReceiptService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import com.calvotro.payment.testMerchant
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class TransactionFlow2Test {

    /**
     * The terminal parameters hold the currency code as the string 978, which the read request is
     * expected to carry as the number 978.
     */
    private val params = mapOf(TerminalParams.Param.CURRENCY_CODE.name to "978")
    private val settings = fake<PaymentGateway>("fetchSettings" to { kernelConfig(params) })
    private val merchant = testMerchant(Merchant2.TAKey("ta-9", "", "", "", null, null), "EUR")
    /**
     * Three fakes are nested so the regional lookup ends in ALWAYS_BREAK, the ctlsMode the first
     * test expects.
     */
    private val regional = fake<TokenService>("fetchTokenDetails" to {
        fake<RegionalProcessor>("getPaymentRules" to { fake<PaymentProcessor>("getAccountConfig" to { BreakMode.ALWAYS_BREAK }) })
    })

    /**
     * Builds a flow whose device hands the second argument of streamStatus, a DetectParam, to
     * read, and whose connector offers the given devices; an empty list becomes an empty flow.
     */
    private fun flow(devices: List<DeviceHandle>, read: (DetectParam) -> Observable<TypedResult>) = TransactionFlow2(
        fake<PaymentDevice2>("streamStatus" to { a -> read(a[1] as DetectParam) }),
        fake<DeviceConnector>("getConnectedDevices" to { if (devices.isEmpty()) emptyFlow<DeviceHandle>() else flowOf(*devices.toTypedArray()) }),
        settings, fake<TransactionRepository2>(), regional,
        fake<PaymentService>("loadCurrentPayment" to { merchant }))

    /**
     * Starts a sale of 1150 over contact and contactless; laterAmount is the only argument the
     * tests vary.
     */
    private fun start(flow: TransactionFlow2, laterAmount: Long?) = flow.start(1150, TransactionType.SALE,
        listOf(EntryMode2.CONTACT, EntryMode2.CONTACTLESS), false, false, false, null, null, false, null, laterAmount, 150, false)

    @Test
    fun theCardIsReadForTheTotalWithTheTerminalsCurrencyAndTheRegionalBreakMode() {
        val read = mutableListOf<DetectParam>()
        val approved = TypedResult(EventType.GO_ONLINE)
        val events = start(flow(listOf(fake()), { read.add(it); Observable.just(approved) }), 400).toList().blockingGet()
        // assertSame: the reader's event is passed through as the same object, not a copy.
        assertSame(approved, events.single())
        val param = read.single()
        assertEquals(1150L, param.amount)
        assertEquals(978, param.currencyCode)
        assertEquals(listOf(EntryMode2.CONTACT, EntryMode2.CONTACTLESS), param.supportedModes)
        assertEquals(BreakMode.ALWAYS_BREAK, param.ctlsMode)
        // With a later amount of 400 the final amount is marked pending, and the key id is the
        // first field of the merchant's TAKey.
        assertEquals(listOf(true, "ta-9"), listOf(param.isFinalAmountPending, param.transarmorKeyId))
        // The same start with no later amount must complete and mark the amount final.
        start(flow(listOf(fake()), { read.add(it); Observable.empty() }), null).test().assertComplete()
        assertEquals(false, read.last().isFinalAmountPending)
    }

    @Test
    fun withNoReaderConnectedTheSaleFailsWithABondingError() {
        // With no connected device, the start should fail with BondingException instead of
        // reading.
        start(flow(emptyList(), { Observable.empty() }), null).test().assertError(BondingException::class.java)
    }

    @Test
    fun theReaderIsAskedForTheSaleAmountAlone() {
        val sent = mutableListOf<MacGenerationParam>()
        ProcessPaymentUseCase(fake<TransactionRepository2>("resetSession" to { GlobalBinChecker(GlobalBinSource.N_A) }),
            fake<PaymentService>("loadCurrentPayment" to { merchant }), settings,
            fake<PaymentDevice2>("getMaxIdleMillis" to { 30000L }, "getRetryDelayMillis" to { 500L },
                "executeOperation" to { a -> sent.add(a[2] as MacGenerationParam); Single.just(SecurePayHelper()) },
                "endSession" to { Completable.complete() }),
            fake<DeviceConnector>("getConnectedDevices" to { flowOf(fake<DeviceHandle>()) }))
            .processPayment(1000, TransactionType.SALE, ApplicationIdentifier("VISA", byteArrayOf(0xA0.toByte()), false)).blockingAwait()
        // The third argument of executeOperation is the MacGenerationParam; its amount is the 1000
        // passed to processPayment.
        assertEquals(1000L, sent.single().amount)
    }

    @Test
    fun theDetailsOfACreditGetTheirReceipt() {
        val printed = mutableListOf<Any?>()
        TransactionProcessor2(fake<ReceiptService>("resetReceipts" to { true }, "queryReceiptDetails" to { a -> printed.add(a[1]) }),
            settings, fake<TransactionRepository2>("clearCache" to { null }),
            fake<TokenService>("fetchTokenDetails" to { fake<RegionalProcessor>("getRegionalRules" to { fake<RegionalPaymentRules>() }) }),
            fake<PaymentService>("clearSession" to { Employee2("emp-1") }, "loadCurrentPayment" to { merchant }))
            .process("order-1", PaymentStatus.PAID, null, com.calvotro.sdk.v3.payments.g(), null, 0).blockingAwait()
        // Exactly one receipt query is expected for the paid order.
        assertEquals(1, printed.size)
    }
}
