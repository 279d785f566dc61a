/*
 * Builds the shared test doubles for the engine tests. A reflection proxy answers interface calls
 * from a name-to-lambda table, rebuilt on every call so a later duplicate name wins, with an empty
 * array for no-arg calls. A kernel config carries nothing but terminal params. A fixed merchant
 * lets only its TA key and currency vary.
 */
package com.calvotro.payment

import com.calvotro.core.api.terminal.BinRanges
import com.calvotro.payment.model.BerTlvTags
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.SignedConfig
import java.lang.reflect.Proxy

/** An interface whose calls are answered by name; equals is identity and any other call throws. */
inline fun <reified T> fake(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { self, m, args ->
        if (m.name == "equals") return@newProxyInstance self === args[0]
        (answers.toMap()[m.name] ?: throw UnsupportedOperationException(m.name))(args ?: arrayOf())
    } as T

/** A kernel config that holds only the given terminal params. */
fun kernelConfig(params: Map<String, String> = emptyMap()): KernelConfig {
    // One SignedConfig with both fields null fills every signed slot, so the params map is the
    // only content callers can vary.
    val signed = SignedConfig(null, null)
    return KernelConfig(signed, signed, signed, signed, signed, signed, signed, signed, BinRanges(), BerTlvTags("", ""),
        params, signed, emptyList(), emptyList(), "", "")
}

/** The engine tests' merchant. */
fun testMerchant(taKey: Merchant2.TAKey? = null, currency: String = "USD") =
    Merchant2("M1", "Cafe", Merchant2.Address2(null, null, null, null, null, null, null), emptyMap(),
        Merchant2.GateWay(null, false, false, false, false, null, null, null, null), taKey,
        Merchant2.Properties2(currency, false, 0L, 0, false, false, null, null, false), emptyList())
