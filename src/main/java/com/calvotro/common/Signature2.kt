/*
 * Gives the core data Signature model a second name in this package.
 */
package com.calvotro.common

typealias Signature2 = com.calvotro.sdk.gosdk.core.data.model.Signature
