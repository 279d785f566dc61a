// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): base of the Landi readers. It keeps the reader's state (link, AIDs, keys, DOLs, the card in the slot) and answers each command as a reader would.
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.ConfigurationManager;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.TransactionManager;
import com.valnetia.roamreaderunifiedapi.callback.CalibrationListener;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.ReleaseHandler;
import com.valnetia.roamreaderunifiedapi.constants.CalibrationResult;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.CalibrationParameters;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class LandiReader implements DeviceManager, ConfigurationManager, TransactionManager {
    protected Context context;
    protected DeviceStatusHandler currentDeviceStatusHandler;
    protected CommunicationManagerBase.DeviceCommunicationChannel commChannel = CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK;
    protected CommunicationManagerBase mCommManager;
    protected boolean isRegisteredForHeadsetPlugStateUpdates;
    protected final BroadcastReceiver mHeadsetPlugStateReceiver = new HeadsetPlugReceiver();
    protected int mTimeout = 30000;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private final Set<String> aids = new LinkedHashSet<>();
    private final Set<String> contactlessAids = new LinkedHashSet<>();
    private final Set<String> publicKeys = new LinkedHashSet<>();
    private final Map<Command, List<Parameter>> dols = new EnumMap<>(Command.class);
    private String selectedAid;
    private Map<Parameter, Object> startInput;

    // The card in the slot: PAN, expiry (YYMMDD) and its applications, or null when the slot is empty.
    private static String cardPan;
    private static String cardExpiry;
    private static List<String> cardAids = new ArrayList<>();

    public static void presentCard(String pan, String expiry, String... applications) {
        cardPan = pan;
        cardExpiry = expiry;
        cardAids = new ArrayList<>(java.util.Arrays.asList(applications));
    }

    public static void removeCard() {
        cardPan = null;
        cardAids = new ArrayList<>();
    }

    protected abstract boolean supportsAudioJackInterface();

    protected abstract boolean supportsNFC();

    /**
     * The context is not stored, and the reader is reported connected at once with no channel
     * opened, unlike the real SDK, which connects to the reader before calling onConnected.
     */
    @Override
    public boolean initialize(Context context, DeviceStatusHandler handler) {
        this.currentDeviceStatusHandler = handler;
        startOpenDeviceTask(null);
        return true;
    }

    @Override
    public boolean release() {
        connected = false;
        postDeviceStatusOnUiThread(currentDeviceStatusHandler, false, null);
        return true;
    }

    @Override
    public boolean release(ReleaseHandler handler) {
        boolean released = release();
        uiHandler.post(handler::done);
        return released;
    }

    @Override
    public void registerDeviceStatusHandler(DeviceStatusHandler handler) { currentDeviceStatusHandler = handler; }

    @Override
    public ConfigurationManager getConfigurationManager() { return this; }

    @Override
    public TransactionManager getTransactionManager() { return this; }

    protected void startOpenDeviceTask(Object device) { startOpenDeviceTask(device, false); }

    /**
     * Neither argument is used: it only sets the connected flag and posts onConnected, where the
     * real task opens the chosen device's channel.
     */
    protected void startOpenDeviceTask(Object device, boolean reset) {
        connected = true;
        postDeviceStatusOnUiThread(currentDeviceStatusHandler, true, null);
    }

    protected void openDeviceInUsbHidMode(DeviceStatusHandler handler) {
        uiHandler.post(handler::onConnected);
    }

    protected boolean shouldSetupConnection() { return !connected; }

    protected String getReadCapabilitiesCommand() { return "FF800000"; }

    protected void raiseVolume() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    protected void registerAudioJackListener(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    protected void unregisterAudioJackListener(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    protected void postDeviceStatusOnUiThread(DeviceStatusHandler handler, boolean powerOn, String reason) {
        currentDeviceStatusHandler = handler;
        LandiReader$1 task = new LandiReader$1();
        task.val$reader = this;
        task.val$powerOn = powerOn;
        task.val$reason = reason;
        uiHandler.post(task);
    }

    void postTurnOnDeviceStatus(boolean powerOn, boolean reset, String reason) {
        DeviceStatusHandler handler = currentDeviceStatusHandler;
        if (handler == null) return;
        if (powerOn) handler.onConnected();
        else if (reason != null) handler.onError(reason);
        else handler.onDisconnected();
    }

    protected void postResponseOnUiThread(DeviceResponseHandler handler, Map<Parameter, Object> response) {
        if (handler != null) uiHandler.post(() -> handler.onResponse(response));
    }

    protected DisplayControl getNotSupportedDisplayControl() { return new NotSupportedDisplay(); }

    protected KeyPadControl getNotSupportedKeyPadControl() { return new NotSupportedKeyPad(); }

    private void run(Command command, Map<Parameter, Object> input, DeviceResponseHandler handler) {
        new CommandRequest(command, null, mTimeout, input).execute(shouldSetupConnection(), this, new ResponseHandlerWrapper(handler));
    }

    private void run(Command command, DeviceResponseHandler handler) { run(command, new EnumMap<>(Parameter.class), handler); }

    private static Map<Parameter, Object> with(Parameter key, Object value) {
        Map<Parameter, Object> m = new EnumMap<>(Parameter.class);
        m.put(key, value);
        return m;
    }

    @Override
    public void activateDevice(Device device) { startOpenDeviceTask(device); }

    @Override
    public void getDeviceCapabilities(DeviceResponseHandler handler) { run(Command.ReadCapabilities, handler); }

    @Override
    public void setCommandTimeout(int seconds) { mTimeout = seconds * 1000; }

    @Override
    public void clearAIDSList(DeviceResponseHandler handler) { run(Command.ClearAIDsList, handler); }

    @Override
    public void clearPublicKeys(DeviceResponseHandler handler) { run(Command.ClearPublicKeys, handler); }

    @Override
    public void submitAIDList(Set<ApplicationIdentifier> list, DeviceResponseHandler handler) { run(Command.SubmitAIDsList, with(Parameter.ListOfApplicationIdentifiers, list), handler); }

    @Override
    public void submitContactlessAIDList(Set<ApplicationIdentifier> list, DeviceResponseHandler handler) { run(Command.SubmitContactlessAIDsList, with(Parameter.ListOfApplicationIdentifiers, list), handler); }

    @Override
    public void submitPublicKey(PublicKey key, DeviceResponseHandler handler) { run(Command.SubmitPublicKey, with(Parameter.P2Field, key), handler); }

    @Override
    public void setAmountDOL(List<Parameter> dol, DeviceResponseHandler handler) { run(Command.ConfigureAmountDOLData, with(Parameter.EMVTLVData, dol), handler); }

    @Override
    public void setOnlineDOL(List<Parameter> dol, DeviceResponseHandler handler) { run(Command.ConfigureOnlineDOLData, with(Parameter.EMVTLVData, dol), handler); }

    @Override
    public void setResponseDOL(List<Parameter> dol, DeviceResponseHandler handler) { run(Command.ConfigureResponseDOLData, with(Parameter.EMVTLVData, dol), handler); }

    @Override
    public void setContactlessOnlineDOL(List<Parameter> dol, DeviceResponseHandler handler) { run(Command.ConfigureContactlessOnlineDOLData, with(Parameter.EMVTLVData, dol), handler); }

    @Override
    public void setContactlessResponseDOL(List<Parameter> dol, DeviceResponseHandler handler) { run(Command.ConfigureContactlessResponseDOLData, with(Parameter.EMVTLVData, dol), handler); }

    @Override
    public void setExpectedAmountDOL(List<Parameter> dol) { dols.put(Command.ConfigureAmountDOLData, dol); }

    @Override
    public void setExpectedOnlineDOL(List<Parameter> dol) { dols.put(Command.ConfigureOnlineDOLData, dol); }

    @Override
    public void setExpectedResponseDOL(List<Parameter> dol) { dols.put(Command.ConfigureResponseDOLData, dol); }

    @Override
    public void setExpectedContactlessOnlineDOL(List<Parameter> dol) { dols.put(Command.ConfigureContactlessOnlineDOLData, dol); }

    @Override
    public void setExpectedContactlessResponseDOL(List<Parameter> dol) { dols.put(Command.ConfigureContactlessResponseDOLData, dol); }

    /**
     * All four options are ignored and a plain success is posted, while the real reader applies
     * them to its prompts.
     */
    @Override
    public void setUserInterfaceOptions(Integer timeoutSec, LanguageCode languageCode, Byte formattingOption, Byte invocationFlags, DeviceResponseHandler handler) {
        run(Command.ConfigureUserInterfaceOptions, handler);
    }

    @Override
    public void sendRawcommand(String command, DeviceResponseHandler handler) {
        new CommandRequest(Command.RawCommand, command, mTimeout).execute(shouldSetupConnection(), this, new ResponseHandlerWrapper(handler));
    }

    /**
     * The flags and the timeout are ignored and only a success answer is posted, unlike the real
     * call, which sends them to the reader.
     */
    @Override
    public void configureContactlessTransactionOptions(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f, boolean g, boolean h, boolean i, boolean j, boolean k, int timeoutMs, DeviceResponseHandler handler) {
        run(Command.ConfigureContactlessTransaction, handler);
    }

    @Override
    public void sendCommand(Map<Parameter, Object> input, DeviceResponseHandler handler) { run((Command) input.get(Parameter.Command), input, handler); }

    /**
     * Only the stored start input is forgotten; no cancel reaches the reader, unlike the real SDK.
     */
    @Override
    public void cancelLastCommand() { startInput = null; }

    /**
     * The stub pulls the card out itself and answers at once, instead of waiting up to timeoutSec
     * for the card to be removed.
     */
    @Override
    public void waitForCardRemoval(int timeoutSec, DeviceResponseHandler handler) {
        removeCard();
        run(Command.WaitForCardRemoval, handler);
    }

    @Override
    public void getBatteryStatus(DeviceResponseHandler handler) { run(Command.BatteryInfo, handler); }

    /**
     * Reports Succeeded straight away with default audio parameters and never calls onProgress or
     * onInformation, whereas real calibration runs over the audio link and reports progress as it
     * goes.
     */
    @Override
    public void startCalibration(Context context, CalibrationListener listener) {
        uiHandler.post(() -> listener.onComplete(CalibrationResult.Succeeded, new CalibrationParameters(new com.landicorp.robert.comm.setting.AudioCommParam())));
    }

    /**
     * Does nothing here, while the real call stops a running calibration.
     */
    @Override
    public void stopCalibration(Context context) {}

    // The reader's answer to one command.
    @SuppressWarnings("unchecked")
    Map<Parameter, Object> answer(Command command, Map<Parameter, Object> in) {
        Map<Parameter, Object> out = new EnumMap<>(Parameter.class);
        out.put(Parameter.Command, command);
        if (!connected) return error(out, ErrorCode.CardReaderNotConnected);
        out.put(Parameter.ResponseCode, ResponseCode.Success);
        switch (command) {
            case ReadCapabilities:
                out.put(Parameter.InterfaceDeviceSerialNumber, getType().name());
                break;
            case BatteryInfo:
                // The battery level is a fixed 100 here, not read from the reader.
                out.put(Parameter.BatteryLevel, 100);
                break;
            case SubmitAIDsList:
            case SubmitContactlessAIDsList:
                for (ApplicationIdentifier a : (Set<ApplicationIdentifier>) in.get(Parameter.ListOfApplicationIdentifiers)) {
                    (command == Command.SubmitAIDsList ? aids : contactlessAids).add(a.getAID());
                }
                break;
            case ClearAIDsList:
                aids.clear();
                contactlessAids.clear();
                break;
            case SubmitPublicKey:
                PublicKey key = (PublicKey) in.get(Parameter.P2Field);
                if (key == null) return error(out, ErrorCode.InvalidParameters);
                publicKeys.add(key.rid + key.index);
                break;
            case ClearPublicKeys:
                publicKeys.clear();
                break;
            case ConfigureAmountDOLData:
            case ConfigureOnlineDOLData:
            case ConfigureResponseDOLData:
            case ConfigureContactlessOnlineDOLData:
            case ConfigureContactlessResponseDOLData:
                dols.put(command, (List<Parameter>) in.get(Parameter.EMVTLVData));
                break;
            case EMVStartTransaction: {
                if (cardPan == null) return error(out, ErrorCode.TimeoutExpired);
                startInput = in;
                List<ApplicationIdentifier> mutual = new ArrayList<>();
                for (String cardAid : cardAids) {
                    for (String aid : aids) {
                        if (cardAid.startsWith(aid)) {
                            mutual.add(new ApplicationIdentifier(cardAid, "APP" + mutual.size(), String.valueOf(mutual.size() + 1)));
                            break;
                        }
                    }
                }
                if (mutual.isEmpty()) return error(out, ErrorCode.NoMutuallySupportedAIDs);
                if (mutual.size() > 1) {
                    out.put(Parameter.ResponseType, ResponseType.LIST_OF_AIDS);
                    out.put(Parameter.ListOfApplicationIdentifiers, mutual);
                    break;
                }
                selectedAid = mutual.get(0).getAID();
                amountRequest(out);
                break;
            }
            case EMVFinalApplicationSelection:
                selectedAid = (String) in.get(Parameter.ApplicationIdentifier);
                amountRequest(out);
                break;
            case EMVTransactionData: {
                if (startInput == null || cardPan == null) return error(out, ErrorCode.CardInterfaceGeneralError);
                // The card's data, of which the reader returns the tags that the online DOL names; it keeps the card
                // number to itself and answers the PAN and track 2 masked (first six, last four, the track's middle as f).
                Map<Parameter, Object> card = new EnumMap<>(Parameter.class);
                String first6 = cardPan.substring(0, 6), middle = cardPan.substring(6, cardPan.length() - 4), last4 = cardPan.substring(cardPan.length() - 4);
                card.put(Parameter.PAN, first6 + middle.replaceAll(".", "*") + last4);
                card.put(Parameter.Track2EquivalentData, first6 + middle.replaceAll(".", "f") + last4 + "D" + cardExpiry.substring(0, 4) + "201");
                card.put(Parameter.ApplicationIdentifier, selectedAid);
                card.put(Parameter.ApplicationExpirationDate, cardExpiry);
                card.put(Parameter.AmountAuthorizedNumeric, in.containsKey(Parameter.AmountAuthorizedNumeric) ? in.get(Parameter.AmountAuthorizedNumeric) : startInput.get(Parameter.AmountAuthorizedNumeric));
                card.put(Parameter.TransactionDate, startInput.get(Parameter.TransactionDate));
                card.put(Parameter.TransactionSequenceCounter, startInput.get(Parameter.TransactionSequenceCounter));
                card.put(Parameter.CryptogramInformationData, "80");
                List<Parameter> dol = dols.get(Command.ConfigureOnlineDOLData);
                for (Map.Entry<Parameter, Object> e : card.entrySet()) {
                    if (dol == null || dol.isEmpty() || dol.contains(e.getKey())) out.put(e.getKey(), e.getValue());
                }
                // The card type is always ContactEMV here, even for AIDs submitted as contactless,
                // unlike a real reader, which reports how the card was read.
                out.put(Parameter.CardType, CardType.ContactEMV);
                break;
            }
            case EMVCompleteTransaction:
                boolean approved = "01".equals(in.get(Parameter.ResultofOnlineProcess)) || "3030".equals(in.get(Parameter.AuthorizationResponseCode));
                out.put(Parameter.CryptogramInformationData, approved ? "40" : "00");
                out.put(Parameter.CardType, CardType.ContactEMV);
                break;
            case EMVTransactionStop:
                startInput = null;
                selectedAid = null;
                break;
            default:
                break;
        }
        return out;
    }

    private void amountRequest(Map<Parameter, Object> out) {
        out.put(Parameter.ResponseType, ResponseType.CONTACT_AMOUNT_DOL);
        out.put(Parameter.ApplicationIdentifier, selectedAid);
        out.put(Parameter.ApplicationLabel, "APP");
        out.put(Parameter.ApplicationPriorityIndicator, "01");
    }

    private static Map<Parameter, Object> error(Map<Parameter, Object> out, ErrorCode code) {
        out.put(Parameter.ResponseCode, ResponseCode.Error);
        out.put(Parameter.ErrorCode, code);
        return out;
    }

    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("state", 0) == 1) startOpenDeviceTask(null);
            else release();
        }
    }

    private static class NotSupportedDisplay implements DisplayControl {
    }

    private static class NotSupportedKeyPad extends KeyPadControl {
    }
}
