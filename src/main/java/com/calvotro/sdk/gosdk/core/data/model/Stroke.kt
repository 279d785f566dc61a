/*
 * One signature stroke, where each point is a list of integer coordinates.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class Stroke(val points: List<List<Int>>)
