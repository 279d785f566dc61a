/*
 * Two-value condition code: an item is either present or absent.
 */
package com.calvotro.payment.model

enum class MessageItemConditionCode { PRESENT, ABSENT }
