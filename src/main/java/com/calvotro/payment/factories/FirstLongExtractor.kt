/*
 * Keeps only the amount of an (amount, outcome) pair, so a cancel from AmountCallback maps to 0.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.ResultEvent
import io.reactivex.functions.Function
import kotlin.Pair

internal object FirstLongExtractor : Function<Pair<Long, ResultEvent.Outcome>, Long> {

    override fun apply(pair: Pair<Long, ResultEvent.Outcome>): Long {
        return pair.first
    }
}
