/*
 * Runs the given onSuccess action each time it is invoked; the Unit argument is ignored.
 */
package com.calvotro.sdk.gosdk.internal

internal class SignatureCaptureCallback(private val onSuccess: () -> Unit) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        onSuccess()
    }
}
