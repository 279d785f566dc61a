/*
 * Enumerates two header pin actions, TABLE and GUESTS, with no extra data.
 */
package com.telletro.frontpad.ui.page.order.home

enum class HeaderPinAction {
    TABLE,
    GUESTS
}
