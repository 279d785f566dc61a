package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * [CardInfo] represents the data from a cardholder's payment card.
 * The annotations in the class map the JSON data to and from a Kotlin object.
 *
 * Card data is split up into two different sections:
 * 1) Card Metadata Information
 * 2) Encrypted Card PAN/Track Data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CardInfo(

    /** The Clover Merchant/TransArmor Key Id. */
    @JsonProperty("transarmor_key_id")
    val transarmorKeyId: String?,

    /** Encrypted Track 2 Data. */
    @JsonProperty("encrypted_track2")
    val encryptedTrack2: String?,

    /** Encrypted PAN Data. */
    @JsonProperty("encrypted_pan")
    val encryptedPan: String?,

    /** The Payment Card Expiration Month. */
    @JsonProperty("exp_month")
    val expMonth: String,

    /** The Payment Card Expiration Year. */
    @JsonProperty("exp_year")
    val expYear: String,

    /** The Payment Card CVV/CVC. */
    @JsonProperty("cvv")
    val cvv: String?,

    /** The Payment Card Last Four. */
    @JsonProperty("last4")
    val last4: String,

    /** The Payment Card First Six. */
    @JsonProperty("first6")
    val first6: String,

    /** The Payment Card Brand */
    @JsonProperty("brand")
    val cardType: String,

    /** The Payment Card Has Multipay */
    @JsonProperty("multipay")
    val multiUse: Boolean?
)
