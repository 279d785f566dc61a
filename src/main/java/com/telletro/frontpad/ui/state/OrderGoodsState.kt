/*
 * Maps each order-goods state to the string resource that describes it.
 */
package com.telletro.frontpad.ui.state

import com.telletro.frontpad.R

enum class OrderGoodsState(val desc: Int) {
    ADD(R.string.pending_order),
    PLACED(R.string.already_place_order)
}
