/*
 * Lists payment terminals with a display name, a mutable IP address starting empty, and a
 * PlatformType code, which both CodePay entries share.
 */
package com.telletro.frontpad.data.entity

import com.telletro.frontpad.util.payment1.PlatformType

enum class PaymentDeviceEnum(var deviceName: String, var ipAddress: String?, val platformType: Int) {
    PAX_S300("PAX s300", "", PlatformType.PAX.value),
    Clover("Clover", "", PlatformType.CLOVER.value),
    CodePay("CodePay T2", "", PlatformType.CODE_PAY.value),
    CodePayHand("CodePay P5L", "", PlatformType.CODE_PAY.value),
    IDTech("ID TECH", "", PlatformType.IDTECH.value)

}
