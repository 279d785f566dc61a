/*
 * Declares an empty singleton object with no members.
 */
package com.calvotro.payment.data.storage

object StorageDefaults {
}
