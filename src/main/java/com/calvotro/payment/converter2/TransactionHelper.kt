/*
 * Groups stateless helpers used around payment transactions. They recover from a tamper error by
 * refreshing settings, and choose the follow-up result after an authorization from EMV tags and
 * gateway details. They also map a one-byte result code to a void reason and detail. The methods
 * share no state and can be called independently of each other.
 */
package com.calvotro.payment.converter2

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.GatewayResultAdditionalDetail
import com.calvotro.core.external.tlv.emv.GenericTagCollection
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.flow.ConfigFetcher
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.DeclinedResult
import com.calvotro.payment.model.EntryData
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.ScaChipAndPinEvent
import com.calvotro.payment.model.ScaOnlinePinEvent
import com.calvotro.payment.model.ScaRestartContactlessTxEvent
import com.calvotro.payment.model.TypedResult
import com.calvotro.payment.factories.ScaResultMapper
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.core.api.order.VoidReasonCode
import com.calvotro.sdk.v3.order.c
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object TransactionHelper {

    /**
     * Only a TamperException with reason KERNEL_NOT_SUPPORTED triggers a settings refresh; every
     * other throwable yields an already completed Completable with no side effect.
     */
    @JvmStatic
    fun recoverFromError(t: Throwable, configFetcher: ConfigFetcher): Completable {
        if (t is TamperException && t.reason == TamperException.TamperReason.KERNEL_NOT_SUPPORTED) {
                // The coroutine is launched only when the returned Completable is subscribed, and
                // the Completable completes as soon as the launch returns, not when fetchSettings
                // finishes.
                return Completable.fromCallable {
                    // launched in the background; the error itself is not handled here
                    CoroutineScope(Job()).launch {
                        configFetcher.repository.fetchSettings()
                    }
                }
        }
        return Completable.complete()
    }

    fun selectPaymentProcessor(
        cardType: CardType,
        entryData: EntryData,
        additionalDetail: GatewayResultAdditionalDetail.Values,
        response: AuthResponse
    ): TypedResult {
        // entryData.emvTags must be non-null hex text. Its BER-TLV tags are parsed, and the first
        // terminal capabilities tag and the first third party data tag feed the mapper.
        val tc = GenericTagCollection.fromBerTlv(Type.hexStringToByteArray(entryData.emvTags!!))
        val terminalCapabilities = tc.getFirstTag(Type.TERMINAL_CAPABILITIES.value)
        val thirdPartyData = tc.getFirstTag(Type.THIRD_PARTY_DATA.value)

        val scaResultMapper = ScaResultMapper(
            cardType,
            terminalCapabilities.data,
            thirdPartyData.data
        )

        val processorDecision = scaResultMapper.mapResult(additionalDetail)


        // Every mapper outcome wraps the same auth response. Chip-and-PIN, online PIN and a new
        // contactless attempt become events, and Decline becomes a DeclinedResult.
        return when (processorDecision) {
            ScaResultMapper.Outcome.RequestChipAndPin -> ScaChipAndPinEvent(response)
            ScaResultMapper.Outcome.RequestOnlinePin -> ScaOnlinePinEvent(response)
            ScaResultMapper.Outcome.RequestNewContactlessTx -> ScaRestartContactlessTxEvent(
                response
            )
            ScaResultMapper.Outcome.Decline -> DeclinedResult(response)
        }
    }

    /**
     * Returns the void reason paired with a detail object that receives a reason code and a text
     * message. For example, x9A_DUPLICATE_PAYMENT's code gives REJECT_DUPLICATE with
     * MERCHANT_CANCELLED_THE_DUPLICATE_CHECK. Any code not matched by the four checks is treated
     * as USER_CANCEL with MERCHANT_REASON.
     */
    @JvmStatic
    fun toVoidReason(resultCode: Byte): Pair<VoidReason, c> {
        val voidReason: VoidReason
        val voidDetail = c()
        if (resultCode == ErrorCode2.x9A_DUPLICATE_PAYMENT.code) {
            voidReason = VoidReason.REJECT_DUPLICATE
            voidDetail.a(VoidReasonCode.MERCHANT_CANCELLED_THE_DUPLICATE_CHECK)
            voidDetail.a("Cancel Selected on duplicate confirmation.")
        } else if (resultCode == ErrorCode2.x67_OVER_OFFLINE_LIMIT_THRESHOLD.code) {
            voidReason = VoidReason.REJECT_OFFLINE
            voidDetail.a(
                VoidReasonCode.MERCHANT_CANCELLED_OFFLINE_PAYMENT)
            voidDetail.a("Cancel selected on offline payment confirmation.")
        } else if (resultCode == ErrorCode2.xA3_MAC_VERIFICATION_FAILED.code) {
            voidReason = VoidReason.NOT_APPROVED
            voidDetail.a(VoidReasonCode.KERNEL_DECLINE);
            voidDetail.a("MAC verification Failed")
        } else if (resultCode == ErrorCode2.xC1_CARD_REMOVED_BEFORE_FINALIZING_TX.code) {
            voidReason = VoidReason.FAILED;
            voidDetail.a(VoidReasonCode.CARD_READER_ERROR);
            voidDetail.a("Card Removed before finalizing Tx")
        } else {
            voidReason = VoidReason.USER_CANCEL
            voidDetail.a(VoidReasonCode.MERCHANT_REASON)
            voidDetail.a("USER CANCEL")
        }
        return Pair(voidReason, voidDetail)
    }
}
