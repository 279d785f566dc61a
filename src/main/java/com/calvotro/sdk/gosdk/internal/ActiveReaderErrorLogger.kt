/*
 * Logs each CloverError it receives at error level through Timber, under an active-reader label.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError

import timber.log.Timber

internal object ActiveReaderErrorLogger : (CloverError) -> Unit {
    override fun invoke(p1: CloverError) {
        Timber.e("ActiveReader listener error: $p1")
    }
}
