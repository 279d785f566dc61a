/*
 * Holds RKI response fields as nullable strings, each defaulting to null so the object can be
 * built from any subset; rkiFormatVersion is the only numeric field.
 */
package com.calvotro.payment.model

/**
 * Pin, sred and meta keys each come as an iksn, ipek and kcv group.
 */
data class RKIResponse(
    val tmkRSA: String? = null,
    val tmkSignature: String? = null,
    val pinIksn: String? = null,
    val pinIpek: String? = null,
    val pinKcv: String? = null,
    val sredIksn: String? = null,
    val sredIpek: String? = null,
    val sredKcv: String? = null,
    val metaIksn: String? = null,
    val metaIpek: String? = null,
    val metaKcv: String? = null,
    val nonce: String? = null,
    val fdKdhCa: String? = null,
    val ipgCsKdhCert: String? = null,
    val tmkSignatureSignature: String? = null,
    val dataSignature: String? = null,
    val debitKeyCode: String? = null,
    val sredKeyCode: String? = null,
    val rkiFormatVersion: Int? = null,
    val tr31KeyBlockVersionID: String? = null
)

typealias RkiResponse = RKIResponse
