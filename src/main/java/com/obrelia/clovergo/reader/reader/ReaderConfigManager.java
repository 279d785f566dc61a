/*
 * Wraps a card reader DeviceManager to connect, disconnect, read battery level and serial number,
 * and reset the reader's payment configuration, reporting results through callback interfaces.
 * Connection state lives in one shared CoreReaderInfo that the status handler updates on connect,
 * disconnect and error, and that getReaderInfo hands out directly. Battery and serial queries each
 * build a ReaderInfoResponseHandler that sends one device request and forwards the parsed
 * response. A reset uses the data last given to setReaderCoreData, converts it to device
 * parameters, then walks a fixed queue of eight configuration commands in which each command is
 * sent only after the previous one succeeds, emitting progress events until the queue is empty.
 */
package com.obrelia.clovergo.reader.reader;

import android.content.Context;

import com.obrelia.clovergo.reader.interfaces.IConfigManager;
import com.obrelia.clovergo.reader.model.CoreErrorEvent;
import com.obrelia.clovergo.reader.model.CoreReaderConstants;
import com.obrelia.clovergo.reader.model.CoreReaderEvent;
import com.obrelia.clovergo.reader.model.CoreReaderInfo;
import com.obrelia.clovergo.reader.model.ReaderCoreData;
import com.obrelia.clovergo.reader.utils.ReaderPaymentConfig;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import timber.log.Timber;

/**
 * The fields are shared by all operations, and the device manager is handed on to every response
 * handler created here.
 */
class ReaderConfigManager implements IConfigManager {
    protected DeviceManager deviceManager;
    /**
     * Stays null until setReaderCoreData is called; a reset with null data leaves every mapped
     * parameter null, so validation fails and OTHER_ERROR is reported.
     */
    protected ReaderCoreData coreData;
    private Context context;
    /**
     * Created once in the constructor and then mutated in place; the status handler names it
     * ReaderConfigManager.this.readerInfo because connect's parameter of the same name shadows it.
     */
    protected CoreReaderInfo readerInfo;

    public ReaderConfigManager(DeviceManager deviceManager, Context context) {
        Timber.d("ConfigManager");
        this.deviceManager = deviceManager;
        this.context = context;
        readerInfo = new CoreReaderInfo();
    }

    @Override
    public void connect(CoreReaderInfo readerInfo, ICoreReaderCallBack callBack) {
        Timber.d("connect");
        // Returns at once; connection results arrive later through the status handler, which
        // captures callBack and reports each connect, disconnect or error to it.
        deviceManager.initialize(this.context, new DeviceStatusHandler() {
            @Override
            public void onConnected() {
                Timber.d("onConnected");
                ReaderConfigManager.this.readerInfo.setConnected(true);

                // Only these three device types are mapped; any other type leaves deviceType as it
                // was, and RP350x sets the type without touching the paired flag.
                switch (deviceManager.getType()) {
                    case RP45BT:
                        ReaderConfigManager.this.readerInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
                        ReaderConfigManager.this.readerInfo.setPaired(true);
                        break;
                    case RP750x:
                        ReaderConfigManager.this.readerInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP750X);
                        ReaderConfigManager.this.readerInfo.setPaired(true);
                        break;
                    case RP350x:
                        ReaderConfigManager.this.readerInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP350X);
                        break;
                }
                // Applied on every connection, before onConnected is reported, so commands sent
                // from the callback already run with this timeout.
                deviceManager.getConfigurationManager().setCommandTimeout(120);
                // reports the shared info object updated above
                callBack.onConnected(ReaderConfigManager.this.readerInfo);
            }

            @Override
            public void onDisconnected() {
                Timber.d("onDisconnected");
                CoreReaderInfo info = ReaderConfigManager.this.readerInfo;
                // Only the first disconnect after a connection is reported; further notifications
                // while already disconnected change nothing and call nothing.
                if (info.isConnected()) {
                    info.setConnected(false);
                    info.setBattery(-1);
                    info.setReachable(false);
                    // RP450X and RP750X readers stay marked as paired after disconnecting, so a
                    // caller can tell a paired but absent reader apart from others.
                    if (info.getDeviceType() == CoreReaderConstants.DEVICE_TYPE.RP450X || info.getDeviceType() == CoreReaderConstants.DEVICE_TYPE.RP750X) {
                        info.setPaired(true);
                    }
                    callBack.onDisconnected(info);
                    // The callback gets the same object that is cleared here, so any reference it
                    // keeps shows the cleared state once it returns.
                    info.clear();
                }
            }

            @Override
            public void onError(String s) {
                Timber.d("onError = " + s);
                CoreErrorEvent event = new CoreErrorEvent();
                event.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.READER_ERROR);
                // Only an error text containing OPEN_DEVICE_FAILED_3 gets the specific message;
                // any other text is reported as a generic reader error.
                if (s.contains("OPEN_DEVICE_FAILED_3")) {
                    event.setData("Cannot detect card reader");
                    callBack.onError(event);
                } else {
                    event.setData("Reader error");
                    callBack.onError(event);
                }
                // Clears the shared info on every error, whether or not a connection was up.
                ReaderConfigManager.this.readerInfo.clear();
            }
        });
    }

    @Override
    public void disconnect(ICoreReaderCallBack callBack) {
        Timber.d("disconnect");
        // Detaches the status handler before release, so the disconnect is reported from the
        // release callback below rather than through onDisconnected.
        deviceManager.registerDeviceStatusHandler(null);
        deviceManager.release(() -> {
            readerInfo.setConnected(false);
            readerInfo.setBattery(-1);
            readerInfo.setReachable(false);
            if (readerInfo.getDeviceType() == CoreReaderConstants.DEVICE_TYPE.RP450X || readerInfo.getDeviceType() == CoreReaderConstants.DEVICE_TYPE.RP750X) {
                readerInfo.setPaired(true);
            }

            // The callback receives a new CoreReaderInfo built from the field, and the field is
            // cleared before the callback runs.
            CoreReaderInfo rdr = new CoreReaderInfo(readerInfo);
            readerInfo.clear();
            callBack.onDisconnected(rdr);
        });
    }

    @Override
    public CoreReaderInfo getReaderInfo() {
        Timber.d("getReaderInfo");
        // Returns the live shared object rather than a copy, so later connection events change
        // what the caller holds.
        return readerInfo;
    }

    @Override
    public void getBattery(ICoreReaderBatteryCallback callBack) {
        Timber.d("getBattery");
        // A fresh handler is made per request; the callback type must match the request, because
        // onResponse casts it by command.
        new ReaderInfoResponseHandler(deviceManager, callBack).requestBattery();
    }

    @Override
    public void getSerialNo(ICoreReaderSerialNoCallback callBack) {
        Timber.d("getSerialNo");
        new ReaderInfoResponseHandler(deviceManager, callBack).requestSerialNo();
    }

    @Override
    public void setReaderCoreData(ReaderCoreData coreData) {
        Timber.d("setReaderCoreData");
        // Only stored here; it is read when resetReader next builds a ResetResponseHandler.
        this.coreData = coreData;
    }

    @Override
    public void resetReader(ICoreResetReaderCallBack callBack) {
        Timber.d("resetReader");
        // Each reset gets its own handler, so command and key queues never carry over between
        // resets.
        new ResetResponseHandler(deviceManager, coreData, callBack).reset();
    }


    /**
     * Serves one battery or serial request; the callback is kept as the base type and cast to the
     * concrete interface chosen by the command in the response.
     */
    static final class ReaderInfoResponseHandler implements DeviceResponseHandler {
        private final DeviceManager deviceManager;
        private ICoreReaderBaseCallBack callBack;

        ReaderInfoResponseHandler(DeviceManager deviceManager, ICoreReaderBaseCallBack callBack) {
            Timber.d("ReaderInfoResponseHandler");
            this.deviceManager = deviceManager;
            this.callBack = callBack;
        }

        public final void requestBattery() {
            Timber.d("getBattery");
            deviceManager.getBatteryStatus(this);
        }

        public final void requestSerialNo() {
            Timber.d("getSerialNo");
            deviceManager.getConfigurationManager().getDeviceCapabilities(this);
        }

        @Override
        public final void onResponse(Map<Parameter, Object> map) {
            Timber.d("onResponse \n\n" + map + "\n");
            // The command echoed in the response decides which branch runs and which callback
            // interface is assumed.
            Command command = (Command) map.get(Parameter.Command);

            if (map.get(Parameter.ResponseCode) == ResponseCode.Success) {
                Timber.d("success = " + command.name());
                switch (command) {
                    case BatteryInfo:
                        int batteryLevel = (int) map.get(Parameter.BatteryLevel);

                        ((ICoreReaderBatteryCallback) callBack).batteryPercentage(batteryLevel);
                        break;
                    case ReadCapabilities:
                        // A null serial number produces no callback at all; otherwise surrounding
                        // whitespace is trimmed before it is passed on.
                        String serialNumber = (String) map.get(Parameter.InterfaceDeviceSerialNumber);
                        if (serialNumber != null) {
                            serialNumber = serialNumber.trim();

                            ((ICoreReaderSerialNoCallback) callBack).serialNo(serialNumber);
                        }

                        break;
                    default:
                        break;
                }


            } else {
                // On failure only BatteryInfo reports back, with -1; a failed capabilities read
                // calls nothing.
                Timber.d("error = " + command.name());
                switch (command) {
                    case BatteryInfo:
                        if (callBack != null) {
                            ((ICoreReaderBatteryCallback) callBack).batteryPercentage(-1);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public final void onProgress(ProgressMessage progressMessage, String s) {
            Timber.d("onProgress = " + s);
        }
    }

    /**
     * Drives the reset as a chain of device calls: the head of commandQueue is the command in
     * flight, each success response removes it and sends the next, and an empty queue means the
     * reset is complete.
     */
    static class ResetResponseHandler implements DeviceResponseHandler {
        private ReaderCoreData coreData;
        private List<Parameter> amountDolParams;
        private List<Parameter> responseDolParams;
        private List<Parameter> onlineDolParams;
        private Set<ApplicationIdentifier> aidSet;
        /**
         * Drained one key per SubmitPublicKey call, so that command repeats until this queue is
         * empty.
         */
        private Queue<PublicKey> publicKeyQueue;

        protected DeviceManager deviceManager;
        /**
         * Filled once by buildCommandQueue and advanced only from onResponse on success.
         */
        protected final Queue<Command> commandQueue;
        protected ICoreResetReaderCallBack resetCallBack;

        ResetResponseHandler(DeviceManager deviceManager, ReaderCoreData coreData, ICoreResetReaderCallBack callBack) {
            Timber.d("ResetResponseHandler");
            this.coreData = coreData;
            this.resetCallBack = callBack;
            this.deviceManager = deviceManager;
            commandQueue = new ArrayDeque<>();
        }

        final void reset() {
            Timber.d("reset");
            // Order matters: parameters must be mapped before validation, and the queue must be
            // built before flushParams reads its head.
            mapParams(coreData);
            // All five mapped values must be non-null; since aidSet stays null for a null or empty
            // AID list, a reset with no AIDs fails here.
            if (validateParams()) {
                buildCommandQueue();
                flushParams();
            } else {
                CoreErrorEvent event = new CoreErrorEvent();
                event.setData(null);
                event.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.OTHER_ERROR);
                resetCallBack.onError(event);
            }
        }

        /**
         * Clear commands come before the submits, and the three DOL settings run last, with
         * ConfigureResponseDOLData as the final step.
         */
        Queue<Command> buildCommandQueue() {
            Timber.d("configureLoadParamList");
            commandQueue.add(Command.ClearAIDsList);
            commandQueue.add(Command.ClearPublicKeys);
            commandQueue.add(Command.SubmitAIDsList);
            commandQueue.add(Command.SubmitPublicKey);
            commandQueue.add(Command.ConfigureUserInterfaceOptions);
            commandQueue.add(Command.ConfigureAmountDOLData);
            commandQueue.add(Command.ConfigureOnlineDOLData);
            commandQueue.add(Command.ConfigureResponseDOLData);
            return commandQueue;
        }

        boolean validateParams() {
            Timber.d("validateParams");
            return publicKeyQueue != null &&
                    aidSet != null &&
                    amountDolParams != null &&
                    responseDolParams != null &&
                    onlineDolParams != null;

        }

        void flushParams() {
            Timber.d("flushParams");
            // Peek rather than poll: the command stays at the head until its success response
            // removes it, so a failure leaves it in place.
            Command command = commandQueue.peek();
            if (command != null) {
                Timber.d("command = " + command.name());
                switch (command) {
                    case ClearAIDsList:
                        deviceManager.getConfigurationManager().clearAIDSList(this);
                        break;
                    case ClearPublicKeys:
                        deviceManager.getConfigurationManager().clearPublicKeys(this);
                        break;
                    case SubmitAIDsList:
                        deviceManager.getConfigurationManager().submitAIDList(this.aidSet, this);
                        break;
                    case SubmitPublicKey:
                        // Sends one key per call; for example, with three keys SubmitPublicKey
                        // goes out three times and is removed only after the third success.
                        deviceManager.getConfigurationManager().submitPublicKey(publicKeyQueue.poll(), this);
                        break;
                    case ConfigureUserInterfaceOptions:
                        deviceManager.getConfigurationManager().setUserInterfaceOptions(60, LanguageCode.ENGLISH, (byte) 1, (byte) 1, this);
                        break;
                    case ConfigureAmountDOLData:
                        deviceManager.getConfigurationManager().setAmountDOL(this.amountDolParams, this);
                        break;
                    case ConfigureOnlineDOLData:
                        deviceManager.getConfigurationManager().setOnlineDOL(this.onlineDolParams, this);
                        break;
                    case ConfigureResponseDOLData:
                        deviceManager.getConfigurationManager().setResponseDOL(this.responseDolParams, this);
                        break;
                }
            } else {
                // An empty queue means all eight commands succeeded, so INITIALIZATION_COMPLETE is
                // the final progress event of a reset.
                CoreReaderEvent event = new CoreReaderEvent();
                event.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.INITIALIZATION_COMPLETE);
                event.setData(null);
                resetCallBack.onProgress(event);
            }
        }

        void mapParams(ReaderCoreData coreData) {
            Timber.d("mapParams");
            if (coreData != null) {
                // Each DOL list from the core data is converted to device Parameter values for the
                // matching Configure command.
                amountDolParams = ReaderPaymentConfig.toParameters(coreData.getAmountDOL());
                responseDolParams = ReaderPaymentConfig.toParameters(coreData.getResponseDOL());
                onlineDolParams = ReaderPaymentConfig.toParameters(coreData.getOnlineDOL());

                ArrayList<ReaderCoreData.AIDObject> aidObjects = coreData.getAidObjects();

                Set<ApplicationIdentifier> aidsToAdd = null;

                // A null or empty AID list leaves aidsToAdd null, which later makes validateParams
                // return false.
                if (aidObjects != null && !aidObjects.isEmpty()) {
                    Set<ApplicationIdentifier> tmp = new HashSet();
                    for (ReaderCoreData.AIDObject object : aidObjects) {
                        // Every AIDObject field is passed through unchanged into one
                        // ApplicationIdentifier.
                        ApplicationIdentifier aid = new ApplicationIdentifier(object.getRid(),
                                object.getPix(), object.getApplicationVersion(), object.getICCApplicationVersion(),
                                object.getPriorityIndex(), object.getApplicationSelectionFlag());
                        tmp.add(aid);
                    }
                    aidsToAdd = tmp;
                }

                this.aidSet = aidsToAdd;

                // Converted keys become the queue that SubmitPublicKey drains one key per call.
                publicKeyQueue = ReaderPaymentConfig.toPublicKeys(coreData.getPublicKeys());
            }
        }

        @Override
        public void onResponse(Map<Parameter, Object> map) {
            Timber.d("onResponse \n\n" + map + "\n");
            Command command = (Command) map.get(Parameter.Command);

            // Each success case removes the finished command and calls flushParams, so only one
            // command is outstanding at any time.
            if (map.get(Parameter.ResponseCode) == ResponseCode.Success) {
                Timber.d("success = " + command.name());

                CoreReaderEvent event = new CoreReaderEvent();

                switch (command) {
                    case ClearPublicKeys:
                        // Sent after the second clear, so this event marks both the AID and the
                        // public key clears as done.
                        event.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.CLEAR_AID_PK_COMPLETE);
                        resetCallBack.onProgress(event);
                        commandQueue.remove();
                        flushParams();
                        break;
                    case SubmitAIDsList:
                        event.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.AID_FLUSH_COMPLETE);
                        resetCallBack.onProgress(event);
                        commandQueue.remove();
                        flushParams();
                        break;
                    case SubmitPublicKey:
                        // keys are submitted one at a time; the command stays queued until all are sent
                        if (this.publicKeyQueue.isEmpty()) {
                            // Sent once, after the last key; earlier key responses only trigger
                            // the next submit.
                            event.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.PUBLIC_KEY_FLUSH_COMPLETE);
                            event.setData(null);
                            resetCallBack.onProgress(event);
                            commandQueue.remove();
                        }
                        flushParams();
                        break;
                    case ClearAIDsList:
                    // These steps advance the queue without a progress event.
                    case ConfigureUserInterfaceOptions:
                    case ConfigureAmountDOLData:
                    case ConfigureOnlineDOLData:
                        commandQueue.remove();
                        flushParams();
                        break;
                    case ConfigureResponseDOLData:
                        // The last queued command, so this event comes just before
                        // INITIALIZATION_COMPLETE.
                        event.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.CONTACT_DOL_FLUSH_COMPLETE);
                        event.setData(null);
                        resetCallBack.onProgress(event);
                        commandQueue.remove();
                        flushParams();
                        break;
                }
            } else {
                Timber.d("error = " + command.name());
                // Any failed step reports UPDATE_FAILED and does not advance the queue, so no
                // further commands are sent and INITIALIZATION_COMPLETE is never reported for this
                // reset.
                switch (command) {
                    case ClearAIDsList:
                    case ClearPublicKeys:
                    case SubmitAIDsList:
                    case SubmitPublicKey:
                    case ConfigureUserInterfaceOptions:
                    case ConfigureAmountDOLData:
                    case ConfigureOnlineDOLData:
                    case ConfigureResponseDOLData:
                        CoreErrorEvent error = new CoreErrorEvent();

                        error.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.UPDATE_FAILED);
                        resetCallBack.onError(error);
                        break;
                }
            }
        }

        @Override
        public void onProgress(ProgressMessage progressMessage, String s) {
            // Device progress messages are only logged and never reach the reset callback.
            Timber.d("onProgress " + s);
        }
    }
}
