/*
 * Passes each result flag and message straight through to the wrapped callback, adding no
 * handling.
 */
package com.telletro.frontpad.control.viewmodel

internal class PayDeviceInnerCallback(private val callback: (Boolean, String) -> Unit) :
    (Boolean, String) -> Unit {
    override fun invoke(ok: Boolean, msg: String) {
        callback(ok, msg)
    }
}
