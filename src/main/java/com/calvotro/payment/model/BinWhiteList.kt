/*
 * A typed result tagged BIN_WHITE_LIST carrying an optional BIN and description.
 */
package com.calvotro.payment.model

class BinWhiteList (): TypedResult(Type.BIN_WHITE_LIST){
    var bin : String?=null
    var description : String?=null
}
