/*
 * Request body holding merchant, ordering channel, meal IDs and display type.
 */
package com.telletro.frontpad.transfer.http.request

data class ReqGetUpsellMenu(
    val channelOrderingId: Int,
    val mealList: List<Int>,
    val merchantId: Int,
    val showType: Int
)
