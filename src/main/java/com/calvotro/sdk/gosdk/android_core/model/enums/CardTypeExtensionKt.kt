/*
 * Turns free-form card brand text into a CardType through a companion extension, so callers can
 * write CardType.getTypeByValue(text). The input is upper-cased and then matched against the
 * private alias constants below. Any text with no alias falls back to CardType.OTHER.
 */
@file:JvmName("CardTypeExtensionKt")

package com.calvotro.sdk.gosdk.android_core.model.enums

import com.calvotro.sdk.gosdk.model.CardType

/**
 * Several spellings map to one type: "mc", "Master Card" and "MASTERCARD" all give CardType.MC. A
 * null value makes the when subject null, which no branch matches, so it returns OTHER.
 * Surrounding spaces are not trimmed, so " VISA" also gives OTHER.
 */
fun CardType.Companion.getTypeByValue(value: String?): CardType {
    return when (value?.uppercase()) {
        DINERS_CLUB1, DINERS_CLUB2, DINERS_CLUB3 -> CardType.DINERS_CLUB
        VISA1 -> CardType.VISA
        MASTERCARD1, MASTERCARD2, MASTERCARD3 -> CardType.MC
        AMEX1, AMEX2, AMEX3, AMEX4 -> CardType.AMEX
        DISCOVER1, DISCOVER2 -> CardType.DISCOVER
        EBT1 -> CardType.EBT
        JCB1 -> CardType.JCB
        UPI_COBRAND1 -> CardType.UPI_COBRAND
        CARTE_BLANCHE1 -> CardType.CARTE_BLANCHE
        GIFT_CARD1 -> CardType.GIFT_CARD
        SOLO1 -> CardType.SOLO
        INTERAC1 -> CardType.INTERAC
        MAESTRO1 -> CardType.MAESTRO
        CHINA_UNION_PAY1, CHINA_UNION_PAY2 -> CardType.CHINA_UNION_PAY
        LASER1 -> CardType.LASER
        GIROCARD1 -> CardType.GIROCARD
        else -> CardType.OTHER
    }
}

/**
 * Aliases are compared against the upper-cased input, so each one must itself be upper case to
 * ever match.
 */
private const val DINERS_CLUB1 = "DINERS_CLUB"
private const val DINERS_CLUB2 = "DC"
private const val DINERS_CLUB3 = "DINERS CLUB"
private const val VISA1 = "VISA"
private const val MASTERCARD1 = "MASTER CARD"
private const val MASTERCARD2 = "MC"
private const val MASTERCARD3 = "MASTERCARD"
private const val AMEX1 = "AMEX"
private const val AMEX2 = "AMERICANEXPRESS"
private const val AMEX3 = "AMERICAN EXPRESS"
private const val AMEX4 = "AMERICAN_EXPRESS"
private const val DISCOVER1 = "DISCOVER"
private const val DISCOVER2 = "DISC"
private const val EBT1 = "EBT"
private const val JCB1 = "JCB"
private const val UPI_COBRAND1 = "UPI_COBRAND"
private const val CARTE_BLANCHE1 = "CARTE_BLANCHE"
private const val GIFT_CARD1 = "GIFT_CARD"
private const val SOLO1 = "SOLO"
private const val INTERAC1 = "INTERAC"
private const val MAESTRO1 = "MAESTRO"
private const val CHINA_UNION_PAY1 = "CHINA_UNION_PAY"
private const val CHINA_UNION_PAY2 = "CHINA UNION PAY"
private const val LASER1 = "LASER"
private const val OTHER1 = "OTHER"
private const val GIROCARD1 = "GIROCARD"
