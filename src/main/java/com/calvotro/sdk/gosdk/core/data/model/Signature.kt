/*
 * A signature as an ordered list of strokes, each holding its own points.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class Signature(val strokes: List<Stroke>)
