package com.calvotro.payment.model

/**
 * A payment result, tagged with its [ResultCode].
 *
 * Subclasses:
 *  1. [CardBin] - This contains the captured BIN
 *  2. [SeePhoneResult] - This contains the code pointing the customer to their phone
 *  3. [DeclinedResult] - This is the declined result of the payment, containing optional data
 *  4. [EbtResult] - This contains optional data about the EBT card used in the payment
 *
 */

open class TypedResult(val resultCode: ResultCode)
