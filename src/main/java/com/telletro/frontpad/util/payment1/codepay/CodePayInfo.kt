package com.telletro.frontpad.util.payment1.codepay

import java.io.Serializable

/**
 * The shop's CodePay merchant number and the serial numbers of its CodePay terminals.
 */
data class CodePayInfo(
    val codePayMid: String = "",
    val deviceSnList: List<String> = emptyList(),
) : Serializable
