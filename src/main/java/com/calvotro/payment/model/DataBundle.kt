/*
 * Groups a DataRecord with the ActivityOutcome it came from and a tag.
 */
package com.calvotro.payment.model

class DataBundle(val record: DataRecord, val source: ActivityOutcome,  val tag:String) {
}
