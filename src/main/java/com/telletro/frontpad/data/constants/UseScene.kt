/*
 * Each use scene pairs a string id, "1" or "0", with a label resource.
 */
package com.telletro.frontpad.data.constants

import com.telletro.frontpad.R

enum class UseScene(val id: String, val text: Int) {
    KIOSK("1", R.string.use_by_kiosk), PAD("0", R.string.use_by_pad)
}
