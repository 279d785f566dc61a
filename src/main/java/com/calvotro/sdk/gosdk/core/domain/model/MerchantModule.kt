/*
 * Gives each merchant module a fixed id string and looks up the module for a given id.
 */
package com.calvotro.sdk.gosdk.core.domain.model

enum class MerchantModule(val id: String) {
    MERCHANT("S9JWEKZQKY2JJ"),
    PAYMENTS("WNHJTPTMK2SJT"),
    EMPLOYEES("KZSH7ZBZ2FJKE"),
    PRINTERS("8VPP5JMP1HVT8"),
    CUSTOMERS("EG2M3YE32JFW4"),
    ORDERS("B2QJASV4D927J"),
    ITEMS("Z4ETYWM9YCJ2C"),
    CASH("EQ09X0M1MTBKM"),
    DISCOUNTS("B9TXTF18V0QM6"),
    TAX_RATES("FZHZS2HJ746G2"),
    ORDER_TYPES("VMKVYBYP472YA"),
    ORDER_PRINTERS("J82GPGP566VHM"),
    ITEM_MODIFIERS("DR1D9FWJTD0W2"),
    SERVICE_CHARGES("J8VMD5SE5CM90"),
    COMBINE_ASSIGN_ORDERS("KM1YWKXZ86988"),
    AUTOMATIC_DISCOUNTS("G1YK9YG05A9V0"),
    WEIGH_PER_UNIT_ITEMS("N6QB1F5JVW576"),
    ITEM_VARIANTS("YS4W2NFFKGKZG"),
    TABLE_MANAGEMENT("7TK2RVZ7DVYJA"),
    ITEM_EXCHANGES("46SJRC1PFWN00"),
    CUSTOMER_PREFERENCES_PROMOTIONS("Q2QVYZ5GPNF88"),
    BAR_TAB_MANAGEMENT("Y431T688Z77CT"),
    RESTAURANT_SHIFT_MANAGEMENT("QZ44E3W5E1C54"),
    REGISTER_PREAUTH("DECMQ1JSR4WEY"),
    FAST_PAY("8HTGZ03ECBJ5M");
    companion object {
        fun getMerchantModule(id: String?): MerchantModule? {
            // Scans every constant for an equal id. takeIf turns a null id or no match into null,
            // and otherwise the first match is returned. For example, "WNHJTPTMK2SJT" returns
            // PAYMENTS, and an unknown id returns null.
            return values().filter { it.id == id }.takeIf {
                it.isNotEmpty() && id != null
            }?.first()
        }
    }
}
