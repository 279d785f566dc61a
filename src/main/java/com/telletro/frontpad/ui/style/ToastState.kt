/*
 * Toast request holding whether to show it and its text; by default it is hidden.
 */
package com.telletro.frontpad.ui.style

data class ToastState(

    val isShow:Boolean = false,
    val message:String = ""
)
