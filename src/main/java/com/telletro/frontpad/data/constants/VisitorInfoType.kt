/*
 * Kinds of visitor information, each tied to a string resource for its label.
 */
package com.telletro.frontpad.data.constants

import com.telletro.frontpad.R

enum class VisitorInfoType(val text: Int) {
    Name(R.string.name), Mobile(R.string.phone_number)
}
