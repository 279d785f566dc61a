/*
 * Checks a card's bin data before a payment continues, and fails with BondingException when the
 * connected-device stream completes without emitting. For each emission, a manual entry checks the
 * card type against the terminal settings and the current payment. It then either fails with a
 * TerminalException or submits the batch through eventHandler. A non-manual entry skips that check
 * and goes straight to paymentDevice.sendReceipt. The manual path uses runBlocking, so it blocks
 * the thread that delivers the device emission until the settings and payment lookups return.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.core.PaymentService as EventHandler
import com.calvotro.payment.cards.CardTypeMapper
import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.GlobalBinInfoParam
import com.calvotro.payment.model.GlobalBinProcessingInfo
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService

import io.reactivex.Completable
import io.reactivex.Observable

import javax.inject.Inject

import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking

/**
 * Dependencies arrive by injection, and only deviceConnector is private; the others are exposed as
 * public properties.
 */
class DeviceSupportChecker @Inject constructor(
    val paymentDevice: PaymentDevice2,
    private val deviceConnector: DeviceConnector,
    val eventHandler: EventHandler,
    val paymentGateway: PaymentGateway,
    tokenService: TokenService,
    val paymentService: PaymentService
) {
    fun process(
        binProcessingInfo: GlobalBinProcessingInfo,
        manual: Boolean
    ): Completable {
        // The coroutine flow of connected devices is bridged into Rx so that an empty result can
        // be turned into an error.
        return deviceConnector.connectedDevices
            .asObservable()
            .switchIfEmpty(Observable.error(BondingException()))
            .flatMapCompletable {
                // The manual flag alone chooses the branch; the emitted device value is not read
                // in either branch.
                if (manual) {
                    runBlocking {
                        // When there is no globalBinInfo, the card type is unknown, so the
                        // entitlement check is skipped and the batch is submitted as is.
                        val globalBinInfo = binProcessingInfo.globalBinInfo ?: return@runBlocking eventHandler.submitBatch(binProcessingInfo)
                        val cardType = globalBinInfo.cardType
                        // check with settings about card entitlements
                        val settings = paymentGateway.fetchSettings()

                        val terminalParams = settings.terminalParams

                        val loadCurrentPayment = paymentService.loadCurrentPayment()

                        // The card type, the terminal parameters and the loaded payment together
                        // decide whether the card is allowed.
                        var allowed: Boolean = CardTypeMapper.isCardAllowed(cardType, terminalParams, loadCurrentPayment)
                        if (!allowed) {
                            // The error carries the missing-entitlement code, and its message
                            // names the rejected card type.
                            return@runBlocking Completable.error(
                                TerminalException(
                                    ErrorCode2.xAA_MISSING_ENTITLEMENT_ERROR.code,
                                    "${cardType.toString()} is not supported in manual entitlements"
                                )
                            )
                        } else {
                            return@runBlocking eventHandler.submitBatch(binProcessingInfo)
                        }
                    }
                } else {
                    // The device path builds the parameter object with true and the full
                    // processing info.
                    val globalBinInfoParam = GlobalBinInfoParam(true, binProcessingInfo)
                    return@flatMapCompletable paymentDevice.sendReceipt(globalBinInfoParam)
                }
            }

    }
}
