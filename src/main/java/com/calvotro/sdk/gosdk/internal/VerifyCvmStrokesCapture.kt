/*
 * Overwrites the shared Ref with the latest strokes, so a proceed handler reading the same Ref
 * gets them.
 */
package com.calvotro.sdk.gosdk.internal

import kotlin.jvm.internal.Ref

internal class VerifyCvmStrokesCapture(
    private val capturedSignatureStrokes: Ref.ObjectRef<List<Array<IntArray>>?>,
) : (List<Array<IntArray>>) -> Unit {
    override fun invoke(strokes: List<Array<IntArray>>) {
        capturedSignatureStrokes.element = strokes
    }
}
