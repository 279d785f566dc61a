/*
 * Parcelable value type grouping nullable gateway settings with an optional nested KeyInfo.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Gateway(val acquiringBackEnd: String?, val paymentGatewayApi: String?, val keyPrefix: String?, val keyInfo: KeyInfo?): Parcelable
