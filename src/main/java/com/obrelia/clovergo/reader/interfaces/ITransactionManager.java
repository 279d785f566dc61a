package com.obrelia.clovergo.reader.interfaces;

import com.obrelia.clovergo.reader.model.AppIdentifier;
import com.obrelia.clovergo.reader.model.CoreErrorEvent;
import com.obrelia.clovergo.reader.model.CoreReaderEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interface that defines the functionalities needed in Card Reader Library to manage a card
 * transaction with the reader.
 */
public interface ITransactionManager {

    /**
     * Takes untyped parameters, so each implementation decides which concrete type it accepts
     * before reading cards.
     */
    void setTransactionParams(Object transactionParams);

    /**
     * Cancels a card read in progress; confirmation arrives through onCancelCardRead, and errors
     * through onError.
     */
    void cancelCardRead(ICancelReadCallBack cancelReadCallBack);

    /**
     * Uses the same callback type as cancelCardRead, so completion is also signalled through
     * onCancelCardRead.
     */
    void endTransaction(ICancelReadCallBack callBack);


    /**
     * This API is used to write data to the card. Completion is reported through
     * {@link ICardWriteCallBack#onEmvWriteComplete(java.util.HashMap)}.
     *
     * @param iccCardIccWriteParams    Parameters of the write
     * @param iIccCallBack             callback to trigger the events
     */

    void writeCardData(Map<String, String> iccCardIccWriteParams,
                       ICardWriteCallBack iIccCallBack);

    /**
     * This API is used to read card data for magstripe, emv or nfc cards.
     * This is generic API to interact with the card.
     *
     * @param presentedStatus            presented status of the card
     * @param timeOutInSeconds           trigger the timeout event if no card read or consumed
     * @param iCardCallBack              callback to trigger the events
     */

    void readCardData(int presentedStatus, int timeOutInSeconds, ICardReadCallBack iCardCallBack);

    /**
     * Continues an EMV read after the reader has offered several applications through onAidList;
     * the chosen identifier is passed back here and the card data arrives through onEmv.
     */
    void selectApplication(AppIdentifier applicationIdentifier,
                           boolean isTipAdjustEnabled,
                           int timeOutInSeconds,
                           ISelectApplicationCallBack cardReadCallBack);



    /**
     * Every transaction callback receives intermediate reader events and errors through these two
     * methods.
     */
    interface IBaseCallBack {
        void onProgress(CoreReaderEvent coreReaderEvent);
        void onError(CoreErrorEvent coreErrorEvent);
    }

    /**
     * Shared by cancelCardRead and endTransaction.
     */
    interface ICancelReadCallBack extends IBaseCallBack {
        void onCancelCardRead();
    }


    /**
     * Exactly which method fires depends on how the card was presented: chip, contactless tap or
     * magstripe swipe.
     */
    interface ICardReadBaseCallBack extends IBaseCallBack {

        void onEmv(HashMap<String, String> emvCardResponse);

        void onTap(HashMap<String, String> nfcCardResponse);

        void onSwipe(HashMap<String, String> swipeCardResponse);
    }

    /**
     * Used only after selectApplication, when the read result is always an EMV response.
     */
    interface ISelectApplicationCallBack extends IBaseCallBack {

        void onEmv(HashMap<String, String> hashMapCardResponse);
    }


    /**
     * Adds the prompts that can interrupt a read: choosing among several applications, and
     * confirming a tip adjustment.
     */
    interface ICardReadCallBack extends ICardReadBaseCallBack {

        void onAidList(List<AppIdentifier> appIdentifier);

        void onConfirmTipAdjust(AppIdentifier cardResponse);
    }

    /**
     * Completion callback for writeCardData.
     */
    interface ICardWriteCallBack extends IBaseCallBack {

        void onEmvWriteComplete(HashMap<String, String> hashMapCardResponse);
    }


}
