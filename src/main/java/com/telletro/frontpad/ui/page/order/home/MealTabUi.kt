/*
 * Holds one tab's label text and a flag marking that tab locked.
 */
package com.telletro.frontpad.ui.page.order.home

internal data class MealTabUi(
    val text: String,
    val locked: Boolean
)
