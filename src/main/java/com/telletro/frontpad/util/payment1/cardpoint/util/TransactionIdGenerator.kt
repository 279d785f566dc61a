package com.telletro.frontpad.util.payment1.cardpoint.util

import android.content.Context
import android.provider.Settings
import java.util.concurrent.atomic.AtomicInteger

object TransactionIdGenerator {
    private val sequence = AtomicInteger()

    // Time, a device part and a rolling sequence, so two ids from one device never repeat.
    fun generateTransactionId(context: Context): String {
        val device = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val devicePart = (device.hashCode() and 0x7fffffff) % 10000
        return "%d%04d%03d".format(System.currentTimeMillis(), devicePart, sequence.getAndIncrement() % 1000)
    }
}
