/*
 * Passes the shared Ref's current strokes to the proceed callback; the Ref is read at invoke time,
 * so later captures count, and null means none were stored.
 */
package com.calvotro.sdk.gosdk.internal

import kotlin.jvm.internal.Ref

internal class VerifyCvmProceedChallenge(
    private val onSignatureCaptureProceed: (List<Array<IntArray>>?) -> Any?,
    private val capturedSignatureStrokes: Ref.ObjectRef<List<Array<IntArray>>?>,
) : () -> Unit {
    override fun invoke() {
        onSignatureCaptureProceed.invoke(capturedSignatureStrokes.element)
    }
}
