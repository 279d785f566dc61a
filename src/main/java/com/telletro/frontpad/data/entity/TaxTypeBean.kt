/*
 * Holds a tax's name, rate and amount, plus an optional taxPrice string.
 */
package com.telletro.frontpad.data.entity

import java.math.BigDecimal

class TaxTypeBean(
    var assTaxAmount: BigDecimal,
    var taxRate: BigDecimal,
     var taxName:String,
) {
    var taxPrice: String? = ""
}
