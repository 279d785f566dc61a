/*
 * Parcelable wrapper around one non-null flag named paymentAllowedTerritory.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IpBlock(val paymentAllowedTerritory: Boolean): Parcelable
