package com.obrelia.clovergo.reader.model;

/**
 * Core reader constants class to define types and more.
 */
public final class CoreReaderConstants {

    /**
     * Defines the device types.
     */
    public enum DEVICE_TYPE {
        /**
         * Device type RP350x.
         */
        RP350X,
        /**
         * Device type RP450x.
         */
        RP450X,
        /**
         * Device type RP750x.
         */
        RP750X
    }

    /**
     * Event type enum class.
     * */
    public enum READER_EVENT_TYPE {

        /**
         * Card reader ready.
         */
        CARD_READER_READY,

        /**
         * Card swiped.
         */
        CARD_SWIPED,

        /**
         * Card tapped.
         */
        CARD_TAPPED,

        /**
         * EMV Card Inserted.
         */
        EMV_CARD_INSERTED,

        /**
         * Clear AID PK complete.
         */
        CLEAR_AID_PK_COMPLETE,

        /**
         * AID flush complete.
         */
        AID_FLUSH_COMPLETE,

        /**
         * Public key flush complete.
         */
        PUBLIC_KEY_FLUSH_COMPLETE,

        /**
         * Contact DOL flush complete.
         */
        CONTACT_DOL_FLUSH_COMPLETE,

        /**
         * Contactless DOL flush complete.
         */
        CONTACTLESS_DOL_FLUSH_COMPLETE,

        /**
         * Initialization complete.
         */
        INITIALIZATION_COMPLETE,

        /**
         * Calibration complete.
         */
        CALIBRATION_COMPLETE,

        /**
         * Calibration in progress.
         */
        CALIBRATION_IN_PROGRESS,

        /**
         * Pairing complete.
         */
        PAIRING_COMPLETE,

        /**
         * Customer validation.
         */
        CUSTOMER_VALIDATION,

        /**
         * Remove EMV card.
         */
        REMOVE_EMV_CARD,

        /**
         * EMV card removed.
         */
        EMV_CARD_REMOVED,

        /**
         * Updating firmware.
         */
        UPDATING_FIRMWARE,

        /**
         * Firmware update complete.
         */
        UPDATE_FIRMWARE_COMPLETE,

        /**
         * Swipe failed.
         */
        SWIPE_FAILED,

        /**
         * EMV card swiped.
         */
        EMV_CARD_SWIPED,

        /**
         * EMV Card Dip Failed - All Attempts.
         */
        EMV_DIP_FAILED_ALL_ATTEMPTS,

        /**
         * EMV Card Dip Failed.
         */
        EMV_CARD_DIP_FAILED,

        /**
         * Multiple contactless cards detected.
         */
        MULTIPLE_CONTACT_LESS_CARD_DETECTED,

        /**
         *  Contactless failed. Use Contact.
         */
        CONTACT_LESS_FAILED_TRY_CONTACT
    }

    /**
     * Error event type enum class of error event.
     */
    public enum ERROR_EVENT_TYPE {
        /**
         * Other error.
         */
        OTHER_ERROR,

        /**
         * Card reader is not connected error.
         */
        READER_NOT_CONNECTED_ERROR,

        /**
         * Card reader error.
         */
        READER_ERROR,

        /**
         * Card read timeout.
         */
        READER_TIMEOUT,

        /**
         * Card error.
         */
        CARD_ERROR,

        /**
         * Calibration failed.
         */
        CALIBRATION_FAILED,

        /**
         * Firmware update fail.
         */
        FIRMWARE_UPDATE_ERROR,

        /**
         * Update failed.
         */
        UPDATE_FAILED,

        /**
         * Battery Low.
         */
        BATTERY_LOW,

        /**
         * EMV Error - Bad country code for offline.
         */
        OFFLINE_COUNTRY_CODE_INVALID,

        /**
         * EMV Error - No mutually supported AIDs.
         */
        NO_MUTUALLY_SUPPORTED_AIDS
    }

    /**
     * Intent action string used to broadcast reader status. It is a public non-final static, so
     * any code can reassign it at run time and break senders and receivers that expect the same
     * value.
     */
    public static String ACTION_READER_STATUS_UPDATE = "com.obrelia.clovergosdk.readerinfo";


    /**
     * Separates online from offline contactless AIDs; UNKNOWN covers an AID whose kind was not
     * determined.
     */
    public enum CONTACTLESS_AID_TYPE {UNKNOWN, ONLINE, OFFLINE}
}
