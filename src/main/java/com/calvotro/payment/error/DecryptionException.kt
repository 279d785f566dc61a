/*
 * Exception type whose only content is a nullable message passed to Exception.
 */
package com.calvotro.payment.error

class DecryptionException(message: String?) : Exception(message)
