/*
 * Named Runnable classes, each handing run to a delegate runnable through Kotlin class delegation.
 * Each task fixes the argument layout its delegate expects and passes null for the slots it does
 * not use. The pay, refund and batch tasks take the device IP from the PosLink's comm setting, not
 * from a parameter. The delegate is built once when the task is constructed, so every argument,
 * that IP included, is captured then and not when run is called.
 */
package com.telletro.frontpad.util.payment1

import com.pax.poslink.PaymentResponse
import com.pax.poslink.PosLink
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.util.log.BatchOperationRecord

// The names PayPAXUtils queues, joined to the runnables that do the work.

internal class GetDeviceInfoTask(
    posLink: PosLink?, paymentDeviceIp: String?, type: CardOperationTypeEnum,
    callBack: (Boolean?, String?, CardResultBean?) -> Unit
) : Runnable by DeviceInfoProcessRunnable(posLink, paymentDeviceIp, null, type, null, null, null, callBack)

/**
 * Same delegate and argument layout as GetDeviceInfoTask; only the name of the PosLink parameter
 * differs.
 */
internal class GetDeviceInfoByPosLinkTask(
    independentPosLink: PosLink?, paymentDeviceIp: String?, type: CardOperationTypeEnum,
    callBack: (Boolean?, String?, CardResultBean?) -> Unit
) : Runnable by DeviceInfoProcessRunnable(independentPosLink, paymentDeviceIp, null, type, null, null, null, callBack)

/**
 * The IP is read through GetCommSetting's destIP when the task is built, and a null PosLink gives
 * a null IP. payInfoLog and payInfoLogDataExt go into separate slots of the delegate.
 */
internal class RealPayTask(
    independentPosLink: PosLink?, type: CardOperationTypeEnum, ecrRefNum: String, payInfoLog: PayInfoLogDataExt?,
    paxEcrRefNum: String, payInfoLogDataExt: PayInfoLogDataExt?, paymentRecordId: String, callBack: CallBack
) : Runnable by ProcessTransTask(
    independentPosLink, independentPosLink?.GetCommSetting()?.destIP, null, type, ecrRefNum, payInfoLog, null,
    paxEcrRefNum, payInfoLogDataExt, paymentRecordId, callBack
)

/**
 * Same layout as RealPayTask, but it uses RefundProcessRunnable and has no payInfoLogDataExt slot.
 */
internal class RealRefundTask(
    independentPosLink: PosLink?, type: CardOperationTypeEnum, ecrRefNum: String, payInfoLog: PayInfoLogDataExt?,
    paxEcrRefNum: String, paymentRecordId: String, callBack: CallBack
) : Runnable by RefundProcessRunnable(
    independentPosLink, independentPosLink?.GetCommSetting()?.destIP, null, type, ecrRefNum, payInfoLog, null,
    paxEcrRefNum, paymentRecordId, callBack
)

/**
 * The device IP comes in as a parameter, and both slots after ecrRefNum are null.
 */
internal class ToAdjustTask(
    independentPosLink: PosLink?, paymentDeviceIp: String?, type: CardOperationTypeEnum, ecrRefNum: String,
    callBack: CallBack
) : Runnable by ToAdjustProcessRunnable(independentPosLink, paymentDeviceIp, null, type, ecrRefNum, null, null, callBack)

/**
 * origAuthCode fills the second slot after ecrRefNum, which ToAdjustTask leaves null.
 */
internal class ToVoidTask(
    independentPosLink: PosLink?, paymentDeviceIp: String?, type: CardOperationTypeEnum, ecrRefNum: String,
    origAuthCode: String?, callBack: CallBack
) : Runnable by VoidTransRunnable(independentPosLink, paymentDeviceIp, null, type, ecrRefNum, null, origAuthCode, callBack)

/**
 * The IP comes from the PosLink as in RealPayTask, and the BatchOperationRecord is passed on to
 * the delegate.
 */
internal class ToBatchTask(
    independentPosLink: PosLink?, type: CardOperationTypeEnum, ecrRefNum: String,
    batchOperationRecord: BatchOperationRecord, callBack: CallBack
) : Runnable by PayPAXUtilsToBatchRunnable(
    independentPosLink, independentPosLink?.GetCommSetting()?.destIP, null, type, ecrRefNum, null, null,
    batchOperationRecord, callBack
)

/**
 * Unlike ToBatchTask, it takes the device IP and serial number as parameters instead of reading
 * them from the PosLink.
 */
internal class ToIndependentBatchTask(
    independentPosLink: PosLink?, paymentDeviceIp: String?, paymentDeviceSn: String?, type: CardOperationTypeEnum,
    ecrRefNum: String, batchOperationRecord: BatchOperationRecord, callBack: CallBack
) : Runnable by PayPAXUtilsToIndependentBatchDefault1(
    independentPosLink, paymentDeviceIp, paymentDeviceSn, type, ecrRefNum, null, null, batchOperationRecord, callBack
)

/**
 * Passes PaymentResponse::class to its delegate together with a five-argument callback;
 * origAuthCode is non-null here.
 */
internal class RealProcessTask(
    independentPosLink: PosLink?, paymentDeviceIp: String?, paymentDeviceSn: String?, type: CardOperationTypeEnum,
    ecrRefNum: String, payInfoLog: PayInfoLogDataExt?,
    callBack: (Boolean?, String?, String?, CardResultBean?, Int?) -> Unit, origAuthCode: String
) : Runnable by PayPAXUtilsRealProcessRunnable(
    independentPosLink, paymentDeviceIp, paymentDeviceSn, type, ecrRefNum, payInfoLog, callBack, origAuthCode,
    PaymentResponse::class
)

/**
 * Reports through CallBackWithIsCancel, so its result always has a non-null card result plus an
 * errorType.
 */
internal class GetLocalDetailReportTask(
    posLink: PosLink?, paymentDeviceIp: String?, type: CardOperationTypeEnum, ecrRefNum: String,
    payInfoLogDataExt: PayInfoLogDataExt?, callBack: CallBackWithIsCancel
) : Runnable by LocalDetailReportRealProcessTask(posLink, paymentDeviceIp, null, type, ecrRefNum, payInfoLogDataExt, null, callBack)
