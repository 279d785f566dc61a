/*
 * Review requirement options as integer codes 1 and 2 with label resources.
 */
package com.telletro.frontpad.data.constants

import com.telletro.frontpad.R

enum class ExamineType(val type: Int, val text: Int) {
    NoExamine(type = 1, text = R.string.examine_no_need),
    Examine(type = 2, text = R.string.examine_need),
}
