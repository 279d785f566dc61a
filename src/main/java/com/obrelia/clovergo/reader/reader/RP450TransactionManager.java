/*
 * Runs card payment transactions on a reader through the DeviceManager's transaction manager, on
 * top of the shared EMV flow in EmvTransactionManager. Each public operation builds a command map
 * keyed by Parameter and sends it together with a response handler. The nested handlers turn
 * reader responses into CoreReaderEvent progress events or callback results, and they chain
 * follow-up commands (stop, then wait for card removal) by passing themselves as the handler
 * again. The manager shares state across calls: the inherited transactionParams map, amount and
 * floorLimit stored by readCardData and reused by selectApplication, and the contactless DOL lists
 * set by setTransactionParams and pushed to the reader in configureStartParams.
 */
package com.obrelia.clovergo.reader.reader;

import com.obrelia.clovergo.reader.interfaces.ITransactionManager;
import com.obrelia.clovergo.reader.model.AppIdentifier;
import com.obrelia.clovergo.reader.model.CoreReaderConstants;
import com.obrelia.clovergo.reader.model.CoreReaderEvent;
import com.obrelia.clovergo.reader.model.ReaderCoreData;
import com.obrelia.clovergo.reader.utils.ReaderPaymentConfig;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;
import com.valnetia.roamreaderunifiedapi.utils.EMVTagHelper;
import com.valnetia.roamreaderunifiedapi.utils.HexUtils;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Overrides the base EMV manager so that contactless DOL lists are pushed to the reader and
 * contactless DOL responses are reported as a tap, and so that completion, stop and card removal
 * are chained in its own handlers.
 */
final class RP450TransactionManager extends EmvTransactionManager {
    /**
     * Parameters the reader is asked to return for a contactless online DOL response. Built in
     * setTransactionParams and applied in configureStartParams; it stays null until
     * setTransactionParams runs.
     */
    private List<Parameter> contactlessOnlineDol;
    /**
     * Parameters the reader is asked to return for a contactless response DOL. It has the same
     * lifecycle as contactlessOnlineDol.
     */
    private List<Parameter> contactlessResponseDol;

    /**
     * Adds this reader's fixed terminal defaults to the inherited transactionParams map. They are
     * put after super(dm), so any same-key entry the base constructor placed is replaced.
     * readCardData later adds per-transaction fields to this same map before sending it.
     */
    public RP450TransactionManager(DeviceManager dm) {
        super(dm);
        Timber.d("RP450TransactionManager");
        transactionParams.put(Parameter.AmountOtherBinary, "00000000");
        transactionParams.put(Parameter.TransactionCurrencyExponent, "02");
        transactionParams.put(Parameter.TerminalIdentification, "3132333435363738");
        transactionParams.put(Parameter.ExtraProgressMessageFlag, "01");
        transactionParams.put(Parameter.TerminalCapabilities, "6028C8");
        transactionParams.put(Parameter.AdditionalTerminalCapabilities, "6000F00001");
        transactionParams.put(Parameter.OverallContactlessTransactionLimit, "FFFFFFFF");
        transactionParams.put(Parameter.TerminalApplicationVersionNumber, "0020");
        transactionParams.put(Parameter.P2Field, "00");
    }

    @Override
    public final void setTransactionParams(final Object objTransactionParams) {
        Timber.d("setTransactionParams");
        super.setTransactionParams(objTransactionParams);
        final ReaderCoreData coreData = (ReaderCoreData) objTransactionParams;
        contactlessResponseDol = ReaderPaymentConfig.toParameters(coreData.getContactLessResponseDOL());
        contactlessOnlineDol = ReaderPaymentConfig.toParameters(coreData.getContactLessOnlineDOL());
    }

    @Override
    public final void readCardData(final int amount, final int floorLimit, final ITransactionManager.ICardReadCallBack callBack) {
        Timber.d("readCardData: " + amount);
        this.amount = amount;
        this.floorLimit = floorLimit;
        configureStartParams();
        // nextInt(99999998) yields 0..99999997, which %08d zero-pads to eight digits; for example
        // 4217 becomes "00004217".
        transactionParams.put(Parameter.TransactionSequenceCounter, String.format("%08d", Math.abs(random.nextInt(99999999 - 1))));
        // The same amount is sent in two encodings. For amount 1250, this numeric form is twelve
        // zero-padded decimal digits, "000000001250".
        transactionParams.put(Parameter.AmountAuthorizedNumeric, String.format("%012d", amount));
        // The binary form is eight upper-case hex digits, so 1250 becomes "000004E2".
        transactionParams.put(Parameter.AmountAuthorizedBinary, String.format("%08X", amount));
        // Responses to the start command, including later ones in the same flow, arrive in the
        // CardReadResponseHandler below. That handler receives the floor limit and the AID lists
        // inherited from the base class.
        deviceManager.getTransactionManager().sendCommand(transactionParams, new CardReadResponseHandler(deviceManager, this.floorLimit, allAids, nonCommonAids, callBack));
    }

    @Override
    public final void writeCardData(Map<String, String> serialData, ITransactionManager.ICardWriteCallBack callBack) {
        Timber.d("writeCardData: \n\n" + serialData.keySet() + "\n");
        Map<Parameter, Object> commandData = new EnumMap<>(Parameter.class);
        commandData.put(Parameter.Command, Command.EMVCompleteTransaction);
        commandData.put(Parameter.ResultofOnlineProcess, serialData.get("Result"));
        if (serialData.get("Auth_Code") != null && !serialData.get("Auth_Code").isEmpty())
            commandData.put(Parameter.AuthorizationCode, serialData.get("Auth_Code"));
        if (serialData.get("Issuer_Auth_Data") != null && !serialData.get("Issuer_Auth_Data").isEmpty())
            commandData.put(Parameter.IssuerAuthenticationData, serialData.get("Issuer_Auth_Data"));
        if (serialData.get("Authorization_Response") != null && !serialData.get("Authorization_Response").isEmpty())
            commandData.put(Parameter.AuthorizationResponseCode, serialData.get("Authorization_Response"));
        if (serialData.get("issuer_script_template1") != null && !serialData.get("issuer_script_template1").isEmpty())
            commandData.put(Parameter.IssuerScript1, serialData.get("issuer_script_template1"));
        if (serialData.get("issuer_script_template2") != null && !serialData.get("issuer_script_template2").isEmpty())
            commandData.put(Parameter.IssuerScript2, serialData.get("issuer_script_template2"));
        deviceManager.getTransactionManager().sendCommand(commandData, new CardWriteResponseHandler(deviceManager, callBack));
    }

    @Override
    public final void cancelCardRead(ITransactionManager.ICancelReadCallBack callBack) {
        Timber.d("cancelCardRead");
        super.cancelCardRead(callBack);
    }

    @Override
    public final void endTransaction(final ITransactionManager.ICancelReadCallBack callBack) {
        final Map<Parameter, Object> commandData = new EnumMap<>(Parameter.class);
        commandData.put(Parameter.Command, Command.EMVTransactionStop);
        deviceManager.getTransactionManager().sendCommand(commandData, new EndTransactionResponseHandler(deviceManager, callBack));
    }

    @Override
    public final void selectApplication(final AppIdentifier appIdentifier, final boolean needsUserInput, final int selectedIdentity, final ITransactionManager.ISelectApplicationCallBack callBack) {
        Timber.d("selectApplication");
        if (needsUserInput) {
            Timber.d("if (needsUserInput)");
            final Map<Parameter, Object> commandData = new EnumMap<>(Parameter.class);
            commandData.put(Parameter.Command, Command.EMVFinalApplicationSelection);
            commandData.put(Parameter.ApplicationIdentifier, appIdentifier.getAid());
            // A positive selectedIdentity is added to the stored amount. For amount 1000 and
            // selectedIdentity 200, the fields become "000000001200" and "000004B0". When it is
            // zero or negative, no amount fields go into this command.
            if (selectedIdentity > 0) {
                commandData.put(Parameter.AmountAuthorizedNumeric, String.format("%012d", (amount + selectedIdentity)));
                commandData.put(Parameter.AmountAuthorizedBinary, String.format("%08X", (selectedIdentity + amount)));
            }
            deviceManager.getTransactionManager().sendCommand(commandData, new SelectApplicationResponseHandler(deviceManager, floorLimit, callBack));
        } else {
            Timber.d("does not need user input");
            // The map returned by createTerminalParams gets the adjusted amounts added and is sent
            // as-is. What it contains besides the AID and floor limit is decided in the base
            // class.
            final Map<Parameter, Object> terminalParameters = createTerminalParams(appIdentifier.getAid(), floorLimit);
            if (selectedIdentity > 0) {
                terminalParameters.put(Parameter.AmountAuthorizedNumeric, String.format("%012d", (amount + selectedIdentity)));
                terminalParameters.put(Parameter.AmountAuthorizedBinary, String.format("%08X", (selectedIdentity + amount)));
            }
            deviceManager.getTransactionManager().sendCommand(terminalParameters, new SelectApplicationResponseHandler(deviceManager, floorLimit, callBack));
        }
    }

    @Override
    final void configureStartParams() {
        Timber.d("configureStartTransactionParams");
        super.configureStartParams();
        deviceManager.getConfigurationManager().setExpectedContactlessOnlineDOL(contactlessOnlineDol);
        deviceManager.getConfigurationManager().setExpectedContactlessResponseDOL(contactlessResponseDol);
    }

    /**
     * Handles every response to the start command from readCardData, plus the stop command it
     * sends itself. Anything it does not handle is passed to the base handler.
     */
    static final class CardReadResponseHandler extends EmvTransactionManager.CardReadResponseHandler {

        public CardReadResponseHandler(DeviceManager deviceManager, int floorLimit, List<AppIdentifier> allAids, List<AppIdentifier> nonCommonAids, ITransactionManager.ICardReadCallBack callBack) {
            super(deviceManager, floorLimit, allAids, nonCommonAids, callBack);
            Timber.d("CardReadResponseHandler");
        }

        @Override
        public final void onResponse(final Map<Parameter, Object> responseData) {
            Timber.d("CardReadResponseHandler onResponse: \n\n" + responseData.keySet() + "\n");
            Command command = (Command) responseData.get(Parameter.Command);
            ResponseCode responseCode = (ResponseCode) responseData.get(Parameter.ResponseCode);
            if (responseCode == ResponseCode.Success) {
                Timber.d("success = " + command);
                switch (command) {
                    case WaitForCardRemoval: {
                        final CoreReaderEvent coreEvent = new CoreReaderEvent();
                        coreEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.EMV_CARD_REMOVED);
                        coreEvent.setData(null);
                        callback.onProgress(coreEvent);
                    }
                    break;

                    case EMVStartTransaction: {
                        final ResponseType responseType = (ResponseType) responseData.get(Parameter.ResponseType);
                        switch (responseType) {
                            // Both contactless DOL types share one path; only the response_type
                            // label differs between them.
                            case CONTACTLESS_ONLINE_DOL:
                            case CONTACTLESS_RESPONSE_DOL:
                                // Flattens the reader's response into string keys for the onTap
                                // callback. Values missing from the response are stored as null
                                // entries.
                                HashMap<String, String> serialData = new HashMap<>();

                                if (responseType == ResponseType.CONTACTLESS_ONLINE_DOL) {
                                    serialData.put("response_type", "ContactLessEMVOnlineDOL");
                                } else if (responseType == ResponseType.CONTACTLESS_RESPONSE_DOL) {
                                    serialData.put("response_type", "ContactLessEMVResponseDOL");
                                }
                                serialData.put("command", command.name());
                                serialData.put("ksn", (String) responseData.get(Parameter.KSN));
                                serialData.put("pan", (String) responseData.get(Parameter.PAN));
                                serialData.put("amount_authorized_numeric", (String) responseData.get(Parameter.AmountAuthorizedNumeric));
                                serialData.put("amount_other_numeric", (String) responseData.get(Parameter.AmountOtherNumeric));
                                serialData.put("application_cryptogram", (String) responseData.get(Parameter.ApplicationCryptogram));
                                serialData.put("application_effective_date", (String) responseData.get(Parameter.ApplicationEffectiveDate));
                                serialData.put("application_expiration_date", (String) responseData.get(Parameter.ApplicationExpirationDate));
                                serialData.put("application_identifier", (String) responseData.get(Parameter.ApplicationIdentifier));
                                serialData.put("application_interchange_profile", (String) responseData.get(Parameter.ApplicationInterchangeProfile));
                                serialData.put("application_label", (String) responseData.get(Parameter.ApplicationLabel));
                                serialData.put("application_preferred_name", (String) responseData.get(Parameter.ApplicationPreferredName));
                                serialData.put("application_transaction_counter", (String) responseData.get(Parameter.ApplicationTransactionCounter));
                                serialData.put("application_file_locator", (String) responseData.get(Parameter.ApplicationFileLocator));
                                serialData.put("card_holder_name", (String) responseData.get(Parameter.CardHolderName));
                                serialData.put("cvm_result", (String) responseData.get(Parameter.CardholderVerificationMethodResult));
                                // Card type and response code are stored as enum names rather than
                                // raw strings. The response code is always "Success" here, because
                                // only successful responses reach this branch.
                                serialData.put("card_type", ((CardType) responseData.get(Parameter.CardType)).name());
                                serialData.put("cryptogram_information_data", (String) responseData.get(Parameter.CryptogramInformationData));
                                serialData.put("dedicated_file_name", (String) responseData.get(Parameter.DedicatedFileName));
                                serialData.put("encrypted_track", (String) responseData.get(Parameter.EncryptedTrack));
                                serialData.put("interface_device_serial_number", (String) responseData.get(Parameter.InterfaceDeviceSerialNumber));
                                serialData.put("issuer_application_data", (String) responseData.get(Parameter.IssuerApplicationData));
                                serialData.put("issuer_country_code", (String) responseData.get(Parameter.IssuerCountryCode));
                                serialData.put("pan_sequence_number", (String) responseData.get(Parameter.PANSequenceNumber));
                                serialData.put("response_code", ((ResponseCode) responseData.get(Parameter.ResponseCode)).name());
                                serialData.put("transaction_status_information", (String) responseData.get(Parameter.TransactionStatusInformation));
                                serialData.put("transaction_currency_code", (String) responseData.get(Parameter.TransactionCurrencyCode));
                                serialData.put("transaction_date", (String) responseData.get(Parameter.TransactionDate));
                                serialData.put("transaction_type", (String) responseData.get(Parameter.TransactionType));
                                serialData.put("transaction_sequence_counter", (String) responseData.get(Parameter.TransactionSequenceCounter));
                                serialData.put("terminal_capabilities", (String) responseData.get(Parameter.TerminalCapabilities));
                                serialData.put("terminal_country_code", (String) responseData.get(Parameter.TerminalCountryCode));
                                serialData.put("terminal_type", (String) responseData.get(Parameter.TerminalType));
                                serialData.put("terminal_verification_results", (String) responseData.get(Parameter.TerminalVerificationResults));
                                serialData.put("track2_equivalent_data", (String) responseData.get(Parameter.Track2EquivalentData));
                                serialData.put("unpredictable_number", (String) responseData.get(Parameter.UnpredictableNumber));
                                serialData.put("form_factor_indicator", (String) responseData.get(Parameter.FormFactorIndicator));
                                serialData.put("card_transaction_qualifiers", (String) responseData.get(Parameter.CardTransactionQualifiers));
                                serialData.put("contactless_information_out", (String) responseData.get(Parameter.ContactlessInformationOut));
                                serialData.put("amex_expresspay_pseudo_track1", (String) responseData.get(Parameter.AmexExpresspayPseudoTrack1Data));
                                serialData.put("amex_expresspay_pseudo_track2", (String) responseData.get(Parameter.AmexExpresspayPseudoTrack2Data));
                                serialData.put("pay_pass_third_party_data", (String) responseData.get(Parameter.PayPassThirdPartyData));
                                serialData.put("tlv", (String) responseData.get(Parameter.EMVTLVData));
                                // After reporting the tap, the reader is told to stop, with this
                                // handler passed again. The stop response therefore comes back
                                // into onResponse with command EMVTransactionStop and falls to the
                                // base handler through the outer default case.
                                callback.onTap(serialData);
                                final Map<Parameter, Object> commandData = new EnumMap<>(Parameter.class);
                                commandData.put(Parameter.Command, Command.EMVTransactionStop);
                                deviceManager.getTransactionManager().sendCommand(commandData, this);
                                break;

                            default:
                                super.onResponse(responseData);
                                break;
                        }
                    }
                    break;

                    default:
                        super.onResponse(responseData);
                        break;
                }
            } else {
                Timber.d("error");
                super.onResponse(responseData);
            }
        }

        @Override
        public final void onProgress(final ProgressMessage progressMessage, final String text) {
            Timber.d("CardReadResponseHandler onProgress:  progressMessage: " + progressMessage + " code: " + text);
            if (progressMessage == ProgressMessage.PleaseSeePhone) {
                final CoreReaderEvent coreEvent = new CoreReaderEvent();
                coreEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.CUSTOMER_VALIDATION);
                callback.onProgress(coreEvent);
            } else if (progressMessage == ProgressMessage.TapDetected) {
                final CoreReaderEvent coreEvent = new CoreReaderEvent();
                coreEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.CARD_TAPPED);
                callback.onProgress(coreEvent);
            } else if (progressMessage == ProgressMessage.ContactlessInterfaceFailedTryContact) {
                final CoreReaderEvent coreEvent = new CoreReaderEvent();
                coreEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.CONTACT_LESS_FAILED_TRY_CONTACT);
                callback.onProgress(coreEvent);
            } else if (progressMessage == ProgressMessage.MultipleContactlessCardsDetected) {
                final CoreReaderEvent coreEvent = new CoreReaderEvent();
                coreEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.MULTIPLE_CONTACT_LESS_CARD_DETECTED);
                callback.onProgress(coreEvent);
            } else {
                super.onProgress(progressMessage, text);
            }
        }
    }

    /**
     * Handles the chain that writeCardData starts. Complete transaction is followed by stop, then
     * wait for card removal, then a card-removed event. Each step sends the next command with this
     * same handler.
     */
    static final class CardWriteResponseHandler extends EmvTransactionManager.CardWriteResponseHandler {

        public CardWriteResponseHandler(DeviceManager deviceManager, ITransactionManager.ICardWriteCallBack callBack) {
            super(deviceManager, callBack);
            Timber.d("CardWriteResponseHandler");
        }

        @Override
        public final void onResponse(final Map<Parameter, Object> responseData) {
            Timber.d("CardWriteResponseHandler onResponse: \n\n" + responseData.keySet() + "\n");
            final Command command = (Command) responseData.get(Parameter.Command);
            final ResponseCode responseCode = (ResponseCode) responseData.get(Parameter.ResponseCode);
            if (responseCode == ResponseCode.Success) {
                Timber.d("success = " + command);
                final CoreReaderEvent coreEvent;
                switch (command) {
                    case WaitForCardRemoval:
                        coreEvent = new CoreReaderEvent();
                        coreEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.EMV_CARD_REMOVED);
                        callback.onProgress(coreEvent);
                        break;

                    // Reports the outcome to the callback, then sends a stop. The stop's success
                    // comes back to the EMVTransactionStop case below.
                    case EMVCompleteTransaction:
                        HashMap<String, String> serialData = new HashMap<>();
                        // Only successful responses reach this case, so status is "Success" here.
                        // The cryptogram information field is converted to its EMVTagHelper enum
                        // name.
                        final ResponseCode status = (ResponseCode) responseData.get(Parameter.ResponseCode);
                        final EMVTagHelper.CryptogramInformationData cryptogramInformationDataEnum = EMVTagHelper.getCryptogramInformationDataEnum((String) responseData.get(Parameter.CryptogramInformationData));
                        serialData.put("status", status != null ? status.name() : "error");
                        serialData.put("cryptogram_information_data", cryptogramInformationDataEnum.name());
                        callback.onEmvWriteComplete(serialData);
                        final Map<Parameter, Object> commandData = new EnumMap<>(Parameter.class);
                        commandData.put(Parameter.Command, Command.EMVTransactionStop);
                        deviceManager.getTransactionManager().sendCommand(commandData, this);
                        break;

                    case EMVTransactionStop:
                        // The reader confirms it has stopped, so it now waits for the card to be
                        // pulled. The result returns as WaitForCardRemoval and raises
                        // EMV_CARD_REMOVED.
                        deviceManager.getTransactionManager().waitForCardRemoval(0, this);
                        break;
                }
            } else if (responseCode == ResponseCode.Error) {
                Timber.d("error = " + command);
                switch (command) {
                    // A failed completion is still reported through onEmvWriteComplete, with
                    // status "Error", so the caller always gets a write result. The stop that
                    // follows carries a custom remove-card prompt.
                    case EMVCompleteTransaction:
                        HashMap<String, String> serialData = new HashMap<>();
                        final ResponseCode status = (ResponseCode) responseData.get(Parameter.ResponseCode);
                        final EMVTagHelper.CryptogramInformationData cryptogramInformationDataEnum = EMVTagHelper.getCryptogramInformationDataEnum((String) responseData.get(Parameter.CryptogramInformationData));
                        serialData.put("status", status != null ? status.name() : "error");
                        serialData.put("cryptogram_information_data", cryptogramInformationDataEnum.name());
                        callback.onEmvWriteComplete(serialData);
                        final Map<Parameter, Object> commandData = new EnumMap<>(Parameter.class);
                        commandData.put(Parameter.Command, Command.EMVTransactionStop);
                        // The prompt text is sent as the hex form of its ASCII bytes, which is the
                        // encoding this parameter is given in.
                        commandData.put(Parameter.AlternateMessageForRemoveCardPrompt, HexUtils.convertASCII2HexaDecimal("Card Removed"));
                        deviceManager.getTransactionManager().sendCommand(commandData, this);
                        break;

                    // Errors for any other command, including a failed stop or failed removal
                    // wait, go to the base write handler.
                    default:
                        super.onResponse(responseData);
                        break;
                }
            }
        }

        @Override
        public final void onProgress(final ProgressMessage progressMessage, final String text) {
            Timber.d("CardWriteResponseHandler onProgress:  progressMessage: " + progressMessage + " code: " + text);
        }
    }

    /**
     * Handles the stop sent by endTransaction and reuses the cancel handler's callback and error
     * handling. On success it chains into waiting for card removal.
     */
    static final class EndTransactionResponseHandler extends EmvTransactionManager.CancelCardReadResponseHandler {

        public EndTransactionResponseHandler(DeviceManager deviceManager, ITransactionManager.ICancelReadCallBack callBack) {
            super(deviceManager, callBack);
        }

        @Override
        public final void onResponse(final Map<Parameter, Object> responseData) {
            Timber.d("CardWriteResponseHandler onResponse: " + responseData.keySet());
            final Command command = (Command) responseData.get(Parameter.Command);
            final ResponseCode responseCode = (ResponseCode) responseData.get(Parameter.ResponseCode);
            if (responseCode == ResponseCode.Success) {
                final CoreReaderEvent coreEvent;
                switch (command) {
                    case WaitForCardRemoval:
                        coreEvent = new CoreReaderEvent();
                        coreEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.EMV_CARD_REMOVED);
                        callback.onProgress(coreEvent);
                        break;

                    case EMVTransactionStop:
                        coreEvent = new CoreReaderEvent();
                        coreEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.REMOVE_EMV_CARD);
                        callback.onProgress(coreEvent);
                        deviceManager.getTransactionManager().waitForCardRemoval(0, this);
                        break;
                }
            } else if (responseCode == ResponseCode.Error) {
                super.onResponse(responseData);
            }
        }

        @Override
        public final void onProgress(final ProgressMessage progressMessage, final String text) {
            Timber.d("CardWriteResponseHandler onProgress:  progressMessage: " + progressMessage + " code: " + text);
        }
    }
}
