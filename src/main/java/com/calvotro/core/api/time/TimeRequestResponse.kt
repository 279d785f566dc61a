/*
 * Immutable holder for the binaryBlob string given at construction.
 */
package com.calvotro.core.api.time

class TimeRequestResponse(val binaryBlob: String)
