/*
 * Holds a read-only label and value, fixed at null and zero.
 */
package com.calvotro.payment.model

class DataRecord {
    val label:String? = null
    val value: Long = 0
}
