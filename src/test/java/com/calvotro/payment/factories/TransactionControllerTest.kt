/*
 * Checks that TransactionController reads the card again when the reader reports
 * present-card-again, and that only outcome events reach the caller. The controller is built by
 * reflection. Its TransactionFlow2 is real, with the device read replaced by a lambda, and its
 * PaymentCallbackDispatcher is new. Every other constructor parameter comes from unused, so an
 * interface call into those parts throws. The lambda sees the DetectParam of each read and decides
 * what the reader emits.
 */
package com.calvotro.payment.factories

import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.payment.converter2.PaymentCallbackDispatcher
import com.calvotro.payment.core.PaymentProcessor
import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.fake
import com.calvotro.payment.flow.TransactionFlow2
import com.calvotro.payment.kernelConfig
import com.calvotro.payment.model.BreakMode
import com.calvotro.payment.model.DetectParam
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.RegionalProcessor
import com.calvotro.payment.model.SupportedModes
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TypedResult
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import com.calvotro.payment.testMerchant
import io.reactivex.Observable
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test

class TransactionControllerTest {

    /**
     * Builds a dynamic proxy for an interface. equals is answered by identity, and any other
     * method not named in answers throws UnsupportedOperationException with its name, hashCode and
     * toString included, so an unexpected call fails the test. A call without arguments gets an
     * empty array instead of null.
     */
    private fun fake(type: Class<*>, answers: Map<String, (Array<Any?>) -> Any?> = emptyMap()): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, args ->
            if (m.name == "equals") return@newProxyInstance self === args[0]
            (answers[m.name] ?: throw UnsupportedOperationException(m.name))(args ?: arrayOf())
        }

    // the steps a plain card read never reaches are built from fakes that refuse every call
    private fun unused(type: Class<*>): Any = if (type.isInterface) fake(type) else
        type.declaredConstructors.first().let { c ->
            c.isAccessible = true
            // A concrete class is made through its first declared constructor, made accessible so
            // a non-public one also works. Each parameter is built by the same rule, and the
            // recursion ends at interfaces, which become refusing proxies.
            c.newInstance(*c.parameterTypes.map { unused(it) }.toTypedArray())
        }

    /**
     * The merchant carries a TAKey with id "ta-9" and the currency "EUR".
     */
    private val merchant = testMerchant(Merchant2.TAKey("ta-9", "", "", "", null, null), "EUR")

    private fun controller(read: (DetectParam) -> Observable<TypedResult>): TransactionController {
        // streamStatus passes its second argument, the DetectParam, to read. The settings carry
        // the currency code parameter "978".
        val terminal = TransactionFlow2(
            fake(PaymentDevice2::class.java, mapOf("streamStatus" to { a: Array<Any?> -> read(a[1] as DetectParam) })) as PaymentDevice2,
            fake(DeviceConnector::class.java, mapOf("getConnectedDevices" to { _: Array<Any?> -> flowOf(fake(DeviceHandle::class.java)) })) as DeviceConnector,
            fake(PaymentGateway::class.java, mapOf("fetchSettings" to { _: Array<Any?> ->
                kernelConfig(mapOf(TerminalParams.Param.CURRENCY_CODE.name to "978"))
            })) as PaymentGateway,
            fake(TransactionRepository2::class.java) as TransactionRepository2,
            fake(TokenService::class.java, mapOf("fetchTokenDetails" to { _: Array<Any?> ->
                fake(RegionalProcessor::class.java, mapOf("getPaymentRules" to { _: Array<Any?> ->
                    fake(PaymentProcessor::class.java, mapOf("getAccountConfig" to { _: Array<Any?> -> BreakMode.ALWAYS_BREAK }))
                }))
            })) as TokenService,
            fake(PaymentService::class.java, mapOf("loadCurrentPayment" to { _: Array<Any?> -> merchant })) as PaymentService)
        // The controller's single public constructor is used, and its parameters are matched by
        // type.
        val c = TransactionController::class.java.constructors.single()
        return c.newInstance(*c.parameterTypes.map {
            when (it) {
                TransactionFlow2::class.java -> terminal
                PaymentCallbackDispatcher::class.java -> PaymentCallbackDispatcher()
                else -> unused(it)
            }
        }.toTypedArray()) as TransactionController
    }

    @Test
    fun presentCardAgainReadsTheCardAgainForAmountPlusTipAndOnlyOutcomesReachTheCaller() {
        val amounts = mutableListOf<Long>()
        val online = TypedResult(EventType.GO_ONLINE)
        val tc = controller {
            amounts.add(it.amount)
            // The first read fails with the x21_PRESENT_CARD_AGAIN code; the second emits the
            // supported modes and then the go-online result.
            if (amounts.size == 1) Observable.error(TerminalException(ErrorCode2.x21_PRESENT_CARD_AGAIN.code, "again"))
            else Observable.just(SupportedModes(listOf(EntryMode2.CONTACT)), online)
        }
        // The amount 1000 and the 150 are passed as separate arguments.
        val events = tc.processPayment(1000, 150, TransactionType.SALE, listOf(EntryMode2.CONTACT), false, false, false,
            null, null, null, null, false).toList().blockingGet()
        // Both reads see 1150, the sum of 1000 and 150, so the repeated read keeps the same total.
        assertEquals(listOf(1150L, 1150L), amounts)
        // The SupportedModes event and the first read's error stay inside the controller, and the
        // caller gets only the go-online result.
        assertEquals(listOf(online), events)
    }
}
