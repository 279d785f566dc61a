/*
 * Declares an enum with no constants, so it has no values.
 */
package com.calvotro.payment.model

enum class Placeholder
