/*
 * Mutable record of table order, user, device and msn; all fields nullable.
 */
package com.telletro.frontpad.data.entity

data class MsnHolderBean(
    var tableOrderId: String? = "",
    var userName: String? = "",
    var userId: String? = "",
    var deviceName: String? = "",
    var msn: String? = ""
)
