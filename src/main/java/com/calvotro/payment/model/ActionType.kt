/*
 * Lists the two kinds of action, COS and AUTH, as enum constants.
 */
package com.calvotro.payment.model

enum class ActionType {
  COS,
  AUTH,
}
