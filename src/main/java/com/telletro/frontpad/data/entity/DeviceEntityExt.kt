/*
 * Labels a device by its name and the last four serial characters.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.DeviceEntity

fun DeviceEntity.getBlurb(): String {
    return "$realDeviceName (${serialNumber.takeLast(4)})"
}
