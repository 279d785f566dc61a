/*
 * Extension functions on DeviceHandle that each wrap the handle in one call object and invoke it.
 * The byte-array calls assert a non-null answer with !!, so a null answer throws
 * NullPointerException.
 */
package com.calvotro.device.commands

import com.calvotro.core.api.time.TimeRequestResponse
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.SbDateTimeRequest
import kotlinx.coroutines.coroutineScope

// The secure board calls, sent through the handle itself.
suspend fun DeviceHandle.sendGetCpuIdCall(): ByteArray = GetCpuIdCall(this)()!!

suspend fun DeviceHandle.sendCheckProvisionStatusCall(): ByteArray = CheckProvisionStatusCall(this)()!!

suspend fun DeviceHandle.sendCheckDeviceStatusCall(): ByteArray = CheckDeviceStatusCall(this)()!!

suspend fun DeviceHandle.sendGetBuildVersionCall(): ByteArray = GetBuildVersionCall(this)()!!

suspend fun DeviceHandle.sendGetPaymentKeyTypeCall(): ByteArray = GetPaymentKeyTypeCall(this)()!!

suspend fun DeviceHandle.sendGetKernelTypeCall(): ByteArray = GetKernelTypeCall(this)()!!

/**
 * Inside coroutineScope, this means the scope, so the handle must be named with the function
 * label.
 */
suspend fun DeviceHandle.requestSbDateTime(): SbDateTimeRequest =
    coroutineScope { with(GenerateTimeUpdateNonceCall(this@requestSbDateTime)) { invoke() } }

/**
 * Returns the Boolean from the call that sets the board time from the server response.
 */
suspend fun DeviceHandle.updateSbDateTime(response: TimeRequestResponse): Boolean =
    coroutineScope { with(SetTimeFromResponseCall(response, this@updateSbDateTime)) { invoke() } }
