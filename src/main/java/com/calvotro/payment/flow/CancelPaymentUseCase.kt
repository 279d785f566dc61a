/*
 * Cancels the payment on every device the connector reports as connected, then saves a cancel
 * result event. Each device is first disconnected by the event handler and only then closed by the
 * device manager, and the confirmation is written once the stream ends, whether it succeeded or
 * failed.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.core.PaymentService as EventHandler
import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Completable
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class CancelPaymentUseCase @Inject constructor(
    private val deviceManager: PaymentDevice2,
    private val cancelHandler: EventHandler,
    private val connector: DeviceConnector,
    private val terminal: TransactionRepository2
) {

    fun cancel(): Completable {
        // Device chains run concurrently in flatMapCompletable; onErrorComplete turns any failure
        // into completion, so confirmSelection also runs after an error, and also when no device
        // is connected.
        return connector.connectedDevices
            .asObservable()
            .flatMapCompletable { deviceId ->
                cancelHandler.disconnectDevice(deviceId).concatWith(deviceManager.closeDevice(deviceId))
            }
            .onErrorComplete()
            .doOnComplete(::confirmSelection)
    }

    /**
     * Records a cancel result event once all connected devices have been cancelled.
     */
    private fun confirmSelection() {
        println("Cancel (usecase): cancels completed, confirming selection")

        // runBlocking holds the completing thread until the record is saved, so downstream
        // subscribers see completion only afterwards.
        runBlocking {
               terminal.saveRecord(
                   ResultEvent(
                       type = EventType.CANCEL,
                       result = ResultEvent.Outcome.CANCEL
                   ))
        }
        println("Cancel (usecase): selection made")
    }
}
