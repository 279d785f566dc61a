/*
 * Bundles a mutable source type with initial and maximum numbers kept as strings, plus a read-only
 * total.
 */
package com.telletro.frontpad.data.entity

class NumberInputConfig(
                        var sourceType: Int, var initialNum: String, var maxNum: String, val totalNum: String)
{

}
