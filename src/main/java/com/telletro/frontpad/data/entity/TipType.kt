/*
 * Kinds of tip option; TipBean tests for Custom and NoTip.
 */
package com.telletro.frontpad.data.entity

enum class TipType {
    Amount, Percent, Custom, NoTip
}
