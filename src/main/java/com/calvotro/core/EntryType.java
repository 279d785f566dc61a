package com.calvotro.core;

public enum EntryType {
    SWIPED,
    KEYED,
    VOICE,
    VAULTED,

    /**
     * Useful for when a transaction is offline and can be disambiguated from keyed payments
     */
    OFFLINE_SWIPED,
    OFFLINE_KEYED,
    /**
     * EMV contact is an EMV transaction conducted by inserting the credit card into the chip reader of the terminal
     */
    EMV_CONTACT,
    /**
     * EMV contactless is an EMV transaction conducted by waving the credit card device in proximity to the terminal. I.e. "contactless"
     */
    EMV_CONTACTLESS,
    /**
     * MSD (Magnetic Stripe Data) contactless is a magnetic stripe based transaction conducted by waving the credit card device in proximity to the terminal. I.e. "contactless".
     */
    MSD_CONTACTLESS,
    /**
     * PINPad Manual Card data entry is when a card is not swiped or tapped and the PAN is entered on the PINPad rather than a keyed transaction on the register.
     */
    PINPAD_MANUAL_ENTRY,
    /**
     * QR code is a payment or credit initiated by scanning a QR code from the (non-CLOVER) customer's device
     */
    QR_CODE,
    /**
     * Scanned is a UPC Barcode scanned transaction
     */
    SCANNED,
    /**
     * 3-D secure - these codes used for identifying transactions that take place over the internet.
     */
    THREEDSECURE;
}
