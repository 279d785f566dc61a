/*
 * Sends one firmware block: sendOtaFlashCommand announces its size, and BooleanIdentity keeps a
 * false reply from reaching FirmwareWriter. FirmwareWriter then transfers the bytes, and
 * BytesSentMapper turns the shared byte count into a percentage.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.payment.device.DeviceHandle
import io.reactivex.SingleSource
import kotlin.jvm.internal.Ref

/**
 * bytesSent is mutated in place, so every sender built with the same Ref adds to one running
 * total.
 */
internal class FirmwareBlockSender(
        private val manager: BleCardReaderDeviceManagerImpl,
        private val device: DeviceHandle,
        private val bytesSent: Ref.IntRef,
        private val firmwareByteData: ByteArray):
            (ByteArray) -> SingleSource<out Pair<Int, Boolean>> {
                // Announces the block, writes it only if the reader accepted, then reports progress in percent
                override fun invoke(firmwareBlock: ByteArray): SingleSource<out kotlin.Pair<Int, Boolean>> =
                    manager.sendOtaFlashCommand(device, firmwareBlock.size)
                    .filter(BooleanIdentity)
                    .flatMapSingle(FirmwareWriter(manager, device, firmwareBlock))
                    .map(BytesSentMapper(bytesSent, firmwareBlock, firmwareByteData))
            }
