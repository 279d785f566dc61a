/*
 * Declares an empty interface with no members to implement or call.
 */
package com.calvotro.payment.data.network.api

interface ApiMarker {
}
