/*
 * Bluetooth version of the reader configuration manager. connect records the chosen reader's
 * Bluetooth name, identifier and type and activates it as the device before the base connect
 * begins. Scanning and paired-reader lookup go to the BluetoothUtil singleton. resetReader runs a
 * handler that adds contactless steps to the base reset. That reset is a chain driven by a command
 * queue: flushParams issues the command at the head, and for the steps this handler adds,
 * onResponse removes the head on success and calls flushParams again. Each step therefore starts
 * only after the reader confirms the one before it.
 */
package com.obrelia.clovergo.reader.reader;

import android.content.Context;

import com.obrelia.clovergo.reader.interfaces.IBluetoothConfigManager;
import com.obrelia.clovergo.reader.interfaces.IConfigManager;
import com.obrelia.clovergo.reader.model.CoreErrorEvent;
import com.obrelia.clovergo.reader.model.CoreReaderConstants;
import com.obrelia.clovergo.reader.model.CoreReaderEvent;
import com.obrelia.clovergo.reader.model.CoreReaderInfo;
import com.obrelia.clovergo.reader.model.ReaderCoreData;
import com.obrelia.clovergo.reader.utils.BluetoothUtil;
import com.obrelia.clovergo.reader.utils.ReaderPaymentConfig;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import timber.log.Timber;

final class BluetoothReaderManager extends ReaderConfigManager implements IBluetoothConfigManager {

    public BluetoothReaderManager(DeviceManager deviceManager, Context context) {
        super(deviceManager, context);
    }

    @Override
    public void connect(CoreReaderInfo coreReaderInfo, final IConfigManager.ICoreReaderCallBack coreReaderCallback) {
        Timber.d("connect");
        // A null reader info is ignored and the callback is never called, so the caller gets no
        // reply in that case.
        if (coreReaderInfo != null) {
            readerInfo.setBluetoothIdentifier(coreReaderInfo.getBluetoothIdentifier());
            readerInfo.setBluetoothName(coreReaderInfo.getBluetoothName());
            readerInfo.setDeviceType(coreReaderInfo.getDeviceType());

            // The Device is built from readerInfo after the copy above, so it uses the name and
            // identifier just passed in. It is activated before the base connect begins.
            Device device = new Device(deviceManager.getType(), CommunicationType.Bluetooth, readerInfo.getBluetoothName(), readerInfo.getBluetoothIdentifier());
            deviceManager.getConfigurationManager().activateDevice(device);
            super.connect(coreReaderInfo, coreReaderCallback);
        }
    }

    @Override
    public void disconnect(IConfigManager.ICoreReaderCallBack coreReaderCallback) {
        Timber.d("disconnect");
        super.disconnect(coreReaderCallback);
    }

    @Override
    public void startScan(String query, IBluetoothCallBack bluetoothCallback) throws Exception {
        Timber.d("startScan");
        BluetoothUtil.getInstance().scanForReaders(query, bluetoothCallback);
    }

    @Override
    public void stopScan(IBluetoothCallBack bluetoothCallback) throws Exception {
        Timber.d("stopScan");
        BluetoothUtil.getInstance().stopScan(bluetoothCallback);
    }

    @Override
    public List<CoreReaderInfo> getPairedReaders() throws Exception {
        Timber.d("getPairedReaders");
        return BluetoothUtil.getInstance().getPairedReaders();
    }

    @Override
    public void resetReader(IConfigManager.ICoreResetReaderCallBack coreResetReaderCallBack) {
        Timber.d("resetReader");
        // Each reset gets a new handler over the shared reader data, with offline AID mode 0, the
        // regular contactless AID set, and a first load that includes the base, DOL and
        // transaction steps.
        ReaderConfigManager.ResetResponseHandler resetResponseHandler = new ResetReaderHandler(deviceManager, coreData, 0, false, true, coreResetReaderCallBack);
        resetResponseHandler.reset();
    }

    /**
     * Reset handler that adds contactless configuration to the base reset. mapParams turns the
     * reader data into AID sets, DOL parameter lists and a queue of raw commands,
     * buildCommandQueue sets the order of the steps, and flushParams and onResponse walk the queue
     * one command at a time.
     */
    static final class ResetReaderHandler extends ReaderConfigManager.ResetResponseHandler {

        /**
         * Raw commands still to send. flushParams polls one for each RawCommand step, so this
         * queue shrinks as the reader answers.
         */
        private Queue<ReaderCoreData.RawCommand> rawCommands = new ArrayDeque<>();
        private Set<ApplicationIdentifier> contactlessAidSet;
        private Set<ApplicationIdentifier> offlineAidSet;
        private List<Parameter> onlineDolParams;
        private List<Parameter> responseDolParams;
        /**
         * Mode used only when converting the offline AID objects; the regular contactless set is
         * always converted with 0.
         */
        private int offlineAidMode = 0;
        /**
         * While true, buildCommandQueue adds the base steps and the DOL and transaction setup.
         * When false, only the AID list and raw commands are queued.
         */
        private boolean firstLoad = true;
        /**
         * Chooses which set SubmitContactlessAIDsList sends: the offline set when true, the
         * regular contactless set when false.
         */
        private boolean useOfflineAids = false;

        public ResetReaderHandler(DeviceManager deviceManager, ReaderCoreData readerCoreData, int offlineAidMode, boolean useOfflineAids, boolean firstLoad, IConfigManager.ICoreResetReaderCallBack coreResetReaderCallBack) {
            super(deviceManager, readerCoreData, coreResetReaderCallBack);
            Timber.d("ResetResponseHandler");
        }

        /**
         * On a first load the order is: base steps, online DOL, response DOL, contactless
         * transaction options, AID list, then one RawCommand entry for all raw commands. For
         * example, three raw commands still give a single entry, which stays at the head until all
         * three are sent.
         */
        @Override
        final Queue<Command> buildCommandQueue() {
            Timber.d("configureLoadParamList");

            if (firstLoad) {
                super.buildCommandQueue();
                commandQueue.add(Command.ConfigureContactlessOnlineDOLData);
                commandQueue.add(Command.ConfigureContactlessResponseDOLData);
                commandQueue.add(Command.ConfigureContactlessTransaction);
            }

            commandQueue.add(Command.SubmitContactlessAIDsList);

            // reset runs mapParams before this method, so the queue holds the reader data's raw
            // commands here.
            if (!rawCommands.isEmpty()) {
                commandQueue.add(Command.RawCommand);
            }

            return commandQueue;
        }

        /**
         * Ready only when the base checks pass and mapParams has filled every field. Before
         * mapParams runs, the four converted fields are null, so this returns false.
         */
        @Override
        final boolean validateParams() {
            Timber.d("validateParams");
            // rawCommands is an empty queue, not null, when the reader data holds no raw
            // commands.
            return super.validateParams() && contactlessAidSet != null && offlineAidSet != null
                    && onlineDolParams != null && responseDolParams != null && rawCommands != null;
        }

        @Override
        final void mapParams(ReaderCoreData readerCoreData) {
            Timber.d("mapParams");
            super.mapParams(readerCoreData);
            List<ReaderCoreData.RawCommand> readerCoreRawCommands = readerCoreData.getRawCommands();
            // Both branches start from a new empty queue, so raw commands from an earlier mapping
            // never carry over. A null list and an empty list both give an empty queue.
            if (readerCoreRawCommands != null && !readerCoreRawCommands.isEmpty()) {
                rawCommands = new ArrayDeque<>();
                for (ReaderCoreData.RawCommand rawCommand: readerCoreRawCommands) {
                    rawCommands.add(rawCommand);
                }
            } else {
                rawCommands = new ArrayDeque<>();
            }
            // Only the offline set takes offlineAidMode; the regular contactless set is always
            // converted with mode 0.
            contactlessAidSet = ReaderPaymentConfig.toApplicationIdentifiers(readerCoreData.getContactlessAidObjects(), 0);
            offlineAidSet = ReaderPaymentConfig.toApplicationIdentifiers(readerCoreData.getContactlessOfflineAidObjects(), offlineAidMode);
            onlineDolParams = ReaderPaymentConfig.toParameters(readerCoreData.getContactLessOnlineDOL());
            responseDolParams = ReaderPaymentConfig.toParameters(readerCoreData.getContactLessResponseDOL());
        }

        /**
         * Issues the command at the head of the queue without removing it; onResponse removes it
         * once the reader reports success. An empty queue sends nothing here, and commands this
         * switch does not list pass through it untouched.
         */
        @Override
        final void flushParams() {
            Timber.d("flushParams");

            super.flushParams();

            // peek rather than poll keeps the step at the head, so onResponse can match the reply
            // to it and then remove it.
            Command key = commandQueue.peek();

            if (key != null) {
                Timber.d("command = "  + key.name());

                switch (key) {
                    case SubmitContactlessAIDsList:
                        if (useOfflineAids) {
                            deviceManager.getConfigurationManager().submitContactlessAIDList(offlineAidSet, this);
                        } else {
                            deviceManager.getConfigurationManager().submitContactlessAIDList(contactlessAidSet, this);
                        }
                        break;
                    case ConfigureContactlessResponseDOLData:
                        deviceManager.getConfigurationManager().setContactlessResponseDOL(responseDolParams, this);
                        break;
                    case ConfigureContactlessOnlineDOLData:
                        deviceManager.getConfigurationManager().setContactlessOnlineDOL(onlineDolParams, this);
                        break;
                    case RawCommand:
                        // Raw commands are sent one at a time; the step is dropped once the queue is drained
                        ReaderCoreData.RawCommand rawCommand = rawCommands.poll();
                        if (rawCommand != null) {
                            deviceManager.getConfigurationManager().sendRawcommand(rawCommand.getCommand(), this);
                        } else if (rawCommands.isEmpty()) {
                            commandQueue.remove();
                            flushParams();
                        }
                        break;
                    case ConfigureContactlessTransaction:
                        // These transaction options are fixed literals and do not come from the
                        // reader data.
                        deviceManager.getConfigurationManager().configureContactlessTransactionOptions(true,
                                true, true, true, true, false, true, true, false, true,
                                false, 1000, this);
                        break;
                }


            }

        }

        /**
         * Moves the chain forward. On success the head step is removed and the next one is
         * flushed. On error, the contactless setup steps report UPDATE_FAILED and nothing is
         * removed or flushed, so the chain stops there; raw command errors are treated like
         * successes. Other response codes, and commands not listed, leave the queue as it is.
         */
        @Override
        public final void onResponse(Map<Parameter, Object> response)  {
            Timber.d("onResponse = " + String.valueOf(response));
            super.onResponse(response);

            Command command = (Command) response.get(Parameter.Command);
            ResponseCode responseCode = (ResponseCode) response.get(Parameter.ResponseCode);

            if (responseCode == ResponseCode.Success) {


                Timber.d("success " + command.name());
                CoreReaderEvent coreReaderEvent = new CoreReaderEvent();

                switch (command) {
                    case SubmitContactlessAIDsList:
                        commandQueue.remove();
                        flushParams();
                        break;
                    case ConfigureContactlessResponseDOLData:
                        // Only the response DOL step reports progress, telling the caller the
                        // contactless DOL flush is done before the queue moves on.
                        coreReaderEvent.setReaderEventType(CoreReaderConstants.READER_EVENT_TYPE.CONTACTLESS_DOL_FLUSH_COMPLETE);
                        resetCallBack.onProgress(coreReaderEvent);
                        commandQueue.remove();
                        flushParams();
                        break;
                    case ConfigureContactlessOnlineDOLData:
                        commandQueue.remove();
                        flushParams();
                        break;
                    case ConfigureContactlessTransaction:
                        commandQueue.remove();
                        flushParams();
                        break;
                    case RawCommand:
                        // The raw command just answered was already polled, so an empty queue
                        // means it was the last one. With two queued, the first reply leaves one
                        // and keeps the step; the second reply empties the queue and removes the
                        // step.
                        if (rawCommands.isEmpty()) {
                            commandQueue.remove();
                        }
                        flushParams();
                        break;

                }
            } else if (responseCode == ResponseCode.Error) {
                Timber.d("error " + command.name());
                switch (command) {
                    case SubmitContactlessAIDsList:
                    case ConfigureContactlessResponseDOLData:
                    case ConfigureContactlessOnlineDOLData:
                    case ConfigureContactlessTransaction:
                        CoreErrorEvent coreErrorEvent = new CoreErrorEvent();
                        coreErrorEvent.setErrorEventType(CoreReaderConstants.ERROR_EVENT_TYPE.UPDATE_FAILED);
                        // The failed step stays at the head and no further command is sent, so the
                        // reset ends with this error.
                        resetCallBack.onError(coreErrorEvent);
                        break;
                    case RawCommand:
                        // A failed raw command does not stop the reset: the next raw command, or
                        // the next step, is sent just as after a success.
                        if (rawCommands.isEmpty()) {
                            commandQueue.remove();
                        }
                        flushParams();
                        break;
                }
            }

        }
    }
}
