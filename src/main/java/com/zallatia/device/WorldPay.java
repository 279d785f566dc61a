/*
 * Runs a card payment from reader to host reply. executeTransaction either arms the reader,
 * installing this object as the device's receiver listener and keeping the old one in
 * nextListener, or, for completion, void, return and quick-chip finish, builds request XML without
 * reading a card. The reader callbacks pack tag data through createQCKB and msrToKB, build XML
 * with worldPayXML, and post it with postToWorldPay unless the request is deferred or stored.
 * notifyResult reports to the caller, restores the old listener and clears per-transaction state.
 * Stored requests live under external storage and are later sent or dropped by forwardTransaction
 * through findRecord.
 */
package com.zallatia.device;

import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class WorldPay implements OnReceiverListener {

    /**
     * The ordinal of the chosen value is written as TerminalEnvironmentCode in the request XML, so
     * declaration order is the value sent: DEFAULT is 0, LOCAL_ATTENDED 2, LOCAL_UNATTENDED 3.
     * Inserting or reordering entries changes what the host receives.
     */
    public enum  TERMINAL_ENVIRONMENT_CODE_TYPE {
        TERMINAL_ENVIRONMENT_CODE_DEFAULT,
        TERMINAL_ENVIRONMENT_CODE_NO_TERMINAL,
        TERMINAL_ENVIRONMENT_CODE_LOCAL_ATTENDED,
        TERMINAL_ENVIRONMENT_CODE_LOCAL_UNATTENDED,
        TERMINAL_ENVIRONMENT_CODE_REMOTE_ATTENDED,
        TERMINAL_ENVIRONMENT_CODE_REMOTE_UNATTENDED,
        TERMINAL_ENVIRONMENT_CODE_ECOMMERCE
    }

    /**
     * Sent as its ordinal in TerminalType, so order is the wire value: UNKNOWN is 0 and
     * POINT_OF_SALE, the WorldPayData default, is 1.
     */
    public enum TERMINAL_TYPE {
        TERMINAL_TYPE_UNKNOWN,
        TERMINAL_TYPE_POINT_OF_SALE,
        TERMINAL_TYPE_ECOMMERCE,
        TERMINAL_TYPE_MOTO,
        TERMINAL_TYPE_FUEL_PUMP,
        TERMINAL_TYPE_ATM,
        TERMINAL_TYPE_VOICE
    }

    /**
     * Picks the flow rather than a wire number. SALE, PRE_AUTH, CREDIT and QUICK_CHIP_START read a
     * card in executeTransaction; COMPLETION, VOID, RETURN and QUICK_CHIP_FINISH only build and
     * send XML. worldPayXML opens CreditCardSale for SALE and both QUICK_CHIP values and
     * CreditCardAuthorization for the rest, while worldPayCompletionXML picks its root from RETURN
     * and VOID.
     */
    public enum TRANSACTION_TYPE {
        TRANSACTION_TYPE_SALE,
        TRANSACTION_TYPE_PRE_AUTH,
        TRANSACTION_TYPE_COMPLETION,
        TRANSACTION_TYPE_VOID,
        TRANSACTION_TYPE_RETURN,
        TRANSACTION_TYPE_CREDIT,
        TRANSACTION_TYPE_QUICK_CHIP_START,
        TRANSACTION_TYPE_QUICK_CHIP_FINISH
    }

    /**
     * Sent as its ordinal in TerminalCapabilityCode; counting from DEFAULT at 0, the default
     * CONTACTLESS_CHIP_READER goes out as 7, so the order must stay fixed.
     */
    public enum TERMINAL_CAPABILITY_CODE {
        TERMINAL_CAPABILITY_CODE_DEFAULT,
        TERMINAL_CAPABILITY_CODE_UNKNOWN,
        TERMINAL_CAPABILITY_CODE_NO_TERMINAL,
        TERMINAL_CAPABILITY_CODE_MAGSRIPE_READER,
        TERMINAL_CAPABILITY_CODE_CONTACTLESS_MAGSTRIPE_READER,
        TERMINAL_CAPABILITY_CODE_KEY_ENTERED,
        TERMINAL_CAPABILITY_CODE_CHIP_READER,
        TERMINAL_CAPABILITY_CODE_CONTACTLESS_CHIP_READER
    }

    /**
     * Sent as its ordinal in CardPresentCode, so PRESENT, the default, goes out as 2.
     */
    public enum CARD_PRESENT_CODE {
        CARD_PRESENT_CODE_DEFAULT,
        CARD_PRESENT_CODE_UNKNOWN,
        CARD_PRESENT_CODE_PRESENT,
        CARD_PRESENT_CODE_NOT_PRESENT
    }

    /**
     * Sent as its ordinal in CardholderPresentCode; PRESENT is 2 and ECOMMERCE 7.
     */
    public enum CARD_HOLDER_PRESENT_CODE {
        CARD_HOLDER_PRESENT_CODE_DEFAULT,
        CARD_HOLDER_PRESENT_CODE_UNKNOWN,
        CARD_HOLDER_PRESENT_CODE_PRESENT,
        CARD_HOLDER_PRESENT_CODE_NOT_PRESENT,
        CARD_HOLDER_PRESENT_CODE_MAIL_ORDER,
        CARD_HOLDER_PRESENT_CODE_PHONE_ORDER,
        CARD_HOLDER_PRESENT_CODE_STANDING_AUTH,
        CARD_HOLDER_PRESENT_CODE_ECOMMERCE
    }

    /**
     * Sent as its ordinal in CardInputCode. The reader callbacks overwrite the field: CHIP_READ
     * (6) for chip data, MAGSTRIPE_READ_CHIP_READ_FAILURE (9) when the EMV result is 7,
     * MAGSTRIPE_READ (2) for a swipe; worldPayXML may send CONTACTLESS_MAGSTRIPE_READ (3) or
     * CONTACTLESS_CHIP_READ (7) in their place.
     */
    public enum CARD_INPUT_CODE {
        CARD_INPUT_CODE_DEFAULT,
        CARD_INPUT_CODE_UNKNOWN,
        CARD_INPUT_CODE_MAGSTRIPE_READ,
        CARD_INPUT_CODE_CONTACTLESS_MAGSTRIPE_READ,
        CARD_INPUT_CODE_MANUAL_KEYED,
        CARD_INPUT_CODE_MANUAL_KEYED_MAGSTRIPE_FAILURE,
        CARD_INPUT_CODE_CHIP_READ,
        CARD_INPUT_CODE_CONTACTLESS_CHIP_READ,
        CARD_INPUT_CODE_MANUAL_KEYED_CHIP_READ_FAILURE,
        CARD_INPUT_CODE_MAGSTRIPE_READ_CHIP_READ_FAILURE,
        CARD_INPUT_CODE_MAGSTRIPE_READ_NON_TECHNICAL_FALLBACK
    }

    /**
     * Sent as its ordinal in MarketCode, so RETAIL, the default, is 7 and GROCERY 9.
     */
    public enum MARKET_CODE {
        MARKET_CODE_DEFAULT,
        MARKET_CODE_AUTO_RENTAL,
        MARKET_CODE_DIRECT_MARKETING,
        MARKET_CODE_ECOMMERCE,
        MARKET_CODE_FOOD_RESTAURANT,
        MARKET_CODE_HOTEL_LODGING,
        MARKET_CODE_PETROLEUM,
        MARKET_CODE_RETAIL,
        MARKET_CODE_QSR,
        MARKET_CODE_GROCERY
    }

    /**
     * Bound to the constructing thread's Looper; authRunnable and completeRunnable are posted to
     * it, so the device steps they call run on that thread rather than inside the reader callback
     * that requested them.
     */
    private Handler handler=null;

    /**
     * When true, every host reply handed to the listener is preceded by the indented request XML
     * and a blank line, in executeTransaction, forwardTransaction and both card callbacks.
     */
    public boolean returnRequest=false;

    /**
     * Static so a QUICK_CHIP_FINISH call on any instance can reuse the card and EMV fields
     * captured by notifyResult at a QUICK_CHIP_START; it is cleared whenever a reader transaction
     * starts.
     */
    private static WorldPayData quickChipData;
    /**
     * EMV data captured together with quickChipData; the host-only path of executeTransaction
     * builds its receipt from it, so that receipt has no card data once a later reader start has
     * cleared it.
     */
    private static IDTEMVData quickChipEmv;
    /**
     * Caller's callback target for the running operation; notifyResult and cancelTransaction null
     * it, and notifyResult does nothing while it is null, so each transaction is reported once.
     */
    private WorldpayListener listener=null;
    /**
     * Receiver listener that was installed on the device before this object took over; connection,
     * contactless and display events are forwarded to it, and it is put back when the transaction
     * ends.
     */
    private OnReceiverListener nextListener = null;

    IDT_Device device=null;
    /**
     * Request data of the running reader transaction. Non-null means a transaction is active:
     * cancelTransaction checks it, and notifyResult and both card callbacks dereference it.
     */
    private WorldPayData currentData=null;
    /**
     * Copy of executeTransaction's defer flag: when set, the callbacks hand back the request XML
     * instead of posting it, and no receipt is built.
     */
    private boolean deferCallback=false;
    /**
     * Raw magnetic-stripe bytes for the current card; when non-null, createQCKB returns msrToKB of
     * it instead of building tag data.
     */
    private byte[] trackData=null;
    /**
     * Set by completeRunnable after the device completes the EMV transaction; it opens the gate in
     * emvTransactionData that lets a later callback go on to the host.
     */
    boolean transactionComplete=false;
    /**
     * True when device_getDeviceType reports one of the two types checked in executeTransaction;
     * it selects the start command there, relaxes the emvTransactionData gate and makes the
     * callbacks show the host outcome on the reader.
     */
    private boolean isNeo2=false;
    /**
     * Set when an EMV callback reports cardType 1 and reset at each reader start; it switches the
     * tag list, the tag sources and the output format in createQCKB and several XML fields.
     */
    private boolean ctlsCertification=false;
    /**
     * Filled by createQCKB from the first non-empty 50 or 5F20 value and written into the
     * stored-record index; reset at each reader start.
     */
    private String cardholderName="";
    /**
     * Filled by createQCKB from DFEF5D or DFEF5B and written into the stored-record index; reset
     * at each reader start.
     */
    private String pan="";
    /**
     * Host URL read from the matched index entry by findRecord; forwardTransaction compares it
     * with the certification host to choose the test flag.
     */
    private String url="";
    /**
     * Data of the latest executeTransaction call, passed to storeOnHostError by the callbacks so
     * the storing rules and the stored amount come from that request.
     */
    private WorldPayData transactionData=null;
    /**
     * Zero-based position of the matched ten-line block in the index file, set by findRecord and
     * used to skip that block when the index is rewritten; -1 after a failed search.
     */
    private int recordIndex=-1;
    /**
     * Id of the last index entry read by findRecord; it names the per-record file and appears in
     * the removal message.
     */
    private String recordId=null;

    /**
     * Receipt summary filled by ReceiptCTLS from tag maps and the host reply; dateTime is set
     * again to the build time there.
     */
    public static class ReceiptData {
        public boolean isApproved = false;
        public String result = "";
        public String transID = "";
        public ENTRY_METHOD entryMethod = ENTRY_METHOD.ENTRY_METHOD_UNKNOWN;
        public String card = "";
        public String account = "";
        public String transType = "";
        public Date dateTime = new Date(System.currentTimeMillis());
        public String amount = "";
        public String aid = "";
        public String iad = "";
        public String authCode = "";
        public String cert = "";
        public String name = "";
        public CVM_TYPE cvm = CVM_TYPE.CVM_TYPE_UNKNOWN;
        public TRANSACTION_TYPE saleType = TRANSACTION_TYPE.TRANSACTION_TYPE_SALE;
    }

    /**
     * Request inputs for one transaction. The XML builders write back into it (null strings become
     * empty, blank reference, ticket and terminal values are generated or set), createQCKB fills
     * card and EMV fields during a read, and amount must parse as a double for reader
     * transactions.
     */
    public static class WorldPayData {
        public MARKET_CODE marketCode = MARKET_CODE.MARKET_CODE_RETAIL;
        public String referenceNumber="";
        public String ticketNumber="";
        /**
         * The default "01" is sent as is; only a blank value is replaced with "0001" by the XML
         * builders.
         */
        public String terminalID="01";
        public String amount="";
        public String cardData="";
        public String accountID="";
        public String accountToken="";
        public String acceptorID="";
        public TERMINAL_ENVIRONMENT_CODE_TYPE terminalEnvironmentCode = TERMINAL_ENVIRONMENT_CODE_TYPE.TERMINAL_ENVIRONMENT_CODE_LOCAL_UNATTENDED;
        public TERMINAL_TYPE terminalType = TERMINAL_TYPE.TERMINAL_TYPE_POINT_OF_SALE;
        public TERMINAL_CAPABILITY_CODE terminalCapabilityCode = TERMINAL_CAPABILITY_CODE.TERMINAL_CAPABILITY_CODE_CONTACTLESS_CHIP_READER;
        public CARD_PRESENT_CODE cardPresentCode = CARD_PRESENT_CODE.CARD_PRESENT_CODE_PRESENT;
        public CARD_HOLDER_PRESENT_CODE cardHolderPresent = CARD_HOLDER_PRESENT_CODE.CARD_HOLDER_PRESENT_CODE_PRESENT;
        public CARD_INPUT_CODE cardInputCode = CARD_INPUT_CODE.CARD_INPUT_CODE_CHIP_READ;
        public String originalAmount="0.00";
        public String transactionID="";
        public String salesTax="0.00";
        public String tip="0.00";
        public String cashBack="0.00";
        public TRANSACTION_TYPE transactionType = TRANSACTION_TYPE.TRANSACTION_TYPE_SALE;
        public boolean isTest=false;
        public boolean msrOnly=false;
        /**
         * Passed as the reader's timeout argument when a transaction starts.
         */
        public int timeout=30;
        /**
         * When true the XML carries DuplicateCheckDisableFlag 1; duplicateOverride likewise adds
         * DuplicateOverrideFlag 1.
         */
        public boolean duplicateCheck=false;
        public boolean duplicateOverride=false;
        /**
         * Chooses the contactless-capable start call on other devices and, in completion XML,
         * forces CardInputCode 7.
         */
        public boolean enableCTLS=false;
        public String emvData="";
        /**
         * Sent next to EMVData or EncryptedTrack2Data; createQCKB sets it, in lower case, from
         * FFEE12 when DFEE12 is empty.
         */
        public String emvDataKSN="";
        public String emvDataTrack2="";
        /**
         * Any non-empty value makes worldPayXML send it as EncryptedTrack2Data with format 0 and
         * CardInputCode 3, taking precedence over emvData and cardData.
         */
        public String emvDataTrack1="";
        /**
         * When true, storeOnHostError stores every request instead of sending it.
         */
        public boolean storeTransaction=false;
        /**
         * A non-empty value XORs the stored request file with this text and marks the index entry
         * as encrypted.
         */
        public String storagePassword="";
        public String storageMemo="";
        /**
         * When true, storeOnHostError probes the host first and stores the request only if the
         * probe throws or does not answer 200.
         */
        public boolean storeOnHostNetworkError=false;
    }

    /**
     * Only fills ReceiptData.entryMethod; its order is never sent to the host.
     */
    public enum ENTRY_METHOD {
        ENTRY_METHOD_UNKNOWN,
        ENTRY_METHOD_SWIPE,
        ENTRY_METHOD_CONTACT,
        ENTRY_METHOD_CTLS
    }
    /**
     * Only fills ReceiptData.cvm, which ReceiptCTLS sets from the 9F34, 9F66 and 9F71 tags.
     */
    public enum CVM_TYPE {
        CVM_TYPE_UNKNOWN,
        CVM_TYPE_NO_CVM,
        CVM_TYPE_SIGNATURE
    }

    // Completes the EMV transaction on the device
    private Runnable completeRunnable;
    // Authenticates the EMV transaction on the device
    private Runnable authRunnable;

    /**
     * Sets the thread policy, creates the handler on the calling thread and builds the two
     * runnables that emvTransactionData posts for the authenticate and complete steps; new
     * Handler() needs a Looper on the constructing thread.
     */
    public WorldPay(){
        // This class posts to the host and writes files synchronously from its callbacks;
        // permitAll stops StrictMode from flagging that network and disk work on the constructing
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        handler = new Handler();
        completeRunnable = new Runnable() {
            public void run() {

                // Completes the EMV transaction with default arguments; auto-complete is switched
                // off in executeTransaction, so completion happens here, posted when
                // emvTransactionData sees result 4.
                int result = device.emv_completeTransaction(true, null, null, null, null);

                // Codes 99 and 61027 are both taken as success, so only other nonzero codes end
                // the transaction with a failure report.
                if (result == 99) {
                    result = 0;//can ignore this success message.
                }
                if (result == 61027) {
                    result = 0;
                }

                if(result != 0){
                    // notifyResult receives emvResult, the latest callback data, for the receipt;
                    // the flow stops without marking the transaction complete.
                    notifyResult("Complete Transaction Failure", result, 0,emvResult);
                    return;
                }
                // Opens the gate in emvTransactionData; nothing is sent to the host from here.
                transactionComplete=true;
            }
        };

        authRunnable = new Runnable() {
            public void run() {

                // Authenticates with no extra data, posted by emvTransactionData on result 16;
                // codes 99 and 61027 count as success, and success needs no further step here.
                int result = device.emv_authenticateTransaction(null);

                if(result == 99) result = 0;//can ignore this success message.
                if(result == 61027) result = 0;

                if(result != 0){
                    // A failure ends the transaction through notifyResult, which also restores the
                    // previous listener.
                    notifyResult("Data Authentication Failure",result, 0,emvResult);
                }
            }
        };
    }

    /**
     * Shows one line through the previous listener's display callback in mode 3; silently does
     * nothing when no previous listener was saved.
     */
    private void displayMessage(String message){
        if ( nextListener == null )
            return;
        String[] arMsg = new String[1];
        arMsg[0] = message;
        nextListener.lcdDisplay(3, arMsg, 0);
    }//displayMessage

    /**
     * Summarises a card result and an optional host reply. Tags from the reply's MagneprintData
     * and from the FF8105 and FF8106 containers are merged into one map, the EMV result picks a
     * first message, error bytes in FFEE1F and DFEE02 override it, and the reply's
     * ExpressResponseMessage overrides both. Account, amount, codes, name and CVM come from the
     * reply or the tags, and APPROVED or DECLINED is shown through the previous listener.
     */
    public ReceiptData ReceiptCTLS(IDTEMVData emvData,String result) {

        IDTMSRData msr=null;

        if (emvData!=null) {
            msr = emvData.msr_cardData;

        }
        ReceiptData data=new ReceiptData();
        boolean isDeclined=false;
        // A null reply is treated as empty, and an empty reply starts as declined; the EMV-result
        // switch below can still turn it into an approval.
        if (result==null) {
            result="";
        }
        if (result.isEmpty()) {
            isDeclined=true;
        }
        // Outside an active reader transaction currentData is null, so saleType keeps its SALE
        // default.
        if (currentData!=null) {
            data.saleType=currentData.transactionType;
        }
        // These variables point at emvData's own maps rather than copies, so the merges below add
        // entries to the caller's unencrypted map.
        Map<String,byte[]> unMaskTags=new Hashtable<>();
        if (emvData!=null) {
            if (emvData.unencryptedTags!=null) {
                unMaskTags=emvData.unencryptedTags;
            }
        }
        Map<String,byte[]> kbTags=new Hashtable<>();
        if (emvData!=null) {
            if (emvData.maskedTags!=null) {
                kbTags=emvData.maskedTags;
            }
        }

        if (result!=null) {
            if (!result.isEmpty()) {
                String kbVal=null;
                // A reply whose MagneprintData is TLV hex starting with DFEE25 has its entries
                // merged over the device tags; other MagneprintData values are ignored.
                kbVal=Common.getXMLValue(result,"MagneprintData");
                if (kbVal!=null) {
                    if (!kbVal.isEmpty()) {
                        if (kbVal.startsWith("DFEE25")) {
                            Map<String,byte[]> unMask=Common.processTLVUnencrypted(Common.getByteArray(kbVal));
                            for(Iterator iterator = unMask.entrySet().iterator(); iterator.hasNext();) {
                                Map.Entry entry = (Map.Entry)iterator.next();
                                if (unMaskTags.containsKey((String) entry.getKey() )) {
                                    unMaskTags.remove((String) entry.getKey());
                                }
                                unMaskTags.put( (String) entry.getKey() ,  (byte[]) entry.getValue() );
                            }
                        }
                    }
                }
            }
        }

        byte[] commandResponse=null;
        Map<String,byte[]> commandMap=null;
        // FF8105 and FF8106 hold nested TLV; their entries are flattened into the same map, FF8106
        // second, so on a shared tag its value wins.
        if (unMaskTags.containsKey("FF8105")) {
            commandResponse = unMaskTags.get("FF8105");
        }
        if (commandResponse!=null) {
            if (commandResponse.length>0) {
                commandMap=Common.processTLVUnencrypted(commandResponse);
                for(Iterator iterator = commandMap.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if ( unMaskTags.containsKey( (String) entry.getKey() )) {
                        unMaskTags.remove( (String) entry.getKey() );
                    }
                    unMaskTags.put( (String) entry.getKey() , (byte[]) entry.getValue() );
                }
            }
        }
        commandResponse=null;
        if (unMaskTags.containsKey("FF8106")) {
            commandResponse = unMaskTags.get("FF8106");

        }
        if (commandResponse!=null) {
            if (commandResponse.length>0) {
                commandMap=Common.processTLVUnencrypted(commandResponse);
                for(Iterator iterator = commandMap.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (unMaskTags.containsKey((String) entry.getKey())) {
                        unMaskTags.remove((String) entry.getKey() );
                    }

                    unMaskTags.put((String) entry.getKey(), (byte[]) entry.getValue() );
                }
            }
        }

        String message="";
        if (emvData!=null) {
            // Finds the enum value whose val equals the numeric result; an unmatched code leaves
            // APPROVED, which the switch turns into a non-declined message.
            EMV_RESULT_CODE_Types e = EMV_RESULT_CODE_Types.EMV_RESULT_CODE_APPROVED;
            for(EMV_RESULT_CODE_Types f : EMV_RESULT_CODE_Types.values()) {
                if(f.val == emvData.result) {
                    e = f;
                    break;
                }
            }

            message="REASON: APPROVED";

            switch( e ) {
                case EMV_RESULT_CODE_TERMINATE :
                    // On TERMINATE the reply text itself becomes the message only when it is
                    // shorter than 35 characters; a longer reply keeps REASON: FAILED.
                    int max=35;
                    message="REASON: FAILED";
                    if (result!=null) {
                        if (!result.isEmpty()) {
                            if (result.length()<max) {
                                message=result;
                            }
                            isDeclined=true;
                        }
                    }

                    break;
                case EMV_RESULT_CODE_DECLINED :
                    message="REASON: DECLINED";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_OFFLINE_DECLINED :
                    message="REASON: DECLINED OFFLINE";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_APPROVED :
                    message="REASON: APPROVED";
                    isDeclined=false;
                    break;
                case EMV_RESULT_CODE_OFFLINE_APPROVED :
                    message="REASON: APPROVED OFFLINE";
                    isDeclined=false;
                    break;
                case EMV_RESULT_CODE_NOT_ACCEPTED :
                    message="REASON: NOT ACCEPTED";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_CTLS_TERMINATE :
                    message="REASON: TERMINATE";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_CTLS_TERMINATE_TRY_ANOTHER :
                    message="TRY ANOTHER CARD";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_CTLS_TWO_CARDS :
                    message="TWO CARDS DETECTED";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_TIME_OUT :
                    message="TRANSACTION TIMEOUT";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_CALL_YOUR_BANK :
                    message="CALL YOUR BANK";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_ADVISE_REQUIRED:
                    message="ADVISE REQUIRED";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_REVERSAL_REQUIRED:
                    message="REVERSAL REQUIRED";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_ADVISE_REVERSAL_REQUIRED:
                    message="ADVISE REVERSAL REQUIRED";
                    isDeclined=true;
                    break;
                case EMV_RESULT_CODE_NO_ADVISE_REVERSAL_REQUIRED:
                    message="NO ADVISE REVERSAL REQUIRED";
                    isDeclined=true;
                    break;
                // Any other matched code counts as approved, clearing the decline that an empty
                // reply set earlier.
                default:
                    isDeclined=false;
                    break;
            }
        }

        // Error tags need at least two bytes and the first byte picks the message: 0x20 CARD NOT
        // SUPPORTED, 0x42 or 0x55 DECLINE OFFLINE, 0x27 NOT SUPPORTED. DFEE02 is checked after
        // FFEE1F, so its message wins when both match.
        byte[] errBytes=null;
        if (unMaskTags.containsKey("FFEE1F")) {
            errBytes=unMaskTags.get("FFEE1F");
        }
        if (errBytes!=null) {
            if (errBytes.length>1) {
                if (errBytes[0]==0x20) {
                    isDeclined=true;
                    message="CARD NOT SUPPORTED";
                }
                if (errBytes[0]==0x42||errBytes[0]==0x55) {
                    isDeclined=true;
                    message="DECLINE OFFLINE";
                }
                if (errBytes[0]==0x27) {
                    isDeclined=true;
                    message="NOT SUPPORTED";
                }
            }
        }
        errBytes=null;
        if (unMaskTags.containsKey("DFEE02")) {
            errBytes=unMaskTags.get("DFEE02");
        }
        if (errBytes!=null) {
            if (errBytes.length>1) {
                if (errBytes[0]==0x20) {
                    isDeclined=true;
                    message="CARD NOT SUPPORTED";
                }
                if (errBytes[0]==0x42||errBytes[0]==0x55) {
                    isDeclined=true;
                    message="DECLINE OFFLINE";
                }
                if (errBytes[0]==0x27) {
                    isDeclined=true;
                    message="NOT SUPPORTED";
                }
            }
        }

        // The host verdict has the last word: ExpressResponseMessage equal to Approved or
        // Declined, in any letter case, replaces both message and decision; any other text leaves
        // them as set above.
        if (result!=null) {
            String responseMessage=Common.getXMLValue(result,"ExpressResponseMessage");
            if (responseMessage!=null) {
                if (responseMessage.toUpperCase().equals("APPROVED")) {
                    message=responseMessage.toUpperCase();
                    isDeclined=false;
                }
            }
            if (responseMessage!=null) {
                if (responseMessage.toUpperCase().equals("DECLINED")) {
                    message=responseMessage.toUpperCase();
                    isDeclined=true;
                }
            }
        }
        data.isApproved=!isDeclined;
        data.result=message;
        if (emvData!=null) {
            if (emvData.cardType!=1) {
                data.entryMethod = ENTRY_METHOD.ENTRY_METHOD_SWIPE;
            }
        }
        // Track source order is clear DFEF5B, then clear DFEF5D, then masked 57.
        byte[] track2EMV=null;
        if (unMaskTags.containsKey("DFEF5B")) {
            track2EMV = unMaskTags.get("DFEF5B");
        }
        if (track2EMV==null) {
            if (unMaskTags.containsKey("DFEF5D")) {
                track2EMV = unMaskTags.get("DFEF5D");
            }
        }
        if (track2EMV==null) {
            if (kbTags.containsKey("57")) {
                track2EMV = kbTags.get("57");
            }
        }
        // A swipe is recognised by non-empty encrypted track 2 in the MSR data; otherwise cardType
        // 1 means contactless and any other type contact. With no emvData the method stays
        // UNKNOWN.
        if (msr!=null && msr.encTrack2!=null && msr.encTrack2.length>0) {
            data.entryMethod=ENTRY_METHOD.ENTRY_METHOD_SWIPE;
        }else if (emvData!=null) {
            if (emvData.cardType==1) {
                data.entryMethod=ENTRY_METHOD.ENTRY_METHOD_CTLS;
            }else {
                data.entryMethod=ENTRY_METHOD.ENTRY_METHOD_CONTACT;
            }
        }
        String track = "";
        // The MSR track 2 text is preferred over the hex tag, and only the part before the first
        // '=' is kept, so "1234567890123456=2512" becomes "1234567890123456".
        if (msr!=null && msr.track2 != null && msr.track2.length() > 0) {
            track = msr.track2;
        }else if (track2EMV!=null && track2EMV.length>0) {
            track = Common.getHexStringFromBytes(track2EMV);
        }
        if (track.length() > 0) {
            String[] tracks = track.split("=");
            track = tracks[0];
        }
        byte[] tag = null;
        // The name is the bytes of 5F20, decoded with the platform charset, when that tag is
        // present and non-empty.
        if (unMaskTags.containsKey("5F20")) {
            tag = unMaskTags.get("5F20");
        }
        String name = "";
        if (tag != null && tag.length > 0) {
            name = new String(tag);
        }else {

            if (unMaskTags.containsKey("FFEE05")) {
                tag = unMaskTags.get("FFEE05");
            }
            if (tag!=null && tag.length>0) {
                Common.processTLVUnencrypted(tag);

                if (unMaskTags.containsKey("5F20")) {
                    tag = unMaskTags.get("5F20");
                }
                if (tag != null) {
                    if (tag .length > 0) {
                        name = new String(tag);
                    }
                }
            }
        }
        // With no name from the tags, track 1 is taken from the MSR data and split on '^'; its
        // second field is the name, so "%B123^LAST/FIRST^2512" yields "LAST/FIRST".
        if (name == null || (name != null && name.length() == 0)) {
            String track1=null;
            if (msr!=null) {
                track1=msr.track1;
            }
            if (track1==null) {
                if (emvData!=null) {
                    if (emvData.msr_cardData!=null) {
                        track1=emvData.msr_cardData.track1;
                    }
                }
            }
            if (track1 != null && track1.length() > 0) {
                String[] tracks = track1.split("\\^");

                if (name == null || (name != null && name.length() == 0)) {
                    if (tracks.length > 1) {
                        name = tracks[1];
                    }
                }
            }
        }
        // The AID text is the hex of 84, or of 9F06 when 84 is absent, and empty when both are
        // missing.
        byte[] aidTag = null;
        if (unMaskTags.containsKey("84")) {
            aidTag = unMaskTags.get("84");
        }
        if (aidTag == null) {
            if (unMaskTags.containsKey("9F06")) {
                aidTag = unMaskTags.get("9F06");
            }
        }
        String aid = "";
        if (aidTag != null)
            aid = Common.getHexStringFromBytes(aidTag);
        // transType holds the hex of tag 9C, empty when that tag is missing.
        byte[] iad = null;
        if (unMaskTags.containsKey("9C")) {
            iad = unMaskTags.get("9C");
        }
        String type ="";
        if (iad != null)
            type = Common.getHexStringFromBytes(iad);
        // With a reply, the account comes only from its CardNumberMasked (empty if absent), never
        // from the track. Anything longer than six characters is cut to twelve asterisks plus the
        // last four, so "1234567890123456" becomes "************3456"; six or fewer characters are
        // kept.
        String acc = track;
        if (result != null && result.length() > 0) {
            acc = Common.getXMLValue(result, "CardNumberMasked");
            if (acc == null)
                acc = "";
        }
        if (acc.length() > 6) {
            acc = "************" + acc.substring(acc.length() - 4, acc.length());
        }

        data.account = acc;
        data.transType = type;
        data.dateTime = new Date(System.currentTimeMillis());
        String amount = "";
        // Amount, approval number and transaction id come only from the reply's ApprovedAmount,
        // ApprovalNumber and TransactionID elements; without a reply they stay empty.
        if (result != null && result.length() > 0) {
            amount = Common.getXMLValue(result, "ApprovedAmount");
            if (amount == null)
                amount = "";
        }
        data.amount = amount;

        byte[] arqc=null;
        if (unMaskTags.containsKey("91")) {
            arqc = unMaskTags.get("91");
        }
        if (arqc!=null) {
            Common.getHexStringFromBytes(arqc);
        }
        data.aid = aid;
        String authCode = "";
        String transID = "";
        if (result != null && result.length() > 0) {
            authCode = Common.getXMLValue(result, "ApprovalNumber");
            if (authCode == null)
                authCode = "";
            transID = Common.getXMLValue(result, "TransactionID");
            if (transID == null)
                transID = "";
        }
        data.authCode = authCode;
        data.transID = transID;

        byte[] tvrArr=null;
        if (unMaskTags.containsKey("9F26")) {
            tvrArr = unMaskTags.get("9F26");
        }
        if (tvrArr!=null) {
            Common.getHexStringFromBytes(tvrArr);
        }

        // CVM result hex starting 1E or 5E sets isPin, which also seeds isSig; hex starting 1F or
        // 5F marks NO_CVM, which a later signature decision can still overwrite.
        byte[] cvmArr=null;
        if (unMaskTags.containsKey("9F34")) {
            cvmArr = unMaskTags.get("9F34");
        }
        String cvm="";
        if (cvmArr!=null) {
            cvm=Common.getHexStringFromBytes(cvmArr);
        }
        boolean isPin=false;

        if (!cvm.isEmpty()) {
            if (cvm.toUpperCase().startsWith("1E")||cvm.toUpperCase().startsWith("5E")) {
                isPin=true;
            }

            if (cvm.toUpperCase().startsWith("1F")||cvm.toUpperCase().startsWith("5F")) {
                data.cvm=CVM_TYPE.CVM_TYPE_NO_CVM;
            }
        }

        boolean isSig=isPin;
        // Without a PIN result, a four-byte 9F66 whose second byte has bit 0x40 set requests a
        // signature.
        if (!isPin) {
            byte[] cvmQpsArr=null;
            if (unMaskTags.containsKey("9F66")) {
                cvmQpsArr = unMaskTags.get("9F66");
            }

            if (cvmQpsArr!=null) {
                if (cvmQpsArr.length==4) {
                    if ((cvmQpsArr[1] & 0x40) == 0x40) {
                        isSig = true;
                    }
                }
            }
        }

        byte[] sigArr=null;
        if (unMaskTags.containsKey("9F71")) {
            sigArr = unMaskTags.get("9F71");
        }

        // A four-byte 9F71 decides alone: bit 0x40 of its first byte sets isSig true or false,
        // overriding both earlier sources.
        if (sigArr!=null) {
            if (sigArr.length==4) {
                isSig=(sigArr[0]&0x40)==0x40;
            }
        }
        data.name=name;
        // A signature is recorded only for results that are not declined; a declined receipt keeps
        // UNKNOWN or NO_CVM.
        if (!isDeclined) {
            if (isSig) {
                data.cvm=CVM_TYPE.CVM_TYPE_SIGNATURE;
            }
        }
        // The display update goes through displayMessage, so it is skipped when no previous
        // listener exists.
        if (data.isApproved) {
            displayMessage("APPROVED");
        } else {
            displayMessage("DECLINED");
        }
        return data;
    }

    /**
     * XORs each character with the key character at the same position modulo the key length, so
     * applying it twice with the same key restores the input; with a three-character key, position
     * 5 uses key character 2. An empty key would divide by zero, and both callers check for a
     * non-empty key first.
     */
    private static String xorString(String in, String key)
    {
        StringBuilder outStr = new StringBuilder(in);
        for(int i = 0; i < in.length(); i++)
        {
            outStr.setCharAt(i, (char)(in.charAt(i) ^ key.charAt(i % key.length())));
        }
        return outStr.toString();
    }

    /**
     * Appends a ten-line index entry to wp_records.txt in external storage and writes the request
     * XML, XORed with storagePassword when one is set, to a file named after the entry id. Returns
     * true only when both writes finish; an IOException gives false and a printed stack trace.
     */
    private boolean storeRecord(WorldPayData data, String xml){
        boolean ret = false;
        try {
            String extStorage = "";
            extStorage = Environment.getExternalStorageDirectory().toString();
            String fName = extStorage+File.separator+"wp_records.txt";
            File file = new File(fName);
            FileWriter outWriter = new FileWriter(file, true); // true to append
            // The id is this timestamp with '-', ' ' and ':' replaced by '_', giving the shape
            // yyyy_MM_dd_HH_mm_ss_SSS, and it also names the request file.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
            String time = sdf.format(new Date());
            // Each line has the form "key": "value", and findRecord reads the id, encrypted, url
            // and memo values at fixed character offsets, so the key spelling, quoting and line
            // order must stay as written; exactly ten lines form one record.
            outWriter.append("\"timestamp\": \"" + time + "\",\n");
            String id = time.replace("-", "_").replace(" ", "_").replace(":", "_"); // unique key
            outWriter.append("\"id\": \"" + id + "\",\n");
            // cardholderName and pan are the values createQCKB found during the latest read; for
            // host-only types they are whatever the last reader transaction left.
            outWriter.append("\"name\": \"" + cardholderName + "\",\n");
            outWriter.append("\"pan\": \"" + pan + "\",\n");
            outWriter.append("\"amount\": \"" + data.amount + "\",\n");
            outWriter.append("\"transactionID\": \"" + data.transactionID + "\",\n");
            outWriter.append("\"paymentAccountID\": \"" + "" + "\",\n");
            String encrypted = "false";
            // The flag is true only for a non-empty password; findRecord then requires a password
            // that decodes the file correctly.
            if (data.storagePassword != null && data.storagePassword.length() > 0) {
                encrypted ="true";
            }
            outWriter.append("\"encrypted\": \"" + encrypted + "\",\n");
            // The recorded host follows isTest and is read back by forwardTransaction to send to
            // the same host.
            String testUrl = "https://transaction.elementexpress.com";
            if (data.isTest) {
                testUrl = "https://certtransaction.elementexpress.com";
            }
            outWriter.append("\"url\": \"" + testUrl + "\",\n");
            outWriter.append("\"memo\": \"" + data.storageMemo + "\",\n");

            outWriter.flush();
            outWriter.close();

            // A request file with the same id is overwritten.
            fName = extStorage + File.separator + id + ".txt";

            file = new File(fName);
            outWriter = new FileWriter(file, false); // overwrite

            // Encryption
            String outStr = xml;
            if (data.storagePassword != null) {
                if (data.storagePassword.length() > 0) {
                    outStr = xorString(outStr, data.storagePassword);
                }
            }

            outWriter.append(outStr);
            outWriter.flush();
            outWriter.close();

            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Scans the index in ten-line blocks for an entry whose id or memo equals keyStr, recording
     * recordId, url and recordIndex. Returns the request file's text, decoded with password for
     * encrypted entries, or null when nothing matches, the password is missing or does not decode
     * to text containing the request namespace, or an IOException occurs. With deleteRecord, a
     * matching file is deleted, its block is dropped from the index, and null is returned.
     */
    private String findRecord(String keyStr, String password, boolean deleteRecord){
        String outStr = null;
        // Ring of ten lines indexed by linesIdx % 10; only the id, encrypted, url and memo lines
        // are parsed.
        String[] lines = new String[10];
        int linesIdx = 0;
        boolean foundit = false;
        boolean encrypted = false;
        String recurseStr = null;
        String fName = "";
        try {
            fName = Environment.getExternalStorageDirectory().toString();
            fName = fName+File.separator+"wp_records.txt";
            File file = new File(fName);
            BufferedReader inReader = new BufferedReader(new FileReader(file));
            recordId = null;
            url = null;
            // Counts blocks passed before the match; it ends as the match's block number, or -1
            // when nothing matches.
            recordIndex = 0;
            // each record is 10 lines: timestamp, id, name, pan, amount, transactionID,
            // paymentAccountID, encrypted, url, memo
            while ((lines[linesIdx % 10] = inReader.readLine()) != null) {
                foundit = false;
                linesIdx++;
                if ((lines[linesIdx % 10] =inReader.readLine()) != null) {
                    if (lines[linesIdx % 10].startsWith("\"id\"")) {
                        // The value sits between the 7-character prefix "id": " and the quote
                        // before the first comma.
                        int index3 =lines[linesIdx % 10].indexOf(',') - 1;
                        recordId =lines[linesIdx % 10].substring(7, index3);
                    }
                    linesIdx++;
                    if ((lines[linesIdx % 10] = inReader.readLine()) != null) {
                        linesIdx++;
                        if ((lines[linesIdx % 10] = inReader.readLine()) != null) {
                            linesIdx++;
                            if ((lines[linesIdx % 10] = inReader.readLine()) != null) {
                                linesIdx++;
                                if ((lines[linesIdx % 10] = inReader.readLine()) != null) {
                                    linesIdx++;
                                    if ((lines[linesIdx % 10] = inReader.readLine()) != null) {
                                        linesIdx++;
                                        if ((lines[linesIdx % 10] = inReader.readLine()) != null) {
                                            if (lines[linesIdx % 10].startsWith("\"encrypted\"")) {
                                                int index2 = lines[linesIdx % 10].indexOf(',') - 1;
                                                // The value after the 14-character prefix
                                                // "encrypted": " must be exactly true to mark the
                                                // record encrypted.
                                                encrypted = lines[linesIdx % 10].substring(14, index2).equals("true") ? true : false;
                                            }
                                            linesIdx++;
                                            if ((lines[linesIdx % 10] = inReader.readLine()) != null) {
                                                if (lines[linesIdx % 10].startsWith("\"url\"")) {
                                                    int index2 = lines[linesIdx % 10].indexOf(',') - 1;
                                                    // For an empty value the line is "url": "", so the
                                                    // comma is at 9 and index2 equals the 8-character
                                                    // prefix length, giving an empty url.
                                                    if(index2 == 8)url = "";
                                                    else url = lines[linesIdx % 10].substring(8, index2);
                                                }
                                                linesIdx++;
                                                if ((lines[linesIdx % 10] = inReader.readLine()) != null) {
                                                    if (lines[linesIdx % 10].startsWith("\"memo\"")) {
                                                        int index2 = lines[linesIdx % 10].indexOf(',') - 1;
                                                        // Same pattern for memo with a 9-character prefix;
                                                        // the memo text is the second key that keyStr may
                                                        // match.
                                                        if(index2 == 9) recurseStr = "";
                                                        else recurseStr = lines[linesIdx % 10].substring(9, index2);
                                                    }
                                                    linesIdx++;
                                                    // A match stops the scan with the block fully read;
                                                    // each non-matching block advances recordIndex.
                                                    if (recordId.equals(keyStr) || recurseStr.equals(keyStr)) {
                                                        foundit = true;
                                                        break;
                                                    } else {
                                                        recordIndex++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            inReader.close();

            if(foundit){
                fName = Environment.getExternalStorageDirectory().toString();
                fName = fName+File.separator+recordId+".txt";
                file=new File(fName);
                boolean doit = false;
                // Deleting an encrypted record needs a non-empty password up front; in every other
                // case the file is read, and the decode check below still applies to encrypted
                // records.
                if(encrypted && deleteRecord) {
                    if (password != null) {
                        if (password.length() > 0) {
                            doit = true;
                        }
                    }
                }else{
                    doit = true;
                }
                if(doit) {
                    Scanner sc = new Scanner(file);
                    // The \Z delimiter makes next() return the whole file as one token.
                    sc.useDelimiter("\\Z");
                    String inStr = sc.next();
                    sc.close();
                    if(encrypted){
                        if (password != null) {
                            if (password.length() > 0) {
                                String decoded = xorString(inStr, password);
                                // A wrong password yields text without the request namespace
                                // attribute, which is treated as not found.
                                if(decoded.contains(" xmlns=\"https://transaction.elementexpress.com\">")){
                                    foundit = true;
                                    outStr = decoded;
                                }else{
                                    foundit = false;
                                }
                            } else {
                                foundit = false;
                            }
                        } else {
                            foundit = false;
                        }
                    }else{
                        foundit = true;
                        outStr = inStr;
                    }
                    if(foundit) {
                        // Deleting removes the request file, copies every complete ten-line block
                        // except number recordIndex into wp_records_new.txt and renames that over
                        // the index; a trailing partial block is not copied.
                        if (deleteRecord) {
                            file.delete();
                            fName = Environment.getExternalStorageDirectory().toString();
                            fName = fName + File.separator + "wp_records.txt";
                            file = new File(fName);
                            inReader = new BufferedReader(new FileReader(file));
                            fName = Environment.getExternalStorageDirectory().toString();
                            fName = fName + File.separator + "wp_records_new.txt";
                            file = new File(fName);
                            FileWriter outWriter = new FileWriter(file, false); // overwrite
                            int line = 0;
                            while ((lines[0] = inReader.readLine()) != null) {
                                if (line != recordIndex)
                                    outWriter.append(lines[0] + "\n");
                                if ((lines[0] = inReader.readLine()) != null) {
                                    if (line != recordIndex)
                                        outWriter.append(lines[0] + "\n");
                                    if ((lines[0] = inReader.readLine()) != null) {
                                        if (line != recordIndex)
                                            outWriter.append(lines[0] + "\n");
                                        if ((lines[0] = inReader.readLine()) != null) {
                                            if (line != recordIndex)
                                                outWriter.append(lines[0] + "\n");
                                            if ((lines[0] = inReader.readLine()) != null) {
                                                if (line != recordIndex)
                                                    outWriter.append(lines[0] + "\n");
                                                if ((lines[0] = inReader.readLine()) != null) {
                                                    if (line != recordIndex)
                                                        outWriter.append(lines[0] + "\n");
                                                    if ((lines[0] = inReader.readLine()) != null) {
                                                        if (line != recordIndex)
                                                            outWriter.append(lines[0] + "\n");
                                                        if ((lines[0] = inReader.readLine()) != null) {
                                                            if (line != recordIndex)
                                                                outWriter.append(lines[0] + "\n");
                                                            if ((lines[0] = inReader.readLine()) != null) {
                                                                if (line != recordIndex)
                                                                    outWriter.append(lines[0] + "\n");
                                                                if ((lines[0] = inReader.readLine()) != null) {
                                                                    if (line != recordIndex)
                                                                        outWriter.append(lines[0] + "\n");
                                                                    line++;
                                                                } else break;
                                                            } else break;
                                                        } else break;
                                                    } else break;
                                                } else break;
                                            } else break;
                                        } else break;
                                    } else break;
                                } else break;
                            }
                            inReader.close();
                            outWriter.flush();
                            outWriter.close();
                            file.renameTo(new File(Environment.getExternalStorageDirectory().toString() + File.separator + "wp_records.txt"));
                            // The delete path returns null even on success, the same value as a
                            // failed search.
                            return null;
                        }
                    }
                }else{
                    foundit = false;
                }
            }else{
                // A failed search leaves recordIndex at -1 while recordId keeps the last id read.
                recordIndex = -1;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return outStr;
    }

    /**
     * Decides whether a request is stored rather than sent; true means it was stored and the
     * caller reports storage instead of posting. Null or empty XML never stores. storeTransaction
     * stores unconditionally; storeOnHostNetworkError first opens a connection to the host chosen
     * by isTest and stores when the answer is not 200 or an IOException occurs.
     */
    private boolean storeOnHostError(WorldPayData data, String xml){
        boolean ret = false;
        URL url;

        if (xml != null) {
            if (xml.length() > 0) {
                if (data.storeTransaction) {
                    return storeRecord(data, xml);
                }
                if (data.storeOnHostNetworkError) {
                    try {
                        String host = "https://transaction.elementexpress.com";
                        if (data.isTest)
                            host = "https://certtransaction.elementexpress.com";
                        url = new URL(host);
                        HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                        urlc.setRequestProperty("User-Agent", "IDTech Android SDK");
                        urlc.setRequestProperty("Connection", "close");
                        // Only a 10-second connect timeout is set; the probe sends no request
                        // body.
                        urlc.setConnectTimeout(10000);
                        urlc.connect();
                        if (urlc.getResponseCode() != 200) {
                            ret = storeRecord(data, xml);
                        }
                    } catch (MalformedURLException e) {
                        // A malformed host URL is only logged and leaves ret false, so the caller
                        // goes on to send the request.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        ret = storeRecord(data, xml);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Starts one transaction and returns a status code. For SALE, PRE_AUTH, CREDIT and
     * QUICK_CHIP_START it resets per-transaction state, installs this object as the device
     * listener and starts a read, returning the device result; the outcome arrives later through
     * the callbacks. For the host-only types it builds XML, then stores, defers or posts it and
     * reports at once. Returns 4 for missing data, listener, device or quick-chip data and 27392
     * for a non-numeric amount.
     */
    public int executeTransaction(IDT_Device mIDT_Device, WorldPayData data, WorldpayListener mWorldpayListener, boolean defer){
        int result=0;
        // 4 is the code getErrorString describes as wrong parameter.
        if (data==null  || mWorldpayListener==null) {
            return 4;
        }
        // Set before any branch so the callbacks' storeOnHostError uses this call's storing flags.
        transactionData =data;
        emvResult=null;
        // A finish reuses the card, EMV, KSN and track fields saved at QUICK_CHIP_START; without a
        // prior capture it fails with 4.
        if (data.transactionType== WorldPay.TRANSACTION_TYPE.TRANSACTION_TYPE_QUICK_CHIP_FINISH) {
            if (WorldPay.quickChipData==null) {
                return 4;
            }
            data.cardData=quickChipData.cardData;
            data.emvData=quickChipData.emvData;
            data.emvDataKSN=quickChipData.emvDataKSN;
            data.emvDataTrack1=quickChipData.emvDataTrack1;
            data.emvDataTrack2=quickChipData.emvDataTrack2;
        }

        // Types outside COMPLETION, VOID, RETURN and QUICK_CHIP_FINISH read a card; those four go
        // to the host-only branch.
        if (!(data.transactionType== WorldPay.TRANSACTION_TYPE.TRANSACTION_TYPE_COMPLETION|
                data.transactionType== WorldPay.TRANSACTION_TYPE.TRANSACTION_TYPE_VOID|
                data.transactionType== WorldPay.TRANSACTION_TYPE.TRANSACTION_TYPE_VOID|
                data.transactionType== WorldPay.TRANSACTION_TYPE.TRANSACTION_TYPE_RETURN|
                data.transactionType== WorldPay.TRANSACTION_TYPE.TRANSACTION_TYPE_QUICK_CHIP_FINISH
        )) {
            // Starting a read discards any pending quick-chip capture, so a finish must come
            // before the next read.
            WorldPay.quickChipData=null;
            quickChipEmv=null;

            if (mIDT_Device==null) {
                return 4;
            }
            device=mIDT_Device;
            ReaderInfo.DEVICE_TYPE deviceType = mIDT_Device.device_getDeviceType();
            // Only these two device types set isNeo2.
            if (deviceType == ReaderInfo.DEVICE_TYPE.DEVICE_NEO2_BT || deviceType == ReaderInfo.DEVICE_TYPE.DEVICE_NEO2_USB) {
                isNeo2 = true;
            }
            deferCallback=defer;
            // Per-read state is reset here; ctlsCertification is raised again only by a
            // contactless callback.
            ctlsCertification=false;
            pendingEmv =null;
            trackData=null;
            cardholderName="";
            pan="";
            listener= mWorldpayListener;
            // Keeps the device's current listener and puts this object in its place; notifyResult,
            // cancelTransaction and a failed start restore it.
            nextListener = device.m_recListener;
            currentData=data;
            device.m_recListener=this;
            // With automatic authenticate and complete switched off, emvTransactionData drives
            // both steps itself by posting authRunnable on result 16 and completeRunnable on
            // result 4.
            IDT_Device.emv_setAutoAuthenticateTransaction(false);
            IDT_Device.emv_setAutoCompleteTransaction(false);
            transactionComplete=false;

            double amount=0;
            try {
                // "12.50" parses to 12.5; a null or non-numeric amount returns 27392, the code
                // getErrorString describes as an unknown parameter.
                amount = Double.valueOf(data.amount).doubleValue();
            } catch(Exception e) {
                return 27392;
            }
            IDT_Device.maxLoopNum=2;
            if (isNeo2) {
                // The byte string passed to the start call is chosen by the flags: msrOnly wins
                // over enableCTLS, and with neither flag the third string is used.
                byte[] command = null;
                if (data.msrOnly) {
                    command = Common.getByteArray("DFEF370101DFED460101");
                }else if (data.enableCTLS) {
                    command = Common.getByteArray("DFEF370107DFED460101");
                }else {
                    command = Common.getByteArray("DFEF370105DFED460101");
                }
                result = device.device_startTransaction(amount, 0.00, 0x00, data.timeout, command);
            }else {
                // On other devices msrOnly starts a swipe and a transaction is still started;
                // enableCTLS chooses device_startTransaction, otherwise the EMV start is used.
                // Every start passes other amount 0 and type byte 0x00.
                if (data.msrOnly) {
                    device.msr_startMSRSwipe();
                }
                if (data.enableCTLS) {
                    result = device.device_startTransaction(amount, 0.00, 0x00, data.timeout, null);
                }else {
                    result = device.emv_startTransaction(amount, 0.00, 0x00, data.timeout, null,false);
                }
            }
            // 61027 is taken as a successful start.
            if (result==61027) {
                result=0;
            }
            // A failed start undoes the listener swap and clears currentData, so a later
            // cancelTransaction returns 27136.
            if (result != 0) {
                currentData=null;
                device.m_recListener = nextListener;
                listener = null;
            }else {
                displayMessage("PRESENT CARD");
            }
        }else {
            String xml=null;
            // A quick-chip finish is sent as a full sale request carrying the saved card data; the
            // other types use the completion, void or return request, which relies on the original
            // TransactionID.
            if (data.transactionType== TRANSACTION_TYPE.TRANSACTION_TYPE_QUICK_CHIP_FINISH) {
                xml = worldPayXML(data);
            }else {
                xml = worldPayCompletionXML(data);
            }
            // a stored record is reported instead of contacting the host
            if (storeOnHostError(data, xml)) {
                mWorldpayListener.WorldPayCallback("Transaction Record Stored", 0, 0);
                mWorldpayListener.WPCallback("Transaction Record Stored", 0, 0, null, null);
                return result;
            }

            // Deferred: the unsent request XML goes to both callbacks with error 0, and the caller
            // posts it itself.
            if (defer) {
                mWorldpayListener.WorldPayCallback(xml, 0, 0);
                mWorldpayListener.WPCallback(xml, 0, 0, null, null);
                return result;
            }
            // 20000 is used as both connect and read timeout, in milliseconds.
            String serverResponse = postToWorldPay(data.isTest, xml, 20000);
            // an empty answer is a failed post (timeout, network or HTTP error): host error 19
            int hostError = serverResponse.length() == 0 ? 19 : 0;
            // The receipt uses quickChipEmv, which holds card data only when the latest reader
            // transaction was a quick-chip start that reported; otherwise the receipt comes from
            // the reply alone.
            ReceiptData rData = ReceiptCTLS(quickChipEmv,serverResponse);
            if(returnRequest) {
                serverResponse = formatXml(xml) + "\r\n\r\n" + serverResponse;
            }

            // WorldPayCallback gets the text and host error; WPCallback also gets the receipt but
            // no EMV data.
            mWorldpayListener.WorldPayCallback(serverResponse,hostError,0);
            mWorldpayListener.WPCallback(serverResponse,hostError,0, null, rData);
        }
        return result;
    }

    /**
     * Parses the text as XML and re-serialises it as indented UTF-8. Any failure, including empty
     * or non-XML input, returns "", so postToWorldPay turns both a failed post and a non-XML reply
     * into "", which the callers report as host error 19.
     */
    private static String formatXml(String xml){
        try{
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(xml)));

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(out));

            return out.toString();

        }catch(Exception e){

        }
        return "";
    }

    /**
     * Sends a stored request, or deletes it when delete is true. Without delete, a record that is
     * not found or not decoded returns 10. With delete, findRecord's null is reported as recordId
     * plus was removed. Otherwise the request is posted to the recorded host: an empty reply
     * returns 10 and keeps the record, while a reply deletes the request file, drops the index
     * block and goes to the listener with error 0.
     */
    public int forwardTransaction(WorldpayListener mWorldpayListener, String idStr, String password, boolean delete ){
        listener = mWorldpayListener;
        String transactionXML = findRecord(idStr, password, delete);
        if(delete == false && transactionXML == null) return 10;
        if(transactionXML == null){
            listener.WorldPayCallback(recordId+" was removed\n", 0, 0);
            listener.WPCallback(recordId+" was removed\n", 0, 0, null, null);
            return 0;
        }else {
            boolean isTest = false;
            // Only an exact match with the certification host selects the test flag; any other
            // recorded URL posts to production.
            if (url.equals("https://certtransaction.elementexpress.com"))
                isTest = true;
            String serverResponse = postToWorldPay(isTest, transactionXML, 20000);
            // An empty reply leaves both the request file and the index entry in place for a later
            // retry.
            if (serverResponse.length() == 0) {
                return 10;
            }
            if (returnRequest) {
                serverResponse = formatXml(transactionXML) + "\r\n\r\n" + serverResponse;
            }
            // recordIndex from findRecord must still point at this record's block, since the index
            // is rewritten without that block.
            String fName = Environment.getExternalStorageDirectory().toString();
            fName=fName+File.separator+recordId+".txt";
            File file = new File(fName);
            file.delete();
            try {
                fName = Environment.getExternalStorageDirectory().toString();
                fName=fName+File.separator+"wp_records.txt";
                file = new File(fName);
                String[] lines = new String[10];
                BufferedReader inReader = new BufferedReader(new FileReader(file));
                fName = Environment.getExternalStorageDirectory().toString();
                fName = fName+File.separator+"wp_records_new.txt";
                file = new File(fName);
                FileWriter outWriter = new FileWriter( file, false ); // overwrite
                int line = 0;
                // Copies complete ten-line blocks except number recordIndex into
                // wp_records_new.txt, then renames it over the index; trailing lines that do not
                // fill a block are dropped.
                while((lines[0] =inReader.readLine())!= null) {
                    if(line != recordIndex)
                        outWriter.append(lines[0]+"\n");
                    if((lines[0] =inReader.readLine())!= null) {
                        if(line != recordIndex)
                            outWriter.append(lines[0] + "\n");
                        if((lines[0] =inReader.readLine())!= null) {
                            if(line != recordIndex)
                                outWriter.append(lines[0] + "\n");
                            if((lines[0] =inReader.readLine())!= null) {
                                if(line != recordIndex)
                                    outWriter.append(lines[0] + "\n");
                                if((lines[0] =inReader.readLine())!= null) {
                                    if(line != recordIndex)
                                        outWriter.append(lines[0] + "\n");
                                    if((lines[0] =inReader.readLine())!= null) {
                                        if(line != recordIndex)
                                            outWriter.append(lines[0] + "\n");
                                        if((lines[0] =inReader.readLine())!= null) {
                                            if(line != recordIndex)
                                                outWriter.append(lines[0] + "\n");
                                            if((lines[0] =inReader.readLine())!= null) {
                                                if(line != recordIndex)
                                                    outWriter.append(lines[0] + "\n");
                                                if((lines[0] =inReader.readLine())!= null) {
                                                    if(line != recordIndex)
                                                        outWriter.append(lines[0] + "\n");
                                                    if((lines[0] =inReader.readLine())!= null) {
                                                        if(line != recordIndex)
                                                            outWriter.append(lines[0] + "\n");
                                                        line++;
                                                    } else break;
                                                } else break;
                                            } else break;
                                        } else break;
                                    } else break;
                                } else break;
                            } else break;
                        } else break;
                    } else break;
                }
                inReader.close();
                outWriter.flush();
                outWriter.close();
                file.renameTo(new File(Environment.getExternalStorageDirectory().toString()+File.separator+"wp_records.txt"));
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException while rewriting returns 10 and skips the callbacks.
                return 10;
            }
            listener.WorldPayCallback(serverResponse, 0, 0);
            listener.WPCallback(serverResponse, 0, 0, null, null);
        }

        return 0;
    }

    /**
     * Cancels the active read. With no active transaction it returns 27136 without touching the
     * device; otherwise it restores the previous listener and drops the callback target before
     * cancelling, so no result reaches the caller, and returns the device's cancel code.
     */
    public int cancelTransaction(){
        if (currentData==null) {
            return 27136;
        }
        device.m_recListener = nextListener;
        listener = null;
        int result = device.device_cancelTransaction();
        currentData=null;
        return result;
    }

    /**
     * Single exit of a reader transaction: reports to the caller, restores the previous listener
     * and clears currentData, emvResult and pendingEmv; currentData must be non-null on entry. A
     * QUICK_CHIP_START result is saved in the static quick-chip fields and replaced by QUICKCHIP
     * DATA CAPTURED. With no listener it does nothing, so a second report for the same transaction
     * is dropped.
     */
    private void notifyResult(String result,int error,int flag ,IDTEMVData emvData){
        // display true means the receipt is skipped: for deferred XML, a quick-chip capture or a
        // stored record.
        boolean display=deferCallback;
        if (currentData.transactionType== WorldPay.TRANSACTION_TYPE.TRANSACTION_TYPE_QUICK_CHIP_START) {
            quickChipData=currentData;
            quickChipEmv=emvData;
            result = "QUICKCHIP DATA CAPTURED";

            display=true;
        }

        if (result.equals("Transaction Record Stored"))
            display=true;
        if (listener != null) {
            ReceiptData rData = null;
            if (!display)
                rData = ReceiptCTLS(emvData, result);
            listener.WorldPayCallback(result, error, flag);
            listener.WPCallback(result, error, flag, emvData, rData);
            device.m_recListener = nextListener;
            listener = null;
            currentData = null;
            emvResult=null;
            pendingEmv =null;
        }
    }

    /**
     * Returns one of two fixed application ids, chosen by ctlsCertification, for both XML
     * builders.
     */
    private String getApplicationId(){
        String cert="";
        if(ctlsCertification)
            cert="11655";
        else
            cert="11654";
        return cert;
    }

    /**
     * Builds a CreditCardSale request for SALE and the quick-chip types, otherwise
     * CreditCardAuthorization, from data's fields and enum ordinals. It writes defaults back into
     * data: nulls become empty and blank reference, ticket and terminal values are generated or
     * set, so repeat calls on the same object reuse them. It queries the device for its kernel
     * version, so device must be set. Returns "" for null data.
     */
    public String worldPayXML(WorldPayData data){
        if (data==null) {
            return "";
        }
        if (data.ticketNumber==null) {
            data.ticketNumber="";
        }
        if (data.referenceNumber==null) {
            data.referenceNumber="";
        }
        if (data.cardData==null) {
            data.cardData="";
        }
        if (data.emvData==null) {
            data.emvData="";
        }
        if (data.terminalID==null) {
            data.terminalID="";
        }
        if (data.amount==null) {
            data.amount="";
        }
        if (data.accountID==null) {
            data.accountID="";
        }
        if (data.accountToken==null) {
            data.accountToken="";
        }
        if (data.acceptorID==null) {
            data.acceptorID="";
        }

        StringBuilder xmlBuilder=new StringBuilder();
        if (data.transactionType == TRANSACTION_TYPE.TRANSACTION_TYPE_SALE
                ||data.transactionType == TRANSACTION_TYPE.TRANSACTION_TYPE_QUICK_CHIP_FINISH
                ||data.transactionType == TRANSACTION_TYPE.TRANSACTION_TYPE_QUICK_CHIP_START
        ) {
            xmlBuilder.append("<CreditCardSale xmlns=\"https://transaction.elementexpress.com\">\r\n");
        }else {
            xmlBuilder.append("<CreditCardAuthorization xmlns=\"https://transaction.elementexpress.com\">\r\n");
        }
        xmlBuilder.append("    <Credentials>\r\n");
        xmlBuilder.append("        <AccountID>");
        xmlBuilder.append(data.accountID);
        xmlBuilder.append("</AccountID>\r\n");
        xmlBuilder.append("        <AccountToken>");
        xmlBuilder.append(data.accountToken);
        xmlBuilder.append("</AccountToken>\r\n");
        xmlBuilder.append("        <AcceptorID>");
        xmlBuilder.append(data.acceptorID);
        xmlBuilder.append("</AcceptorID>\r\n");
        xmlBuilder.append("    </Credentials>\r\n");
        xmlBuilder.append("    <Application>\r\n");
        xmlBuilder.append("        <ApplicationID>");
        xmlBuilder.append(getApplicationId());
        xmlBuilder.append("</ApplicationID>\r\n");
        if (ctlsCertification) {
            xmlBuilder.append("        <ApplicationName>ID Tech CTLS Certification</ApplicationName>\r\n");
        }else {
            xmlBuilder.append("        <ApplicationName>ID Tech Common L2</ApplicationName>\r\n");
        }
        xmlBuilder.append("        <ApplicationVersion>1.00</ApplicationVersion>\r\n");
        xmlBuilder.append("     </Application>\r\n");
        xmlBuilder.append("    <Card>\r\n");

        // Card section: a non-empty emvDataTrack1 is sent as EncryptedTrack2Data with format 0;
        // else a non-empty emvData with its KSN and emvDataTrack2 as format 1; else cardData as
        // MagneprintData with format 4; with none of them the Card element is empty.
        if (data.emvDataTrack1==null||data.emvDataTrack1.length()<=0) {
            if (data.emvData!=null&&data.emvData.length()>0) {
                xmlBuilder.append("        <EMVData>");
                xmlBuilder.append(data.emvData);
                xmlBuilder.append("</EMVData>\r\n");
                xmlBuilder.append("        <EMVDataKeySerialNumber>");
                xmlBuilder.append(data.emvDataKSN);
                xmlBuilder.append("</EMVDataKeySerialNumber>\r\n");
                xmlBuilder.append("        <EncryptedEMVFormat>1</EncryptedEMVFormat>\r\n");
                xmlBuilder.append("        <EncryptedEMVData>");
                xmlBuilder.append(data.emvDataTrack2);
                xmlBuilder.append("</EncryptedEMVData>\r\n");
            }else {
                if (data.cardData!=null) {
                    if (data.cardData.length()>0) {
                        xmlBuilder.append("        <MagneprintData>");
                        xmlBuilder.append(data.cardData);
                        xmlBuilder.append("</MagneprintData>\r\n");
                        xmlBuilder.append("        <EncryptedFormat>4</EncryptedFormat>\r\n");
                    }
                }
            }
        }else {
            xmlBuilder.append("        <EncryptedTrack2Data>");
            xmlBuilder.append(data.emvDataTrack1);
            xmlBuilder.append("</EncryptedTrack2Data>\r\n");
            xmlBuilder.append("        <CardDataKeySerialNumber>");
            xmlBuilder.append(data.emvDataKSN);
            xmlBuilder.append("</CardDataKeySerialNumber>\r\n");
            xmlBuilder.append("        <EncryptedFormat>0</EncryptedFormat>\r\n");
        }
        xmlBuilder.append("    </Card>\r\n");
        xmlBuilder.append("    <Transaction>\r\n");
        xmlBuilder.append("        <TransactionAmount>");
        xmlBuilder.append(data.amount);
        xmlBuilder.append("</TransactionAmount>\r\n");
        xmlBuilder.append("        <ReferenceNumber>");
        if (data.referenceNumber==null) {
            data.referenceNumber="";
        }
        // A blank reference number is two random values below 99999999 concatenated in decimal, so
        // 1234 and 56789 give "123456789"; the result has 2 to 16 digits and is written back into
        // data.
        if (data.referenceNumber.length()==0) {
            Random r=new Random();
            int r1=r.nextInt(99999999);
            int r2=r.nextInt(99999999);
            data.referenceNumber = String.valueOf(r1)+ String.valueOf(r2);
        }
        xmlBuilder.append(data.referenceNumber);
        xmlBuilder.append("</ReferenceNumber>\r\n");
        xmlBuilder.append("        <TicketNumber>");
        if (data.ticketNumber==null) {
            data.ticketNumber="";
        }
        // A blank ticket number becomes one random value below 999999, at most six digits, also
        // written back into data.
        if (data.ticketNumber.length()==0) {
            Random r=new Random();
            int r2=r.nextInt(999999);
            data.ticketNumber = String.valueOf(r2);
        }
        xmlBuilder.append(data.ticketNumber);
        xmlBuilder.append("</TicketNumber>\r\n");
        xmlBuilder.append("        <MarketCode>");
        // Enum ordinals are sent as the numeric codes, e.g. MARKET_CODE_RETAIL goes out as 7.
        xmlBuilder.append(data.marketCode.ordinal());
        xmlBuilder.append("</MarketCode>\r\n");
        xmlBuilder.append("        <PartialApprovedFlag>1</PartialApprovedFlag>\r\n");
        if (data.duplicateCheck) {
            xmlBuilder.append("        <DuplicateCheckDisableFlag>1</DuplicateCheckDisableFlag>\r\n");
        }
        if (data.duplicateOverride) {
            xmlBuilder.append("        <DuplicateOverrideFlag>1</DuplicateOverrideFlag>\r\n");
        }
        xmlBuilder.append("        <PaymentType>0</PaymentType>\r\n");
        xmlBuilder.append("        <SubmissionType>0</SubmissionType>\r\n");
        xmlBuilder.append("        <NetworkTransactionID></NetworkTransactionID>\r\n");
        xmlBuilder.append("    </Transaction>\r\n");
        xmlBuilder.append("    <Terminal>\r\n");
        xmlBuilder.append("        <TerminalID>");
        if (data.terminalID==null) {
            data.terminalID="";
        }
        // A blank value becomes "0001"; a non-blank value such as the default "01" is sent
        // unchanged.
        if (data.terminalID.length()==0) {
            data.terminalID="0001";
        }
        xmlBuilder.append(data.terminalID);
        xmlBuilder.append("</TerminalID>\r\n");
        xmlBuilder.append("        <TerminalType>");
        xmlBuilder.append(data.terminalType.ordinal());
        xmlBuilder.append("</TerminalType>\r\n");
        xmlBuilder.append("        <TerminalCapabilityCode>");
        xmlBuilder.append(data.terminalCapabilityCode.ordinal());
        xmlBuilder.append("</TerminalCapabilityCode>\r\n");
        xmlBuilder.append("        <TerminalEnvironmentCode>");
        // Contactless certification sends LOCAL_ATTENDED (2) whatever data holds.
        if (ctlsCertification) {
            xmlBuilder.append(TERMINAL_ENVIRONMENT_CODE_TYPE.TERMINAL_ENVIRONMENT_CODE_LOCAL_ATTENDED.ordinal());
        }else {
            xmlBuilder.append(data.terminalEnvironmentCode.ordinal());
        }
        xmlBuilder.append("</TerminalEnvironmentCode>\r\n");
        xmlBuilder.append("        <CardPresentCode>");
        xmlBuilder.append(data.cardPresentCode.ordinal());
        xmlBuilder.append("</CardPresentCode>\r\n");
        xmlBuilder.append("        <CVVPresenceCode>0</CVVPresenceCode>\r\n");
        xmlBuilder.append("        <CardInputCode>");
        // CardInputCode is 3 whenever track data went into EncryptedTrack2Data, 7 in contactless
        // certification, otherwise data's own ordinal.
        if (data.emvDataTrack1!=null&&data.emvDataTrack1.length()>0) {
            xmlBuilder.append(CARD_INPUT_CODE.CARD_INPUT_CODE_CONTACTLESS_MAGSTRIPE_READ.ordinal());
        }else {
            if (ctlsCertification) {
                xmlBuilder.append(CARD_INPUT_CODE.CARD_INPUT_CODE_CONTACTLESS_CHIP_READ.ordinal());
            }else {
                xmlBuilder.append(data.cardInputCode.ordinal());
            }
        }
        xmlBuilder.append("</CardInputCode>\r\n");
        xmlBuilder.append("        <CardholderPresentCode>");
        xmlBuilder.append(data.cardHolderPresent.ordinal());
        xmlBuilder.append("</CardholderPresentCode>\r\n");
        xmlBuilder.append("        <MotoECICode>1</MotoECICode>\r\n");
        xmlBuilder.append("        <TerminalEMVKernelVersion>");
        String KernelVersion;
        int result;
        StringBuilder kernelVersion = new StringBuilder();
        // On success the version text becomes "V" plus Common.extractVersionString of it; on
        // failure the element is left empty.
        result=device.emv_getEMVKernelVersion(kernelVersion);
        if (result==0) {
            KernelVersion=kernelVersion.toString();
        }else {
            KernelVersion="";
        }
        if (KernelVersion==null) {
            KernelVersion="";
        }
        if (KernelVersion.length()>0) {
            KernelVersion="V"+Common.extractVersionString(KernelVersion);
        }
        xmlBuilder.append(KernelVersion);
        xmlBuilder.append("</TerminalEMVKernelVersion>\r\n");
        xmlBuilder.append("        <TerminalModel>VP3300</TerminalModel>\r\n");
        xmlBuilder.append("        <TerminalPinCapability>2</TerminalPinCapability>\r\n");
        xmlBuilder.append("    </Terminal>\r\n");
        xmlBuilder.append("    <ExtendedParameters></ExtendedParameters>\r\n");

        if (data.transactionType == TRANSACTION_TYPE.TRANSACTION_TYPE_SALE
                ||data.transactionType == TRANSACTION_TYPE.TRANSACTION_TYPE_QUICK_CHIP_FINISH
                ||data.transactionType == TRANSACTION_TYPE.TRANSACTION_TYPE_QUICK_CHIP_START
        ) {
            xmlBuilder.append("</CreditCardSale>\r\n");
        }else {
            xmlBuilder.append("</CreditCardAuthorization>\r\n");
        }
        String xml=xmlBuilder.toString();
        return xml;
    }

    /**
     * Posts the XML to the production host, or the certification host when isTest, and returns the
     * reply re-indented by formatXml; a failed post or an unparseable reply yields "".
     */
    public String postToWorldPay(boolean isTest,String xml,int timeOut){
        String url="https://transaction.elementexpress.com";
        if (isTest) {
            url="https://certtransaction.elementexpress.com";
        }
        String result=null;
        result=sendPost(url,xml,timeOut);
        result=formatXml(result);
        return result;
    }

    /**
     * POSTs the UTF-8 XML as text/xml with timeOut milliseconds for both connecting and reading,
     * and returns the body. Any exception, including the IOException HttpURLConnection raises from
     * getInputStream for an error status, returns "".
     */
    private static String sendPost(String web,String xml,int timeOut){
        String result="";
        try{
            URL url=new URL(web);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(timeOut);
            con.setReadTimeout(timeOut);
            con.setDoOutput(true);
            con.setUseCaches(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Accept", "text/xml");
            con.setRequestProperty("Content-Type", "text/xml");
            OutputStream outputStream = con.getOutputStream();
            outputStream.write(xml.getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
            InputStream inputStream=con.getInputStream();
            int readLength=0;
            byte[] firstResponse=new byte[2048];
            StringBuilder sb=new StringBuilder();
            while ((readLength = inputStream.read(firstResponse)) != -1)
            {
                // Each chunk of up to 2048 bytes is decoded separately with the platform charset.
                sb.append(new String(firstResponse, 0, readLength));
            }
            inputStream.close();
            result=sb.toString();
            return result;
        }catch (Exception e){
            result="";
            return result;
        }
    }

    /**
     * Builds a follow-up request that refers to data.transactionID: CreditCardReturn for RETURN,
     * CreditCardVoid for VOID, CreditCardAuthorizationCompletion for any other type. It has no
     * Card section and no kernel query, so it needs no device; null amounts become "0.00" and, as
     * in worldPayXML, defaults are written back into data.
     */
    public String worldPayCompletionXML(WorldPayData data){
        if (data==null) {
            return "";
        }
        if (data.ticketNumber==null) {
            data.ticketNumber="";
        }
        if (data.referenceNumber==null) {
            data.referenceNumber="";
        }
        if (data.cardData==null) {
            data.cardData="";
        }
        if (data.emvData==null) {
            data.emvData="";
        }
        if (data.terminalID==null) {
            data.terminalID="";
        }
        if (data.amount==null) {
            data.amount="";
        }
        if (data.accountID==null) {
            data.accountID="";
        }
        if (data.accountToken==null) {
            data.accountToken="";
        }
        if (data.acceptorID==null) {
            data.acceptorID="";
        }
        if (data.transactionID==null) {
            data.transactionID="";
        }
        if (data.originalAmount==null) {
            data.originalAmount="0.00";
        }
        if (data.salesTax==null) {
            data.salesTax="0.00";
        }
        if (data.tip==null) {
            data.tip="0.00";
        }
        if (data.cashBack==null) {
            data.cashBack="0.00";
        }
        // RETURN is tested first and VOID afterwards; every other type falls back to authorization
        // completion.
        String ending="CreditCardAuthorizationCompletion";
        if (data.transactionType== TRANSACTION_TYPE.TRANSACTION_TYPE_RETURN) {
            ending="CreditCardReturn";
        }else {
            ending="CreditCardAuthorizationCompletion";
        }
        if (data.transactionType== TRANSACTION_TYPE.TRANSACTION_TYPE_VOID) {
            ending="CreditCardVoid";
        }

        StringBuilder xmlBuilder=new StringBuilder();
        xmlBuilder.append("<");
        xmlBuilder.append(ending);
        xmlBuilder.append(" xmlns=\"https://transaction.elementexpress.com\">");
        xmlBuilder.append("    <Credentials>\r\n");
        xmlBuilder.append("        <AccountID>");
        xmlBuilder.append(data.accountID);
        xmlBuilder.append("</AccountID>\r\n");
        xmlBuilder.append("        <AccountToken>");
        xmlBuilder.append(data.accountToken);
        xmlBuilder.append("</AccountToken>\r\n");
        xmlBuilder.append("        <AcceptorID>");
        xmlBuilder.append(data.acceptorID);
        xmlBuilder.append("</AcceptorID>\r\n");
        xmlBuilder.append("    </Credentials>\r\n");
        xmlBuilder.append("    <Application>\r\n");
        xmlBuilder.append("        <ApplicationID>");
        xmlBuilder.append(getApplicationId());
        xmlBuilder.append("</ApplicationID>\r\n");
        if (ctlsCertification) {
            xmlBuilder.append("        <ApplicationName>ID Tech CTLS Certification</ApplicationName>\r\n");
        }else {
            xmlBuilder.append("        <ApplicationName>ID Tech Common L2</ApplicationName>\r\n");
        }
        xmlBuilder.append("        <ApplicationVersion>1.00</ApplicationVersion>\r\n");
        xmlBuilder.append("    </Application>\r\n");
        xmlBuilder.append("    <Transaction>\r\n");
        xmlBuilder.append("        <TransactionID>");
        xmlBuilder.append(data.transactionID);
        xmlBuilder.append("</TransactionID>\r\n");
        xmlBuilder.append("        <TransactionAmount>");
        xmlBuilder.append(data.amount);
        xmlBuilder.append("</TransactionAmount>\r\n");
        xmlBuilder.append("        <OriginalAuthorizedAmount>");
        xmlBuilder.append(data.originalAmount);
        xmlBuilder.append("</OriginalAuthorizedAmount>\r\n");
        xmlBuilder.append("        <SalesTaxAmount>");
        xmlBuilder.append(data.salesTax);
        xmlBuilder.append("</SalesTaxAmount>\r\n");
        xmlBuilder.append("        <TipAmount>");
        xmlBuilder.append(data.tip);
        xmlBuilder.append("</TipAmount>\r\n");
        xmlBuilder.append("        <CashBackAmount>");
        xmlBuilder.append(data.cashBack);
        xmlBuilder.append("</CashBackAmount>\r\n");
        xmlBuilder.append("        <ReferenceNumber>");
        if (data.referenceNumber==null) {
            data.referenceNumber="";
        }
        if (data.referenceNumber.length()==0) {
            Random r=new Random();
            int r1=r.nextInt(99999999);
            int r2=r.nextInt(99999999);
            data.referenceNumber = String.valueOf(r1)+ r2;
        }
        xmlBuilder.append(data.referenceNumber);
        xmlBuilder.append("</ReferenceNumber>\r\n");
        xmlBuilder.append("        <TicketNumber>");
        if (data.ticketNumber==null) {
            data.ticketNumber="";
        }
        if (data.ticketNumber.length()==0) {
            Random r=new Random();
            int r2=r.nextInt(999999);
            data.ticketNumber = String.valueOf(r2);
        }
        xmlBuilder.append(data.ticketNumber);
        xmlBuilder.append("</TicketNumber>\r\n");
        xmlBuilder.append("        <MarketCode>");
        xmlBuilder.append(data.marketCode.ordinal());
        xmlBuilder.append("</MarketCode>\r\n");
        xmlBuilder.append("        <PartialApprovedFlag>1</PartialApprovedFlag>\r\n");
        if (data.duplicateCheck) {
            xmlBuilder.append("        <DuplicateCheckDisableFlag>1</DuplicateCheckDisableFlag>\r\n");
        }
        if (data.duplicateOverride) {
            xmlBuilder.append("        <DuplicateOverrideFlag>1</DuplicateOverrideFlag>\r\n");
        }
        xmlBuilder.append("        <PaymentType>0</PaymentType>\r\n");
        xmlBuilder.append("        <SubmissionType>0</SubmissionType>\r\n");
        xmlBuilder.append("    </Transaction>\r\n");
        xmlBuilder.append("    <Terminal>\r\n");
        xmlBuilder.append("        <TerminalID>");
        if (data.terminalID==null) {
            data.terminalID="";
        }
        if (data.terminalID.length()==0) {
            data.terminalID="0001";
        }
        xmlBuilder.append(data.terminalID);
        xmlBuilder.append("</TerminalID>\r\n");
        xmlBuilder.append("        <TerminalType>");
        xmlBuilder.append(data.terminalType.ordinal());
        xmlBuilder.append("</TerminalType>\r\n");
        xmlBuilder.append("        <TerminalCapabilityCode>");
        xmlBuilder.append(data.terminalCapabilityCode.ordinal());
        xmlBuilder.append("</TerminalCapabilityCode>\r\n");
        xmlBuilder.append("        <TerminalEnvironmentCode>");
        xmlBuilder.append(data.terminalEnvironmentCode.ordinal());
        xmlBuilder.append("</TerminalEnvironmentCode>\r\n");
        xmlBuilder.append("        <CardPresentCode>");
        xmlBuilder.append(data.cardPresentCode.ordinal());
        xmlBuilder.append("</CardPresentCode>\r\n");
        xmlBuilder.append("        <CVVPresenceCode>0</CVVPresenceCode>\r\n");
        xmlBuilder.append("        <CardInputCode>");
        // enableCTLS forces CardInputCode 7; otherwise data's ordinal is sent.
        if (data.enableCTLS) {
            xmlBuilder.append(CARD_INPUT_CODE.CARD_INPUT_CODE_CONTACTLESS_CHIP_READ.ordinal());
        }else {
            xmlBuilder.append(data.cardInputCode.ordinal());
        }
        xmlBuilder.append("</CardInputCode>\r\n");
        xmlBuilder.append("        <CardholderPresentCode>");
        xmlBuilder.append(data.cardHolderPresent.ordinal());
        xmlBuilder.append("</CardholderPresentCode>\r\n");
        xmlBuilder.append("        <MotoECICode>1</MotoECICode>\r\n");
        xmlBuilder.append("    </Terminal>\r\n");
        xmlBuilder.append("</");
        xmlBuilder.append(ending);
        xmlBuilder.append(">\r\n");
        String xml=xmlBuilder.toString();
        return xml;
    }

    /**
     * Forwarded to the listener that was installed before this object, so the app still sees
     * connection changes while a transaction holds the device.
     */
    @Override
    public void deviceConnected() {
        if (nextListener!=null) {
            nextListener.deviceConnected();
        }
    }

    @Override
    public void deviceDisconnected() {
        if (nextListener!=null) {
            nextListener.deviceDisconnected();
        }
    }

    /**
     * This and the other empty overrides drop their events while this object is installed; unlike
     * connection, contactless and display events they are not passed to the previous listener.
     */
    @Override
    public void ICCNotifyInfo(byte[] dataNotify, String strMessage) {}

    @Override
    public void LoadXMLConfigFailureInfo(int index, String strMessage) {}

    @Override
    public void autoConfigProgress(int progressValue) {}

    @Override
    public void msgBatteryLow() {}

    @Override
    public void msgAudioVolumeAjustFailed() {}

    @Override
    public void msgToConnectDevice() {}

    @Override
    public void timeout(int i) {}

    @Override
    public void autoConfigCompleted(StructConfigParameters profile) {}
    @Override
    public void msgRKICompleted(String result) {}

    @Override
    public void dataInOutMonitor(byte[] data, boolean incoming) {
    }

    /**
     * Contactless events go to the previous listener unchanged.
     */
    @Override
    public void ctlsEvent(byte byteNumberInResponse, byte eventID, byte messageID) {
        if (nextListener!=null) {
            nextListener.ctlsEvent(byteNumberInResponse,eventID,messageID);
        }
    }

    /**
     * Device display requests are passed on unchanged; displayMessage calls the previous listener
     * directly rather than through here.
     */
    @Override
    public void lcdDisplay(int mode, String[] lines, int times) {
        if (nextListener!=null) {
            nextListener.lcdDisplay(mode,lines,times);
        }
    }

    @Override
    public void lcdDisplay(int mode, String[] lines, int timeout, byte[] bitMap, byte serialNum_ApprovedAmount) {
        if (nextListener!=null) {
            nextListener.lcdDisplay(mode, lines, timeout, bitMap, serialNum_ApprovedAmount);
        }
    }

    /**
     * EMV data held from the callback that reported result 4; createQCKB prefers its 9F10 and 9F26
     * values over those fetched after completion.
     */
    private IDTEMVData pendingEmv = null;
    /**
     * Latest card data seen by the callbacks; the runnables pass it to notifyResult on failure,
     * and executeTransaction and notifyResult reset it.
     */
    IDTEMVData emvResult = null;

    /**
     * Handles each EMV result from the device. Error bytes in FFEE1F end the transaction early;
     * result 4 posts completion and 16 posts authentication, each awaiting another callback; a
     * result that may not proceed is forwarded and reported with its error text. Otherwise the
     * card data is packed and the request built, then stored, handed back unsent or posted, with
     * the outcome going through notifyResult.
     */
    @Override
    public void emvTransactionData(IDTEMVData emvData) {
        if ( emvData == null )
            return;
        emvResult = emvData;
        // cardType 1 turns on contactless certification for the rest of this transaction.
        if(emvResult.cardType==1){
            ctlsCertification=true;
        }
        displayMessage("CARD READ OK");
        if(emvResult.unencryptedTags != null && emvResult.unencryptedTags.size() > 0) {
            byte[] errBytes = null;
            if (emvData.unencryptedTags.containsKey("FFEE1F")) {
                errBytes = emvData.unencryptedTags.get("FFEE1F");
            }
            if (emvData.unencryptedTags.containsKey("DFEE02")) {
                emvData.unencryptedTags.get("DFEE02");
            }
            if (emvData.unencryptedTags.containsKey("9F10")) {
                emvData.unencryptedTags.get("9F10");
            }
            boolean isError = false;
            String message = "";

            // Needs more than three bytes: first byte 0x20, or first 0x00 with fourth 0x04, gives
            // CARD NOT SUPPORTED; 0x42 gives DECLINE OFFLINE; 0x27 gives NOT SUPPORTED. Each ends
            // the transaction with error 10 and flag 65535.
            if (errBytes != null) {
                if (errBytes.length > 3) {
                    if (errBytes[0] == 0x20) {
                        isError = true;
                        message = "CARD NOT SUPPORTED";
                    }
                    if (errBytes[0] == 0x00 && errBytes[3] == 0x04) {
                        isError = true;
                        message = "CARD NOT SUPPORTED";
                    }
                    if (errBytes[0] == 0x42) {
                        isError = true;
                        message = "DECLINE OFFLINE";
                    }
                    if (errBytes[0] == 0x27) {
                        isError = true;
                        message = "NOT SUPPORTED";
                    }
                }
            }

            if (isError) {
                notifyResult(message, 10, 65535, emvData);
                return;
            }
        }
        // Contactless data with encrypted tags has its result forced to 9, one of the two codes
        // that always pass the gate below; this changes the caller's object.
        if (ctlsCertification) {
            if(emvData.encryptedTags != null && (emvData.encryptedTags.size() > 0) ) {
                emvData.result = 9;
            }
        }

        // Result 4: the data is kept as pendingEmv and completion runs on the handler; the
        // callback that follows carries the completed data.
        if (emvResult.result == 4) {
            pendingEmv = emvResult;
            handler.post(completeRunnable);
            return;
        }
        if (emvResult.result == 16) {
            handler.post(authRunnable);
            return;
        }
        // Gate: results 7 and 9 always go on. Other results go on only when clear tags exist and
        // either completion has run or isNeo2 is set; otherwise the result is forwarded to the
        // previous listener and reported with its getErrorString text and code. E.g. a read
        // returning 0 before completion with isNeo2 false stops here.
        if ((!transactionComplete && !isNeo2 || emvData.unencryptedTags == null)
                && emvData.result != 7 && emvData.result != 9) {
            //call next listener
            if (nextListener != null)
                nextListener.emvTransactionData(emvData);
            notifyResult(getErrorString(emvData.result), emvData.result, 0, emvData);
            return;
        }
        // Chip read by default; result 7 marks a magstripe read after chip failure and, for raw
        // track data over 20 bytes, keeps it without its first four bytes.
        currentData.cardInputCode = CARD_INPUT_CODE.CARD_INPUT_CODE_CHIP_READ;

        if (emvData.result == 7) {
            currentData.cardInputCode = CARD_INPUT_CODE.CARD_INPUT_CODE_MAGSTRIPE_READ_CHIP_READ_FAILURE;
            if (  emvData.msr_cardData != null ) {
                if ( emvData.msr_cardData.rawTrackData != null ) {
                    if ( emvData.msr_cardData.rawTrackData.length > 20 ) {
                        trackData = new byte[emvData.msr_cardData.rawTrackData.length - 4];
                        System.arraycopy(emvData.msr_cardData.rawTrackData, 4, trackData, 0, trackData.length);
                    }
                }
            }
        }
        // DFEE23 replaces any track data taken above.
        if (emvData.unencryptedTags != null &&
                emvData.unencryptedTags.containsKey("DFEE23") == true) {
            trackData = emvData.unencryptedTags.get("DFEE23");
        }

        String qckb="";
        // createQCKB returns msrToKB text when trackData is set, or packed tag data otherwise; it
        // may also set emvData, emvDataKSN and the track fields on currentData, which worldPayXML
        // then uses to pick the Card section. A null return becomes an empty cardData in
        // worldPayXML.
        qckb=createQCKB(trackData,emvData);
        currentData.cardData=qckb;
        String xml="";
        xml=worldPayXML(currentData);
        // a stored record is reported instead of contacting the host
        if (storeOnHostError(transactionData, xml)) {
            notifyResult("Transaction Record Stored", 0, 0, emvData);
            return;
        }

        // Deferred and quick-chip start results hand back the request XML without posting;
        // notifyResult relabels the quick-chip one.
        if (deferCallback||currentData.transactionType== TRANSACTION_TYPE.TRANSACTION_TYPE_QUICK_CHIP_START) {
            notifyResult(xml, 0, 0,emvData);
        }else {
            String serverResponse="";
            serverResponse=postToWorldPay(currentData.isTest,xml,20000);
            // an empty answer is a failed post (timeout, network or HTTP error): host error 19
            int hostError = serverResponse.length() == 0 ? 19 : 0;
            if(returnRequest) {
                serverResponse = formatXml(xml) + "\r\n\r\n" + serverResponse;
            }
            // With isNeo2 the reader shows approval only when the reply contains the exact,
            // case-sensitive Approved message element.
            if(isNeo2){
                if(serverResponse.contains("<ExpressResponseMessage>Approved</ExpressResponseMessage>")){
                    device.ctls_displayOnlineAuthResult(true,null);
                }else{
                    device.ctls_displayOnlineAuthResult(false,null);
                }
            }
            notifyResult(serverResponse, hostError, 0, emvData);
        }
    }

    /**
     * Handles a swipe during an active transaction, since currentData is dereferenced. The swipe
     * is wrapped in a new IDTEMVData so receipts see it as MSR data. Track bytes come from DFEE23
     * or, when longer than 20 bytes, from the card data; with them the request is built and
     * stored, deferred or posted as for EMV data, with only deferCallback holding it back. Without
     * them the swipe goes to the previous listener and its result code is reported.
     */
    @Override
    public void swipeMSRData(IDTMSRData cardData) {

        emvResult = new IDTEMVData();
        emvResult.msr_cardData = cardData;
        currentData.cardInputCode = CARD_INPUT_CODE.CARD_INPUT_CODE_MAGSTRIPE_READ;
        trackData = null;
        if (cardData != null && cardData.unencryptedTags != null
                && cardData.unencryptedTags.containsKey("DFEE23") == true) {
            trackData = cardData.unencryptedTags.get("DFEE23");
        }else if (cardData != null && cardData.cardData != null && cardData.cardData.length > 20) {
            trackData = cardData.cardData;
        }
        if (trackData!=null) {
            // Passing the bytes makes createQCKB return msrToKB's text, so no tag fetch happens
            // for swipes.
            String qckb = createQCKB(trackData, null);
            currentData.cardData=qckb;
            String xml=worldPayXML(currentData);
            // a stored record is reported instead of contacting the host
            if (storeOnHostError(transactionData, xml)) {
                notifyResult("Transaction Record Stored", 0, 0, emvResult);
                return;
            }

            if (deferCallback) {
                notifyResult(xml, 0, 0, emvResult);
            }else {
                String serverResponse="";
                serverResponse=postToWorldPay(currentData.isTest,xml,20000);
                // an empty answer is a failed post (timeout, network or HTTP error): host error 19
                int hostError = serverResponse.length() == 0 ? 19 : 0;
                if(returnRequest) {
                    serverResponse = formatXml(xml) + "\r\n\r\n" + serverResponse;
                }
                if(isNeo2){
                    if(serverResponse.contains("<ExpressResponseMessage>Approved</ExpressResponseMessage>")){
                        device.ctls_displayOnlineAuthResult(true, null);
                    }else{
                        device.ctls_displayOnlineAuthResult(false, null);
                    }
                }
                notifyResult(serverResponse, hostError, 0, emvResult);
            }
            return;
        }
        if (nextListener != null) {
            nextListener.swipeMSRData(cardData);
        }
        notifyResult(getErrorString(cardData.result), cardData.result, 0, emvResult);
    }

    /**
     * Renames masked tags so they can sit beside clear ones in one map: 57 to DFEF5D, 56 to
     * DFEF5C, 5A to DFEF5B, 9F6B to DFEF5E, FFEE13 to DFEF5F, FFEE14 to DFEF60. Matching ignores
     * case; any other tag comes back unchanged in its original case, e.g. 9F02 stays 9F02.
     */
    public String maskTagToKBTag(String tag){
        String codedTag=tag;
        if (codedTag.toUpperCase().equals("57")) {
            codedTag="DFEF5D";
        }else if (codedTag.toUpperCase().equals("56")) {
            codedTag="DFEF5C";
        }else if (codedTag.toUpperCase().equals("5A")) {
            codedTag="DFEF5B";
        }else if (codedTag.toUpperCase().equals("9F6B")) {
            codedTag="DFEF5E";
        }else if (codedTag.toUpperCase().equals("FFEE13")) {
            codedTag="DFEF5F";
        }else if (codedTag.toUpperCase().equals("FFEE14")) {
            codedTag="DFEF60";
        }
        return codedTag;
    }

    /**
     * Packs the card data for the request. Raw track bytes go through msrToKB. Otherwise tags come
     * from the device, or from emvData in contactless certification; nested containers and the
     * encrypted and masked maps are merged, and each tag of a fixed list is written as tag, BER
     * length and value hex. The result goes to cardData as upper-case hex, or in certification to
     * emvData as Base64; null means the tag fetch failed or gave no clear tags.
     */
    public String createQCKB(byte[] msrData,IDTEMVData emvData){
        // Both static flags are set first, on every path including the early returns.
        IDT_Device.readyForCardSwipe=true;
        IDT_Device.readyForNextCommand=true;
        if (msrData !=null ) {
            return msrToKB(msrData).toUpperCase();
        }
        String tempTags="";
        // List order is output order. The certification list drops DFEE25, DFEE23, FFEE01, DFEF57
        // and FFEE12 and adds 9F42 and DF8115.
        String[] tags = {"DFEE25","DFEE26","DFEE12","4F","50","DFEF5D","57","DFEF5B","5A","82","84","87","8A","95","9A","9B","9C","5F24","5F2A","5F30","5F34","9F02","9F03","9F06","9F07","9F08","9F09","9F11","9F0D","9F0E","9F0F","9F12","9F1A","9F1E","9F21","9F33","9F34","9F35","9F36","9F37","9F38","9F39","9F3C","9F40","9F41","9F53","9F6E","9F7C","5F20","5F28","5F2D","5F56","DFEE23","FFEE01","9F26","9F27","9F10","DFEF4C","DFEF4D","DFEF57","FFEE12"};
        if (ctlsCertification) {
            tags = new String[]{"DFEE26","DFEE12","4F","50","DFEF5D","57","DFEF5B","5A","82","84","87","8A","95","9A","9B","9C","5F24","5F2A","5F30","5F34","9F02","9F06","9F07","9F08","9F09","9F11","9F12","9F1A","9F1E","9F0D","9F0E","9F0F","9F12","9F1A","9F1E","9F21","9F33","9F34","9F35","9F36","9F37","9F38","9F39","9F3C","9F40","9F41","9F53","9F6E","9F7C","5F20","5F28","5F2D","5F56","9F26","9F27","9F10","DFEF4C","DFEF4D","9F6E","9F42","DF8115","9F03"};
        }
        // The concatenated tag names, e.g. "DFEE25DFEE26...", become the byte request for
        // emv_retrieveTransactionResult.
        for (String tag:tags) {
            tempTags=tempTags+tag;
        }

        Map<String, byte[]> unencryptedTags = null;
        Map<String, byte[]> maskedTags = null;
        Map<String, byte[]> encryptedTags = null;
        Map<String, byte[]> pendingTags = null;
        // Tags saved at result 4 are consulted later for 9F10 and 9F26.
        if (pendingEmv!=null) {
            if (pendingEmv.unencryptedTags!=null) {
                pendingTags=pendingEmv.unencryptedTags;
            }
        }

        // Certification uses the callback maps as they are; otherwise the device is queried and
        // any nonzero result returns null. The filled map holds the clear, masked and encrypted
        // maps under the keys tags, masked and encrypted.
        if ( emvData != null && ctlsCertification) {
                unencryptedTags = emvData.unencryptedTags;
                maskedTags = emvData.maskedTags;
                encryptedTags = emvData.encryptedTags;
        }else {
            byte[] getTagCommand=Common.getByteArray(tempTags);
            Map<String, Map<String, byte[]>> returnMap = new HashMap<String, Map<String, byte[]>>();
            int ret = device.emv_retrieveTransactionResult(getTagCommand,returnMap);
            if ( ret != 0 ) {
                return null;
            }
            if ( returnMap != null ) {
                unencryptedTags = returnMap.get("tags");
                maskedTags = returnMap.get("masked");
                encryptedTags = returnMap.get("encrypted");
            }

            // Callback values only fill entries the device returned with zero length; tags missing
            // from the device maps are not added.
            if (emvData!=null) {
                Map<String, byte[]> neoTags = emvData.unencryptedTags;
                Map<String, byte[]> neoMasked = emvData.maskedTags;
                Map<String, byte[]> neoEncrytedTags = emvData.encryptedTags;

                if (neoTags != null) {
                    if (neoTags.size() > 0) {
                        for (Iterator iterator = neoTags.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            if (unencryptedTags.containsKey((String) entry.getKey())) {
                                if (unencryptedTags.get((String) entry.getKey()).length == 0) {
                                    unencryptedTags.remove((String) entry.getKey());
                                    unencryptedTags.put( (String) entry.getKey() , (byte[]) entry.getValue() );
                                }
                            }
                        }
                    }
                }

                if (neoMasked != null) {
                    if (neoMasked.size() > 0) {
                        for (Iterator iterator = neoMasked.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            if (maskedTags.containsKey((String) entry.getKey())) {
                                if (maskedTags.get((String) entry.getKey()).length == 0) {
                                    maskedTags.remove((String) entry.getKey());
                                    maskedTags.put( (String) entry.getKey() , (byte[]) entry.getValue() );
                                }
                            }
                        }
                    }
                }

                if (neoEncrytedTags != null) {
                    if (neoEncrytedTags.size() > 0) {
                        for (Iterator iterator = neoEncrytedTags.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            if (encryptedTags.containsKey((String) entry.getKey())) {
                                if (encryptedTags.get((String) entry.getKey()).length == 0) {
                                    encryptedTags.remove((String) entry.getKey());
                                    encryptedTags.put( (String) entry.getKey() , (byte[]) entry.getValue() );
                                }
                            }
                        }
                    }
                }
            }
        }

        if ( unencryptedTags == null ) {
            return null;
        }

        // FF8106 and then FF8105 are unpacked with processTLV and their clear entries override
        // existing ones, so on a shared tag FF8105 wins.
        if (unencryptedTags.containsKey("FF8106")) {
            byte[] tempResponse = unencryptedTags.get("FF8106");
            Map<String, Map<String, byte[]>> tempResponseMap = Common.processTLV(tempResponse);
            if (tempResponseMap.containsKey("tags") == true) {
                Map<String, byte[]> mappedTags = tempResponseMap.get("tags");
                for (Iterator iterator = mappedTags.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    if (unencryptedTags.containsKey((String) entry.getKey() )) {
                        unencryptedTags.remove((String) entry.getKey() );
                    }
                    unencryptedTags.put( (String) entry.getKey() ,  (byte[]) entry.getValue() );
                }
            }
        }

        if (unencryptedTags.containsKey("FF8105")) {
            byte[] tempResponse = unencryptedTags.get("FF8105");
            Map<String, Map<String, byte[]>> tempResponseMap = Common.processTLV(tempResponse);
            if (tempResponseMap.containsKey("tags") == true) {
                Map<String, byte[]> mappedTags = tempResponseMap.get("tags");
                for (Iterator iterator = mappedTags.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    if (unencryptedTags.containsKey((String) entry.getKey() )) {
                        unencryptedTags.remove((String) entry.getKey() );
                    }
                    unencryptedTags.put( (String) entry.getKey() , (byte[]) entry.getValue() );
                }
            }
            // In certification, FF8105's encrypted entries and its masked entries, renamed by
            // maskTagToKBTag, are merged into the clear map as well.
            if(ctlsCertification) {
                if (tempResponseMap.containsKey("encrypted") == true) {
                    Map<String, byte[]> mappedTags = tempResponseMap.get("encrypted");
                    for (Iterator iterator = mappedTags.entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry)iterator.next();

                        if (unencryptedTags.containsKey((String) entry.getKey() )) {
                            unencryptedTags.remove((String) entry.getKey() );
                        }
                        unencryptedTags.put( (String) entry.getKey() , (byte[]) entry.getValue() );
                    }
                }
                if (tempResponseMap.containsKey("masked") == true) {
                    Map<String, byte[]> mappedTags = tempResponseMap.get("masked");
                    for (Iterator iterator = mappedTags.entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        String key=(String) entry.getKey();
                        byte[] arr = (byte[]) entry.getValue();
                        String codedTag=maskTagToKBTag(key);

                        if (unencryptedTags.containsKey(codedTag )) {
                            unencryptedTags.remove(codedTag );
                        }
                        unencryptedTags.put( codedTag , arr );
                    }
                }
            }

            // When FF8105 is present, its masked and encrypted maps replace the earlier ones,
            // possibly with null.
            maskedTags = tempResponseMap.get("masked");
            encryptedTags = tempResponseMap.get("encrypted");
        }

        // Certification adds reader configuration: application data for the AID in 84 (else 4F),
        // the configuration group named by a one-byte FFE4 or DFEE2D, and terminal data. Their
        // tags are added when missing or fill zero-length entries, while non-empty values already
        // present are kept; resDataStruct is reused for all three calls.
        if (ctlsCertification) {
            ResDataStruct resDataStruct = new ResDataStruct();

            if ( unencryptedTags.containsKey("84") || unencryptedTags.containsKey("4F")) {
                byte[] aidTag = null;
                if (unencryptedTags.containsKey("84")) {
                    aidTag = unencryptedTags.get("84");
                }else {
                    aidTag = unencryptedTags.get("4F");
                }

                if (aidTag != null) {
                    if (aidTag.length > 0) {
                        String aid = Common.getHexStringFromBytes(aidTag);
                        device.ctls_retrieveApplicationData(aid,resDataStruct);
                        byte[] retrieveAppData = resDataStruct.resData;
                        if (retrieveAppData != null) {
                            if (retrieveAppData.length > 0) {
                                Map<String, byte[]> appDataMap = Common.processTLVUnencrypted(retrieveAppData);
                                if (appDataMap != null) {
                                    if (appDataMap.size() > 0) {
                                        byte[] groupTag=null;
                                        if (appDataMap.containsKey("FFE4")) {
                                            groupTag = appDataMap.get("FFE4");
                                        }else if (appDataMap.containsKey("DFEE2D")) {
                                            groupTag = appDataMap.get("DFEE2D");
                                        }
                                        if (groupTag != null) {
                                            if (groupTag.length == 1) {
                                                device.ctls_getConfigurationGroup(groupTag[0],resDataStruct);
                                                byte[] configGroup = resDataStruct.resData;
                                                if (configGroup != null) {
                                                    if (configGroup.length > 0) {
                                                        Map<String, byte[]> configMap = Common.processTLVUnencrypted(configGroup);
                                                        if (configMap != null) {
                                                            if (configMap.size() > 0) {
                                                                for (Iterator iterator = configMap.entrySet().iterator(); iterator.hasNext();) {
                                                                    Map.Entry entry = (Map.Entry)iterator.next();
                                                                    if (unencryptedTags.containsKey((String) entry.getKey() )) {
                                                                        if (unencryptedTags.get((String) entry.getKey()).length == 0) {
                                                                            unencryptedTags.remove((String) entry.getKey());
                                                                            unencryptedTags.put( (String) entry.getKey() , (byte[]) entry.getValue() );
                                                                        }
                                                                    }else {
                                                                        unencryptedTags.put( (String) entry.getKey() , (byte[]) entry.getValue() );
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            device.ctls_retrieveTerminalData(resDataStruct);
            if (resDataStruct.resData != null) {
                if (resDataStruct.resData.length > 0) {
                    Map<String, byte[]> appDataMap = Common.processTLVUnencrypted(resDataStruct.resData);
                    if (appDataMap != null) {
                        if (appDataMap.size() > 0) {
                            for (Iterator iterator = appDataMap.entrySet().iterator(); iterator.hasNext();) {
                                Map.Entry entry = (Map.Entry)iterator.next();
                                if (unencryptedTags.containsKey((String) entry.getKey() )) {
                                    if (unencryptedTags.get((String) entry.getKey()).length == 0) {
                                        unencryptedTags.remove((String) entry.getKey());
                                        unencryptedTags.put( (String) entry.getKey() , (byte[]) entry.getValue() );
                                    }
                                }else {
                                    unencryptedTags.put( (String) entry.getKey() , (byte[]) entry.getValue() );
                                }
                            }
                        }
                    }
                }
            }

        }

        // Framed track data in DFEE23, longer than 10 bytes, starting 0x02 and ending 0x03, is
        // returned through msrToKB and no tag data is built; the caller then stores it in
        // cardData.
        if ( unencryptedTags.containsKey("DFEE23") ) {
            byte[] tempResponse = unencryptedTags.get("DFEE23");
            if ( tempResponse != null ) {
                if ( tempResponse.length > 10 ) {
                    if ( tempResponse[0] == 0x02 && tempResponse[tempResponse.length - 1] == 0x03 ) {
                        return msrToKB(tempResponse);
                    }
                }
            }
        }

        String temp="";

        // Encrypted values override clear ones with the same tag. An encrypted FFEE13 also copies
        // the hex of DFEF4D into emvDataTrack1, which makes worldPayXML use the
        // EncryptedTrack2Data section.
        if (encryptedTags != null) {
            if (encryptedTags.size() > 0) {
                for (Iterator iterator = encryptedTags.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    temp = (String) entry.getKey();
                    byte[] arr = (byte[]) entry.getValue();
                    if (temp.equals("FFEE13")) {
                        if (unencryptedTags.containsKey("DFEF4D")) {
                            currentData.emvDataTrack1=Common.getHexStringFromBytes(unencryptedTags.get("DFEF4D"));
                        }
                    }
                    if (unencryptedTags.containsKey(temp) ) {
                        unencryptedTags.remove(temp) ;
                    }
                    unencryptedTags.put( temp ,  arr );
                }
            }
        }

        // Masked values are stored under renamed tags, so a masked 57 lands in DFEF5D and leaves a
        // clear 57 in place.
        if (maskedTags != null) {
            if (maskedTags.size() > 0) {
                for (Iterator iterator = maskedTags.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String key=(String) entry.getKey();
                    byte[] arr = (byte[]) entry.getValue();
                    String codedTag=maskTagToKBTag(key);
                    if (unencryptedTags.containsKey(codedTag )) {
                        unencryptedTags.remove(codedTag );
                    }

                    unencryptedTags.put( codedTag , arr );
                }
            }
        }

        String dataString="";
        byte[] resultArr;
        ArrayList<String> tagList=new ArrayList<>();
        // In certification every present tag is listed; tags handled by the loop are struck off
        // and the remainder are appended at the end.
        if (ctlsCertification) {
            for (Iterator iterator = unencryptedTags.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry)iterator.next();

                tagList.add( (String) entry.getKey() );
            }
        }
        for (String tag:tags) {
            String arrStr="";

            if (tagList.contains(tag)) {
                int index=tagList.indexOf(tag);
                tagList.remove(index);
            }

            if (unencryptedTags.containsKey(tag) ) {
                resultArr = unencryptedTags.get(tag);
                arrStr = Common.getHexStringFromBytes(resultArr);
            }
            // Fixed values stand in for an empty DFEE25 or DFEE26: the tag, length 02 and two
            // value bytes.
            if (arrStr.length()==0&&tag.toUpperCase().equals("DFEE25")) {
                dataString=dataString+"DFEE25"+"02"+"02"+"03";
                continue;
            }
            if (arrStr.length()==0&&tag.toUpperCase().equals("DFEE26")) {
                dataString=dataString+"DFEE26"+"02"+"20"+"00";
                continue;
            }
            // An empty DFEE12 takes FFEE12's value, which also becomes the lower-case KSN; FFEE12
            // itself is never emitted.
            if (arrStr.length()==0&&tag.toUpperCase().equals("DFEE12")) {
                if (unencryptedTags.containsKey("FFEE12") ) {
                    resultArr = unencryptedTags.get("FFEE12");
                    arrStr = Common.getHexStringFromBytes(resultArr);
                }
                currentData.emvDataKSN=arrStr.toLowerCase();
            }

            // For 9F10 and 9F26 a value saved at result 4 replaces the fetched one.
            if (arrStr.length()>0&&tag.equals("9F10")) {
                if (pendingTags!=null) {
                    if (pendingTags.containsKey("9F10")) {
                        arrStr=Common.getHexStringFromBytes(pendingTags.get("9F10"));
                    }
                }
            }
            if (arrStr.length()>0&&tag.equals("9F26")) {
                if (pendingTags!=null) {
                    if (pendingTags.containsKey("9F26")) {
                        arrStr=Common.getHexStringFromBytes(pendingTags.get("9F26"));
                    }
                }
            }

            // An empty 57 is cut from DFEF4D using the two lengths in DFEF4C, each rounded up to a
            // multiple of 8. E.g. lengths 37 and 19: pad1 3 gives offset 40 and pad2 5 gives 24
            // bytes, taken from bytes 40 to 63 when DFEF4D holds at least 64.
            if (arrStr.length()==0&&tag.equals("57")) {
                byte[] fallBackTrack=null;
                if (unencryptedTags.containsKey("DFEF4C")) {
                    fallBackTrack=unencryptedTags.get("DFEF4C");
                }
                if (fallBackTrack!=null) {
                    if (fallBackTrack.length>1) {
                        int track1Length=fallBackTrack[0];
                        int track2Length=fallBackTrack[1];
                        int pad1=8-track1Length%8;
                        if (pad1==8) {
                            pad1=0;
                        }
                        int pad2=8-track2Length%8;
                        if (pad2==8) {
                            pad2=0;
                        }
                        int offset=track1Length+pad1;
                        int totalLength=track2Length+pad2;
                        byte[] tracks=null;
                        if (unencryptedTags.containsKey("DFEF4D")) {
                            tracks=unencryptedTags.get("DFEF4D");
                        }
                        if (tracks!=null) {
                            if (tracks.length>=offset+totalLength) {
                                byte[] track2Arr=new byte[totalLength];
                                System.arraycopy(tracks,offset,track2Arr,0,track2Arr.length);
                                arrStr=Common.getHexStringFromBytes(track2Arr);
                                // The cut-out track also goes into emvDataTrack2 when that field
                                // is null or emvData is empty.
                                if (currentData.emvDataTrack2==null||currentData.emvData.length()==0) {
                                    currentData.emvDataTrack2=arrStr.toLowerCase();
                                }
                            }
                        }
                    }
                }
            }

            // The cardholder name is the ASCII of the first non-empty 50 or 5F20 value; 50 comes
            // first in both lists, so it wins when present.
            if (cardholderName.length()==0&&arrStr.length()>0&& (tag.equals("5F20" )||tag.equals("50"))) {
                cardholderName=Common.getAsciiFromByte(Common.getBytesFromHexString(arrStr));
            }
            // pan comes from whichever of DFEF5D and DFEF5B is non-empty first; DFEF5D precedes
            // DFEF5B in the lists, and for it only the hex before the first 'D' is kept, so
            // "1234567890123456D2512" gives "1234567890123456".
            if (pan.length()==0&&arrStr.length()>0&&(tag.equals("DFEF5B" ))) {
                pan=arrStr;
            }
            if (pan.length()==0&&arrStr.length()>0&&(tag.equals("DFEF5D" ))) {
                pan=arrStr.substring(0,arrStr.indexOf('D'));
            }

            // An empty DFEF57 gets the hex of the firmware version text; only the
            // non-certification list contains this tag.
            if (arrStr.length()==0&&tag.toUpperCase().equals("DFEF57")) {
                StringBuilder ver=new StringBuilder();
                int result=device.device_getFirmwareVersion(ver);
                if (result==0) {
                    arrStr=Common.getHexStringFromBytes(ver.toString().getBytes());
                }
            }

            int length=0;
            byte[] headerArr = new byte[1];
            // BER length of the value in bytes (hex characters / 2): under 128 one byte, under 256
            // 0x81 plus one byte, otherwise 0x82 plus two bytes high first. E.g. 200 bytes gives
            // 81C8 and 300 bytes 82012C.
            if (arrStr.length()>0) {
                length=arrStr.length()/2;
            }
            if (length<128) {
                headerArr[0]=(byte)length;
            }else {
                if (length<256) {
                    headerArr=new byte[2];
                    headerArr[0]=(byte)0x81;
                    headerArr[1]=(byte)length;
                }else {
                    headerArr=new byte[3];
                    headerArr[0]=(byte)0x82;
                    headerArr[1]=(byte)(length>>8);
                    headerArr[2]=(byte)length;
                }
            }

            if (tag.equals("FFEE12")) {
                continue;
            }
            // In certification 57 is not emitted but kept as lower-case emvDataTrack2, and other
            // tags are emitted only when the first header byte is nonzero, that is when the value
            // is not empty. Outside certification every listed tag is emitted, an empty one as the
            // tag plus 00.
            if (tag.equals("57")&&ctlsCertification) {
                if (currentData!=null&&arrStr!=null) {
                    if (arrStr.length()>0) {
                        currentData.emvDataTrack2=arrStr.toLowerCase();
                    }
                }
            }else if (ctlsCertification) {
                if (headerArr.length>0&&headerArr[0]!=0) {
                    dataString = dataString + tag + Common.getHexStringFromBytes(headerArr) + arrStr;
                }
            }else {
                dataString = dataString + tag + Common.getHexStringFromBytes(headerArr) + arrStr;
            }
        }

        int length=0;
        byte[] headerArr = new byte[1];
        // Leftover tags are appended except those starting FF or DF, using the same length rule.
        if (ctlsCertification) {
            if (tagList.size()>0) {
                for (String unParsedTag:tagList) {
                    if (unencryptedTags.containsKey(unParsedTag) ) {
                        if (unParsedTag.toUpperCase().startsWith("FF")||unParsedTag.toUpperCase().startsWith("DF")) {
                            continue;
                        }
                        resultArr = unencryptedTags.get(unParsedTag);
                        length=0;
                        if (resultArr.length>0) {
                            length=resultArr.length;
                        }
                        headerArr = new byte[1];
                        if (length<128) {
                            headerArr[0]=(byte)length;
                        }else {
                            if (length<256) {
                                headerArr=new byte[2];
                                headerArr[0]=(byte)0x81;
                                headerArr[1]=(byte)length;
                            }else {
                                headerArr=new byte[3];
                                headerArr[0]=(byte)0x82;
                                headerArr[1]=(byte)(length>>8);
                                headerArr[2]=(byte)length;
                            }
                        }
                        dataString=dataString+unParsedTag+Common.getHexStringFromBytes(headerArr)+Common.getHexStringFromBytes(resultArr);
                    }
                }
            }
            // The upper-case hex is converted to bytes and Base64-encoded with line breaks
            // stripped; that text is both the certification result and emvData.
            byte[] dataArr=Common.getByteArray(dataString.toUpperCase());
            String emvData = Base64.encodeToString(dataArr,Base64.DEFAULT).replace("\r","").replace("\n","");
            currentData.emvData=emvData;
            return emvData;
        }else {
            // Outside certification the upper-case TLV hex is both the result and cardData.
            currentData.cardData=dataString.toUpperCase();
            return dataString.toUpperCase();
        }
    }

    /**
     * Sum of all bytes of the hex command, wrapping at 8 bits, returned as hex: "0102FF" gives
     * 0x01+0x02+0xFF = 0x102, kept as 02. Needs at least one byte; an empty string fails at
     * arr[0].
     */
    public String getSUM(String commandWithoutLength) {
        byte[] arr = Common.getByteArray(commandWithoutLength);
        byte[] sum = new byte[]{arr[0]};
        for (int i = 1; i < arr.length; i++) {
            sum[0] += arr[i];
        }
        String returnStr = Common.getHexStringFromBytes(sum);
        return returnStr;
    }

    /**
     * XOR of all bytes returned as hex: "0102FF" gives 01^02 = 03, then 03^FF = FC. Needs at least
     * one byte.
     */
    public String getLRC(String commandWithoutLength) {
        byte[] arr = Common.getByteArray(commandWithoutLength);
        byte[] lrc = new byte[]{arr[0]};
        for (int i = 1; i < arr.length; i++) {
            lrc[0] = (byte) (lrc[0] ^ arr[i]);
        }
        String returnStr = Common.getHexStringFromBytes(lrc);
        return returnStr;
    }

    /**
     * Frames a hex command as 02, a two-byte little-endian byte count, the command, LRC, SUM and
     * 03; commands beginning with the exact lower-case prefix 5669564f are returned unframed. E.g.
     * "0102FF" becomes 02 0300 0102FF FC 02 03.
     */
    public byte[] makeCommand(String commandStr){
        String sum = getSUM(commandStr);
        String lrc = getLRC(commandStr);
        short num1 = (short)(commandStr.length()/2);
        // Low byte first: a 300-byte command gives 2C then 01.
        byte[] lengthBytes = new byte[] {(byte)num1,(byte) (num1>>8)};

        String lenStr = Common.getHexStringFromBytes(lengthBytes);

        String retStr = "";
        if(!commandStr.startsWith("5669564f")){
            lrc = lrc + sum;
            retStr = "02"+lenStr+commandStr+lrc+"03";
        }else{
            retStr = commandStr;
        }
        return Common.getByteArray(retStr);
    }

    /**
     * Turns a raw reader track packet into the text sent as card data: the header as hex, the
     * track bytes as characters and the trailer as hex, all upper-cased. Null or empty input gives
     * "", input not starting with 0x02 is framed by makeCommand first, and packets under 20 bytes
     * come back as plain hex.
     */
    public String msrToKB(byte[] rawData) {
        if (rawData != null) {
            if (rawData.length > 0) {
                if (rawData[0] != 0x02) {
                    String commandStr = Common.getHexStringFromBytes(rawData);
                    rawData = makeCommand(commandStr);
                }
            } else {
                return "";
            }
        } else {
            return "";
        }

        if (rawData.length < 20) {
            return Common.getHexStringFromBytes(rawData);
        }

        byte[] retResponse = rawData;
        int dataLength = 0;
        // Track length: when byte 3 is 0xC0 it is byte 6 plus byte 7; otherwise bits 0x01, 0x02
        // and 0x04 of byte 8 add bytes 5, 6 and 7. E.g. byte 8 = 0x03 with bytes 5 and 6 at 20 and
        // 30 gives 50.
        byte deviceData = retResponse[3];
        if (deviceData == (byte) 0xC0) {
            dataLength = (int) retResponse[6] + (int) retResponse[7];
        } else {
            deviceData = retResponse[8];
            int modify = 0;
            if ((deviceData & 0x01) == 0x01) {
                modify = modify + (int) retResponse[5];

            }
            if ((deviceData & 0x02) == 0x02) {
                modify = modify + (int) retResponse[6];

            }
            if ((deviceData & 0x04) == 0x04) {
                modify = modify + (int) retResponse[7];
            }
            dataLength = modify;
        }

        deviceData = retResponse[4];
        // Bit 0x40 of byte 4 marks an extra TLV header, making the header byte 10 plus 11 bytes
        // long; otherwise it is 10 bytes.
        boolean isTlv = (deviceData & 0x40) == 0x40;
        int tlvLength = 0;
        if (isTlv) {
            tlvLength = retResponse[10] + 11;
        } else {
            tlvLength = 10;
        }

        byte[] tlvData = new byte[tlvLength];
        byte[] data = new byte[dataLength];
        // Everything after header and track is the trailer; e.g. a 70-byte packet with a 10-byte
        // header and 50 track bytes leaves 10 trailer bytes.
        byte[] lrcData = new byte[retResponse.length - data.length - tlvData.length];
        System.arraycopy(retResponse, 0, tlvData, 0, tlvData.length);
        System.arraycopy(retResponse, tlvLength, data, 0, data.length);
        System.arraycopy(retResponse, tlvLength + data.length, lrcData, 0, lrcData.length);
        String hex = Common.getHexStringFromBytes(tlvData) + (new String(data)) + Common.getHexStringFromBytes(lrcData);
        String kb = hex.toUpperCase();
        return kb;
    }

    /**
     * Maps a device or SDK result code to fixed text for the error reports in the callbacks;
     * unlisted codes give "". Codes returned by this class map here too: 4 wrong parameter, 10 err
     * response or data, 19 host contact failed, 27136 for a cancel without a transaction and 27392
     * for a bad amount.
     */
    public static String getErrorString(int code) {
        switch (code) {
            case 0: return "no error, beginning task";
            case 1: return "no response from reader";
            case 2: return "invalid response data";
            case 3: return "time out for task or CMD";
            case 4: return "wrong parameter";
            case 5: return "SDK is doing MSR or ICC task";
            case 6: return "SDK is doing PINPad task";
            case 7: return "SDK is doing CTLS task";
            case 8: return "Firmware return timeout value";
            case 9: return "SDK is doing Other task";
            case 10: return "err response or data";
            case 11: return "no reader attached";
            case 12: return "mono audio is enabled";
            case 13: return "did connection";
            case 14: return "audio volume is too low";
            case 15: return "task or CMD be canceled";
            case 16: return "UF wrong string format";
            case 17: return "UF file not found";
            case 18: return "UF wrong file format";
            case 19: return "Attempt to contact online host failed";
            case 20: return "Attempt to perform RKI failed";
            case 21: return "Missing DLL.  Cannot access device.";
            case 22: return "Firmware Block Transfer Successful";
            case 23: return "SDK is doing Firmware Update task";
            case 24: return "Applying the firmware update downloaded to memory";
            case 25: return "No Data Available";
            case 26: return "SDK Busy doing file transfer task";
            case 27: return "Applying the file transfer";
            case 28: return "File Transfer Successful";
            case 29: return "Not enough space available on drive";
            case 30: return "Entering Bootload Mode";
            case 31: return "Starting Firmware Update";
            case 32: return "PCI File Mismatch";
            case 33: return "Incorrect FW File Block Size";
            case 34: return "Device is busy finalizing transaction.";
            case 35: return "The SDK Busy doing RKI update";
            case 36: return "Bad MSR Swipe";
            case 37: return "Financial card not allowed";
            case 38: return "SDK Busy waiting for input event";
            case 39: return "Unsupported Command";
            case 40: return "Erasing SPI VP8800";
            case 41: return "SDK is doing EMV task";
            case 42: return "SDK is doing Camera task";
            case 43: return "SDK is doing ViVO Config task";
            case 44: return "SDK is starting VIVO Config task";
            case 45: return "SDK is finishing ViVO Config task";
            case 46: return "ViVO Config task failed";
            case 47: return "ViVO Config Message";
            case 48: return "Failed to change ViVO Config mode";
            case 49: return "VivoConfig updated was cancelled";
            case 50: return "ViVO Config Verify Success";
            case 51: return "ViVO Vonfig Verify failure";
            case 52: return "Command is invalid when accessing a device in remote mode";
            case 53: return "Remote command execution class not found";
            case 54: return "Remote command execution method not found";
            case 55: return "Remote command execution failed";
            case 56: return "SDK is finishing writing ViVO Config task with warning";
            case 57: return "ViVO Config Verify Success with warning";
            case 58: return "ViVOconfig Started, Hash value correct";
            case 59: return "ViVOconfig Started, Hash value incorrect";
            case 60: return "ViVOconfig failed, Hash value incorrect";
            case 61: return "ViVOconfig started, Hash value incorrect but was repaired";
            case 62: return "ViVOconfig failed, file version not compatible with this SDK. Use newer SDK";
            case 63: return "ViVOconfig failed, error reading or parsing .json format";
            case 64: return "ViVOconfig failed, firmware version does not match";
            case 65: return "Failed downloading FW Bootloader A";
            case 66: return "Failed downloading FW Bootloader B";
            case 67: return "Failed downloading FW K81";
            case 68: return "Failed downloading FW 1050";
            case 69: return "Failed downloading FW Contact Kernel";
            case 70: return "Failed downloading FW Contactless Kernel AMEX";
            case 71: return "Failed downloading FW Contactless Kernel Apple Pay VAS";
            case 72: return "Failed downloading FW Contactless Kernel CUP";
            case 73: return "Failed downloading FW Contactless Kernel DPASS";
            case 74: return "Failed downloading FW Contactless Kernel INTERAC";
            case 75: return "Failed downloading FW Contactless Kernel JCB";
            case 76: return "Failed downloading FW Contactless Kernel MCHIP";
            case 77: return "Failed downloading FW Contactless Kernel PPSE";
            case 78: return "Failed downloading FW Contactless Kernel SmartTap";
            case 79: return "Failed downloading FW Contactless Kernel VCPS";
            case 80: return "Multiple FW Update Sequence Complete";
            case 81: return "Multiple FW Update Sequence Starting Next Update";
            case 82: return "Unable to compelte multi-fw update";
            case 83: return "VC File Verify Hash Failure";
            case 84: return "VC File Verify Hash Repaired";
            case 85: return "VC File Verify Firmware Mismatch";
            case 86: return "VC File Verify File Version Incorrect";
            case 87: return "VC File Verify File Format Error";
            case 88: return "SDK is finishing ViVO Config Reading Task";
            case 89: return "ViVO Config read config task failed";
            case 90: return "Success, but wait for device to reboot";
            case 91: return "Bootloader A must be loaded before Bootloader B can be installed";
            case 92: return "Bootloader B must be loaded before other updates can be installed";
            case 256: return "Log is full";
            case 768: return "Key Type(TDES) of Session Key is not same as the related Master Key.";
            case 1024: return "Related Key was not loaded.";
            case 1040: return "Non-SRED Device need Load Manufacture Key and Firmware Key.";
            case 1280: return "Key Same.";
            case 1281: return "Key is all zero";
            case 1282: return "TR-31 format error";
            case 1792: return "No BDK of Pairing MSR Key.";
            case 1793: return "Have BDK of Pairing MSR Key, Not Pairing with MSR (No PAN Encryption Key)";
            case 1794: return "PAN is Error Key.";
            case 1795: return "Pairing Failed";
            case 1796: return "MSR Pairing Key Other Error";
            case 1797: return "No Internal MSR PAN (or Internal MSR PAN is erased timeout)";
            case 2048: return "Invalid Pinpad Data Received";
            case 2049: return "Key Pad Cancel";
            case 2050: return "External Command Cancel";
            case 2051: return "Invalid Input Parameters";
            case 2052: return "PAN Error";
            case 2053: return "PIN DUKPT Key is absent";
            case 2054: return "PIN DUKPT Key is exhausted";
            case 2055: return "Display Error Message";
            case 2060: return "Not Allowed";
            case 3073: return "Incorrect Frame Tag";
            case 3074: return "Incorrect Frame Type";
            case 3075: return "Unknown Frame Type";
            case 3076: return "Unknown Command";
            case 3077: return "Unknown Sub-Command";
            case 3078: return "CRC Error";
            case 3079: return "Failed";
            case 3080: return "Timeout";
            case 3082: return "Incorrect Parameter";
            case 3083: return "Command Not Supported";
            case 3084: return "Sub-Command Not Supported";
            case 3085: return "Parameter Not Supported / Status Abort Command";
            case 3087: return "Sub-Command Not Allowed";
            case 3159: return "No Payment Occurred (VAS transaction)";
            case 3328: return "This Key had been loaded.";
            case 3329: return "Incorrect Header Tag";
            case 3330: return "Unknown Command";
            case 3331: return "Unknown Sub-Command";
            case 3332: return "CRC Error in Frame";
            case 3333: return "Incorrect Parameter";
            case 3334: return "Parameter Not Supported";
            case 3335: return "Mal-formatted Data";
            case 3336: return "Timeout";
            case 3338: return "Failed / NACK";
            case 3339: return "Command not Allowed (Passthough Mode May Be On)";
            case 3340: return "Sub-Command not Allowed";
            case 3341: return "Buffer Overflow (Data Length too large for reader buffer)";
            case 3342: return "User Interface Event";
            case 3343: return "Decryption Error";
            case 3345: return "Communication type not supported, VT-1, burst, etc.";
            case 3346: return "Secure interface is not functional or is in an intermediate state.";
            case 3347: return "Data field is not mod 8";
            case 3348: return "Pad 0x80 not found where expected";
            case 3349: return "Specified key type is invalid";
            case 3350: return "Busy - device, resource or system is busy";
            case 3351: return "Hash code problem";
            case 3352: return "Could not store the key into the SAM(InstallKey)";
            case 3353: return "Frame is too large";
            case 3354: return "Unit powered up in authentication state but POS must resend the InitSecureComm command";
            case 3355: return "The EEPROM may not be initialized because SecCommInterface does not make sense";
            case 3356: return "Problem encoding APDU";
            case 3360: return "Unsupported Index(ILM) SAM Transceiver error \u2013 problem communicating with the SAM(Key Mgr)";
            case 3361: return "Unexpected Sequence Counter in multiple frames for single bitmap(ILM) Length error in data returned from the SAM(Key Mgr)";
            case 3362: return "Improper bit map(ILM)";
            case 3363: return "Request Online Authorization (Contactless Only)";
            case 3364: return "ViVOCard3 raw data read successful";
            case 3365: return "Message index not available(ILM) ViVOcomm activate transaction card type(ViVOcomm)";
            case 3366: return "Version Information Mismatch(ILM)";
            case 3367: return "Not sending commands in correct index message index(ILM)";
            case 3368: return "Time out or next expected message not received(ILM)";
            case 3369: return "ILM languages not available for viewing(ILM)";
            case 3370: return "Other language not supported(ILM)";
            case 3371: return "Device Not Ready";
            case 3372: return "The 8341 operation was exited by the Cancel Transaction command";
            case 3373: return "The 8341 operation was exited by the user pressing the cancel key";
            case 3376: return "Request Online Authorization (Contact Only)";
            case 3377: return "Request Online PIN (for Cardholder Verification Method -CVM)";
            case 3378: return "Request Signature (for Cardholder Verification Method - CVM)";
            case 3379: return "Advice Required";
            case 3380: return "Reversal Required";
            case 3381: return "Advice and Reversal Required";
            case 3382: return "No Advice or Reversal Required (Declined)";
            case 3385: return "Reserved";
            case 3386: return "Fallback from Contact (ICC) to Magstripe";
            case 3387: return "Fallback from Contactless to Contact";
            case 3388: return "Fallback from Contactless to Magstripe";
            case 3389: return "Fallback from Contactless to Other Interface";
            case 3393: return "Unknown Error from SAM";
            case 3394: return "Invalid data detected by SAM";
            case 3395: return "Incomplete data detected by SAM";
            case 3396: return "Reserved";
            case 3397: return "Invalid key hash algorithm";
            case 3398: return "Invalid key encryption algorithm";
            case 3399: return "Invalid modulus length";
            case 3400: return "Invalid exponent";
            case 3401: return "Key already exists";
            case 3402: return "No space for new RID";
            case 3403: return "Key not found";
            case 3404: return "Crypto not responding";
            case 3405: return "Crypto communication error";
            case 3406: return "Module-specific error for Key Manager";
            case 3407: return "All key slots are full (maximum number of keys has been installed)";
            case 3408: return "Key data is bad or corrupt";
            case 3409: return "Keys out of sync between contactless and contact interfaces (use this command on one interface at a time)";
            case 3413: return "Illegal duplicate data set";
            case 3414: return "Indication to fail the transaction to Pass Through Mode";
            case 3415: return "No payment transaction occurred. The response is loyalty only.";
            case 3417: return "Start Transaction successful. Perform Authentication..";
            case 3424: return "Data does not exist";
            case 3425: return "Data Full";
            case 3426: return "Write Flash Error";
            case 3427: return "OK and Have Next Command";
            case 3428: return "One Kernel was or some Kernels were disabled for absent or self-test error";
            case 3440: return "Antenna Error";
            case 3456: return "Use another card";
            case 3457: return "Insert or swipe card";
            case 3472: return "Data encryption Key does not exist";
            case 3473: return "Account DUKPT Key KSN exausted";
            case 3474: return "MAC DUKPT Key does not exist (if enable MAC verification)";
            case 3475: return "MAC DUKPT Key KSN exhausted (if enable MAC verification)";
            case 3476: return "No DEK / Desjardins Data Key / TransArmor RSA Cert";
            case 3477: return "Encryption Switch is Off";
            case 3488: return "The screen or object already exists";
            case 3489: return "The SD card does NOT exist";
            case 3490: return "Error decoding QR code";
            case 3491: return "Error code for card insertion";
            case 3492: return "Error code for card insertion before sending a transaction command (for products with motors)";
            case 3493: return "LCD control is rejected, due to LCD is not in working state";
            case 3584: return "Base Time was loaded.";
            case 3585: return "Unable to go online";
            case 3586: return "Technical Issue";
            case 3587: return "Declined";
            case 3588: return "Issuer Referral transaction";
            case 3840: return "Encryption Or Decryption Failed.";
            case 3841: return "Decline the online transaction";
            case 3842: return "Request to go online";
            case 3843: return "Transaction is terminated";
            case 3845: return "Application was not selected by kernel or ICC format error or ICC missing data error";
            case 3847: return "ICC didn't accept transaction";
            case 3850: return "Application may fallback to magstripe technology";
            case 3852: return "Transaction was cancelled";
            case 3853: return "Timeout";
            case 3855: return "Other EMV Error";
            case 3856: return "Accept the offline transaction";
            case 3857: return "Decline the offline transaction";
            case 3873: return "ICC detected tah the conditions of use are not satisfied";
            case 3874: return "No app were found on card matching terminal configuration";
            case 3875: return "Terminal file does not exist";
            case 3876: return "CAPK file does not exist";
            case 3877: return "CRL Entry does not exist";
            case 4094: return "Return code when blocking is disabled";
            case 4095: return "Return code when command is not applicable on the selected device";
            case 4096: return "Battery Low Warning (It is High Priority Response while Battery is Low.)";
            case 4097: return "INVALID ARG";
            case 4098: return "FILE_OPEN_FAILED";
            case 4099: return "FILE OPERATION_FAILED";
            case 6144: return "Send \u201cCancel Command\u201d after send \u201cGet Encrypted PIN\u201d &\u201dGet Numeric \u201c& \u201cGet Amount\u201d";
            case 6400: return "Press \u201cCancel\u201d key after send \u201cGet Encrypted PIN\u201d &\u201dGet Numeric \u201c& \u201cGet Amount\u201d";
            case 7169: return "RKI could not retrieve device serial number";
            case 7170: return "RKI could not retrieve device firmware version";
            case 7171: return "RKI failed on Step 1: Authenticate a RKI with Server";
            case 7172: return "RKI failed on Step 2: Initiate  RKI with Server";
            case 7173: return "RKI failed on Step 3: Request Key Pair";
            case 8193: return "MEMORY_NOT_ENOUGH";
            case 8448: return "Remote Server Unknown Error";
            case 8449: return "Remote Server Success";
            case 8450: return "Remote Server Busy With Command";
            case 8451: return "Remote Server Busy With Workflow";
            case 8452: return "Remote Server Busy With FW Update";
            case 8453: return "Remote Server Busy With RKI";
            case 8454: return " Remote Server Busy With Transaction";
            case 8455: return "Remote Server No Response";
            case 8456: return "Remote Server Device Not Specified";
            case 8457: return "Remote Server Device Not Available";
            case 8458: return "Remote Server Incorrect Parameters";
            case 8459: return "Remote Server App Not Found";
            case 8460: return "Remote Server App Already Exists";
            case 8461: return "Remote Server App Not Subscribed";
            case 8462: return "Remote Server App Not Client";
            case 8463: return "Remote Server No Host.";
            case 8464: return "Remote Server Setting App State to Existing App State.";
            case 8465: return "Remote Server Changing App State While Exclusive Lock ON. Must set state APP_STATE_EXCLUSIVE_LOCK_OFF.";
            case 8466: return "Remote Server Busy With  Configuration.";
            case 8467: return "Remote Server awaiting more data";
            case 8468: return "Partial data packet send without valid data";
            case 8469: return "Partial data packet must be either type String or Byte[]";
            case 8470: return "Partial data packet send with wrong start position";
            case 8471: return "Partial data packet send with wrong total size";
            case 9216: return "Cannot retrieve device serial number in RKI update";
            case 9217: return "Cannot retrieve device certificates in RKI update";
            case 9218: return "Starting RKI Update Process";
            case 9219: return "Cannot retrieve key device group in RKI update";
            case 9220: return "PEDI Command failed in RKI Update";
            case 9221: return "Invalid RSA Signature in RKI Update";
            case 9222: return "PEDK Command failed in RKI Update";
            case 9223: return "PEDK Command failed setting keys in RKI Update";
            case 9224: return "PEDV Command failed in RKI Update";
            case 9225: return "PEDV Command failed verifying keys in RKI Update";
            case 9226: return "Completed RKI Update Process";
            case 9227: return "Completed RKI Update Process. More keys available.";
            case 9228: return "Error ending secure task.";
            case 9229: return "Unknown Failure.";
            case 9230: return "Failed on device key request, symmetric RKI.";
            case 9231: return "Failed to get keys from the server, symmetric RKI.";
            case 9232: return "Failed on device to set key, symmetric RKI.";
            case 9233: return "Failed to validate key with server, symmetric RKI.";
            case 9234: return "Error starting secure task.";
            case 11266: return "No Microprocessor ICC seated";
            case 11270: return "no card seated to request ATR";
            case 11521: return "Card Not Supported,";
            case 11523: return "Card Not Supported, wants CRC";
            case 12288: return "Security Chip is deactivation & Device is In Removal Legally State.";
            case 12290: return "SMARTCARD_FAIL";
            case 12291: return "SMARTCARD_INIT_FAILED";
            case 12292: return "FALLBACK_SITUATION";
            case 12293: return "SMARTCARD_ABSENT";
            case 12294: return "SMARTCARD_TIMEOUT";
            case 12304: return "Master Chip was Activated.";
            case 12543: return "Security Chip is not connect";
            case 12545: return "Security Chip is activation &  Device is In Removal Legally State.";
            case 20481: return "EMV_PARSING_TAGS_FAILED";
            case 20482: return "EMV_DUPLICATE_CARD_DATA_ELEMENT";
            case 20483: return "EMV_DATA_FORMAT_INCORRECT";
            case 20484: return "EMV_NO_TERM_APP";
            case 20485: return "EMV_NO_MATCHING_APP";
            case 20486: return "EMV_MISSING_MANDATORY_OBJECT";
            case 20487: return "EMV_APP_SELECTION_RETRY";
            case 20488: return "EMV_GET_AMOUNT_ERROR";
            case 20489: return "EMV_CARD_REJECTED";
            case 20496: return "EMV_AIP_NOT_RECEIVED";
            case 20497: return "EMV_AFL_NOT_RECEIVED";
            case 20498: return "EMV_AFL_LEN_OUT_OF_RANGE";
            case 20499: return "EMV_SFI_OUT_OF_RANGE";
            case 20500: return "EMV_AFL_INCORRECT";
            case 20501: return "EMV_EXP_DATE_INCORRECT";
            case 20502: return "EMV_EFF_DATE_INCORRECT";
            case 20503: return "EMV_ISS_COD_TBL_OUT_OF_RANGE";
            case 20504: return "EMV_CRYPTOGRAM_TYPE_INCORRECT";
            case 20505: return "EMV_PSE_NOT_SUPPORTED_BY_CARD";
            case 20512: return "EMV_USER_SELECTED_LANGUAGE";
            case 20513: return "EMV_SERVICE_NOT_ALLOWED";
            case 20514: return "EMV_NO_TAG_FOUND";
            case 20515: return "EMV_CARD_BLOCKED";
            case 20516: return "EMV_LEN_INCORRECT";
            case 20517: return "CARD_COM_ERROR";
            case 20518: return "EMV_TSC_NOT_INCREASED";
            case 20519: return "EMV_HASH_INCORRECT";
            case 20520: return "EMV_NO_ARC";
            case 20521: return "EMV_INVALID_ARC";
            case 20528: return "If EMV transaction, terminated because no online comm. Otherwise Firmware error Timeout Workstate 1";
            case 20529: return "If EMV transaction, terminated because trans type incorrect. Otherwise Firmware error Timeout Workstate 2";
            case 20530: return "If EMV transaction, terminated because no app support. Otherwise Firmware Data Error";
            case 20532: return "If EMV transaction, terminated because Language not selected. Otherwise Firmware error Application Version Error";
            case 20533: return "If EMV transaction, terminated because Terminal Data Missing. Otherwise Firmware Flash Error";
            case 20534: return "IF EMV transaction, terminated because Blocked AID encountered. Otherwise Firmware Check value error";
            case 20535: return "RETURN_CODE_FW_DEVICE_NAME_ERROR";
            case 20536: return "RETURN_CODE_FW_ENCRYPTION_MODE_ERROR";
            case 20537: return "RETURN_CODE_FW_FIRMWARE_ADDRESS_ERROR";
            case 21760: return "No Admin DUKPT Key.";
            case 21761: return "Admin  DUKPT Key STOP.";
            case 21762: return "Admin DUKPT Key KSN is Error.";
            case 21763: return "Get Authentication Code1 Failed.";
            case 21764: return "Validate Authentication Code Error.";
            case 21765: return "Encrypt or Decrypt data failed.";
            case 21766: return "Not Support the New Key Type.";
            case 21767: return "New Key Index is Error.";
            case 21768: return "Step Error.";
            case 21769: return "KSN Error";
            case 21770: return "MAC Error.";
            case 21771: return "Key Usage Error.";
            case 21772: return "Mode Of Use Error.";
            case 21775: return "Other Error.";
            case 21808: return "Key Number Error";
            case 21809: return "Key Block length error";
            case 21810: return "Key Length Error";
            case 21811: return "HMAC checking error";
            case 24576: return "Save or Config Failed / Or Read Config Error.";
            case 24577: return "CVM_TYPE_UNKNOWN";
            case 24578: return "CVM_AIP_NOT_SUPPORTED";
            case 24579: return "CVM_TAG_8E_MISSING";
            case 24580: return "CVM_TAG_8E_FORMAT_ERROR";
            case 24581: return "CVM_CODE_IS_NOT_SUPPORTED";
            case 24582: return "CVM_COND_CODE_IS_NOT_SUPPORTED";
            case 24583: return "NO_MORE_CVM";
            case 24584: return "PIN_BYPASSED_BEFORE";
            case 25088: return "No Serial Number.";
            case 26880: return "Invalid Command - Protocol is right, but task ID is invalid.";
            case 26893: return "Command not supported on reader without ICC support";
            case 27136: return "Unsupported Command - Protocol and task ID are right, but command is invalid.";
            case 27137: return "Unsupported Command \u2013 Protocol and task ID are right, but command is invalid \u2013 In this State";
            case 27138: return "Unsupported Command - Protocol and task ID are right, but command is invalid - for disable";
            case 27392: return "Unknown parameter in command - Protocol task ID and command are right, but parameter is invalid.";
            case 27648: return "Unknown parameter in command \u2013 Protocol task ID and command are right, but length is out of the requirement.";
            case 27904: return "Beeper Control Error.";
            case 27905: return "LED Control Error.";
            case 27920: return "ICC Reading Function Disabled (Do Not Support ICC related reading characteristics commands).";
            case 27921: return "MSR Reading Function Disabled (Do Not Support MSR related reading characteristics commands)";
            case 28673: return "PK_BUFFER_SIZE_TOO_BIG";
            case 28674: return "PK_FILE_WRITE_ERROR";
            case 28675: return "PK_HASH_ERROR";
            case 29184: return "Device is suspend (MKSK suspend or press password suspend).";
            case 29440: return "PIN DUKPT is STOP (21 bit 1).";
            case 29696: return "Device is Busy.";
            case 29952: return "FW Self-Test Failed(De - active Device)";
            case 29953: return "TTK Self -Test \u2013 No MTK Key or No Key";
            case 29954: return "TTK Self -Test \u2013 MTK Key Stop or Key Stop";
            case 29955: return "TTK Self -Test \u2013 No EMV L2 Configuration Data";
            case 29956: return "TTK Self -Test \u2013 EMV L2 Configuration Check Value Failed (De - active Device)";
            case 29957: return "TTK Self -Test \u2013 Future Key Check Value Failed(De - active Device)";
            case 29958: return "TTK Self -Test \u2013 MTK Key Update Error";
            case 29968: return "TTK Self-Test \u2013 MTK Key manage error";
            case 29969: return "TTK Self-Test \u2013 No EMV L2 Configuration Data \u2013 Terminal Data";
            case 29970: return "TTK Self-Test \u2013 No EMV L2 Configuration Data \u2013 Application Data";
            case 29971: return "TTK Self-Test \u2013 No EMV L2 Configuration Data \u2013 CA Public Key";
            case 29972: return "TTK Self-Test \u2013 No EMV L2 Configuration Data \u2013 CRL";
            case 29973: return "TTK Self-Test \u2013 Error EMV L2 Configuration Data";
            case 29974: return "TTK Self-Test \u2013 Future Key Check Value Failed(De - active Device)";
            case 30208: return "Device is in Transparent Transmission mode";
            case 32752: return "Server returned a HTTP error condition on Authorize";
            case 32753: return "Server returned a HTTP error condition on Step 1";
            case 32754: return "Server returned a HTTP error condition on Step 2";
            case 32755: return "Server returned a HTTP error condition on Step 3";
            case 32769: return "Authorization: Cannot initialize RKI; no customer/ key information found";
            case 32770: return "GET_ONLINE_PIN";
            case 33024: return "Timeout";
            case 33025: return "Step 1: No key injection established";
            case 33026: return "Step 1: Failed to encrypt challenge";
            case 33027: return "Step 1: challenge length is incorrect";
            case 33028: return "Step 1: Incorrect challenge data";
            case 33029: return "Step 1: Response length incorrect";
            case 33030: return "Step 1: Firmware responded NAK for Step 1";
            case 33031: return "Step 1: Admin key not found fdor Step 1";
            case 33280: return "invalid TS character received - Wrong operation step";
            case 33281: return "Step 2: Customer key id could not be found in the DB";
            case 33282: return "Step 2: Key Slot does not exist";
            case 33283: return "Step 2: Could not get the future KSI from the server";
            case 33284: return "Step 2: Could not get TR31 data block";
            case 33285: return "Step 2: TR31 block length is incorrect";
            case 33286: return "Step 2: Incorrect challenge data";
            case 33287: return "Step 2: Firmware responded NAK for Step 2";
            case 33536: return "Decode MSR Error";
            case 33537: return "Step 3: No key injection record found";
            case 33538: return "Step 3: Remote Key Injection failed(NAK)";
            case 33539: return "Step 3: Incorrect response form";
            case 33540: return "Step 3: Firmware responded NAK for Step 3";
            case 33792: return "TriMagII no Response";
            case 34048: return "No Swipe MSR Card";
            case 34064: return "No Financial Card";
            case 34304: return "Unsupported F, D, or combination of F and D";
            case 34560: return "protocol not supported EMV TD1 out of range";
            case 34816: return "power not at proper level";
            case 35072: return "ATR length too long";
            case 35585: return "EMV invalid TA1 byte value";
            case 35586: return "EMV TB1 required";
            case 35587: return "EMV Unsupported TB1 only 00 allowed";
            case 35588: return "EMV Card Error, invalid BWI or CWI";
            case 35590: return "EMV TB2 not allowed in ATR";
            // A code without text of its own falls through to the next case, so 35591 returns the
            // same text as 35592.
            case 35591:
            case 35592: return "EMV TC2 out of range";
            case 35593: return "per EMV96 TA3 must be > 0xF";
            case 35600: return "ICC error on power-up";
            case 35601: return "EMV T=1 then TB3 required";
            case 35602:
            case 35603: return "Card Error, invalid BWI or CWI";
            case 35607: return "EMV TC1/TB3 conflict*";
            case 35616: return "EMV TD2 out of range must be T=1";
            case 35840: return "TCK error";
            case 36913: return "Unknown command";
            case 36914: return "Wrong parameter (such as the length of the command is incorrect)";
            case 36920: return "Wait (the command couldn\u2019t be finished in BWT)";
            case 36921: return "Busy (a previously command has not been finished)";
            case 36922: return "Number of retries over limit";
            case 36928: return "Invalid Manufacturing system data";
            case 36929: return "Not authenticated";
            case 36930: return "Invalid Master DUKPT Key";
            case 36931: return "Invalid MAC Key";
            case 36932:
            case 36933: return "Reserved for future use";
            case 36934: return "Invalid DATA DUKPT Key";
            case 36935: return "Invalid PIN Pairing DUKPT Key";
            case 36936: return "Invalid DATA Pairing DUKPT Key";
            case 36937: return "No nonce generated";
            case 36938: return "Not ready";
            case 36939: return "not MAC Data";
            case 36944: return "Invalid Certificate";
            case 36945: return "Duplicate key detected";
            case 36946: return "AT checks failed";
            case 36947: return "TR34 checks failed";
            case 36948: return "TR31 checks failed";
            case 36949: return "MAC checks failed";
            case 36950: return "Firmware download failed";
            case 36951: return "LCL - KEK exists";
            case 36960: return "Log is full";
            case 36961: return "Removal sensor unengaged";
            case 36962: return "Any hardware problems";
            case 36976: return "ICC communication timeout";
            case 36977: return "ICC data error (such check sum error)";
            case 36978: return "Smart Card not powered up";
            case 39241: return "No GUID available.  Perform getVersion first.";
            case 39248: return "MAC Calculation unsuccessful. Check BDK value.";
            case 41732: return "connector has no voltage setting";
            case 41733: return "ICC error on power-up invalid (SBLK(IFSD) exchange";
            case 48096: return "CM100 Success";
            case 48097: return "CM100 Parameter Error";
            case 48098: return "CM100 Low Output Buffer";
            case 48099: return "CM100 Card Not Found";
            case 48100: return "CM100 Collision Card Exists";
            case 48101: return "CM100 Too Many Cards Exist";
            case 48102: return "CM100 Saved Data Does Not Exist";
            case 48104: return "CM100 No Data Available";
            case 48105: return "CM100 Invalid CID Returned";
            case 48106: return "CM100 Invalid Card Exists";
            case 48108: return "CM100 Command Unsupported";
            case 48109: return "CM100 Error In Command Process";
            case 48110: return "CM100 Invalid Command";
            case 53248: return "Data not exist";
            case 53249: return "Data access error";
            case 53504: return "RID not exist";
            case 53505: return "RID existed";
            case 53506: return "Index not exist";
            case 53760: return "Maximum exceeded";
            case 53761: return "Hash error";
            case 53765: return "System Busy";
            case 57600: return "Can not enter sleep mode";
            case 57856: return "File has existed";
            case 58112: return "File has not existed";
            case 58113: return "ICC error after session start";
            case 58131: return "IO line low -- Card error after session start";
            case 58368: return "Open File Error";
            case 58624: return "SmartCard Error";
            case 58880: return "Get MSR Card data is error";
            case 59136: return "Command time out";
            case 59392: return "File read or write is error";
            case 59648: return "Active 1850 error!";
            case 59904: return "Load bootloader error";
            case 60160: return "Picture is not exist";
            case 61184: return "Protocol Error- STX or ETX or check error.";
            case 61442: return "ICC communication timeout";
            case 61443: return "ICC communication Error";
            case 61445: return "ICC Encrypted C - APDU Data Structure Length Error Or Format Error.";
            case 61455: return "ICC Card Seated and Highest Priority, disable MSR work request";
            case 61952: return "No AID or No Application Data";
            case 61953: return "No Terminal Data";
            case 61954: return "Wrong TLV format";
            case 61955: return "AID list is full, maxim is 16";
            case 61956: return "No any CA Key";
            case 61957: return "No CA Key  RID";
            case 61958: return "No CA Key  Index";
            case 61959: return "CA Key  list is full, maxim is 96";
            case 61960: return "Wrong CA Key hash";
            case 61961: return "Wrong Transaction Command Format";
            case 61962: return "Unexpected Command";
            case 61963: return "No CRL";
            case 61964: return "CRL list is full, maxim is 30";
            case 61965: return "No amount, other amount and transaction type in Transaction Command";
            case 61966: return "Wrong CA Hash and Encryption algorithm";
            case 61967: return "No Financial Card";
            case 61968: return "In Encrypt Result state, TLV total Length is greater than Max Length";
            case 61969: return "ICC L2 is not in idle state.";
            case 61970: return "Transaction Type Error.";
            case 61971: return "Major Config Error for Set Terminal Data.";
            case 65280: return "Request to go online";
            case 65281: return "EMV: Accept the offline transaction";
            case 65282: return "EMV: Decline the offline transaction";
            case 65283: return "EMV: Accept the online transaction";
            case 65284: return "EMV: Decline the online transaction";
            case 65285: return "EMV: Application may fallback to magstripe technology";
            case 65286: return "EMV: ICC detected tah the conditions of use are not satisfied";
            case 65287: return "EMV: ICC didn't accept transaction";
            case 65288: return "EMV: Transaction was cancelled";
            case 65289: return "EMV: Application was not selected by kernel or ICC format error or ICC missing data error";
            case 65290: return "EMV: Transaction is terminated";
            case 65291: return "EMV: Other EMV Error";
            case 65535: return "NO RESPONSE";
            default: return "";
        }
    }
}
