/*
 * Maps numeric tag identifiers to human-readable display names, choosing between two tables
 * according to a profile. Both tables are filled once, when the object is first accessed, and are
 * only read afterwards. When the Config profile is requested, lookup consults the Config-specific
 * table first; otherwise it goes straight to the general table. A tag found in neither table
 * yields a fixed placeholder string rather than null, so callers can print the result directly.
 */
package com.calvotro.contactless.command

/**
 * As a Kotlin object, a single instance is created on first access, and JVM class initialization
 * runs both apply blocks once before any lookup can read the maps.
 */
object TagDictionary {
    /**
     * Selects which table lookup searches first. Config tries the configuration table before the
     * general one, while Default uses only the general table, so the same tag can render under
     * different names depending on the profile.
     */
    enum class TagProfile {
        Default,
        Config
    }

    // Display names of tags; a later entry for the same tag replaces the earlier one
    private val tags=HashMap<Int,String>().apply {
        // Keys are the tag bytes packed big-endian into an Int with no padding. One-byte tags sit
        // below 0x100, two-byte tags such as 0x9F02 below 0x10000, and three-byte tags such as
        // 0xDFCC01 below 0x1000000. Callers must build the Int the same way (bytes 9F 02 become
        // 0x9F02), or the lookup misses.
        put(0x42, "'IIN'");
        put(0x4F, "'ADF NAME'");
        put(0x50, "'APP LABEL'");
        put(0x56, "'TRACK 1 DATA'");
        put(0x57, "'TRACK 2 DATA'");
        put(0x5A, "'PAN'");
        put(0x71, "'Issuer Script Template 1'");
        put(0x72, "'Issuer Script Template 2'");
        put(0x73, "'ADF DISCRETIONARY TEMPLATE'");
        put(0x80, "'RESPONSE FORMAT 1'");
        put(0x81, "'AMOUNT (BINARY)'");
        put(0x82, "'AIP'");
        put(0x84, "'ADF NAME'");
        put(0x87, "'APP PRIORITY'");
        put(0x88, "'SFI'");
        put(0x8A, "'ARC'");
        put(0x8C, "'CDOL1'");
        put(0x8D, "'CDOL2'");
        put(0x8E, "'CVM LIST'");
        put(0x8F, "'CAPK INDEX (ICC)'");
        put(0x91, "'ISSUER AUTH DATA'");
        put(0x94, "'AFL'");
        put(0x95, "'TVR'");
        put(0x99, "'PIN BLOCK DATA'");
        put(0x9A, "'TXN DATE'");
        put(0x9B, "'TSI'");
        put(0x9C, "'TXN TYPE'");
        put(0x5F20, "'CARDHOLDER NAME'");
        put(0x5F21, "'TRACK 1'");
        put(0x5F22, "'TRACK 2'");
        put(0x5F23, "'TRACK 3'");
        put(0x5F24, "'APP EXP DATE'");
        put(0x5F25, "'APP EFFECTIVE DATE'");
        put(0x5F28, "'ISSUER COUNTRY CODE'");
        put(0x5F2A, "'TXN CURRENCY CODE'");
        put(0x5F2D, "'LANGUAGE PREFERENCE (ICC)'");
        put(0x5F34, "'PAN SEQ NB'");
        put(0x5F36, "'TXN CURRENCY EXPONENT'");
        put(0x5F50, "'ISSUER URL'");
        put(0x5F53, "'IBAN'");
        put(0x5F54, "'BIC'");
        put(0x5F55, "'ISSUER COUNTRY CODE (ALPHA2)'");
        put(0x5F56, "'ISSUER COUNTRY CODE (ALPHA3)'");
        put(0x5F57, "'ACCOUNT TYPE'");
        put(0x9F01, "'ACQUIRER IDENTIFIER'");
        put(0x9F02, "'AMOUNT, AUTHORIZED'");
        put(0x9F03, "'AMOUNT, OTHER'");
        put(0x9F04, "'AMOUNT, OTHER BINARY'");
        put(0x9F06, "'TERMINAL AID'");
        put(0x9F07, "'AUC'");
        put(0x9F08, "'AVN (ICC)'");
        put(0x9F09, "'AVN (TERM)'");
        put(0x9F0D, "'IAC-DEFAULT'");
        put(0x9F0E, "'IAC-DENIAL'");
        put(0x9F0F, "'IAC-ONLINE'");
        put(0x9F10, "'ISSUER APP DATA'");
        put(0x9F11, "'ISSUER CODE TABLE'");
        put(0x9F12, "'APP PREFERRED NAME'");
        put(0x9F14, "'LCOL'");
        put(0x9F15, "'MERCHANT CATEGORY CODE'");
        put(0x9F16, "'MERCHANT ID'");
        put(0x9F17, "'PIN TRY COUNTER'");
        put(0x9F19, "'TOKEN REQUESTOR ID'");
        put(0x9F1A, "'TERMINAL COUNTRY CODE'");
        put(0x9F1B, "'TERMINAL FLOOR LIMIT'");
        put(0x9F1C, "'TERMINAL ID'");
        put(0x9F1E, "'IFD SERIAL NB'");
        put(0x9F1F, "'TRACK 1 DISCR. DATA'");
        put(0x9F21, "'TRANSACTION TIME'");
        put(0x9F22, "'CAPK INDEX (TERM)'");
        put(0x9F23, "'UCOL'");
        put(0x9F24, "'PAR'");
        put(0x9F26, "'AC'");
        put(0x9F27, "'CID'");
        put(0x9F29, "'EXTENDED SELECTION'");
        put(0x9F2A, "'KERNEL ID (ICC)'");
        put(0x9F33, "'TERMINAL CAPAB'");
        put(0x9F34, "'CVM RESULTS'");
        put(0x9F35, "'TERMINAL TYPE'");
        put(0x9F36, "'ATC'");
        put(0x9F37, "'UNPREDICTABLE NUMBER'");
        put(0x9F38, "'PDOL'");
        put(0x9F39, "'POS ENTRY MODE'");
        put(0x9F40, "'ADD. TERMINAL CAPABILITIES'");
        put(0x9F41, "'TSC'");
        put(0x9F42, "'APP CURR CODE'");
        put(0x9F49, "DDOL");
        put(0x9F4B, "'SIGNED DYN. APP. DATA'");
        put(0x9F4C, "'ICC DYNAMIC NB'");
        put(0x9F4D, "'LOG ENTRY'");
        put(0x9F4E, "'MERCHANT NAME AND LOCATION'");
        put(0x9F53, "'TRANSACTION CATEGORY CODE'");
        put(0x9F5A, "'Program ID (DRL)'");
        put(0x9F5B, "'ISSUER SCRIPT RESULTS'");
        put(0x9F5D, "'ACI(K2), AOSA(K3)'");
        put(0x9F66, "'TTQ'");
        put(0x9F6B, "'TRACK 2(K2), CVM LIMIT(K3)'");
        put(0x9F6C, "'CTQ (K3)'");
        put(0x9F6D, "'AVN MAG-STRIPE (ICC)'");
        put(0x9F6E, "'TPD(K2), FFI(K3), ECRC(K4)'");
        put(0x9F70, "'CIPC(K4)'");
        put(0x9F7C, "'MCD(K2), CED(K3)'");
        put(0x9F7D, "'DS SUMM 1(K2), '");
        // With the Default profile, 0xDF01 resolves here to 'DS SUMM 2(K2)'; with Config, the
        // configTags entry wins and gives DEF. DDOL SUPPORT. Other DF keys in this table, such as
        // DF02, DF0B, DF14, DF15, DF20 to DF22, DF71, DF72 and DF7E, also have Config-specific
        // names.
        put(0xDF01, "'DS SUMM 2(K2)'");
        put(0xDF02, "'DS SUMM 3(K2)'");
        put(0xDF0B, "'DS SUMM STATUS'");
        put(0xDF0E, "'POST-GAC STATUS(K2)'");
        put(0xDF0F, "'PRE-GAC STATUS(K2)'");
        put(0xDF14, "'FLOOR LIMIT CHECKING'");
        put(0xDF15, "'TAC SUPPORTED'");
        put(0xDF16, "'UI REQUEST'");
        put(0xDF17, "'CARD INPUT CAPAB(K2)'");
        put(0xDF20, "'TAC DEFAULT'");
        put(0xDF21, "'TAC DENIAL'");
        put(0xDF22, "'TAC ONLINE");
        put(0xDF23, "'CONTACTLESS FLOOR LIMIT'");
        put(0xDF24, "'CONTACTLESS TRANSACTION LIMIT'");
        put(0xDF26, "'CVM REQUIRED LIMIT'");
        put(0xDF4F, "'Message Control Field'");
        put(0xDF71, "'DDOL'");
        put(0xDF72, "'AGNOS TVR'");
        // This is a three-byte tag held in the low 24 bits; no key in either table uses more than
        // three bytes, so every key stays a positive Int.
        put(0xDF8301, "'CL TERMINAL CAPABILITIES");
        // Entries from here on are not in numeric order, which does not matter because the map is
        // only ever read by key.
        put(0x6F, "'FCI Template'");
        put(0x77, "'Response Format 2'");
        put(0x89, "'AUTH CODE'");
        put(0x61, "'Directory Entry'");
        put(0xA5, "'FCI Proprietary Template'");
        put(0xBF0C, "'FCI Issuer Discr. Data'");
        put(0xC2, "'PIN CAPTURE RESULT'");
        put(0xC3, "'CONFIGURATION VERSION'");
        put(0xC5, "'CONFIGURATION IDENTIFIER'");
        put(0xC8, "'PIN TYPE'");
        put(0xC9, "'PIN ENTRY INFO'");
        put(0xD0, "'OUTCOME'");
        put(0xD2, "'EXIT_CONDITION'");
        put(0xD3, "'ERROR INDICATORS'");
        put(0xD9, "'APP SELECTION INDICATOR'");

        put(0xD4, "'OUTCOME DATA'");
        put(0xD5, "'UI REQUEST ON OUTCOME'");
        put(0xD6, "'UI REQUEST ON RESTART'");
        put(0xD7, "'KERNEL ID'");
        put(0xDA, "'CANDIDATE ID'");
        put(0xDB, "'SELECTED CANDIDATE ID'");
        put(0xDE, "'TAG LIST'");
        put(0xE0, "'L2 DATA'");
        put(0xE1, "'Data Record'");
        put(0xE2, "'Discretionary Data'");
        put(0xE7, "'Candidate Entry'");
        put(0xE9, "'Reversal Data'");
        put(0xEA, "'Advice Data'");
        put(0xEB, "'Batch Data'");
        put(0xDF3A, "'CONFIGURATION DATA'");
        put(0xDF3B, "'CONFIGURATION HASH'");
        put(0xDF3F, "'BATCH DATA TAG LIST'");
        put(0xDF40, "'ADVICE DATA TAG LIST'");
        put(0xDF41, "'REVERSAL DATA TAG LIST'");
        put(0xDF42, "'APP CRYPTOGRAM TYPE'");
        // From here on, some names are stored without the surrounding single quotes used above;
        // lookup returns each string unchanged, so callers see both styles.
        put(0xDF7E, "APPLICATION SELECTION INDICATOR");
        put(0xE4, "PAY EXTRA PARAMETERS");
        // This second put for 0xC3 replaces 'CONFIGURATION VERSION', so lookup(0xC3, either
        // profile) returns CONFIG VERSION. 0xC5 just below is overwritten the same way and ends as
        // CONFIG ID.
        put(0xC3, "CONFIG VERSION");
        put(0xC4, "CONFIG VERSION STRING");
        put(0xC5, "CONFIG ID");
        put(0xC7, "TECHNO");
        put(0xCA, "'CONTACT EXIT CONDITION BITMAP'");
        put(0xCB, "'CONTACTLESS EXIT CONDITION BITMAP'");
        put(0xFF33, "'AID DELIMITER'");
        put(0xFF35, "'ENTRY POINT DELIMITER'");
        put(0xFF50, "'IAD & SCRIPTS ENCAPSULATION'");
        put(0xDF62, "APPLICATION SELECTION FLAG");

        // 0x5F56 was stored earlier as 'ISSUER COUNTRY CODE (ALPHA3)'; after this put, ISSUER
        // COUNTRY CODE is the name returned.
        put(0x5F56, "ISSUER COUNTRY CODE"); 
        put(0xE6, "CANDIDATE LIST TEMPLATE");
        // The DFCCxx keys are listed out of numeric order, e.g. 0xDFCC0F comes after 0xDFCC18.
        // Each key still maps to the last value put for it.
        put(0xDFCC01, "COMMAND ERROR");
        put(0xDFCC02, "MANUAL POLL TYPE");
        put(0xDFCC03, "MASKED MANUAL DATA");
        put(0xDFCC04, "SEC. ENTRY VALID FLAG");
        put(0xDFCC05, "RANDOM KEYPAD FLAG");
        put(0xDFCC06, "SCAN CHIP REMOVAL FLAG");
        put(0xDFCC07, "KEYPAD OFFSET_X");
        put(0xDFCC08, "KEYPAD OFFSET_Y");
        put(0xDFCC09, "ISO9564 PINBLOCK TYPE");
        put(0xDFCC0A, "READ MODE");
        put(0xDFCC0B, "EMERGENCY PAYMENT");
        put(0xDFCC0C, "APP RELATED DATA");
        put(0xDFCC0D, "INTERNAL AUTH CMD");
        put(0xDFCC0E, "INTERNAL AUTH RSP");
        put(0xDFCC10, "TEST MODE SEC. DATA");
        put(0xDFCC11, "PINBLOCK");
        put(0xDFCC12, "RSA PK EXPONENT");
        put(0xDFCC13, "RSA MODULUS");
        put(0xDFCC14, "SW1/SW2");
        put(0xDFCC15, "ALLOW PIN/CCV BYPASS FLAG");
        put(0xDFCC16, "APDU DATA");
        put(0xDFCC17, "CHIP_CARD_PRESENT_STATUS");
        put(0xDFCC18, "CHIP_CARD_REMOVAL_WAIT_TIMEOUT");
        put(0xDFCC0F, "ALLOW SEC ENTRY ACCESSIBILITY AID");
        put(0xDFCC19, "KEY MANAGEMENT");
        put(0xDFCC20, "KEY RKI REQUEST");
        put(0xDFCC21, "KEY RKI RESPONSE");
        put(0xDFCC22, "KEY RKI VERSION");
        put(0xDFCC23, "KEY RKI RESP CERT SIGNER");
        put(0xDFCC24, "KEY RKI RESP CERT INTERMEDIATE");
        put(0xDFCC25, "KEY TA CERT");
        put(0xDFCC26, "KEY TA KEY_ID");
        put(0xDFCC27, "KEY TA KEY PREFIX");
        put(0xDFCC28, "KEY CAPK DATA");
        put(0xDFCC29, "KEY CAPK SIGNATURE");
        put(0xDFCC30, "KEY REVOKED CAPK DATA");
        put(0xDFCC31, "KEY REVOKED CAPK SIGNATURE");
        put(0xDFCC32, "LEGACY TAG ENCAPSULATION");
        put(0xDFCC33, "BIN WHITE LIST DATA");
        put(0xDFCC34, "BIN WHITE LIST SIGNATURE");

        put(0xDFCC35, "WHITE LIST TRACK1 DATA");
        put(0xDFCC36, "WHITE LIST TRACK2 DATA");
        put(0xDFCC37, "WHITE LIST PAN DATA");
        put(0xDFCC38, "ONLINE PIN ENTRY ENABLED");
        put(0xDFCC39, "CONTACT RESTART FLAG");
        put(0xDFCC40, "CTLS APP SEL. BREAK MODE");
        put(0xDFCC41, "KERNEL TERMINAL FILE");
        put(0xDFCC42, "KERNEL TERMINAL FILE SIGNATURE");
        put(0xDFCC43, "KERNEL PROCESSING FILE");
        put(0xDFCC44, "KERNEL PROCESSING FILE SIGNATURE");
        put(0xDFCC45, "KERNEL ENTRY_POINT FILE");
        put(0xDFCC46, "KERNEL ENTRY_POINT FILE SIGNATURE");
        put(0xDFCC61, "KERNEL AMEX DRL FILE");
        put(0xDFCC62, "KERNEL AMEX DRL FILE SIGNATURE");
        put(0xDFCC63, "KERNEL VISA DRL FILE SIGNATURE");
        put(0xDFCC64, "KERNEL VISA DRL FILE SIGNATURE");
        put(0xDFCC47, "KEY TYPE");
        put(0xDFCC48, "KEY ID");
        put(0xDFCC49, "KEY COUNT");
        put(0xDFCC50, "KEY STATUS DIAGNOSTICS");
        put(0xDFCC51, "TAG WHITELIST DATA");
        put(0xDFCC52, "TAG WHITELIST SIGNATURE");
        put(0xDFCC53, "Package Name");
        put(0xDFCC54, "Package Type");
        put(0xDFCC55, "Package Version");
        put(0xDFCC56, "Package Checksum");
        put(0xDFCC57, "Disable SB CL logs");
        put(0xDFCC58, "GLOBAL BIN RANGE BUCKET DATA");
        put(0xDFCC59, "GLOBAL BIN RANGE BUCKET SIGNATURE");
        put(0xDFCC5A, "GLOBAL BIN RANGE BIN DETAILS");
        put(0xDFCC5B, "GLOBAL BIN DATA VERSION");
        put(0xDFCC5C, "GLOBAL BIN PROCESSSING ERROR");
        put(0xDFCC5D, "PAN FIRST 6 DIGITS");
        put(0xDFCC1A, "Late Insert Scan on Tap Flag");
        put(0xDFCC1B, "Collision Exit Condition Flag");
        put(0xDFCC1C, "Terminal Config Hash");
        put(0xDFCC1D, "Processing Config Hash");
        put(0xDFCC1E, "Entry Point Config Hash");
        put(0xDFCC2A, "CAPK Config Hash");
        put(0xDFCC1F, "SB BEEP DISABLE FLAG");
        put(0xDFCC5E, "USE LAST SWIPE CARD DATA");
        put(0xDFCC5F, "SWIPE/INSERT INTERRUPT FLAG");
        put(0xDFCC4A, "CONTACTLESS INTERRUPTED BY SWIPE/INSERT");
        put(0xDFCC4B, "DIAGNOSTICS"); 
        put(0xDFCC4C, "Device Capabilities");
        put(0xDFCC4D, "GET / SET RKI KEY CODE");
        put(0xDFCC2E, "GET / SET RKI MERCHANT ID");
        put(0xDFCC4E, "PROVISION STATUS");
        put(0xDFCC4F, "SKIP CTLS REMOVAL PROCEDURE FLAG");
        put(0xDFCC2B, "CORE PAYMENTS FEATURES BITMAP");
        put(0xDFCC2C, "SECURE BOARD FEATURES BITMAP");
        put(0xDFCC2D, "AUTO RESTART CTLS ON L1 ERROR");
        put(0xDFCC3B, "DENY_COMPROMISED_TX FLAG");
        put(0xDFCC3C, "ENABLE AMADIS KERNEL FLAG");
        put(0xDFCC2F, "SECURE TERM. CONFIG");
        put(0xDFCC3A, "SECURE TERM. CONFIG SIGNATURE");
        put(0xDFCC3E, "BLOCKED AID DETECTED FLAG");
        put(0xDFCC3F, "PAYMENT PLATFORM");
        put(0xDFCC60, "SECURE SCREEN TYPE");

        // This overwrites the KERNEL AMEX DRL FILE name put earlier for 0xDFCC61, so INTERAC L3
        // TESTING FLAG is the only name lookup returns for that key.
        put(0xDFCC61, "INTERAC L3 TESTING FLAG");
        put(0xDFCC65, "ENABLE GBF BIN");
        put(0xDFCC66, "TxFlags bitmap");
        put(0xDFCC67, "KEY RKI SUPPORT");
        put(0xDFCC68, "MANUAL CARD DATA (ext.)");
        put(0xDFCC69, "MANUAL EXPIRY DATE (ext.)");
        put(0xDFCC6A, "MANUAL CCV (ext.)");
        put(0xDFCC6B, "VALID LUHN INDICATOR");
        put(0xDFCC6C, "RKI ERROR DATAILS");
        put(0xDFCC6D, "TRANSARMOR_MODULUS");
        put(0xDFCC6E, "HASH METADATA");
        put(0xDFCC6F, "NUMPAD COORDINATES DATA");
        put(0xDFCC7E, "FULL PAN");
        put(0xDFCC7F, "NEXO CONFIG DATA");
        // 0xDFCDxx keys differ from the DFCCxx block in their middle byte, so 0xDFCD01 and
        // 0xDFCC01 are distinct keys with unrelated names.
        put(0xDFCD01, "BIN MATCH DIFF");
        put(0xDFCD02, "MULTI BIN MATCH");
        put(0xDFCD03, "WHITE LISTED PAN");
        put(0xDFCD04, "CARD POLLING TIMEOUT");
    }

    // Names used by the Config profile before falling back to the general table
    private val configTags = HashMap<Int,String>().apply{
        // This table is consulted only when lookup is called with TagProfile.Config. A key absent
        // here still resolves through the general table, e.g. 0x9F02 under Config gives 'AMOUNT,
        // AUTHORIZED'.
        put(0xDF01, "DEF. DDOL SUPPORT");
        put(0xDF02, "DEF. TDOL SUPPORT");
        put(0xDF06, "ODC/BDC MANAGED");
        put(0xDF07, "REFERRAL MANAGED");
        put(0xDF08, "ADVICES MANAGED");
        put(0xDF09, "DEF. TACS SUPPORTED");
        put(0xDF10, "AUTORUN AMOUNT");
        put(0xDF79, "CARDHOLDER CONF. SUPPORT");
        put(0xDF0A, "EMV CT SUPPORT");
        put(0xDF55, "EMV CL SUPPORT");
        // Under Config, 0xDF0B reads MSR SUPPORT, while Default gives 'DS SUMM STATUS' from the
        // general table.
        put(0xDF0B, "MSR SUPPORT");
        put(0xDF27, "PIN TIMEOUT");
        put(0xDF7A, "PSE SUPPORT");
        put(0xDF0D, "AUTORUN MODE");
        put(0xDF7B, "PIN BYPASS SUPPORT");
        put(0xDF73, "DEFAULT TAC DEF");
        put(0xDF74, "DEFAULT TAC DEN");
        put(0xDF75, "DEFAULT TAC ONL");
        put(0xDF53, "RTS NOT SUPPORTED");
        put(0xDF54, "VELOCITY CHECK SUPPORT");
        put(0xDF7C, "CDA MODE");
        put(0xDF7E, "APP SEL INDICATOR");
        put(0xDF11, "SKIP TAC/IAC");
        put(0xDF12, "RTS SUPPORTED");
        // The same name is also stored for 0xDF54. Distinct keys may share a display name, so a
        // name cannot be mapped back to a single tag.
        put(0xDF13, "VELOCITY CHECK SUPPORT");
        put(0xDF14, "FLOOR LIMIT CHECK");
        put(0xDF15, "TAC SUPPORT");
        put(0xDF21, "TAC DEN");
        put(0xDF22, "TAC ONL");
        put(0xDF20, "TAC DEF");
        put(0xDF70, "TARGET PERCENT");
        put(0xDF6E, "THRESHOLD VALUE");
        put(0xDF6F, "MAX TARGET PERCENT");
        put(0xDF71, "DEF DDOL");
        put(0xDF72, "DEF TDOL");
        // 0xFF40 exists only in this table, so under the Default profile it falls through to the
        // unknown-tag placeholder.
        put(0xFF40, "CT TAG OVERRIDE CONTAINER");
        put(0xDF0C, "KERNEL ID");
        put(0xDF30, "BITMAP EP");
        put(0xDF32, "STATUS ZERO AMOUNT FLAG");
        put(0xDF1B, "KERNEL CONFIG");
    }

    @JvmStatic
    fun lookup(tag:Int, profile:TagProfile):String?=when {
        (profile==TagProfile.Config) && configTags.containsKey(tag)
        -> configTags[tag] ;
        // This branch is reached for every Default call, and for Config calls when configTags
        // lacks the tag. containsKey guards each get and every stored value is a non-null literal,
        // so despite the String? return type this function never yields null. A tag in neither
        // table, e.g. 0x1234, returns "!! Unknown Tag !!".
        tags.containsKey(tag)-> tags[tag];
        else ->"!! Unknown Tag !!";
    }
}
