/*
 * Result event typed GLOBAL_BIN_DATA, pairing BIN data with its bucket type.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.v3.globalbin.BucketType

class GlobalBinData(
  val binInfo: BinData,
  val bucketType: BucketType
) : TypedResult(EventType.GLOBAL_BIN_DATA)
