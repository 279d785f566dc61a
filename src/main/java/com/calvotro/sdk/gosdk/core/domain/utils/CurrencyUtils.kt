/*
 * Turns amounts kept in a currency's minor unit into doubles and display strings, using the
 * device's default locale for layout and symbol.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import android.icu.text.CompactDecimalFormat
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Formats amounts held in the currency's minor unit (e.g. cents). */
object CurrencyUtils {

    /**
     * Scales by the currency's fraction digits: 1234 gives 12.34 in a two-digit currency and 1234
     * in a zero-digit one; pseudo-currencies report -1, which is raised to 0.
     */
    fun Currency.longToAmountDouble(amount: Long): Double =
        BigDecimal.valueOf(amount, defaultFractionDigits.coerceAtLeast(0)).toDouble()

    fun Currency.longToAmountString(amount: Long): String =
        NumberFormat.getCurrencyInstance().also { it.currency = this }.format(longToAmountDouble(amount))

    /**
     * Fraction digits are fixed to the currency's own count, so 500 in a two-digit currency prints
     * 5.00 rather than 5.
     */
    fun Currency.longToAmountStringNoSymbol(amount: Long): String =
        NumberFormat.getNumberInstance().also {
            it.minimumFractionDigits = defaultFractionDigits.coerceAtLeast(0)
            it.maximumFractionDigits = defaultFractionDigits.coerceAtLeast(0)
        }.format(longToAmountDouble(amount))

    fun Currency.getCurrencySymbol(): String = getSymbol(Locale.getDefault())

    fun getICUCurrency(currencyCode: String): android.icu.util.Currency = android.icu.util.Currency.getInstance(currencyCode)

    /**
     * The symbol comes from this ICU currency but the scaling comes from the currency argument, so
     * both must name the same code; 1234567 in a two-digit currency becomes 12345.67 and prints in
     * short style, such as 12K in English.
     */
    fun android.icu.util.Currency.getFormattedCompactAmountString(currency: Currency, amount: Long): String =
        getSymbol(Locale.getDefault()) +
            CompactDecimalFormat.getInstance(Locale.getDefault(), CompactDecimalFormat.CompactStyle.SHORT)
                .format(currency.longToAmountDouble(amount))
}
