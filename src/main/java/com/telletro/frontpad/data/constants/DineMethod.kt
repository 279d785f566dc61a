/*
 * Dine modes with numeric codes and label resources; in the support checks ALL counts as allowing
 * both pick-up and dine-in.
 */
package com.telletro.frontpad.data.constants

import com.telletro.frontpad.R

// 11=walk-in,13=dine-in
/**
 * 取餐模式
 */
enum class DineMethod(val method: Int, val text: Int) {
    ALL(method = 0, text = R.string.pick_up_and_dine_in),//全部
    WALK_IN(method = 11, text = R.string.take_out),
    DINE_IN(method = 13, text = R.string.dine_in);

    /**
     * The receiver is the configured mode and the argument the requested one; for example,
     * WALK_IN.isSupported(DINE_IN) calls supportDineIn on WALK_IN and returns false, while an ALL
     * argument always passes.
     */
    fun isSupported(curMethod: DineMethod): Boolean {
        return when (curMethod) {
            ALL -> true
            WALK_IN -> supportPickUp()
            DINE_IN -> supportDineIn()
        }
    }

    fun supportAll(): Boolean {
        return this == ALL
    }

    fun supportPickUp(): Boolean {
        return this == WALK_IN || this == ALL
    }

    fun supportDineIn(): Boolean {
        return this == DINE_IN || this == ALL
    }
}
