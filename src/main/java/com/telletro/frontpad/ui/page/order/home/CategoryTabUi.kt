/*
 * Holds a category tab's name and its matched count, zero unless given.
 */
package com.telletro.frontpad.ui.page.order.home

internal data class CategoryTabUi(val name: String, val matchedCount: Int = 0)
