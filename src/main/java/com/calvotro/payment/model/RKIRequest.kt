/*
 * Holds request fields for RKI, all defaulted so any subset can be set; only rkiCert can be
 * reassigned after construction.
 */
package com.calvotro.payment.model

import java.util.UUID

data class RKIRequest (val terminalId: UUID? = null,
                       val nonce: String? = null,
                       val unixTime: Long? = null,
                       val pedEncPubKeyExponent: Int = 0,
                       val pedEncPubKeyModulus: ByteArray? = null,
                       val signature: ByteArray? = null,
                       val region: String? = null,
                       val rkiFormatVersion: Int? = null,
                       var rkiCert: RkiCert? = null,
                       val keyRkiSupport: Int = 0)

typealias RkiRequest = RKIRequest
