/*
 * Describes one application by label, identifier bytes and confirmation flag.
 */
package com.calvotro.payment.model

data class ApplicationIdentifier(val label: String, val aid: ByteArray, val confirmationRequired: Boolean) {
    /**
     * Not part of equals or hashCode.
     */
    var token: ByteArray? = null
    var extraData: ByteArray? = null;
    var note: String? = null;
}

typealias ApplicationIdentifier2 = ApplicationIdentifier
