/*
 * Drives an EMV card-reader transaction through a device manager in four steps: a card read
 * (EMVStartTransaction), application selection (EMVFinalApplicationSelection and then
 * EMVTransactionData), completion (EMVCompleteTransaction) and a stop (EMVTransactionStop). Each
 * public method builds a Parameter map and sends it together with a response handler. The reader's
 * replies move the flow forward inside those handlers, which either send a follow-up command or
 * turn the reply into callback events and string maps. The outer class keeps the configuration
 * from setTransactionParams and the amount and floor limit from readCardData. So
 * setTransactionParams must come before readCardData, and readCardData before selectApplication.
 */
package com.obrelia.clovergo.reader.reader;

import com.obrelia.clovergo.reader.interfaces.ITransactionManager;
import com.obrelia.clovergo.reader.model.AppIdentifier;
import com.obrelia.clovergo.reader.model.CoreErrorEvent;
import com.obrelia.clovergo.reader.model.CoreReaderConstants;
import com.obrelia.clovergo.reader.model.CoreReaderEvent;
import com.obrelia.clovergo.reader.model.ReaderCoreData;
import com.obrelia.clovergo.reader.utils.ReaderPaymentConfig;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.utils.EMVTagHelper;
import com.valnetia.roamreaderunifiedapi.utils.HexUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import timber.log.Timber;

/**
 * Holds the state one transaction shares: the start-command parameter map, the DOL and AID lists
 * from configuration, and the amount and floor limit of the current read. The start map lives as
 * long as the object, so each readCardData overwrites its per-read entries in place instead of
 * building a new map.
 */
class EmvTransactionManager implements ITransactionManager {
    /**
     * Every command goes through this manager's transaction manager, and the three DOL setters go
     * through its configuration manager.
     */
    protected DeviceManager deviceManager;
    /**
     * The start-command map. The constructor fills it with fixed defaults, and
     * configureStartParams and readCardData add the date, time, sequence counter and amount on
     * each read. Every other command builds its own fresh map, so none of these entries leak into
     * them.
     */
    protected final EnumMap<Parameter, Object> transactionParams;
    /**
     * Parameter lists converted from the configured online, response and amount DOLs. They stay
     * null until setTransactionParams receives non-null data.
     */
    private List<Parameter> onlineDol, responseDol, amountDol;
    /**
     * Formats the current time for the start command. yyMMdd gives six digits, two each for year,
     * month and day; HHmmss gives 24-hour hours, minutes and seconds.
     */
    private SimpleDateFormat transactionDateFormat = new SimpleDateFormat("yyMMdd"),
            transactionTimeFormat = new SimpleDateFormat("HHmmss");
    /**
     * Seeded from the construction time in milliseconds; it supplies the transaction sequence
     * counter in readCardData.
     */
    protected Random random = new Random(new Date().getTime());
    /**
     * allAids comes from ReaderPaymentConfig.toCommonAppIdentifiers and is given to the read
     * handler as its aidCandidates. nonCommonAids holds only the AIDs not flagged common and
     * becomes the handler's configuredAids.
     */
    protected List<AppIdentifier> allAids, nonCommonAids;
    /**
     * Saved by readCardData so that selectApplication can add an extra amount to the original one
     * and reuse the same floor limit.
     */
    protected int amount, floorLimit;

    /**
     * Only stores the manager and seeds the start map; no reader command is sent until
     * readCardData runs.
     */
    public EmvTransactionManager(DeviceManager deviceManager) {
        Timber.d("RP350TransactionManager");

        this.deviceManager = deviceManager;

        transactionParams = new EnumMap<>(Parameter.class);
        // The Command entry tells the reader which operation the rest of the map belongs to. Every
        // map in this class sets it first.
        transactionParams.put(Parameter.Command, Command.EMVStartTransaction);

        // default terminal and transaction parameters
        transactionParams.put(Parameter.TransactionCurrencyCode, "0840");
        transactionParams.put(Parameter.TransactionType, "00");
        // Twelve zero digits, the same width as the authorized amount that readCardData writes
        // with %012d.
        transactionParams.put(Parameter.AmountOtherNumeric, "000000000000");
        transactionParams.put(Parameter.TerminalCountryCode, "0840");
        transactionParams.put(Parameter.TerminalCapabilities, "E028C8");
        transactionParams.put(Parameter.TerminalType, "22");
        transactionParams.put(Parameter.AdditionalTerminalCapabilities, "6000008001");
        transactionParams.put(Parameter.DefaultValueForDDOL, "9F3704");
        transactionParams.put(Parameter.AuthorizationResponseCodeList, "59315A3159325A3259335A333030303530313034");
        transactionParams.put(Parameter.POSEntryMode, "00");
        transactionParams.put(Parameter.MerchantCategoryCode, "0000");
        transactionParams.put(Parameter.TerminalIdentification, "0000000000000000");
    }

    /**
     * Loads the reader configuration used by later reads. data must be a ReaderCoreData, or the
     * cast throws ClassCastException. It must run before readCardData, because
     * configureStartParams and the read handler use the lists set here.
     */
    @Override
    public void setTransactionParams(Object data) {
        Timber.d("setTransactionParams");

        // Null data is ignored rather than clearing anything, so a later read keeps the last
        // configuration that was loaded.
        if (data != null) {
            ReaderCoreData readerCoreData = (ReaderCoreData) data;
            onlineDol = ReaderPaymentConfig.toParameters(readerCoreData.getOnlineDOL());
            responseDol = ReaderPaymentConfig.toParameters(readerCoreData.getResponseDOL());
            amountDol = ReaderPaymentConfig.toParameters(readerCoreData.getAmountDOL());

            List<ReaderCoreData.AIDObject> aidObjects = readerCoreData.getAidObjects();
            // Built in a local list and assigned at the end, so the field is replaced whole. A
            // null or empty AID list still yields an empty list, never null.
            List<AppIdentifier> nonCommonAids = new ArrayList<>();
            if (aidObjects != null && !aidObjects.isEmpty()) {
                for (ReaderCoreData.AIDObject aidObject : aidObjects) {
                    if (!aidObject.isCommonAID()) {
                        // The AID string is rid followed by pix: for example, rid AB12 and pix 34
                        // give AB1234. The configured priority index is carried along with it.
                        nonCommonAids.add(new AppIdentifier(aidObject.getName(), aidObject.getRid() + aidObject.getPix(), aidObject.getPriorityIndex()));
                    }
                }
            }
            this.nonCommonAids = nonCommonAids;

            // Built from the same aidObjects, common ones included. readCardData passes this list
            // to the handler as the candidates for ReaderPaymentConfig.findMatchingAid.
            allAids = ReaderPaymentConfig.toCommonAppIdentifiers(readerCoreData.getAidObjects());
        }
    }

    /**
     * Pushes the three DOL lists to the reader configuration and stamps the start map with the
     * current date and time. Both stamps come from one Date instance, so they describe the same
     * moment. Because every readCardData calls this first, each read gets a fresh timestamp while
     * the constructor defaults stay.
     */
    void configureStartParams() {
        Timber.d("configureStartTransactionParams");

        // The DOLs are whatever setTransactionParams last stored, or null if it never ran with
        // data.
        deviceManager.getConfigurationManager().setExpectedAmountDOL(amountDol);

        deviceManager.getConfigurationManager().setExpectedOnlineDOL(onlineDol);

        deviceManager.getConfigurationManager().setExpectedResponseDOL(responseDol);

        Date date = new Date();
        // Overwrites the previous read's stamp in the shared start map.
        transactionParams.put(Parameter.TransactionDate, transactionDateFormat.format(date));
        transactionParams.put(Parameter.TransactionTime, transactionTimeFormat.format(date));
    }

    /*
     * EMVStartTransaction Command
     * */
    @Override
    public void readCardData(int amount, int floorLimit, ICardReadCallBack callBack) {
        Timber.d("readCardData: " + amount);

        // Kept on the instance because the reply handling and selectApplication run later, outside
        // this call.
        this.amount = amount;
        this.floorLimit = floorLimit;

        // Must run before sending, so that the DOLs reach the reader configuration and the date
        // and time are current.
        configureStartParams();
        // nextInt(99999998) yields 0 to 99999997, so the value has at most eight digits and fits
        // the %08d counter. For example, 4521 becomes 00004521.
        int num = random.nextInt(99999998);
        num = Math.abs(num);
        transactionParams.put(Parameter.TransactionSequenceCounter, String.format("%08d", num));
        // Twelve digits, zero-padded: an amount of 1050 becomes 000000001050.
        transactionParams.put(Parameter.AmountAuthorizedNumeric, String.format("%012d", amount));
        // The handler receives allAids as its aidCandidates and nonCommonAids as its
        // configuredAids. Its replies continue the flow with swipe data, an AID list or an
        // amount-DOL request.
        deviceManager.getTransactionManager().sendCommand(
                transactionParams,
                new CardReadResponseHandler(deviceManager, this.floorLimit, this.allAids, this.nonCommonAids, callBack)
        );
    }

    /*
     * EMVCompleteTransaction Command
     * */
    @Override
    public void writeCardData(Map<String, String> data, ICardWriteCallBack callBack) {
        // Sends the host's online result to the card. Each optional field below is added only when
        // present and non-empty, so an empty string is treated like a missing key.
        Timber.d("writeCardData: \n\n" + data.keySet() + "\n");
        // A fresh map, not the shared start map. No start-command entries are sent with the
        // completion, and the start map stays unchanged for the next read.
        EnumMap<Parameter, Object> transactionParams = new EnumMap<>(Parameter.class);
        transactionParams.put(Parameter.Command, Command.EMVCompleteTransaction);
        // Put even when the map has no Result key, in which case the value is null; EnumMap
        // accepts null values.
        transactionParams.put(Parameter.ResultofOnlineProcess, data.get("Result"));

        // AuthorizationCode RequiredIf
        if (data.get("Auth_Code") != null && !data.get("Auth_Code").isEmpty()) {
            transactionParams.put(Parameter.AuthorizationCode, data.get("Auth_Code"));
        }

        // Issuer Authentication Data RequiredIf
        if (data.get("Issuer_Auth_Data") != null && !data.get("Issuer_Auth_Data").isEmpty()) {
            transactionParams.put(Parameter.IssuerAuthenticationData, data.get("Issuer_Auth_Data"));
        }

        // Authorization Response Code RequiredIf
        if (data.get("Authorization_Response") != null && !data.get("Authorization_Response").isEmpty()) {
            transactionParams.put(Parameter.AuthorizationResponseCode, data.get("Authorization_Response"));
        }

        // Issuer Script 1 RequiredIf
        if (data.get("issuer_script_template1") != null && !data.get("issuer_script_template1").isEmpty()) {
            transactionParams.put(Parameter.IssuerScript1, data.get("issuer_script_template1"));
        }

        // Issuer Script 2 RequiredIf
        if (data.get("issuer_script_template2") != null && !data.get("issuer_script_template2").isEmpty()) {
            transactionParams.put(Parameter.IssuerScript2, data.get("issuer_script_template2"));
        }

        // The write handler reports the outcome and then sends EMVTransactionStop itself, with the
        // card-removed message.
        deviceManager.getTransactionManager().sendCommand(transactionParams, new CardWriteResponseHandler(deviceManager, callBack));
    }

    @Override
    public void cancelCardRead(ICancelReadCallBack callBack) {
        Timber.d("cancelCardRead");
        // Cancels the most recent command sent through the device's transaction manager, whichever
        // step of the flow that was.
        deviceManager.getTransactionManager().cancelLastCommand();
    }

    @Override
    public void endTransaction(ICancelReadCallBack callBack) {
        // The REMOVE_EMV_CARD progress event goes out before the stop is sent. The stop's reply
        // then reaches CancelCardReadResponseHandler, which reports EMV_CARD_REMOVED on success or
        // an error event on failure.
        CoreReaderEvent coreReaderEvent = new CoreReaderEvent();
        coreReaderEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.REMOVE_EMV_CARD);
        callBack.onProgress(coreReaderEvent);

        EnumMap<Parameter, Object> transactionParams = new EnumMap<>(Parameter.class);
        transactionParams.put(Parameter.Command, Command.EMVTransactionStop);
        // The message is passed as the hex form of its ASCII bytes, as converted by HexUtils.
        // CardWriteResponseHandler sends the same message with its own stop.
        transactionParams.put(Parameter.AlternateMessageForRemoveCardPrompt, HexUtils.convertASCII2HexaDecimal("Card Removed"));
        deviceManager.getTransactionManager().sendCommand(transactionParams, new CancelCardReadResponseHandler(deviceManager, callBack));
    }

    @Override
    public void selectApplication(AppIdentifier appIdentifier, boolean requireUserApproval, int additionalAmount, ISelectApplicationCallBack callBack) {
        // Continues a read after an application has been chosen. With requireUserApproval, the
        // reader first confirms the choice through EMVFinalApplicationSelection, and the handler
        // then sends EMVTransactionData; without it, EMVTransactionData is sent at once. Both
        // paths answer through SelectApplicationResponseHandler with the same floor limit, and it
        // delivers the EMV data map or an error.
        Timber.d("selectApplication");

        if (requireUserApproval) {
            Timber.d("if (needsUserInput)");
            EnumMap<Parameter, Object> transactionParams = new EnumMap<>(Parameter.class);
            transactionParams.put(Parameter.Command, Command.EMVFinalApplicationSelection);
            // The chosen AID is sent as given. The AID in the reader's reply, not this one, then
            // feeds createTerminalParams in the handler.
            transactionParams.put(Parameter.ApplicationIdentifier, appIdentifier.getAid());
            // The extra amount is added to the amount saved by readCardData and reformatted: 1000
            // plus 250 gives 000000001250. An extra of zero or less adds no amount entry to this
            // map.
            if (additionalAmount > 0) {
                transactionParams.put(Parameter.AmountAuthorizedNumeric, String.format("%012d", amount + additionalAmount));
            }
            deviceManager.getTransactionManager().sendCommand(
                    transactionParams,
                    new SelectApplicationResponseHandler(deviceManager, floorLimit, callBack)
            );
        } else {
            Timber.d("does not need user input");

            // Uses the floor limit from readCardData. The same value goes into the terminal
            // parameters and into the handler.
            int floorLimit = this.floorLimit;
            String aidString = appIdentifier.getAid();
            // The same EMVTransactionData map the handler builds after a final selection, here
            // built directly from the requested AID.
            EnumMap<Parameter, Object> transactionParams = createTerminalParams(aidString, floorLimit);
            if (additionalAmount > 0) {
                transactionParams.put(Parameter.AmountAuthorizedNumeric, String.format("%012d", amount + additionalAmount));
            }
            deviceManager.getTransactionManager().sendCommand(
                    transactionParams,
                    new SelectApplicationResponseHandler(deviceManager, floorLimit, callBack)
            );
        }
    }

    /**
     * Builds an EMVTransactionData map for one AID. It holds the floor limit as eight zero-padded
     * digits (5000 becomes 00005000), fixed zero threshold and target percentages, and the three
     * terminal action codes that ReaderPaymentConfig.buildTerminalCodes returns for this AID and
     * floor limit. It is static so both response handlers can call it without an outer instance.
     */
    protected static EnumMap<Parameter, Object> createTerminalParams(String aidString, int floorLimit) {
        HashMap<String, String> terminalCodes = ReaderPaymentConfig.buildTerminalCodes(aidString, floorLimit);
        // A key missing from the returned map gives null, which is stored as is, since EnumMap
        // accepts null values.
        String terminalCodeDefault = terminalCodes.get("terminalCodeDefault");
        String terminalCodeDenial = terminalCodes.get("terminalCodeDenial");
        String terminalCodeOnline = terminalCodes.get("terminalCodeOnline");

        EnumMap<Parameter, Object> transactionParams = new EnumMap<>(Parameter.class);
        transactionParams.put(Parameter.Command, Command.EMVTransactionData);
        // terminal floor limit, threshold value, target percentage and max target percentage
        transactionParams.put(Parameter.TerminalFloorLimit, String.format("%08d", floorLimit));
        // The threshold and both target percentages are fixed at zero for every AID; only the
        // floor limit and the action codes vary.
        transactionParams.put(Parameter.ThresholdValue, "00000000");
        transactionParams.put(Parameter.TargetPercentage, "00");
        transactionParams.put(Parameter.Maximumtargetpercentage, "00");
        transactionParams.put(Parameter.TerminalActionCodeDefault, terminalCodeDefault);
        transactionParams.put(Parameter.TerminalActionCodeDenial, terminalCodeDenial);
        transactionParams.put(Parameter.TerminalActionCodeOnline, terminalCodeOnline);
        return transactionParams;
    }

    /**
     * Handles the replies to a read: the start command's swipe data, AID list or amount-DOL
     * request. It also handles EMVFinalApplicationSelection replies, which it answers by sending
     * EMVTransactionData with itself, and the EMVTransactionData reply that follows. Its one
     * mutable flag, swipeFallback, links onProgress to onResponse so that a swipe after failed
     * dips is marked.
     */
    static class CardReadResponseHandler implements DeviceResponseHandler {
        protected final ICardReadCallBack callback;
        protected final DeviceManager deviceManager;
        /**
         * Set by progress code C00A and cleared by the next swipe reply, so only the first swipe
         * after that code carries the extra entry.
         */
        private boolean swipeFallback = false;

        // aids the terminal is configured for
        private List<AppIdentifier> configuredAids;
        // list of AIDs that may be supported on the card
        private List<AppIdentifier> aidCandidates;
        /**
         * Used when a final-selection reply needs terminal parameters for the confirmed AID.
         */
        private int floorLimit;

        /**
         * The parameter order puts aidCandidates before configuredAids, so readCardData's allAids
         * lands in aidCandidates and nonCommonAids in configuredAids.
         */
        public CardReadResponseHandler(DeviceManager deviceManager, int floorLimit, List<AppIdentifier> aidCandidates,
                                       List<AppIdentifier> configuredAids, ICardReadCallBack callback) {
            Timber.d("CardReadResponseHandler");
            this.callback = callback;
            this.deviceManager = deviceManager;
            this.aidCandidates = aidCandidates;
            this.configuredAids = configuredAids;
            this.floorLimit = floorLimit;
        }

        @Override
        public void onResponse(Map<Parameter, Object> response) {
            Timber.d("CardReadResponseHandler onResponse: \n\n" + response.keySet() + "\n");

            // The Command in the reply says which sent command it answers, since one handler can
            // receive replies to several commands.
            Command command = (Command) response.get(Parameter.Command);
            // Compared by identity below. A reply whose code is neither Success nor Error, or
            // missing, is logged and otherwise dropped, and so is any command without a case.
            ResponseCode responseCode = (ResponseCode) response.get(Parameter.ResponseCode);

            if (responseCode == ResponseCode.Success) {
                Timber.d("success = " + command.name());
                switch (command) {
                    case EMVStartTransaction: {
                        // Only the three response types below are handled; any other type of start
                        // reply produces no callback.
                        ResponseType responseType = (ResponseType) response.get(Parameter.ResponseType);
                        if (responseType == ResponseType.MAGNETIC_CARD_DATA) {
                            // Swipe data is passed on as a plain string map, and the keys below
                            // are what onSwipe receives.
                            HashMap<String, String> cardDataResponse = new HashMap<>();

                            cardDataResponse.put("encrypted_track", (String) response.get(Parameter.EncryptedTrack));
                            cardDataResponse.put("ksn", (String) response.get(Parameter.KSN));
                            cardDataResponse.put("track1", (String) response.get(Parameter.Track1Data));
                            cardDataResponse.put("track2", (String) response.get(Parameter.Track2Data));
                            cardDataResponse.put("pan", (String) response.get(Parameter.PAN));

                            // Set only if the reader sent C00A earlier through this handler. It is
                            // cleared so that a later swipe on the same handler is not marked.
                            if (swipeFallback) {
                                cardDataResponse.put("pos_entry_mode", "802");
                                swipeFallback = false;
                            }
                            CoreReaderEvent swipeEvent = new CoreReaderEvent();
                            swipeEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.CARD_SWIPED);
                            // CARD_SWIPED progress is sent before onSwipe, so listeners get the
                            // event first.
                            callback.onProgress(swipeEvent);
                            callback.onSwipe(cardDataResponse);
                            // end transaction
                            EnumMap<Parameter, Object> transactionParams = new EnumMap<>(Parameter.class);
                            transactionParams.put(Parameter.Command, Command.EMVTransactionStop);
                            // Sent with this handler, so the stop's reply comes back here.
                            // EMVTransactionStop has no success case below, so that reply produces
                            // no callback.
                            deviceManager.getTransactionManager().sendCommand(transactionParams, this);
                        } else if (responseType == ResponseType.LIST_OF_AIDS) {
                            // get the ICC supported aids
                            List<ApplicationIdentifier> iccSupportedAids = (List<ApplicationIdentifier>) response.get(Parameter.ListOfApplicationIdentifiers);
                            // look for a matching AID supported by card and terminal
                            ApplicationIdentifier priorityMatchingAid = ReaderPaymentConfig.findMatchingAid(aidCandidates, iccSupportedAids);
                            // if a matching AID was found, build AppIdentifiers to send back
                            // else fall back to building the supported AIDs list
                            if (priorityMatchingAid != null) {
                                // the AID we found
                                AppIdentifier appIdentifier = new AppIdentifier(
                                        priorityMatchingAid.getApplicationLabel(),
                                        priorityMatchingAid.getAID(),
                                        priorityMatchingAid.getPriorityIndex(),
                                        true
                                );
                                // wrap in list to send back
                                callback.onAidList(Collections.singletonList(appIdentifier));
                            } else {
                                // build list of supported aids by comparing list of aids returned
                                // from card with aids in configuredAids
                                List<AppIdentifier> supportedAids = new ArrayList<>();
                                // iterate over iccSupportedAids list to find supported applications
                                for (ApplicationIdentifier appId : iccSupportedAids) {
                                    // iterate over all aids the terminal has been configured with
                                    for (AppIdentifier terminalAppId : configuredAids) {
                                        // match aids up to how many characters the terminal has in
                                        // config.
                                        if (appId.getAID().length() >= terminalAppId.getAid().length()
                                                && terminalAppId.getAid().equals(appId.getAID().substring(0, terminalAppId.getAid().length()))) {
                                            // the terminal supports this AID
                                            AppIdentifier appIdentifier = new AppIdentifier(
                                                    appId.getApplicationLabel(),
                                                    appId.getAID(),
                                                    appId.getPriorityIndex()
                                            );
                                            // Matching is by prefix. A configured A0000001 accepts
                                            // a card AID A000000199, because the card AID is at
                                            // least as long and starts with it; a card AID shorter
                                            // than the configured one never matches.
                                            supportedAids.add(appIdentifier);
                                            // Stops at the first configured AID that matches, so
                                            // each card AID is added at most once, however many
                                            // configured prefixes fit it.
                                            break;
                                        }
                                    }
                                }

                                // if no aids were added, there are no mutually supported AIDs.
                                if (supportedAids.isEmpty()) {
                                    // Reached when no configured AID is a prefix of any card AID,
                                    // including when the card returned an empty list.
                                    CoreErrorEvent errorEvent = new CoreErrorEvent();
                                    errorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.CARD_ERROR);
                                    errorEvent.setData("Credit/Debit card is not supported");
                                    callback.onError(errorEvent);
                                } else {
                                    callback.onAidList(supportedAids);
                                }
                            }
                        } else if (responseType == ResponseType.CONTACT_AMOUNT_DOL) {
                            // priority indicator 81: report the single application found;
                            // otherwise ask for the tip adjustment to be confirmed.
                            if ("81".equals(response.get(Parameter.ApplicationPriorityIndicator))) {
                                // Read only after the check above, so the priority value passed on
                                // is always "81" here.
                                String priorityIndicator = (String) response.get(Parameter.ApplicationPriorityIndicator);
                                String applicationIdentifier = (String) response.get(Parameter.ApplicationIdentifier);
                                String applicationLabel = (String) response.get(Parameter.ApplicationLabel);

                                // A single-element list, like the priority match above, but built
                                // with the three-argument AppIdentifier constructor.
                                callback.onAidList(Collections.singletonList(new AppIdentifier(
                                        applicationLabel,
                                        applicationIdentifier,
                                        priorityIndicator
                                )));

                            } else {
                                String applicationIdentifier = (String) response.get(Parameter.ApplicationIdentifier);
                                // Only the AID is passed on; the tip confirmation carries no label
                                // or priority.
                                AppIdentifier appIdentifier = new AppIdentifier(applicationIdentifier);
                                callback.onConfirmTipAdjust(appIdentifier);
                            }
                        }
                        break;
                    }
                    case EMVFinalApplicationSelection: {
                        // The AID the reader confirmed, not the one requested, decides the
                        // terminal action codes for the next command.
                        String appIdentifier = (String) response.get(Parameter.ApplicationIdentifier);
                        EnumMap<Parameter, Object> terminalParams = EmvTransactionManager.createTerminalParams(appIdentifier, floorLimit);
                        // Sent with this same handler, so the EMVTransactionData reply comes back
                        // to the case below.
                        deviceManager.getTransactionManager().sendCommand(terminalParams, this);
                        break;
                    }
                    case EMVTransactionData: {
                        // Builds a flat string map from the reply. A parameter missing from the
                        // reply becomes a null value under its key, since HashMap accepts nulls.
                        HashMap<String, String> emvData = new HashMap<>();

                        Timber.d("getEMVData \n\n" + response.keySet() + "\n");

                        emvData.put("command", "EMVTransactionData");
                        emvData.put("ksn", (String) response.get(Parameter.KSN));
                        emvData.put("pan", (String) response.get(Parameter.PAN));
                        emvData.put("amount_authorized_numeric", (String) response.get(Parameter.AmountAuthorizedNumeric));
                        emvData.put("amount_other_numeric", (String) response.get(Parameter.AmountOtherNumeric));
                        emvData.put("application_cryptogram", (String) response.get(Parameter.ApplicationCryptogram));
                        emvData.put("application_effective_date", (String) response.get(Parameter.ApplicationEffectiveDate));
                        emvData.put("application_expiration_date", (String) response.get(Parameter.ApplicationExpirationDate));
                        emvData.put("application_identifier", (String) response.get(Parameter.ApplicationIdentifier));
                        emvData.put("application_interchange_profile", (String) response.get(Parameter.ApplicationInterchangeProfile));
                        emvData.put("application_label", (String) response.get(Parameter.ApplicationLabel));
                        emvData.put("application_preferred_name", (String) response.get(Parameter.ApplicationPreferredName));
                        emvData.put("application_transaction_counter", (String) response.get(Parameter.ApplicationTransactionCounter));
                        emvData.put("card_holder_name", (String) response.get(Parameter.CardHolderName));
                        emvData.put("cvm_result", (String) response.get(Parameter.CardholderVerificationMethodResult));
                        // CardType and ResponseCode are enums, so their names are stored instead
                        // of the objects.
                        emvData.put("card_type", ((CardType) response.get(Parameter.CardType)).name());
                        emvData.put("cryptogram_information_data", (String) response.get(Parameter.CryptogramInformationData));
                        emvData.put("dedicated_file_name", (String) response.get(Parameter.DedicatedFileName));
                        emvData.put("encrypted_track", (String) response.get(Parameter.EncryptedTrack));
                        emvData.put("interface_device_serial_number", (String) response.get(Parameter.InterfaceDeviceSerialNumber));
                        emvData.put("issuer_application_data", (String) response.get(Parameter.IssuerApplicationData));
                        emvData.put("issuer_country_code", (String) response.get(Parameter.IssuerCountryCode));
                        emvData.put("pan_sequence_number", (String) response.get(Parameter.PANSequenceNumber));
                        emvData.put("response_code", ((ResponseCode) response.get(Parameter.ResponseCode)).name());
                        // A fixed label, not read from the reply.
                        emvData.put("response_type", "CONTACT_RESPONSE_DOL");
                        emvData.put("transaction_status_information", (String) response.get(Parameter.TransactionStatusInformation));
                        emvData.put("transaction_currency_code", (String) response.get(Parameter.TransactionCurrencyCode));
                        emvData.put("transaction_date", (String) response.get(Parameter.TransactionDate));
                        emvData.put("transaction_type", (String) response.get(Parameter.TransactionType));
                        emvData.put("transaction_sequence_counter", (String) response.get(Parameter.TransactionSequenceCounter));
                        emvData.put("terminal_capabilities", (String) response.get(Parameter.TerminalCapabilities));
                        emvData.put("terminal_country_code", (String) response.get(Parameter.TerminalCountryCode));
                        emvData.put("terminal_type", (String) response.get(Parameter.TerminalType));
                        emvData.put("terminal_verification_results", (String) response.get(Parameter.TerminalVerificationResults));
                        emvData.put("track2_equivalent_data", (String) response.get(Parameter.Track2EquivalentData));
                        emvData.put("unpredictable_number", (String) response.get(Parameter.UnpredictableNumber));
                        // The full EMV TLV data as returned, next to the separate tags above.
                        emvData.put("tlv", (String) response.get(Parameter.EMVTLVData));

                        // Delivered once per successful EMVTransactionData reply. The same map
                        // shape is also sent for the CardExpired and RSAKeyNotFound errors below.
                        callback.onEmv(emvData);
                        break;
                    }
                }
            } else if (responseCode == ResponseCode.Error) {
                // Errors from the three read-flow commands are translated. Errors for any other
                // command, such as the EMVTransactionStop sent after a swipe, produce no callback.
                Timber.d("error = " + command.name());
                ErrorCode errorCode = (ErrorCode) response.get(Parameter.ErrorCode);
                // One error event object serves all branches; only the branch taken fills it and
                // sends it.
                final CoreErrorEvent coreErrorEvent = new CoreErrorEvent();
                switch (command) {
                    case EMVStartTransaction:
                    case EMVFinalApplicationSelection:
                    case EMVTransactionData: {
                        // An expired card still yields the full EMV data map through onEmv instead
                        // of an error event. The caller receives the card data, with response_code
                        // set to "Error" inside it.
                        if (errorCode == ErrorCode.CardExpired) {
                            HashMap<String, String> emvData = new HashMap<>();
                            Timber.d("getEMVData \n\n" + response.keySet() + "\n");
                            emvData.put("command", "EMVTransactionData");
                            emvData.put("ksn", (String) response.get(Parameter.KSN));
                            emvData.put("pan", (String) response.get(Parameter.PAN));
                            emvData.put("amount_authorized_numeric", (String) response.get(Parameter.AmountAuthorizedNumeric));
                            emvData.put("amount_other_numeric", (String) response.get(Parameter.AmountOtherNumeric));
                            emvData.put("application_cryptogram", (String) response.get(Parameter.ApplicationCryptogram));
                            emvData.put("application_effective_date", (String) response.get(Parameter.ApplicationEffectiveDate));
                            emvData.put("application_expiration_date", (String) response.get(Parameter.ApplicationExpirationDate));
                            emvData.put("application_identifier", (String) response.get(Parameter.ApplicationIdentifier));
                            emvData.put("application_interchange_profile", (String) response.get(Parameter.ApplicationInterchangeProfile));
                            emvData.put("application_label", (String) response.get(Parameter.ApplicationLabel));
                            emvData.put("application_preferred_name", (String) response.get(Parameter.ApplicationPreferredName));
                            emvData.put("application_transaction_counter", (String) response.get(Parameter.ApplicationTransactionCounter));
                            emvData.put("card_holder_name", (String) response.get(Parameter.CardHolderName));
                            emvData.put("cvm_result", (String) response.get(Parameter.CardholderVerificationMethodResult));
                            emvData.put("card_type", ((CardType) response.get(Parameter.CardType)).name());
                            emvData.put("cryptogram_information_data", (String) response.get(Parameter.CryptogramInformationData));
                            emvData.put("dedicated_file_name", (String) response.get(Parameter.DedicatedFileName));
                            emvData.put("encrypted_track", (String) response.get(Parameter.EncryptedTrack));
                            emvData.put("interface_device_serial_number", (String) response.get(Parameter.InterfaceDeviceSerialNumber));
                            emvData.put("issuer_application_data", (String) response.get(Parameter.IssuerApplicationData));
                            emvData.put("issuer_country_code", (String) response.get(Parameter.IssuerCountryCode));
                            emvData.put("pan_sequence_number", (String) response.get(Parameter.PANSequenceNumber));
                            emvData.put("response_code", ((ResponseCode) response.get(Parameter.ResponseCode)).name());
                            emvData.put("response_type", "CONTACT_RESPONSE_DOL");
                            emvData.put("transaction_status_information", (String) response.get(Parameter.TransactionStatusInformation));
                            emvData.put("transaction_currency_code", (String) response.get(Parameter.TransactionCurrencyCode));
                            emvData.put("transaction_date", (String) response.get(Parameter.TransactionDate));
                            emvData.put("transaction_type", (String) response.get(Parameter.TransactionType));
                            emvData.put("transaction_sequence_counter", (String) response.get(Parameter.TransactionSequenceCounter));
                            emvData.put("terminal_capabilities", (String) response.get(Parameter.TerminalCapabilities));
                            emvData.put("terminal_country_code", (String) response.get(Parameter.TerminalCountryCode));
                            emvData.put("terminal_type", (String) response.get(Parameter.TerminalType));
                            emvData.put("terminal_verification_results", (String) response.get(Parameter.TerminalVerificationResults));
                            emvData.put("track2_equivalent_data", (String) response.get(Parameter.Track2EquivalentData));
                            emvData.put("unpredictable_number", (String) response.get(Parameter.UnpredictableNumber));
                            emvData.put("tlv", (String) response.get(Parameter.EMVTLVData));
                            callback.onEmv(emvData);
                        } else if (errorCode == ErrorCode.CardBlocked || errorCode == ErrorCode.ApplicationBlocked) {
                            coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.CARD_ERROR);
                            coreErrorEvent.setData("Card blocked, Please use other payment type");
                            callback.onError(coreErrorEvent);
                        } else if (errorCode == ErrorCode.NoMutuallySupportedAIDs) {
                            coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.NO_MUTUALLY_SUPPORTED_AIDS);
                            coreErrorEvent.setData("Please swipe/insert card");
                            callback.onError(coreErrorEvent);
                        } else if (errorCode == ErrorCode.RSAKeyNotFound) {
                            HashMap<String, String> emvData = new HashMap<>();
                            Timber.d("getEMVData \n\n" + response.keySet() + "\n");
                            emvData.put("command", "EMVTransactionData");
                            emvData.put("ksn", (String) response.get(Parameter.KSN));
                            emvData.put("pan", (String) response.get(Parameter.PAN));
                            emvData.put("amount_authorized_numeric", (String) response.get(Parameter.AmountAuthorizedNumeric));
                            emvData.put("amount_other_numeric", (String) response.get(Parameter.AmountOtherNumeric));
                            emvData.put("application_cryptogram", (String) response.get(Parameter.ApplicationCryptogram));
                            emvData.put("application_effective_date", (String) response.get(Parameter.ApplicationEffectiveDate));
                            emvData.put("application_expiration_date", (String) response.get(Parameter.ApplicationExpirationDate));
                            emvData.put("application_identifier", (String) response.get(Parameter.ApplicationIdentifier));
                            emvData.put("application_interchange_profile", (String) response.get(Parameter.ApplicationInterchangeProfile));
                            emvData.put("application_label", (String) response.get(Parameter.ApplicationLabel));
                            emvData.put("application_preferred_name", (String) response.get(Parameter.ApplicationPreferredName));
                            emvData.put("application_transaction_counter", (String) response.get(Parameter.ApplicationTransactionCounter));
                            emvData.put("card_holder_name", (String) response.get(Parameter.CardHolderName));
                            emvData.put("cvm_result", (String) response.get(Parameter.CardholderVerificationMethodResult));
                            emvData.put("card_type", ((CardType) response.get(Parameter.CardType)).name());
                            emvData.put("cryptogram_information_data", (String) response.get(Parameter.CryptogramInformationData));
                            emvData.put("dedicated_file_name", (String) response.get(Parameter.DedicatedFileName));
                            emvData.put("encrypted_track", (String) response.get(Parameter.EncryptedTrack));
                            emvData.put("interface_device_serial_number", (String) response.get(Parameter.InterfaceDeviceSerialNumber));
                            emvData.put("issuer_application_data", (String) response.get(Parameter.IssuerApplicationData));
                            emvData.put("issuer_country_code", (String) response.get(Parameter.IssuerCountryCode));
                            emvData.put("pan_sequence_number", (String) response.get(Parameter.PANSequenceNumber));
                            emvData.put("response_code", ((ResponseCode) response.get(Parameter.ResponseCode)).name());
                            emvData.put("response_type", "CONTACT_RESPONSE_DOL");
                            emvData.put("transaction_status_information", (String) response.get(Parameter.TransactionStatusInformation));
                            emvData.put("transaction_currency_code", (String) response.get(Parameter.TransactionCurrencyCode));
                            emvData.put("transaction_date", (String) response.get(Parameter.TransactionDate));
                            emvData.put("transaction_type", (String) response.get(Parameter.TransactionType));
                            emvData.put("transaction_sequence_counter", (String) response.get(Parameter.TransactionSequenceCounter));
                            emvData.put("terminal_capabilities", (String) response.get(Parameter.TerminalCapabilities));
                            emvData.put("terminal_country_code", (String) response.get(Parameter.TerminalCountryCode));
                            emvData.put("terminal_type", (String) response.get(Parameter.TerminalType));
                            emvData.put("terminal_verification_results", (String) response.get(Parameter.TerminalVerificationResults));
                            emvData.put("track2_equivalent_data", (String) response.get(Parameter.Track2EquivalentData));
                            emvData.put("unpredictable_number", (String) response.get(Parameter.UnpredictableNumber));
                            emvData.put("tlv", (String) response.get(Parameter.EMVTLVData));
                            callback.onEmv(emvData);
                        } else if (errorCode == ErrorCode.TimeoutExpired) {
                            coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_TIMEOUT);
                            coreErrorEvent.setData("Reader Timeout");
                            callback.onError(coreErrorEvent);
                        } else if (errorCode == ErrorCode.CardReaderNotConnected) {
                            coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_NOT_CONNECTED_ERROR);
                            coreErrorEvent.setData("Card reader not connected");
                            callback.onError(coreErrorEvent);
                        } else if (errorCode == ErrorCode.CardInterfaceGeneralError) {
                            coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_ERROR);
                            coreErrorEvent.setData("Please use other payment type");
                            callback.onError(coreErrorEvent);
                        } else if (errorCode == ErrorCode.BatteryTooLowError) {
                            coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.BATTERY_LOW);
                            coreErrorEvent.setData("Battery Too Low");
                            callback.onError(coreErrorEvent);
                        } else if (errorCode != ErrorCode.CardReaderNotConnected) {
                            coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_ERROR);
                            coreErrorEvent.setData("Reader encountered an unknown error. Please try again");
                            callback.onError(coreErrorEvent);
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Maps reader progress codes to reader events. A null code returns before anything is
         * logged. The code is trimmed first, so surrounding spaces still match, and a code without
         * a case leaves the event type null and sends nothing.
         */
        @Override
        public void onProgress(ProgressMessage progressMessage, String code) {

            if(code==null)
                return;
            Timber.d("CardReadResponseHandler onProgress: " + " progressMessage: " + progressMessage + " code: " + code);
            CoreReaderEvent coreReaderEvent = new CoreReaderEvent();

            // progressMessage is only logged; the event depends on code alone.
            CoreReaderConstants.READER_EVENT_TYPE READER_EVENT_TYPE = null;

            switch (code.trim()) {
                case "C000":
                    READER_EVENT_TYPE = CoreReaderConstants.READER_EVENT_TYPE.EMV_CARD_INSERTED;
                    break;
                case "C009":
                    READER_EVENT_TYPE = CoreReaderConstants.READER_EVENT_TYPE.EMV_CARD_DIP_FAILED;
                    break;
                // Matched on the whole trimmed string, so only this exact text raises
                // CARD_READER_READY.
                case "Command EMVStartTransaction sent. Please Insert Card after beep.":
                    READER_EVENT_TYPE = CoreReaderConstants.READER_EVENT_TYPE.CARD_READER_READY;
                    break;
                case "C00A":
                    // remember the fallback so the following swipe is marked as such
                    READER_EVENT_TYPE = CoreReaderConstants.READER_EVENT_TYPE.EMV_DIP_FAILED_ALL_ATTEMPTS;
                    swipeFallback = true;
                    break;
                case "C00B":
                    READER_EVENT_TYPE = CoreReaderConstants.READER_EVENT_TYPE.SWIPE_FAILED;
                    break;
                case "C00C":
                    READER_EVENT_TYPE = CoreReaderConstants.READER_EVENT_TYPE.EMV_CARD_SWIPED;
                    break;

            }
            if (READER_EVENT_TYPE != null) {
                coreReaderEvent.setReaderEventType(READER_EVENT_TYPE);
                Timber.d("progress-%s", coreReaderEvent.getReaderEventType().name());
                callback.onProgress(coreReaderEvent);
            }
        }
    }

    /**
     * Handles the completion reply and the stop that follows it. After EMVCompleteTransaction,
     * whether it succeeds or fails, it reports the status and cryptogram information, then sends
     * EMVTransactionStop with itself. A successful stop becomes EMV_CARD_REMOVED.
     */
    static class CardWriteResponseHandler implements DeviceResponseHandler {
        protected final DeviceManager deviceManager;
        protected final ICardWriteCallBack callback;

        public CardWriteResponseHandler(DeviceManager deviceManager, ICardWriteCallBack callback) {
            Timber.d("CardWriteResponseHandler");
            this.callback = callback;
            this.deviceManager = deviceManager;
        }

        @Override
        public void onResponse(Map<Parameter, Object> response) {
            Timber.d("CardWriteResponseHandler onResponse: \n\n" + response + "\n");

            Command command = (Command) response.get(Parameter.Command);
            // As in the read handler, a reply with neither Success nor Error is only logged.
            ResponseCode responseCode = (ResponseCode) response.get(Parameter.ResponseCode);

            if (responseCode == ResponseCode.Success) {
                Timber.d("success = " + command);
                switch (command) {
                    case EMVCompleteTransaction: {
                        HashMap<String, String> emvData = new HashMap<>();
                        // Read again from the reply. Inside this branch it equals Success, so
                        // status is "Success".
                        ResponseCode responseCode2 = (ResponseCode) response.get(Parameter.ResponseCode);
                        // EMVTagHelper maps the cryptogram information data string to a
                        // CryptogramInformationData value, and the callback receives its name.
                        EMVTagHelper.CryptogramInformationData cryptogramInformationData = EMVTagHelper.getCryptogramInformationDataEnum((String) response.get(Parameter.CryptogramInformationData));
                        emvData.put("status", responseCode2 != null ? responseCode2.name() : "error");
                        emvData.put("cryptogram_information_data", cryptogramInformationData.name());
                        callback.onEmvWriteComplete(emvData);

                        // end transaction
                        EnumMap<Parameter, Object> transactionParams = new EnumMap<>(Parameter.class);
                        transactionParams.put(Parameter.Command, Command.EMVTransactionStop);
                        transactionParams.put(Parameter.AlternateMessageForRemoveCardPrompt, HexUtils.convertASCII2HexaDecimal("Card Removed"));
                        // Sent with this handler, so its reply reaches the EMVTransactionStop case
                        // below.
                        deviceManager.getTransactionManager().sendCommand(transactionParams, this);
                        break;
                    }
                    // A successful stop is reported as a progress event, not through
                    // onEmvWriteComplete.
                    case EMVTransactionStop: {
                        CoreReaderEvent coreReaderEvent = new CoreReaderEvent();
                        coreReaderEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.EMV_CARD_REMOVED);
                        callback.onProgress(coreReaderEvent);
                        break;
                    }
                }
            } else if (responseCode == ResponseCode.Error) {
                Timber.d("error = " + command);
                ErrorCode errorCode = (ErrorCode) response.get(Parameter.ErrorCode);
                switch (command) {
                    // A failed completion is still reported through onEmvWriteComplete, with
                    // status "Error", and the stop is still sent, so the card-removal step runs
                    // either way.
                    case EMVCompleteTransaction: {
                        HashMap<String, String> data = new HashMap<>();
                        ResponseCode responseCode1 = (ResponseCode) response.get(Parameter.ResponseCode);
                        EMVTagHelper.CryptogramInformationData cryptogramInformationData = EMVTagHelper.getCryptogramInformationDataEnum((String) response.get(Parameter.CryptogramInformationData));
                        data.put("status", responseCode1 != null ? responseCode1.name() : "error");
                        data.put("cryptogram_information_data", cryptogramInformationData.name());
                        callback.onEmvWriteComplete(data);

                        // end transaction
                        EnumMap<Parameter, Object> transactionParams = new EnumMap<>(Parameter.class);
                        transactionParams.put(Parameter.Command, Command.EMVTransactionStop);
                        transactionParams.put(Parameter.AlternateMessageForRemoveCardPrompt, HexUtils.convertASCII2HexaDecimal("Card Removed"));
                        deviceManager.getTransactionManager().sendCommand(transactionParams, this);
                        break;
                    }
                    // Any other failed command, including the stop itself, ends in an error event:
                    // either reader-not-connected or a generic READER_ERROR.
                    default:
                        if (errorCode == ErrorCode.CardReaderNotConnected) {
                            CoreErrorEvent coreErrorEvent = new CoreErrorEvent();
                            coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_NOT_CONNECTED_ERROR);
                            coreErrorEvent.setData("Card reader not connected");
                            callback.onError(coreErrorEvent);
                        } else {
                            CoreErrorEvent error = new CoreErrorEvent();
                            error.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_ERROR);
                            error.setData("Unknown reader Error");
                            callback.onError(error);
                            break;
                        }
                }
            }
        }

        @Override
        public void onProgress(ProgressMessage progressMessage, String code) {
            // Progress during completion is only logged.
            Timber.d("CardWriteResponseHandler onProgress: " + " progressMessage: " + progressMessage + " code: " + code);
        }
    }

    /**
     * Handles the reply to endTransaction's stop: EMV_CARD_REMOVED on success, an error event on
     * failure.
     */
    static class CancelCardReadResponseHandler implements DeviceResponseHandler {
        protected final DeviceManager deviceManager;
        protected final ICancelReadCallBack callback;

        public CancelCardReadResponseHandler(DeviceManager deviceManager, ICancelReadCallBack callBack) {
            this.callback = callBack;
            this.deviceManager = deviceManager;
        }

        @Override
        public void onResponse(Map<Parameter, Object> response) {
            Timber.d("CancelCardReadResponseHandler onResponse: " + response);

            Command command = (Command) response.get(Parameter.Command);
            ResponseCode responseCode = (ResponseCode) response.get(Parameter.ResponseCode);
            if (responseCode == ResponseCode.Success) {
                switch (command) {
                    // Only the stop's success produces an event; any other succeeding command hits
                    // default and is ignored.
                    case EMVTransactionStop: {
                        CoreReaderEvent coreReaderEvent = new CoreReaderEvent();
                        coreReaderEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.EMV_CARD_REMOVED);
                        callback.onProgress(coreReaderEvent);
                        break;
                    }
                    default:
                        break;
                }
            } else if (responseCode == ResponseCode.Error) {
                ErrorCode errorCode = (ErrorCode) response.get(Parameter.ErrorCode);
                // Not-connected gets its own event type. Every other error code, including null,
                // becomes the generic READER_ERROR.
                if (errorCode == ErrorCode.CardReaderNotConnected) {
                    CoreErrorEvent error = new CoreErrorEvent();
                    error.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_NOT_CONNECTED_ERROR);
                    error.setData("Card reader not connected");
                    callback.onError(error);
                } else {
                    CoreErrorEvent coreErrorEvent = new CoreErrorEvent();
                    coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_ERROR);
                    coreErrorEvent.setData("Reader encountered an unknown error. Please try again");
                    callback.onError(coreErrorEvent);
                    return;
                }
            }
        }

        @Override
        public void onProgress(ProgressMessage progressMessage, String code) {
            // Progress is only logged.
            Timber.d("CancelCardReadResponseHandler onProgress: " + " progressMessage: " + progressMessage + " code: " + code);
        }
    }

    /**
     * Handles the replies after selectApplication. A confirmed final selection triggers
     * EMVTransactionData with this handler, and that reply becomes the EMV data map. Its error
     * handling follows CardReadResponseHandler's, except that CardBlocked and
     * NoMutuallySupportedAIDs have no branch of their own and fall to the generic READER_ERROR.
     * The class and its methods are final, so they cannot be subclassed or overridden.
     */
    static final class SelectApplicationResponseHandler implements DeviceResponseHandler {

        private ISelectApplicationCallBack callback;
        private DeviceManager deviceManager;
        /**
         * The floor limit for the terminal parameters sent after a final selection, passed in by
         * selectApplication from the outer manager.
         */
        private int floorLimit;

        public SelectApplicationResponseHandler(DeviceManager deviceManager, int floorLimit, ISelectApplicationCallBack callback) {
            Timber.d("SelectApplicationResponseHandler");
            this.callback = callback;
            this.deviceManager = deviceManager;
            this.floorLimit = floorLimit;
        }

        @Override
        public final void onResponse(Map<Parameter, Object> response) {
            Timber.d("SelectApplicationResponseHandler onResponse: \n\n" + response.keySet() + "\n");

            Command command = (Command) response.get(Parameter.Command);
            ResponseCode responseCode = (ResponseCode) response.get(Parameter.ResponseCode);
            if (responseCode == ResponseCode.Success) {
                Timber.d("success = " + command);
                switch (command) {
                    case EMVFinalApplicationSelection: {
                        // The AID the reader confirmed picks the action codes through
                        // createTerminalParams.
                        String appIdentifier = (String) response.get(Parameter.ApplicationIdentifier);
                        EnumMap<Parameter, Object> terminalParams = EmvTransactionManager.createTerminalParams(appIdentifier, floorLimit);
                        // Sent with this handler, so the EMVTransactionData reply arrives in the
                        // case below.
                        deviceManager.getTransactionManager().sendCommand(terminalParams, this);
                        break;
                    }
                    case EMVTransactionData: {
                        // Same keys and shape as the EMVTransactionData case in
                        // CardReadResponseHandler.
                        HashMap<String, String> emvData = new HashMap<>();

                        Timber.d("getEMVData \n\n" + response.keySet() + "\n");

                        emvData.put("command", "EMVTransactionData");
                        emvData.put("ksn", (String) response.get(Parameter.KSN));
                        emvData.put("pan", (String) response.get(Parameter.PAN));
                        emvData.put("amount_authorized_numeric", (String) response.get(Parameter.AmountAuthorizedNumeric));
                        emvData.put("amount_other_numeric", (String) response.get(Parameter.AmountOtherNumeric));
                        emvData.put("application_cryptogram", (String) response.get(Parameter.ApplicationCryptogram));
                        emvData.put("application_effective_date", (String) response.get(Parameter.ApplicationEffectiveDate));
                        emvData.put("application_expiration_date", (String) response.get(Parameter.ApplicationExpirationDate));
                        emvData.put("application_identifier", (String) response.get(Parameter.ApplicationIdentifier));
                        emvData.put("application_interchange_profile", (String) response.get(Parameter.ApplicationInterchangeProfile));
                        emvData.put("application_label", (String) response.get(Parameter.ApplicationLabel));
                        emvData.put("application_preferred_name", (String) response.get(Parameter.ApplicationPreferredName));
                        emvData.put("application_transaction_counter", (String) response.get(Parameter.ApplicationTransactionCounter));
                        emvData.put("card_holder_name", (String) response.get(Parameter.CardHolderName));
                        emvData.put("cvm_result", (String) response.get(Parameter.CardholderVerificationMethodResult));
                        emvData.put("card_type", ((CardType) response.get(Parameter.CardType)).name());
                        emvData.put("cryptogram_information_data", (String) response.get(Parameter.CryptogramInformationData));
                        emvData.put("dedicated_file_name", (String) response.get(Parameter.DedicatedFileName));
                        emvData.put("encrypted_track", (String) response.get(Parameter.EncryptedTrack));
                        emvData.put("interface_device_serial_number", (String) response.get(Parameter.InterfaceDeviceSerialNumber));
                        emvData.put("issuer_application_data", (String) response.get(Parameter.IssuerApplicationData));
                        emvData.put("issuer_country_code", (String) response.get(Parameter.IssuerCountryCode));
                        emvData.put("pan_sequence_number", (String) response.get(Parameter.PANSequenceNumber));
                        emvData.put("response_code", ((ResponseCode) response.get(Parameter.ResponseCode)).name());
                        emvData.put("response_type", "CONTACT_RESPONSE_DOL");
                        emvData.put("transaction_status_information", (String) response.get(Parameter.TransactionStatusInformation));
                        emvData.put("transaction_currency_code", (String) response.get(Parameter.TransactionCurrencyCode));
                        emvData.put("transaction_date", (String) response.get(Parameter.TransactionDate));
                        emvData.put("transaction_type", (String) response.get(Parameter.TransactionType));
                        emvData.put("transaction_sequence_counter", (String) response.get(Parameter.TransactionSequenceCounter));
                        emvData.put("terminal_capabilities", (String) response.get(Parameter.TerminalCapabilities));
                        emvData.put("terminal_country_code", (String) response.get(Parameter.TerminalCountryCode));
                        emvData.put("terminal_type", (String) response.get(Parameter.TerminalType));
                        emvData.put("terminal_verification_results", (String) response.get(Parameter.TerminalVerificationResults));
                        emvData.put("track2_equivalent_data", (String) response.get(Parameter.Track2EquivalentData));
                        emvData.put("unpredictable_number", (String) response.get(Parameter.UnpredictableNumber));
                        emvData.put("tlv", (String) response.get(Parameter.EMVTLVData));

                        // Delivered once per successful EMVTransactionData reply after a
                        // selection.
                        callback.onEmv(emvData);
                        break;
                    }
                }
                // Returns so that a success reply never reaches the error handling below; other
                // commands that succeed are ignored.
                return;
            }
            if (responseCode == ResponseCode.Error) {
                Timber.d("error = " + command);
                ErrorCode errorCode = (ErrorCode) response.get(Parameter.ErrorCode);
                final CoreErrorEvent coreErrorEvent = new CoreErrorEvent();
                // Only errors from the two selection-flow commands are translated; errors for any
                // other command produce no callback.
                switch (command) {
                    case EMVFinalApplicationSelection:
                    case EMVTransactionData: {
                        // An expired card still returns EMV data through onEmv, with response_code
                        // "Error", as in the read handler.
                        if (errorCode == ErrorCode.CardExpired) {
                            HashMap<String, String> emvData = new HashMap<>();
                            Timber.d("getEMVData \n\n" + response.keySet() + "\n");
                            emvData.put("command", "EMVTransactionData");
                            emvData.put("ksn", (String) response.get(Parameter.KSN));
                            emvData.put("pan", (String) response.get(Parameter.PAN));
                            emvData.put("amount_authorized_numeric", (String) response.get(Parameter.AmountAuthorizedNumeric));
                            emvData.put("amount_other_numeric", (String) response.get(Parameter.AmountOtherNumeric));
                            emvData.put("application_cryptogram", (String) response.get(Parameter.ApplicationCryptogram));
                            emvData.put("application_effective_date", (String) response.get(Parameter.ApplicationEffectiveDate));
                            emvData.put("application_expiration_date", (String) response.get(Parameter.ApplicationExpirationDate));
                            emvData.put("application_identifier", (String) response.get(Parameter.ApplicationIdentifier));
                            emvData.put("application_interchange_profile", (String) response.get(Parameter.ApplicationInterchangeProfile));
                            emvData.put("application_label", (String) response.get(Parameter.ApplicationLabel));
                            emvData.put("application_preferred_name", (String) response.get(Parameter.ApplicationPreferredName));
                            emvData.put("application_transaction_counter", (String) response.get(Parameter.ApplicationTransactionCounter));
                            emvData.put("card_holder_name", (String) response.get(Parameter.CardHolderName));
                            emvData.put("cvm_result", (String) response.get(Parameter.CardholderVerificationMethodResult));
                            emvData.put("card_type", ((CardType) response.get(Parameter.CardType)).name());
                            emvData.put("cryptogram_information_data", (String) response.get(Parameter.CryptogramInformationData));
                            emvData.put("dedicated_file_name", (String) response.get(Parameter.DedicatedFileName));
                            emvData.put("encrypted_track", (String) response.get(Parameter.EncryptedTrack));
                            emvData.put("interface_device_serial_number", (String) response.get(Parameter.InterfaceDeviceSerialNumber));
                            emvData.put("issuer_application_data", (String) response.get(Parameter.IssuerApplicationData));
                            emvData.put("issuer_country_code", (String) response.get(Parameter.IssuerCountryCode));
                            emvData.put("pan_sequence_number", (String) response.get(Parameter.PANSequenceNumber));
                            emvData.put("response_code", ((ResponseCode) response.get(Parameter.ResponseCode)).name());
                            emvData.put("response_type", "CONTACT_RESPONSE_DOL");
                            emvData.put("transaction_status_information", (String) response.get(Parameter.TransactionStatusInformation));
                            emvData.put("transaction_currency_code", (String) response.get(Parameter.TransactionCurrencyCode));
                            emvData.put("transaction_date", (String) response.get(Parameter.TransactionDate));
                            emvData.put("transaction_type", (String) response.get(Parameter.TransactionType));
                            emvData.put("transaction_sequence_counter", (String) response.get(Parameter.TransactionSequenceCounter));
                            emvData.put("terminal_capabilities", (String) response.get(Parameter.TerminalCapabilities));
                            emvData.put("terminal_country_code", (String) response.get(Parameter.TerminalCountryCode));
                            emvData.put("terminal_type", (String) response.get(Parameter.TerminalType));
                            emvData.put("terminal_verification_results", (String) response.get(Parameter.TerminalVerificationResults));
                            emvData.put("track2_equivalent_data", (String) response.get(Parameter.Track2EquivalentData));
                            emvData.put("unpredictable_number", (String) response.get(Parameter.UnpredictableNumber));
                            emvData.put("tlv", (String) response.get(Parameter.EMVTLVData));
                            callback.onEmv(emvData);
                        } else {
                            // Only ApplicationBlocked is checked here; CardBlocked falls through
                            // to the generic error at the end.
                            if (errorCode == ErrorCode.ApplicationBlocked) {
                                coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.CARD_ERROR);
                                coreErrorEvent.setData("Card blocked, Please use other payment type");
                                callback.onError(coreErrorEvent);
                            } else if (errorCode == ErrorCode.RSAKeyNotFound) {
                                HashMap<String, String> emvData = new HashMap<>();
                                Timber.d("getEMVData \n\n" + response.keySet() + "\n");
                                emvData.put("command", "EMVTransactionData");
                                emvData.put("ksn", (String) response.get(Parameter.KSN));
                                emvData.put("pan", (String) response.get(Parameter.PAN));
                                emvData.put("amount_authorized_numeric", (String) response.get(Parameter.AmountAuthorizedNumeric));
                                emvData.put("amount_other_numeric", (String) response.get(Parameter.AmountOtherNumeric));
                                emvData.put("application_cryptogram", (String) response.get(Parameter.ApplicationCryptogram));
                                emvData.put("application_effective_date", (String) response.get(Parameter.ApplicationEffectiveDate));
                                emvData.put("application_expiration_date", (String) response.get(Parameter.ApplicationExpirationDate));
                                emvData.put("application_identifier", (String) response.get(Parameter.ApplicationIdentifier));
                                emvData.put("application_interchange_profile", (String) response.get(Parameter.ApplicationInterchangeProfile));
                                emvData.put("application_label", (String) response.get(Parameter.ApplicationLabel));
                                emvData.put("application_preferred_name", (String) response.get(Parameter.ApplicationPreferredName));
                                emvData.put("application_transaction_counter", (String) response.get(Parameter.ApplicationTransactionCounter));
                                emvData.put("card_holder_name", (String) response.get(Parameter.CardHolderName));
                                emvData.put("cvm_result", (String) response.get(Parameter.CardholderVerificationMethodResult));
                                emvData.put("card_type", ((CardType) response.get(Parameter.CardType)).name());
                                emvData.put("cryptogram_information_data", (String) response.get(Parameter.CryptogramInformationData));
                                emvData.put("dedicated_file_name", (String) response.get(Parameter.DedicatedFileName));
                                emvData.put("encrypted_track", (String) response.get(Parameter.EncryptedTrack));
                                emvData.put("interface_device_serial_number", (String) response.get(Parameter.InterfaceDeviceSerialNumber));
                                emvData.put("issuer_application_data", (String) response.get(Parameter.IssuerApplicationData));
                                emvData.put("issuer_country_code", (String) response.get(Parameter.IssuerCountryCode));
                                emvData.put("pan_sequence_number", (String) response.get(Parameter.PANSequenceNumber));
                                emvData.put("response_code", ((ResponseCode) response.get(Parameter.ResponseCode)).name());
                                emvData.put("response_type", "CONTACT_RESPONSE_DOL");
                                emvData.put("transaction_status_information", (String) response.get(Parameter.TransactionStatusInformation));
                                emvData.put("transaction_currency_code", (String) response.get(Parameter.TransactionCurrencyCode));
                                emvData.put("transaction_date", (String) response.get(Parameter.TransactionDate));
                                emvData.put("transaction_type", (String) response.get(Parameter.TransactionType));
                                emvData.put("transaction_sequence_counter", (String) response.get(Parameter.TransactionSequenceCounter));
                                emvData.put("terminal_capabilities", (String) response.get(Parameter.TerminalCapabilities));
                                emvData.put("terminal_country_code", (String) response.get(Parameter.TerminalCountryCode));
                                emvData.put("terminal_type", (String) response.get(Parameter.TerminalType));
                                emvData.put("terminal_verification_results", (String) response.get(Parameter.TerminalVerificationResults));
                                emvData.put("track2_equivalent_data", (String) response.get(Parameter.Track2EquivalentData));
                                emvData.put("unpredictable_number", (String) response.get(Parameter.UnpredictableNumber));
                                emvData.put("tlv", (String) response.get(Parameter.EMVTLVData));

                                callback.onEmv(emvData);
                            } else if (errorCode == ErrorCode.TimeoutExpired) {
                                coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_TIMEOUT);
                                coreErrorEvent.setData("Reader Timeout");
                                callback.onError(coreErrorEvent);
                            } else if (errorCode == ErrorCode.CardReaderNotConnected) {
                                coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_NOT_CONNECTED_ERROR);
                                coreErrorEvent.setData("Card reader not connected");
                                callback.onError(coreErrorEvent);
                            } else if (errorCode == ErrorCode.CardInterfaceGeneralError) {
                                coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_ERROR);
                                coreErrorEvent.setData("Please use other payment type");
                                callback.onError(coreErrorEvent);
                            } else if (errorCode == ErrorCode.BatteryTooLowError) {
                                coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.BATTERY_LOW);
                                coreErrorEvent.setData("Battery Too Low");
                                callback.onError(coreErrorEvent);
                            } else if (errorCode != ErrorCode.CardReaderNotConnected) {
                                coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_ERROR);
                                coreErrorEvent.setData("Reader encountered an unknown error. Please try again");
                                callback.onError(coreErrorEvent);
                            }
                        }

                        return;
                    }
                }
            }
        }

        @Override
        public final void onProgress(ProgressMessage progressMessage, String code) {
            // Progress during selection is only logged.
            Timber.d("SelectApplicationResponseHandler onProgress: " + " progressMessage: " + progressMessage + " code: " + code);
        }
    }
}
