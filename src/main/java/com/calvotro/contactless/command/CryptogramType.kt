/*
 * NOT_SET, with value 0, is the only constant; ResponseConfig names the same enum.
 */
package com.calvotro.contactless.command

/** Cryptogram the terminal asks the card for when completing; NOT_SET leaves it to the kernel. */
enum class CryptogramType(val value: Byte) { NOT_SET(0) }

typealias ResponseConfig = CryptogramType
