/*
 * Holds the list of SignedGlobalBinBucket elements as one response object.
 */
package com.calvotro.sdk.gosdk.payment.data.model

import com.calvotro.sdk.gosdk.payment.domain.model.SignedGlobalBinBucket

data class SignedGlobalBinBucketsResponse(val elements : List<SignedGlobalBinBucket>)
