/*
 * Wraps one page of list results, and total defaults to pageNum when omitted.
 */
package com.telletro.frontpad.transfer.http.response

data class PageDataVo<T>(
    val list:List<T> = emptyList(),
    val pageNum:Int=0,
    val pageSize:Int=Int.MAX_VALUE,
    val total:Int=pageNum,
    val totalPage:Int=0,
)
