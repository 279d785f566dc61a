/*
 * Two constants, Mobile and Code, with no fields or behaviour of their own.
 */
package com.telletro.frontpad.ui.page.customer.component

enum class FocusType {
    Mobile,
    Code;
}
