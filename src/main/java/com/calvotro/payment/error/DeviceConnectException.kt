/*
 * Declares an exception with a fixed message asking the user to try connecting again later.
 */
package com.calvotro.payment.error

class DeviceConnectException : Exception("Unable to connect to device, Please try again later.")
