/*
 * Open base that pairs a tab index with a head or content type.
 */
package com.telletro.frontpad.ui.widget

open class ItemHolder(
    val tabIndex: Int,
    val type: ItemType,
)
