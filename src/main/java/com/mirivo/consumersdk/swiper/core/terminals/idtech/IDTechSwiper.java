/*
 * Drives a Bluetooth VP3300 card reader through connecting, one-time configuration, starting a
 * transaction, reading the card and stopping, and turns the reader library's callbacks into
 * CCSwiperListener events. The public calls startTransaction, stopTransaction and disconnect first
 * record the user's action in a SwiperCallbackHandler, which then filters later callbacks and
 * listener notifications. One processingStatus field, assigned only inside setProcessingStatus,
 * decides how reader traffic, timeouts and repeated start requests are handled. A request that
 * arrives before the reader is ready is parked as a thread that the next connected status starts.
 * Magstripe, contact and contactless reads become a TLV string plus masked PAN, expiry and name;
 * the data is delivered, the transaction is closed and card removal is polled.
 */
package com.mirivo.consumersdk.swiper.core.terminals.idtech;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import com.mirivo.consumersdk.R;
import com.mirivo.consumersdk.swiper.BluetoothGattCallbackDelegator;
import com.mirivo.consumersdk.swiper.DeviceState;
import com.mirivo.consumersdk.swiper.SwiperCallbackHandler;
import com.mirivo.consumersdk.swiper.core.listeners.CCSwiperListener;
import com.mirivo.consumersdk.swiper.core.terminals.CCSwiper;
import com.mirivo.consumersdk.swiper.core.terminals.CardSwipeData;
import com.mirivo.consumersdk.swiper.core.terminals.idtech.config.ConfigManager;
import com.mirivo.consumersdk.swiper.core.terminals.idtech.listeners.ConfigurationUpdateListener;
import com.mirivo.consumersdk.swiper.enums.BatteryState;
import com.mirivo.consumersdk.swiper.enums.BeepCommandType;
import com.mirivo.consumersdk.swiper.enums.CardProcessingType;
import com.mirivo.consumersdk.swiper.enums.CtlsEventMessage;
import com.mirivo.consumersdk.swiper.enums.DeviceMessage;
import com.mirivo.consumersdk.swiper.enums.IDTechCommand;
import com.mirivo.consumersdk.swiper.enums.LcdDisplayMessage;
import com.mirivo.consumersdk.swiper.enums.LcdDisplayMode;
import com.mirivo.consumersdk.swiper.enums.LcdDisplaySetting;
import com.mirivo.consumersdk.swiper.enums.ProcessingStatus;
import com.mirivo.consumersdk.swiper.enums.SwiperCaptureMode;
import com.mirivo.consumersdk.swiper.enums.SwiperError;
import com.mirivo.consumersdk.swiper.enums.UserInitiatedCall;
import com.mirivo.consumersdk.tlv.TlvCode;
import com.mirivo.consumersdk.tlv.TlvMap;
import com.mirivo.consumersdk.utils.FormatUtil;
import com.mirivo.consumersdk.utils.LogHelper;
import com.zallatia.device.Common;
import com.zallatia.device.ICCReaderStatusStruct;
import com.zallatia.device.IDTEMVData;
import com.zallatia.device.IDTMSRData;
import com.zallatia.device.IDT_Device;
import com.zallatia.device.IDT_VP3300;
import com.zallatia.device.ReaderInfo;
import com.zallatia.device.ResDataStruct;
import com.zallatia.device.bluetooth.BluetoothLEController;
import com.zallatia.device.bluetooth.IDTechBluetoothLE;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The reader library calls back into this object through the OnReceiverListenerStub methods
 * (deviceConnected, emvTransactionData, lcdDisplay and the rest), and the app drives it through
 * CCSwiper. Worker threads started here read and write processingStatus, mSwiperMode and the
 * thread fields alongside those callbacks. Only finalizeConnectedStatus and the transaction body
 * synchronize on this object.
 */
@SuppressWarnings("unused")
public class IDTechSwiper extends OnReceiverListenerStub implements CCSwiper {

    private final static String TAG = "IDTechSwiper";
    private final static String MONITOR_TAG = "IDTechMonitor";

    /**
     * Period of the monitor loop. It is also the quiet time, since the last data and since the
     * last setup, that must pass before the monitor reconnects, and the minimum gap between two
     * remove-card requests.
     */
    private final static int MONITOR_INTERVAL = 5000; // 5 seconds
    /**
     * Poll period while an inserted card is still seated after a read.
     */
    private final static int REMOVE_CARD_MONITOR_INTERVAL = 500; // 0.5 second
    /**
     * Minimum gap before the same DeviceMessage is forwarded to the listener again.
     */
    private final static int DEVICE_MESSAGE_INTERVAL = 500; // 0.5 seconds
    /**
     * Window after the last setup in which a reader timeout outside a transaction is treated as
     * spurious and answered with a reconnect and restart, not reported.
     */
    private final static int DEVICE_TIMEOUT_THRESHOLD = 15000; // 15 seconds
    /**
     * Amounts at or below this are rejected by executeTransaction. It is also the second amount
     * argument of all three start-transaction calls.
     */
    private final static double INVALID_TRANSACTION_AMOUNT = 0.0;

    private final Context context;
    /**
     * Handed to ConfigManager each time configuration runs.
     */
    private final boolean bForceConfig;
    private final CCSwiperListener mListener;
    private final BluetoothDevice bluetoothDevice;
    /**
     * Reader handle created in the constructor with this object as its listener. Per-instance
     * device commands go through it.
     */
    private final IDT_VP3300 myVP3300Reader;

    /**
     * Tags to be held until a card swipe is detected
     */
    private final Map<String, byte[]> holdTags = new HashMap<>();

    /**
     * Lets us use a delay to prevent showing the same message over and over again
     */
    private final Map<DeviceMessage, Long> mapDeviceMessageHistory = new HashMap<>();

    /**
     * Time of the last traffic seen by dataInOutMonitor. It starts at 0, so until data arrives the
     * monitor counts the data as timed out.
     */
    private final AtomicLong aiLastDataRecieved = new AtomicLong();
    /**
     * Set when a connection or a transaction start begins. The monitor's reconnect check and
     * timeout()'s spurious-timeout window both measure from it.
     */
    private final AtomicLong aiLastSetup = new AtomicLong();
    /**
     * Time of the last remove-card request sent to the listener. It limits beeps and requests to
     * one per MONITOR_INTERVAL.
     */
    private final AtomicLong aiLastCardRemoveRequested = new AtomicLong();

    /**
     * startMonitorThread replaces this only when it is null or dead. Stopping interrupts the
     * thread but leaves the field set.
     */
    private Thread deviceMonitorThread;

    /**
     * Set while ConfigManager runs on it; stopConfiguration interrupts it and clears it.
     */
    private Thread deviceConfigurationThread;
    /**
     * Every worker thread in this class is created in this group: monitor, reconnect,
     * configuration, card-removal poll, restart and transaction. An exception none of them catches
     * lands here, which reports UNKNOWN and stops the transaction.
     */
    private final ThreadGroup threadGroup =
            new ThreadGroup(TAG) {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // processingStatus is read at the moment of failure, so the log names the
                    // stage that broke.
                    Log.e(TAG, "An unknown exception occurred while " + processingStatus, e);
                    notifyOnError(SwiperError.UNKNOWN);
                    stopTransaction();
                }
            };


    /**
     * Handles all callback calls and filters incoming calls from the Swiper
     */
    private final SwiperCallbackHandler
            callbackHandler = new SwiperCallbackHandler();
    /**
     * Handles configuration updates from the PCI Library
     */
    private final ConfigurationUpdateListener
            configUpdateListener =
            new ConfigurationUpdateListener() {

                // Status text from ConfigManager is logged and passed to the listener unchanged.
                @Override
                public void onUpdate(String message) {
                    LogHelper.write(TAG, "Configuration Update: " + message);
                    notifyOnDeviceConfigurationUpdate(message);
                }

                @Override
                public void onConfigurationProgressUpdate(double progress) {
                    notifyOnConfigurationProgressUpdate(progress);
                }

                // A failed run (bIsDone false, also sent from the exception path in
                // deviceConnected) still notifies the listener and reaches
                // finalizeConnectedStatus, so the reader ends up CONNECTED either way. Once
                // finalizeConnectedStatus has set hasBeenConfiguredBefore, later completions are
                // dropped. The lock is the one deviceConnected holds around its own check.
                @Override
                public void onConfigurationComplete(boolean bIsDone) {
                    if (isManuallyStopped()) {
                        return;
                    }
                    LogHelper.write(TAG, "Configuration completed");

                    synchronized (hasBeenConfiguredBefore) {
                        if (!hasBeenConfiguredBefore.get()) {
                            notifyOnConfigurationComplete(bIsDone);
                            finalizeConnectedStatus();
                        }
                    }
                }

                // Errors only produce a log line. Status changes only through
                // onConfigurationComplete.
                @Override
                public void onError(String message) {
                    if (isManuallyStopped()) {
                        return;
                    }
                    LogHelper.write(TAG, "Config Error: " + message);
                }
            };

    /**
     * A thread that will execute upon successful connection
     */
    private Thread onNextConnectedThread = null;

    /**
     * Becomes true when the first connection is finalized, after which deviceConnected skips
     * configuration. The object is also the lock around that check and around configuration
     * completion.
     */
    private final AtomicBoolean hasBeenConfiguredBefore = new AtomicBoolean(false);

    /**
     * Set by notifyOnTimeout and cleared when a transaction body starts. While it is set, device
     * messages and ready-for-card notices are dropped.
     */
    private final AtomicBoolean hasTimedOutBoolean = new AtomicBoolean(false);

    /**
     * Mode of the current transaction. cancelTransaction picks the cancel command from it, so
     * doStopTransaction resets it to NOT_SET only after cancelling.
     */
    private SwiperCaptureMode mSwiperMode = SwiperCaptureMode.NOT_SET;

    /** Current processing status of the device */
    private ProcessingStatus processingStatus = ProcessingStatus.DISCONNECTED;

    /** Settings used to control the device's beep setting */
    private BeepCommandType beepSetting = BeepCommandType.BMS_BEEP_COMMAND_TYPE_800MSL;

    /**
     * Boxed Double. isSimilarTransaction compares it with a new request, and handleInvalidTimeout
     * reuses it when it restarts the transaction.
     */
    private Double currentTransactionAmount = INVALID_TRANSACTION_AMOUNT;

    /**
     * Thread running doExecuteTransaction. That method compares the current thread with this field
     * to tell whether it has been superseded.
     */
    private Thread transactionThread;

    /**
     * bluetoothAddress must be a valid hardware address string, otherwise
     * BluetoothAdapter.getRemoteDevice throws IllegalArgumentException. The reader is created with
     * this object as its listener and set to the Bluetooth VP3300 type before the GATT callback is
     * wrapped.
     */
    public IDTechSwiper(
            String bluetoothAddress,
            Context context,
            CCSwiperListener mListener,
            boolean bForceConfig) {
        this.mListener = mListener;
        this.context = context;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.bluetoothDevice = bluetoothAdapter.getRemoteDevice(bluetoothAddress);
        this.myVP3300Reader = new IDT_VP3300(this, context);
        myVP3300Reader.device_setDeviceType(ReaderInfo.DEVICE_TYPE.DEVICE_VP3300_BT);
        this.bForceConfig = bForceConfig;

        // Override Bluetooth Gatt Callback to listen to more events
        overrideBluetoothGattCallback();
    }

    /**
     * Overrides Bluetooth Gatt Callback to listen to more events
     */
    private void overrideBluetoothGattCallback() {

        try {

            // Walks from the shared IDT_Device to its BluetoothLEController through private fields
            // read by reflection. It then replaces the BluetoothGattCallback read from the
            // controller with a delegator built around that same callback.
            IDT_Device device = IDT_VP3300.getIDT_Device();

            Field btIDT_F = IDT_Device.class.getDeclaredField("f");
            btIDT_F.setAccessible(true);
            IDTechBluetoothLE ble = (IDTechBluetoothLE) btIDT_F.get(device);
            BluetoothLEController controller = ble.getBluetoothController();

            Field gattCallbackField = BluetoothLEController.class.getDeclaredField("P");
            gattCallbackField.setAccessible(true);

            BluetoothGattCallback currentGattCallback = (BluetoothGattCallback) gattCallbackField
                    .get(controller);

            BluetoothGattCallbackDelegator newGattCallback =
                    new BluetoothGattCallbackDelegator(currentGattCallback) {

                        // Status checks in each override run before the super call.
                        @Override
                        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                            int newState) {
                            // A GATT connect while searching moves status to CONNECTING even if no
                            // data has passed yet.
                            if (newState == BluetoothGatt.STATE_CONNECTED && processingStatus.isSearching()) {
                                onDataFoundWhileSearching();
                            }
                            super.onConnectionStateChange(gatt, status, newState);
                        }

                        @Override
                        public void onCharacteristicChanged(BluetoothGatt gatt,
                                                            BluetoothGattCharacteristic characteristic) {
                            // Any non-empty characteristic change while waiting for a card is
                            // taken as a card being read, and status moves to TRANSACTING.
                            if (processingStatus.isWaitingForCard()) {
                                byte[] values = characteristic.getValue();
                                if (values != null && values.length > 0) {
                                    onDataFoundWhileWaitingForCard();
                                }
                            }
                            super.onCharacteristicChanged(gatt, characteristic);
                        }
                    };

            gattCallbackField.set(controller, newGattCallback);
        } catch (Exception e) {
            // If any step above throws, the controller keeps its original callback. The
            // SEARCHING-to-CONNECTING and WAITING_FOR_CARD-to-TRANSACTING moves then come only
            // from dataInOutMonitor.
            Log.e(TAG, "Error during reflection", e);
        }
    }

    // region Monitoring Thread

    /**
     * Starts the Device monitor thread
     */
    private void startMonitorThread() {
        // Only one monitor loop runs. A call while it is alive is ignored, so repeated
        // startTransaction calls don't stack loops.
        if (deviceMonitorThread != null && deviceMonitorThread.isAlive()) {
            LogHelper.write(MONITOR_TAG, "Device monitor thread is still alive");
            return;
        }
        deviceMonitorThread = new Thread(threadGroup, this::doMonitorDevice);
        deviceMonitorThread.start();
    }

    /**
     * Stops the Device Monitor thread
     */
    private void stopMonitorThread() {
        if (deviceMonitorThread != null) {
            // The loop leaves only through InterruptedException. An interrupt that lands outside
            // sleep is not lost, because the next Thread.sleep throws at once while the flag is
            // set.
            deviceMonitorThread.interrupt();
        }
    }

    /**
     * Monitors if device is still connected even during transaction
     */
    private void doMonitorDevice() {
        LogHelper.write(TAG, "Device Monitoring Thread started");
        try {
            while (true) {
                boolean bIsDeviceConnected = isDeviceConnected();
                LogHelper.write(MONITOR_TAG,
                        "Status: " + processingStatus + ", DeviceConnected: " + bIsDeviceConnected);
                // Example: data last seen at 10000 and checked at 16000 gives 6000 > 5000, so the
                // data counts as timed out. A setup at 12000 would still hold the reconnect off
                // until after 17000.
                boolean isDataTimedOut = System.currentTimeMillis() - aiLastDataRecieved.get() > MONITOR_INTERVAL;
                // Reconnect only when all four conditions hold: status is searching or connecting,
                // the reader reports not connected, and both the last data and the last setup are
                // older than MONITOR_INTERVAL. doConnect refreshes aiLastSetup, so each reconnect
                // waits at least one full interval before the next.
                if (processingStatus.isSearchingOrConnecting() && !bIsDeviceConnected && isDataTimedOut &&
                        (System.currentTimeMillis() - aiLastSetup.get()) > MONITOR_INTERVAL) {
                    LogHelper.write(TAG, "Status is still " + processingStatus
                            + " and we're not receiving any data. Will reconnect.");
                    // reconnect runs on its own thread in the group, so this loop keeps its sleep
                    // schedule while the reconnect disconnects and connects.
                    Thread thread = new Thread(threadGroup, this::reconnect);
                    thread.start();
                }
                Thread.sleep(MONITOR_INTERVAL);
            }
        } catch (InterruptedException e) {
            LogHelper.write(TAG, "Device Monitoring Thread ended");
        }
    }

    /**
     * Checks whether the user stopped the current operation, in which case callbacks are ignored
     */
    private boolean isManuallyStopped() {
        // True whenever the callback handler says not to handle callbacks. Most reader callbacks
        // and processing steps check this first and return.
        return !callbackHandler.shouldHandleCallback();
    }

    // endregion

    // region IDT Callback Methods

    /**
     * A function called by the PCI Library to monitor data it receives
     *
     * @param data  the data received
     * @param input whether this is inputted or outputted by the device
     */
    @Override
    public void dataInOutMonitor(byte[] data, boolean input) {
        if (isManuallyStopped()) {
            return;
        }
        // The time is stamped before any status change, so the monitor sees traffic even when no
        // transition follows.
        aiLastDataRecieved.set(System.currentTimeMillis());
        onNewDataFound();
    }

    /**
     * Only SEARCHING and WAITING_FOR_CARD react to traffic. In every other status the data only
     * refreshes the timestamp.
     */
    private void onNewDataFound() {
        switch (processingStatus) {
            case SEARCHING:
                onDataFoundWhileSearching();
                break;
            case WAITING_FOR_CARD:
                onDataFoundWhileWaitingForCard();
                break;
        }
    }

    private void onDataFoundWhileSearching() {
        setProcessingStatus(ProcessingStatus.CONNECTING);
        notifyShowDeviceMessage(DeviceMessage.CONNECTING, false);
    }

    /**
     * bWaitForCard is false, so holdTags collected at transaction start are kept for the card data
     * that follows.
     */
    private void onDataFoundWhileWaitingForCard() {
        setProcessingStatus(ProcessingStatus.TRANSACTING);
        notifyShowDeviceMessage(DeviceMessage.PROCESSING, false);
    }

    @Override
    public void deviceConnected() {

        // A connect that arrives after the user stopped or disconnected is not finalized. After a
        // stop, status falls back to the base status; after a disconnect, the link is torn down
        // again.
        switch (callbackHandler.getLastButtonClicked()) {
            case STOP_TRANSACTION:
                setBaseProcessingStatus();
                return;
            case DISCONNECT:
                doDisconnect();
                return;
        }

        // Locked on the same object that onConfigurationComplete locks. This check-and-configure
        // and the completion check there cannot interleave, so only one of them finalizes first.
        synchronized (hasBeenConfiguredBefore) {

            LogHelper.write(TAG, "connected");

            // There are three cases. If already configured, finalize at once. If configuration is
            // already running, wait for it. Otherwise mark CONFIGURING and run ConfigManager on a
            // new thread, whose completion path is configUpdateListener.onConfigurationComplete.
            if (hasBeenConfiguredBefore.get()) {
                finalizeConnectedStatus();
            } else if (processingStatus.isConfiguring()) {
                LogHelper.write(TAG, "No need to configure again, device is already configuring");
            } else {
                setProcessingStatus(ProcessingStatus.CONFIGURING);

                deviceConfigurationThread = new Thread(threadGroup, () -> {

                    // Checked again on the new thread because the user may stop or disconnect
                    // between start and run.
                    if (!callbackHandler.shouldHandleCallback()) {
                        LogHelper.write(TAG, "Device configuration cancelled because user clicked on "
                                + callbackHandler.getLastButtonClicked());
                        return;
                    }

                    try {
                        notifyOnDeviceConfigurationUpdate("Checking Configuration");


                        ConfigManager configManager =
                                new ConfigManager(myVP3300Reader, context, R.raw.vp3300_config,
                                        configUpdateListener, bForceConfig);
                        // run is called on this configuration thread. Status text, progress and
                        // completion come back through configUpdateListener.
                        configManager.run();

                    } catch (Exception e) {
                        LogHelper.write(TAG, "Error configuring device", e);
                        // An exception is reported as an unfinished configuration. That still
                        // notifies the listener and finalizes the connection.
                        configUpdateListener.onConfigurationComplete(false);
                    }
                });
                deviceConfigurationThread.start();
            }
        }
    }

    /**
     * Stops any device configuration
     */
    private void stopConfiguration() {
        // Java interrupts are cooperative, so this only asks the configuration thread to stop. The
        // field is cleared whether or not the thread was alive.
        if (deviceConfigurationThread != null && deviceConfigurationThread.isAlive()) {
            deviceConfigurationThread.interrupt();
        }
        deviceConfigurationThread = null;
    }

    /**
     * Called after connection or configuration so it won't be called again every now and then
     */
    private void finalizeConnectedStatus() {
        // Skipped after a user stop. That leaves hasBeenConfiguredBefore false, so the next
        // connect configures again.
        if (isManuallyStopped()) {
            return;
        }
        synchronized (this) {
            // Set before the status check, so even a late arrival marks configuration as done and
            // later connects finalize directly.
            hasBeenConfiguredBefore.set(true);

            // Reader settings are applied and CONNECTED is set only when no transaction is under
            // way; otherwise only a warning is logged. Setting CONNECTED here is what starts a
            // parked onNextConnectedThread.
            if (!processingStatus.isTransacting() && !processingStatus.isWaitingForCard() &&
                    !processingStatus.isPreprocessing()) {

                // Always set EMV Authenticate transaction to FALSE
                IDT_VP3300.emv_setAutoAuthenticateTransaction(false);
                IDT_VP3300.emv_allowFallback(true);
                // lcdOff and useTimeout are both true with the EXTERNAL source; setDeviceSettings
                // shows the two bytes this produces.
                setDeviceSettings(true, true, LcdDisplaySetting.EXTERNAL);

                setProcessingStatus(ProcessingStatus.CONNECTED);
            } else {
                Log.w(TAG, "Connected status has arrived too late");
            }
        }
    }

    /**
     * Function called by the PCI Library after a disconnection
     */
    @Override
    public void deviceDisconnected() {

        // Only a link loss during a transaction the user started is acted on. After a stop or
        // disconnect, status is just refreshed; with any other last action, the event is ignored.
        switch (callbackHandler.getLastButtonClicked()) {
            case STOP_TRANSACTION:
            case DISCONNECT:
                setBaseProcessingStatus();
                return;
            case START_TRANSACTION:
                break;
            default:
                return;
        }

        LogHelper.write(TAG, "Device disconnected");
        // The mode is cleared before doStopTransaction runs, so its cancelTransaction finds
        // NOT_SET and sends no cancel command.
        mSwiperMode = SwiperCaptureMode.NOT_SET;
        setProcessingStatus(ProcessingStatus.DISCONNECTED);
        doStopTransaction(false, true);
    }

    /**
     * Function called by the PCI Library after receiving transaction data
     *
     * @param cardData the data gathered from the cardData
     */
    @SuppressWarnings("deprecation")
    @Override
    public void emvTransactionData(IDTEMVData cardData) {

        LogHelper.write(TAG, "emvTransactionData");

        int resultCode = cardData.result;
        EmvResultCode emvResultCode = EmvResultCode.from(resultCode);

        LogHelper.write(TAG, "EMV Card Data Result: " + resultCode + " " + emvResultCode.name());

        LogHelper.write(TAG, "Card Type: " + cardData.cardType + ", Swiper Mode: " + mSwiperMode);

        IDTMSRData msrCardData = cardData.msr_cardData;
        // Cases that return handle the result fully. DECLINED, and any code not listed here, fall
        // out of the switch to the card-type check and the logging below.
        switch (emvResultCode) {
            // Falls through, so a use-magstripe result is processed from msr_cardData exactly like
            // a successful swipe.
            case IDT_EMV_DATA_USE_MAGSTRIPE:

            case IDT_EMV_DATA_MSR_SUCCESS:
                processMSRData(msrCardData);
                return;
            case IDT_EMV_DATA_GO_ONLINE:
                processEMVData(cardData);
                return;
            case IDT_EMV_DATA_GO_ONLINE_CTLS:
                // Only cardType 0x01 is processed as contactless. Any other type carrying this
                // code is ignored.
                if (cardData.cardType == 0x01) {
                    processCTLSData(cardData);
                } else {
                    Log.w(TAG, "Found confusing result codes. Will ignore");
                }
                return;
            case RETURN_CODE_NEO_FAILED_NAK:
                notifyOnError(SwiperError.CARD_NOT_SUPPORTED);
                return;
            // Start success replaces holdTags with this step's unencrypted tags, which
            // processAndGenerateTLV later merges into the card's tags. The reader is then asked to
            // authenticate with no extra tag data.
            case IDT_EMV_DATA_START_TRANS_SUCCESS:
                holdTags.clear();
                if (cardData.unencryptedTags != null) {
                    holdTags.putAll(cardData.unencryptedTags);
                }
                int responseCode = myVP3300Reader.emv_authenticateTransaction(null);
                LogHelper.write(TAG, "Start Trans Success Authentication Response: " + responseCode);
                return;
            case IDT_EMV_DATA_TRANSACTION_CANCELED:
            case IDT_EMV_DATA_TIME_OUT:
                // A timeout cancels, clears the mode and raises onTimeout. A cancel reports
                // TRANSACTION_CANCELED first and then cancels.
                if (emvResultCode == EmvResultCode.IDT_EMV_DATA_TIME_OUT) {
                    myVP3300Reader.emv_cancelTransaction(new ResDataStruct());
                    mSwiperMode = SwiperCaptureMode.NOT_SET;
                    notifyOnTimeout();
                } else {
                    notifyOnError(SwiperError.TRANSACTION_CANCELED);
                    myVP3300Reader.emv_cancelTransaction(new ResDataStruct());
                }
                return;
            case IDT_EMV_DATA_CARD_COM_ERROR:
            case IDT_EMV_DATA_MSR_CARD_ERROR:
            case IDT_EMV_DATA_CARD_REJECTED:
                notifyOnError(SwiperError.BAD_READ);
                myVP3300Reader.emv_cancelTransaction(new ResDataStruct());
                return;
            case IDT_EMV_DATA_DECLINED:
                Log.w(TAG, "Found confusing result codes. Will ignore");
                break;
        }

        // Card Type 1 results are only logged with SWIPE_TAP_INSERT and SWIPE_TAP
        if ((cardData.cardType == 1) && mSwiperMode != SwiperCaptureMode.SWIPE_TAP_INSERT
                && mSwiperMode != SwiperCaptureMode.SWIPE_TAP) {
            Log.w(TAG, "Will not handle Card Type 1 with Swiper Mode " + mSwiperMode);
        } else {
            logDeviceResponse("EMV Transaction Data", resultCode);
        }
    }

    @Override
    public void ctlsEvent(byte event, byte result, byte status) {

        // Handled while callbacks are still wanted, and for event 0x03 even after a user stop.
        if (!isManuallyStopped() || event == 0x03) {

            // Only result 0x00 is handled. The status byte is mapped with CtlsEventMessage.of, and
            // an unknown status is dropped.
            switch (result) {
                case 0x00:
                    LogHelper.write(TAG, "CTLS Event Data: " + status);
                    CtlsEventMessage ctlsEventMessage = CtlsEventMessage.of(status);
                    if (ctlsEventMessage == null) {
                        return;
                    }

                    // Only the three prompts are forwarded, each with its own wait-for-card flag.
                    // A waiting prompt moves status to WAITING_FOR_CARD through
                    // notifyShowDeviceMessage.
                    switch (ctlsEventMessage) {
                        case PRESENT_CARD:
                        case PRESENT_ONE_CARD:
                        case SEE_PHONE:
                            notifyShowDeviceMessage(ctlsEventMessage.getDeviceMessage(),
                                    ctlsEventMessage.waitsForCard());
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void lcdDisplay(int displayMode, String[] lcdMsg, int buttons) {

        if (isManuallyStopped()) {
            return;
        }

        LcdDisplayMode lcdDisplayMode = LcdDisplayMode.valueOf(displayMode);

        String fullMessage = "";
        // Non-empty lines are joined with no separator; for example, {"PLEASE", "", "SWIPE"} gives
        // "PLEASESWIPE".
        for (int i = 0; i < lcdMsg.length; i++) {

            if (lcdMsg[i].length() == 0) {
                continue;
            }
            fullMessage += lcdMsg[i];
        }

        // Language selection and any mode not listed are answered at once with
        // emv_lcdControlResponse(mode, 0). MESSAGE and CLEAR_SCREEN get no response, only text
        // processing.
        switch (lcdDisplayMode) {

            case LANGUAGE_SELECT:
                processLCDDisplayString(fullMessage);
                myVP3300Reader.emv_lcdControlResponse((byte) displayMode, (byte) 0);
                break;
            case MESSAGE:
            case CLEAR_SCREEN:
                processLCDDisplayString(fullMessage);
                break;
            default:
                myVP3300Reader.emv_lcdControlResponse((byte) displayMode, (byte) 0);
        }
    }

    private void processLCDDisplayString(final String message) {
        if (message != null && !isManuallyStopped()) {

            LogHelper.write(TAG, "LCD Message: " + message);
            // The cleaned string is what both the SWIPE check and LcdDisplayMessage.of match
            // against.
            String upperCaseWithNoSpaceMessage = FormatUtil.cleanString(message);

            // Any message containing SWIPE marks the reader ready for a card and reports
            // SWIPE_TAP_INSERT, whatever mode was requested.
            if (upperCaseWithNoSpaceMessage.contains("SWIPE") && !isManuallyStopped()) {
                this.notifyOnSwiperReadyForCard(CardProcessingType.SWIPE_TAP_INSERT);
            }

            LcdDisplayMessage lcdDisplayMessage = LcdDisplayMessage.of(upperCaseWithNoSpaceMessage);
            if (lcdDisplayMessage == null) {
                return;
            }

            switch (lcdDisplayMessage) {
                case TERMINATED:
                    // TERMINATED cancels the device transaction and refreshes the base status
                    // before the mapped message is shown.
                    this.myVP3300Reader.device_cancelTransaction();
                    setBaseProcessingStatus();
                default:
                    notifyShowDeviceMessage(lcdDisplayMessage.getDeviceMessage(),
                            lcdDisplayMessage.waitsForCard());
            }
        }
    }
    // endregion

    // region Notification Methods

    private void handleCallback(Runnable callback) {
        // alwaysExecute false leaves delivery to callbackHandler's filtering.
        handleCallback(callback, false);
    }

    /**
     * alwaysExecute true is passed only for the connected, disconnected and card-removed notices.
     */
    private void handleCallback(Runnable callback, boolean alwaysExecute) {
        callbackHandler.handleCallback(callback, alwaysExecute);
    }

    private boolean hasTimedOut() {
        return hasTimedOutBoolean.get();
    }

    /**
     * Alerts the client listener to inform its client that the swiper is ready for a card
     */
    private void notifyOnSwiperReadyForCard(CardProcessingType cardProcessingType) {
        // Dropped once a timeout is recorded. The flag is checked again inside the callback, in
        // case it was set after this check.
        if (hasTimedOut()) {
            return;
        }
        // Clears held tags from any earlier start before the wait begins.
        holdTags.clear();
        setProcessingStatus(ProcessingStatus.WAITING_FOR_CARD);
        handleCallback(() -> {
            if (hasTimedOut()) {
                return;
            }
            mListener.onSwiperReadyForCard(cardProcessingType);
        });
    }

    /**
     * Will be called when the device battery is low
     */
    @Override
    public void msgBatteryLow() {
        notifyOnBatteryState(BatteryState.LOW);
    }

    @Override
    public void swipeMSRData(IDTMSRData cardData) {

        if (isManuallyStopped()) {
            return;
        }

        // isFallback reads tag 9F39 from the swipe. A missing tag counts as "90", which is not a
        // fallback.
        boolean bFallback = isFallback(cardData);
        LogHelper.write(TAG, "MSRData Card Swiped");

        // In SWIPE_TAP_INSERT mode, a swiped card that reports a chip is refused with
        // USE_CHIP_READER unless the swipe is marked as fallback.
        if (mSwiperMode == SwiperCaptureMode.SWIPE_TAP_INSERT && !bFallback && cardData.iccPresent) {
            notifyOnError(SwiperError.USE_CHIP_READER);
        } else {
            processMSRData(cardData);
        }
    }

    /**
     * Checks if the given msrCardData is a fallback transaction
     */
    private boolean isFallback(IDTMSRData msrCardData) {
        return isFallback(getPanEntryModeValue(msrCardData));
    }

    /**
     * Checks if the pan entry mode string represents a fallback swipe
     */
    private boolean isFallback(String panEntryMode) {
        // Only "80", in any letter case, counts as fallback. A null argument gives false.
        return "80".equalsIgnoreCase(panEntryMode);
    }

    private String getPanEntryModeValue(IDTMSRData cardData) {
        // Default used when the tag is absent. isFallback returns false for it, and processMSRData
        // stores it as the 9F39 entry.
        String panEntryModeCode = "90";
        if (cardData.unencryptedTags != null && cardData.unencryptedTags.containsKey("9F39")) {
            byte[] data = cardData.unencryptedTags.get("9F39");
            panEntryModeCode = Common.getHexStringFromBytes(data);
        }
        return panEntryModeCode;
    }

    @Override
    public void timeout(int timeoutCode) {

        if (isManuallyStopped()) {
            return;
        }

        // A timeout outside a transaction within 15 s of the last setup is treated as spurious.
        // For example, setup at 0 and a timeout at 8000 gives 8000 < 15000, so the same
        // transaction is rescheduled and the reader reconnected. Past that window, only code 0x18
        // ends the transaction; other codes are only logged.
        if (!processingStatus.isTransacting() &&
                (System.currentTimeMillis() - aiLastSetup.get()) < DEVICE_TIMEOUT_THRESHOLD) {
            LogHelper.write(TAG, "Timeout found but below threshold");
            handleInvalidTimeout();
        } else if (timeoutCode == 0x18) {
            LogHelper.write(TAG, "timeout");
            notifyOnTimeout();
            this.doStopTransaction();
        } else {
            LogHelper.write(TAG, "Timeout found but with a different argument");
        }

    }

    private void handleInvalidTimeout() {
        // The restart is parked before reconnecting, so the CONNECTED status reached after the
        // reconnect starts it with the same mode and amount.
        reExecuteOnNextConnected(this.mSwiperMode, this.currentTransactionAmount);
        reconnect();
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        Log.d(TAG, "method: setDebugEnabled( " + enabled + ")");
        LogHelper.setEnable(enabled);
    }

    public BeepCommandType getBeepSetting() {
        return beepSetting;
    }

    @Override
    public void setBeepSetting(BeepCommandType beepSetting) {
        this.beepSetting = beepSetting;
    }

    /**
     * Checks to see if there is a card inserted into the IDTech reader
     *
     * @return true if a card is sheathed
     */
    public boolean isCardInserted() {
        // The reader fills the struct through icc_getICCReaderStatus; only cardSeated is read from
        // it.
        ICCReaderStatusStruct reader =
                new ICCReaderStatusStruct();
        myVP3300Reader.icc_getICCReaderStatus(reader);
        return reader.cardSeated;
    }
    // endregion

    // region Data Processing

    private boolean shouldIgnoreTag(String[] ignoreTags, String key) {
        // Linear, case-insensitive match, so "9f39" and "9F39" count as the same tag.
        for (String ignoreTag : ignoreTags) {
            if (ignoreTag.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a command to produce a valid beep sound on the device
     */
    private void sendBeepCommand() {

        if (isManuallyStopped()) {
            return;
        }

        // The payload is "FF", then the setting's hex code, then "0000". The response is only
        // logged.
        String commandData = "FF" + beepSetting.getHexCode() + "0000";
        int response =
                myVP3300Reader.device_sendDataCommand(IDTechCommand.SEND_BEEP.getCommand(), false,
                        commandData, new ResDataStruct());
        logDeviceResponse("Send beep command", response);
    }

    /**
     * Sets the display mode in the VP3300
     *
     * @param lcdOff           disables LCD when true
     * @param useTimeout       enables the device timeout setting
     * @param lcdDisplaySource the display source of the LCD
     */
    private void setDeviceSettings(boolean lcdOff, boolean useTimeout, LcdDisplaySetting lcdDisplaySource) {

        if (isManuallyStopped()) {
            return;
        }

        String hexCode = "";

        // byte0 is the display source value plus 0x10, plus 0x01 when lcdOff. byte1 is 0x05 with
        // useTimeout, else 0x00. The call from finalizeConnectedStatus, (true, true, EXTERNAL),
        // therefore sends EXTERNAL's value plus 0x11, followed by 0x05.
        int byte0 = lcdDisplaySource.getValue() + 0x10 + (lcdOff ? 0x01 : 0x00);
        int byte1 = 0x00;
        if (useTimeout) {
            byte1 += 0x05;
        }
        byte[] bytes = new byte[] {(byte) byte0, (byte) byte1};
        hexCode = Common.getHexStringFromBytes(bytes);

        LogHelper.write(TAG, "Command Data: " + hexCode);

        int response =
                myVP3300Reader.device_sendDataCommand(IDTechCommand.SET_DEVICE_SETTINGS.getCommand(), false,
                        hexCode, new ResDataStruct());
        logDeviceResponse("Set device settings response", response);
    }

    /**
     * Processes Magstripe Data.
     */
    private void processMSRData(IDTMSRData cardData) {

        if (isManuallyStopped()) {
            return;
        }

        if (cardData == null) {
            LogHelper.write(TAG, "Cannot Process MSR data because card is null");
            return;
        }

        logMSRData(cardData);

        // Both tracks must have data. A swipe with either track empty is a BAD_READ, and nothing
        // is sent to the reader.
        if (cardData.track1Length == 0 || cardData.track2Length == 0) {
            notifyOnError(SwiperError.BAD_READ);
            LogHelper.write(TAG, "Cannot Process MSR data because some tracks are empty");
            return;
        }

        LogHelper.write(TAG, "Processing MSR Data");

        IDTechCardData idTechCardData = new IDTechCardData();
        idTechCardData.setDeviceSerialNumber(cardData.serialNumber);
        idTechCardData.setCardholderName(parseCardholderName(cardData));

        TlvMap tlvMap = new TlvMap();
        // The magstripe TLV holds just two entries: the entry mode (default "90") and the raw
        // track bytes under DFEE23.
        tlvMap.put("9F39", getPanEntryModeValue(cardData));
        tlvMap.put("DFEE23", cardData.rawTrackData);

        idTechCardData.setTLVData(tlvMap.toString());

        // Expiry is taken from track 2 first and from track 1 only if that fails; a failure leaves
        // the expiry unset.
        setExpirationData(idTechCardData, cardData);

        // Without track 1, the masked PAN comes from the FF8105 tag instead.
        if (cardData.track1 == null) {
            idTechCardData.setMaskedPan(parseMaskedPanFromTag(cardData));
        } else {
            // Skips the first two characters of track 1 and stops at the first "^" to get the masked PAN.
            idTechCardData.setMaskedPan(cardData.track1.substring(2, cardData.track1.indexOf("^")));
        }

        byte[] tagBytes = new byte[] {0x30, 0x30};
        byte[] maskedTagBytes = new byte[] {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88,
                0x30, 0x30};
        // The reader's transaction is completed with these fixed byte arrays before the card data
        // is handed on.
        this.myVP3300Reader.emv_completeTransaction(false, tagBytes, maskedTagBytes, null, null);
        this.processCardSwipeData(idTechCardData);
    }

    /**
     * Sets the Expiration Month and Year to the given {@link IDTechCardData}
     */
    private boolean setExpirationData(IDTechCardData idTechCardData, IDTMSRData cardData) {
        // Track 2 is tried first with "=". Only if that fails is track 1 cut after its first "^"
        // and parsed with "^", which in effect reads after its second caret. Example:
        // "%B1234^CARDHOLDER/X^2512101" becomes "CARDHOLDER/X^2512101", giving year "25" and month
        // "12".
        boolean bSuccess = doSetExpirationData(idTechCardData, cardData.track2, "=", "track2");
        if (!bSuccess) {
            String track1 = cardData.track1;
            if (track1 == null) {
                LogHelper.write(TAG, "Cannot set expiration data from track 1 since it's null");
                return false;
            }
            track1 = track1.substring(track1.indexOf("^") + 1);
            return doSetExpirationData(idTechCardData, track1, "^", "track 1");
        }
        return true;
    }

    /**
     * Sets the Expiration Month and Year to the given {@link IDTechCardData}
     */
    private boolean doSetExpirationData(IDTechCardData idTechCardData, String data,
                                        String separator, String logName) {

        if (data == null) {
            LogHelper.write(TAG, "Null data string, cannot set expiration date from " + logName);
            return false;
        }

        // Example: ";1234=2512101?" with "=" finds the separator at 5, so the start is 6, the year
        // "25" and the month "12". At least four characters must follow the separator.
        int startIndex = data.indexOf(separator);
        if (startIndex < 0) {
            LogHelper.write(TAG, "Invalid data string, cannot find [" + separator + "] in " + logName);
            return false;
        }

        startIndex += separator.length(); // Set start index to after separator

        if (data.length() < (startIndex + 4)) {
            LogHelper.write(TAG, "Expiration data string is too short in " + logName);
            return false;
        }

        String expirationYear = data.substring(startIndex, startIndex + 2);
        String expirationMonth = data.substring(startIndex + 2, startIndex + 4);
        idTechCardData.setExpirationMonth(expirationMonth);
        idTechCardData.setExpirationYear(expirationYear);
        return true;
    }

    private String parseMaskedPanFromTag(IDTMSRData cardData) {

        if (cardData.unencryptedTags == null) {
            LogHelper.write(TAG, "Cannot parse masked pan from tag since unencrypted tag is null");
            return "";
        }

        // The FF8105 bytes are turned into hex text and searched for the marker 9F6BA1, so indexes
        // count hex characters, two per byte.
        byte[] tagData = cardData.unencryptedTags.get("FF8105");
        String maskedTagHex = Common.getHexStringFromBytes(tagData);
        int maskedTagIndex = maskedTagHex.indexOf("9F6BA1");

        // Data without the marker, or with nothing after it, gives an empty masked PAN.
        if (maskedTagIndex >= 0) {
            maskedTagIndex += 6;// Add offset to go past MASKED TAG identifier;
            if (maskedTagIndex < maskedTagHex.length()) {
                String maskedTagHex2 = maskedTagHex.substring(maskedTagIndex);
                int length =
                        Integer.parseInt(maskedTagHex2.substring(0, 2), 16); // Next two hex after mask identifier defines length of mask data
                // Keeps hex from 2 up to 2 + length*2. With length 0x08 that is characters 2 to 17, so
                // 16 characters.
                maskedTagHex2 = maskedTagHex2.substring(2, 2 + length * 2);
                maskedTagHex = maskedTagHex2;
                return maskedTagHex;
            }
        }

        LogHelper.write(TAG, "Cannot parse masked pan from tag since data is invalid");
        return "";
    }

    private String parseCardholderName(IDTMSRData cardData) {

        if (cardData.track1 == null) {
            LogHelper.write(TAG, "Cannot parse cardholder name since track1 is null");
            return "";
        }

        // The name is the text between the first and second "^", trimmed; for example,
        // "%B1234^CARDHOLDER/X ^2512" gives "CARDHOLDER/X".
        String cardholderName = cardData.track1.substring(cardData.track1.indexOf("^") + 1);
        cardholderName = cardholderName.substring(0, cardholderName.indexOf("^")).trim();
        return cardholderName;
    }

    private void logEMVData(IDTEMVData cardData) {
        LogHelper.isEnabled();
    }

    private void logMSRData(IDTMSRData cardData) {
        LogHelper.isEnabled();
    }

    /**
     * Logs {@link Map}
     *
     * @param tags cardData {@link Map}
     */
    private void logTags(Map<String, byte[]> tags) {

        // A null or empty map logs one line, not entries.
        if (tags == null || tags.size() == 0) {
            LogHelper.write(TAG, "NO AVAILABLE TAGS");
            return;
        }

        for (String key : tags.keySet()) {
            LogHelper.write(TAG, key + ": " + Common.getHexStringFromBytes(tags.get(key)));
        }
    }

    /**
     * Generates TLVMap based on cardData.
     *
     * @param cardData       cardData
     * @param ignoreTagsList list of tags to be ignored
     */
    private TlvMap processAndGenerateTLV(IDTEMVData cardData, String[] ignoreTagsList) {

        TlvMap tlvMap = new TlvMap();
        // This is the card data's own map, and it is changed in place below.
        Map<String, byte[]> tags = cardData.unencryptedTags; // Get the unencrypted tags

        // Two-way merge: holdTags first takes this card's values, then everything is copied back
        // into tags. Both maps end as the union, with this card's values winning on duplicate
        // keys. Example: held {X: a} and card {X: b, Y: c} leave both as {X: b, Y: c}.
        holdTags.putAll(tags); // Add the held tags
        tags.putAll(holdTags); // Place the held tags into the original array

        // The serial number is copied only when present and non-empty.
        byte[] serialNumber = tags.get("DFEE25");

        if (serialNumber != null && serialNumber.length > 0) {
            tlvMap.put("DFEE25", serialNumber);
        }

        // Falls back to FFEE12 but always stores the value under DFEE12.
        byte[] deviceRegId = tags.get("DFEE12");
        if (deviceRegId == null || deviceRegId.length == 0) {
            deviceRegId = tags.get("FFEE12");
        }

        if (deviceRegId != null && deviceRegId.length != 0) {
            tlvMap.put("DFEE12", deviceRegId);
        }

        // Common.processTLV splits FF8105. Its "tags" part goes into the TLV, and its "masked" and
        // "encrypted" parts fill cardData only where the reader left those maps null or empty.
        byte[] maskedTagData = tags.get("FF8105");

        if (maskedTagData != null && maskedTagData.length > 0) {
            Map<String, Map<String, byte[]>> processedTags = Common.processTLV(maskedTagData);
            Map<String, byte[]> maskedTags = processedTags.get("tags");
            addMapToTlv(tlvMap, maskedTags, ignoreTagsList);

            if (cardData.maskedTags == null || cardData.maskedTags.isEmpty())
                cardData.maskedTags = processedTags.get("masked");

            if (cardData.encryptedTags == null || cardData.encryptedTags.isEmpty())
                cardData.encryptedTags = processedTags.get("encrypted");

        }

        // FF8106 is split by processTLVUnencrypted and added the same way.
        byte[] unencryptedTagData = tags.get("FF8106");

        if (unencryptedTagData != null && unencryptedTagData.length > 0) {
            Map<String, byte[]> processedTags = Common.processTLVUnencrypted(unencryptedTagData);
            addMapToTlv(tlvMap, processedTags, ignoreTagsList);
        }

        // Entries are added in this order: FF8105 sub-tags, FF8106 sub-tags, all merged tags, then
        // encrypted tags. Each step skips the ignore list.
        addMapToTlv(tlvMap, tags, ignoreTagsList);
        addMapToTlv(tlvMap, cardData.encryptedTags, ignoreTagsList);
        return tlvMap;
    }

    private void addMapToTlv(TlvMap tlvMap, Map<String, byte[]> mapCollection, String[] ignoreTagsList) {

        // A null or empty collection adds nothing.
        if (isEmpty(mapCollection)) {
            return;
        }

        for (String key : mapCollection.keySet()) {
            if (shouldIgnoreTag(ignoreTagsList, key)) {
                continue;
            }

            tlvMap.put(key, mapCollection.get(key));
        }
    }

    /**
     * Processes EMV Data
     *
     * @param cardData cardData
     */
    private void processEMVData(IDTEMVData cardData) {

        if (isManuallyStopped()) {
            return;
        }

        if (cardData == null || cardData.msr_cardData == null) {
            LogHelper.write(TAG, "Cannot Process EMV data because card data is null");
            return;
        }
        // Encrypted tags are required for EMV data but not for contactless data.
        if (cardData.encryptedTags == null || cardData.encryptedTags.size() == 0) {
            LogHelper.write(TAG, "Cannot authenticate transaction since encrypted tags are empty");
            return;
        }

        if (cardData.unencryptedTags == null || cardData.unencryptedTags.isEmpty()) {
            Log.d(TAG, "EMV Processing cannot continue with null unencryptedTags");
            // Missing unencrypted tags cancel the EMV transaction and report MISSING_TRACK_DATA.
            doOnMissingTrackData(true);
            return;
        }

        LogHelper.write(TAG, "Processing EMV Data: " + cardData);


        logEMVData(cardData);


        // EMV_IGNORE_TAGS filters the TLV. true selects the EMV cancel if track data turns out to
        // be missing.
        doProcessCardData(cardData, TlvCode.EMV_IGNORE_TAGS, true);
    }

    private void doProcessCardData(IDTEMVData cardData, String[] ignoreTags, boolean emvTransaction) {

        IDTechCardData idTechCardData = new IDTechCardData();

        // processAndGenerateTLV may fill maskedTags and encryptedTags from FF8105, so it must run
        // before maskedTags is read below.
        TlvMap tlvMap = processAndGenerateTLV(cardData, ignoreTags);
        idTechCardData.setTLVData(tlvMap.toString());
        idTechCardData.setCardholderName(tlvMap.getStringValue("5F20"));
        idTechCardData.setDeviceSerialNumber(cardData.unencryptedTags.get("9F1E"));

        String maskedPAN = "";
        String track2 = "";
        if (cardData.maskedTags != null && !cardData.maskedTags.isEmpty()) {
            byte[] maskedPANBytes = cardData.maskedTags.get("5A");
            // Upper-cased so the 'D' separator in track 2 is found whatever case the hex helper
            // returns.
            maskedPAN = Common.getHexStringFromBytes(maskedPANBytes).toUpperCase();
            byte[] track2Bytes = cardData.maskedTags.get("57");
            track2 = Common.getHexStringFromBytes(track2Bytes).toUpperCase();
        }
        // Example: track 2 "1234D2512…" gives the separator at 4, PAN "1234" when 5A is empty,
        // year "25" and month "12". With no 'D', including when there are no masked tags at all,
        // the flow cancels with MISSING_TRACK_DATA.
        int separatorIndex = track2.indexOf('D');

        if (separatorIndex < 0) {
            doOnMissingTrackData(emvTransaction);
            return;
        }

        if (!maskedPAN.isEmpty()) {
            idTechCardData.setMaskedPan(maskedPAN);
        } else {
            idTechCardData.setMaskedPan(track2.substring(0, separatorIndex));
        }
        String expYearAsString = track2.substring(separatorIndex + 1, separatorIndex + 3);
        String expMonthAsString = track2.substring(separatorIndex + 3, separatorIndex + 5);
        idTechCardData.setExpirationMonth(expMonthAsString);
        idTechCardData.setExpirationYear(expYearAsString);

        byte[] tagBytes = new byte[] {(byte) 0x5A, (byte) 0x33};
        // The reader's EMV transaction is completed before the data is passed on, the same order
        // processMSRData uses.
        myVP3300Reader.emv_completeTransaction(false, tagBytes, null, null, null);
        this.processCardSwipeData(idTechCardData);
    }

    private void doOnMissingTrackData(boolean isEmvTransaction) {
        // The cancel command matches the flow: emv_cancelTransaction for contact,
        // ctls_cancelTransaction for contactless.
        if (isEmvTransaction) {
            myVP3300Reader.emv_cancelTransaction(new ResDataStruct());
        } else {
            myVP3300Reader.ctls_cancelTransaction();
        }
        notifyOnError(SwiperError.MISSING_TRACK_DATA);
    }

    private boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Processes Ctls Data
     *
     * @param cardData cardData
     */
    private void processCTLSData(IDTEMVData cardData) {

        if (isManuallyStopped()) {
            return;
        }

        if (cardData == null || cardData.msr_cardData == null) {
            LogHelper.write(TAG, "Cannot Process Ctls data because card data is null");
            return;
        }

        IDTMSRData componentMSRData = cardData.msr_cardData;
        // Contactless data is dropped, with no listener call, only when both tracks are empty and
        // all three tag maps are empty.
        boolean isMsrDataClearAndEmpty = componentMSRData.track1Length == 0
                && componentMSRData.track2Length == 0 &&
                isEmpty(componentMSRData.unencryptedTags) && isEmpty(componentMSRData.encryptedTags)
                && isEmpty(componentMSRData.maskedTags);

        if (isMsrDataClearAndEmpty) {
            LogHelper.write(TAG, "Cannot Process Ctls data because ALL card data is empty");
            return;
        }

        LogHelper.write(TAG, "Processing CTLS Data: " + cardData);

        logEMVData(cardData);

        // Unlike the EMV path, a contactless read without unencrypted tags cancels through
        // ctls_cancelTransaction.
        if (cardData.unencryptedTags == null || cardData.unencryptedTags.isEmpty()) {
            Log.d(TAG, "CTLS Processing cannot continue with null unencryptedTags");
            doOnMissingTrackData(false);
            return;
        }

        doProcessCardData(cardData, TlvCode.CTLS_IGNORE_TAGS, false);
    }

    // endregion


    /**
     * Sets the processing status based on whether the device is connected
     */
    private void setBaseProcessingStatus() {
        // Used when a flow ends with no specific target status: the status then follows what the
        // reader reports, CONNECTED or DISCONNECTED.
        setProcessingStatus(isDeviceConnected() ? ProcessingStatus.CONNECTED :
                ProcessingStatus.DISCONNECTED);
    }

    /**
     * Sets the processing status and alerts the client listener when the connection state changes
     */
    private void setProcessingStatus(ProcessingStatus processingStatus) {
        // Setting the same status does nothing, so listeners get at most one notice per change.
        if (this.processingStatus.equals(processingStatus)) {
            // Ignore since processingStatus is already the same as the new processingStatus
            return;
        }

        LogHelper
                .write(TAG, "Setting processing status from " + this.processingStatus + " to " + processingStatus);
        ProcessingStatus previousProcessingStatus = this.processingStatus;
        this.processingStatus = processingStatus;


        // If we were waiting for this status to execute a thread, do it!
        if (processingStatus.isConnected()) {
            // The parked thread is started once and then dropped. A Thread cannot be started
            // twice, so clearing the field matters.
            if (onNextConnectedThread != null) {
                onNextConnectedThread.start();
                onNextConnectedThread = null;
            }
        }

        // If this the first time we're considered connected
        // Notify the client that we're connected
        if (processingStatus.isConsideredDeviceConnected()) {
            // onSwiperConnected is sent only on the move into a connected-like status from one
            // that was not. Moves between connected-like statuses send nothing.
            if (!previousProcessingStatus.isConsideredDeviceConnected()) {
                notifyOnSwiperConnected();
            }
        } else if (processingStatus.isDisconnected()) {
            notifyOnSwiperDisconnected();
        }
    }

    /**
     * Alerts the client listener to inform its client that a connection was made
     */
    private void notifyOnSwiperConnected() {
        this.handleCallback(mListener::onSwiperConnected, true);
    }

    /**
     * Alerts the client listener to inform its client that connection was lost
     */
    private void notifyOnSwiperDisconnected() {
        this.handleCallback(mListener::onSwiperDisconnected, true);
    }

    /**
     * Alerts the client listener to inform its client about the current battery state
     *
     * @param batteryState current battery state
     */
    private void notifyOnBatteryState(BatteryState batteryState) {
        this.handleCallback(() -> mListener.onBatteryState(batteryState));
    }

    /**
     * Alerts the client listener to request card removal
     */
    private void notifyRemoveCardRequested() {

        // Self-polling loop: while a card is seated, a new thread checks again every 500 ms, and
        // removal sends onCardRemoved once. The beep and onRemoveCardRequested are limited to one
        // per 5 s; the very first request always fires because the stored time starts at 0.
        if (!isCardInserted()) {
            this.handleCallback(mListener::onCardRemoved, true);
        } else {
            if ((System.currentTimeMillis() - aiLastCardRemoveRequested.get()) > MONITOR_INTERVAL) {
                sendBeepCommand();
                aiLastCardRemoveRequested.set(System.currentTimeMillis());
                handleCallback(mListener::onRemoveCardRequested);
            }
            Thread thread = new Thread(threadGroup, () -> {
                try {
                    Thread.sleep(REMOVE_CARD_MONITOR_INTERVAL);
                    this.notifyRemoveCardRequested();
                } catch (Exception e) {
                    Log.e(TAG, "Error request to remove card", e);
                }
            });
            thread.start();
        }
    }

    /**
     * Informs the client listener that card processing is a success
     *
     * @param cardSwipeData card data
     */
    private void processCardSwipeData(CardSwipeData cardSwipeData) {

        if (isManuallyStopped()) {
            return;
        }

        LogHelper.write(TAG, "Processing Card Swipe Data");
        // Removal polling starts before the swipe is delivered. The transaction is then closed
        // with isDeviceConnected false, so no cancel command follows the reader's completed
        // transaction.
        this.notifyRemoveCardRequested();
        // A swipe that arrives after the status went DISCONNECTED is only logged.
        if (!processingStatus.isDisconnected()) {
            notifyOnCardSwipe(cardSwipeData);
        } else {
            LogHelper.write(TAG, "A swipe was detected but status is DISCONNECTED");
        }

        this.stopMonitorThread();
        this.doStopTransaction(true, false);
    }

    /**
     * Alerts a client listener that a card swipe has occurred
     */
    private void notifyOnCardSwipe(CardSwipeData cardSwipeData) {
        handleCallback(() -> mListener.onCardSwipe(cardSwipeData));
    }

    /**
     * Alerts a client listener that a device configuration has an updated status message
     */
    private void notifyOnDeviceConfigurationUpdate(String status) {
        handleCallback(() -> mListener.onDeviceConfigurationUpdate(status));
    }

    /**
     * Alerts a client listener that a device configuration has updated its progress
     */
    private void notifyOnConfigurationProgressUpdate(double local) {
        handleCallback(() -> mListener.onDeviceConfigurationProgressUpdate(local));
    }

    /**
     * Alerts a client listener that a device is completely configured
     */
    private void notifyOnConfigurationComplete(boolean bIsDone) {
        handleCallback(() -> mListener.onDeviceConfigurationComplete(bIsDone));
    }

    /**
     * Message to show in screen
     */
    private void notifyShowDeviceMessage(final DeviceMessage deviceMessage, boolean bWaitForCard) {

        if (isManuallyStopped()) {
            return;
        }

        if (this.hasTimedOut()) {
            return;
        }

        // When we receive constant calls to the same device message, it means we won't waste cycles
        // notifying the listener about it (since listener will just execute the same thing over and
        // over again). So we check, if the device message we are about to send has been sent out
        // recently, then we ignore it.
        if (mapDeviceMessageHistory.containsKey(deviceMessage)) {
            long recentDeliveryTime = mapDeviceMessageHistory.get(deviceMessage);

            // Example: PROCESSING sent at 1000. A repeat at 1300 is dropped (1300 < 1500); one at
            // 1600 goes through and restarts the window, because the history is updated only on
            // send.
            if (System.currentTimeMillis() < (recentDeliveryTime + DEVICE_MESSAGE_INTERVAL)) {
                return;
            }
        }

        mapDeviceMessageHistory.put(deviceMessage, System.currentTimeMillis());


        // A waiting prompt also clears holdTags and moves to WAITING_FOR_CARD before the listener
        // hears about it.
        if (bWaitForCard) {
            holdTags.clear();
            setProcessingStatus(ProcessingStatus.WAITING_FOR_CARD);
        }

        this.handleCallback(() -> {
            if (hasTimedOut()) {
                return;
            }
            // Status and connection are read inside the callback, so the DeviceState reflects the
            // moment of delivery.
            boolean waitingForCard =
                    this.processingStatus.isEqualToOrAfter(ProcessingStatus.WAITING_FOR_CARD);
            DeviceState deviceState =
                    new DeviceState(processingStatus, isDeviceConnected(), waitingForCard);
            mListener.showDeviceMessage(deviceMessage, deviceState);
        });
    }

    /**
     * Alerts the client listener to inform its client that the current transaction has timed out
     * Stops the current transaction
     */
    private void notifyOnTimeout() {

        if (isManuallyStopped()) {
            return;
        }

        // The flag is set first, so device messages and ready notices that race with the timeout
        // are dropped.
        hasTimedOutBoolean.set(true);
        setBaseProcessingStatus(); // Update values first

        // Stop monitor thread then notify error
        // Prevents blocking of new thread (which may be created during Timeout)
        this.stopMonitorThread();
        this.handleCallback(mListener::onTimeout);
    }

    /**
     * Alerts the client listener to inform its client that an error has occurred during processing
     */
    private void notifyOnError(final SwiperError error) {
        // Not gated on isManuallyStopped; only callbackHandler decides whether onError reaches the
        // listener.
        this.setBaseProcessingStatus();

        // Stop monitor thread then notify error
        // Prevents blocking of new thread (which may be created during error)
        this.stopMonitorThread();
        this.handleCallback(() -> {
            LogHelper.write(TAG, "Notifying error " + error);
            mListener.onError(error);
        });
    }
    /**
     * Get the necessary tags to start a transaction
     */
    private byte[] getStartTransactionTags() {
        ResDataStruct tagData = new ResDataStruct();
        // Builds two TLV entries: tag 9A with the yyMMdd date and tag 9F21 with the HHmmss time.
        // Each has length 03 because six digits pack into three bytes.
        String date = new SimpleDateFormat("yyMMdd").format(new Date());
        String time = new SimpleDateFormat("HHmmss").format(new Date());
        myVP3300Reader.emv_retrieveTerminalData(tagData);
        String startTransactionTagData = "9A03" + date + "9F2103" + time;
        byte[] data = Common.getBytesFromHexString(startTransactionTagData);
        return data;
    }

    /**
     * Checks to see if the device is connected
     *
     * @return true if device is connected
     */
    private boolean isDeviceConnected() {
        return myVP3300Reader.device_isConnected();
    }

    /**
     * Stops the current transaction process
     */
    @Override
    public void stopTransaction() {

        LogHelper.write(TAG, "[stopTransaction]");
        // Recorded before anything else, so callbacks arriving during the stop see
        // STOP_TRANSACTION as the last action.
        this.callbackHandler.setButtonClicked(UserInitiatedCall.STOP_TRANSACTION);

        // A parked restart is dropped; otherwise the next CONNECTED status would start it again.
        removeNextConnectedThread();
        // Cancel commands are sent only when the status is at or after CONNECTED.
        this.doStopTransaction(true, processingStatus.isEqualToOrAfter(ProcessingStatus.CONNECTED));

        // Stop monitor thread so it won't check if still searching or connecting
        // We are stopping the thread if a user decides
        this.stopMonitorThread();
    }

    private void removeNextConnectedThread() {
        // No need to execute this anymore if calling stopTransaction for now.
        if (onNextConnectedThread != null) {
            LogHelper.write(TAG, "Removing onNextConnectedThread");
            onNextConnectedThread = null;
        }
    }

    /**
     * Stops the current transaction process
     */
    public void doStopTransaction() {
        doStopTransaction(true, true);
    }

    /**
     * resetStatus false keeps the caller's status; for example, deviceDisconnected has just set
     * DISCONNECTED.
     */
    public void doStopTransaction(boolean resetStatus, boolean isDeviceConnected) {

        LogHelper.write(TAG, "[doStopTransaction]");
        if (resetStatus) {
            this.setBaseProcessingStatus();
        }

        // Threads are stopped before the cancel. cancelTransaction reads mSwiperMode before it is
        // cleared below.
        this.stopTransactionThread();
        this.stopConfiguration();

        if (isDeviceConnected) {
            this.cancelTransaction();
        }
        mSwiperMode = SwiperCaptureMode.NOT_SET;
    }

    /**
     * Cancels current transaction based on the set Swiper Mode
     */
    private void cancelTransaction() {
        int resultCode = 0;
        // NOT_SET, or any mode not listed, sends nothing. The result code is only logged.
        switch (mSwiperMode) {
            case SWIPE_INSERT:
                resultCode = myVP3300Reader.emv_cancelTransaction(new ResDataStruct());
                logDeviceResponse("EMV Cancel Transaction", resultCode);
                break;
            case SWIPE_TAP:
                resultCode = myVP3300Reader.ctls_cancelTransaction();
                logDeviceResponse("CTLS Cancel Transaction", resultCode);
                break;
            case SWIPE_TAP_INSERT:
                resultCode = myVP3300Reader.device_cancelTransaction();
                logDeviceResponse("Device Cancel Transaction", resultCode);
                break;
        }
    }

    /**
     * Logs device response
     *
     * @param title  response label or title
     * @param result response code
     */
    private void logDeviceResponse(String title, int result) {
        String resultDescription = myVP3300Reader.device_getResponseCodeString(result);
        LogHelper.write(TAG, title + " Response: " + resultDescription);
    }

    /**
     * Stops the transaction thread
     */
    private void stopTransactionThread() {
        // Clearing the field also makes a still-running doExecuteTransaction skip its
        // notifications, through isRunningInCurrentTransactionThread.
        if (transactionThread != null && transactionThread.isAlive()) {
            transactionThread.interrupt();
        }
        transactionThread = null;
    }

    /**
     * Disconnects the device
     */
    @Override
    public void disconnect() {

        LogHelper.write(TAG, "[disconnect]");
        // DISCONNECT is recorded so that a deviceConnected arriving later tears the link down
        // again.
        this.callbackHandler.setButtonClicked(UserInitiatedCall.DISCONNECT);

        removeNextConnectedThread();
        this.stopMonitorThread();
        this.doDisconnect();
    }
    /**
     * Disconnects the device
     */
    public void doDisconnect() {
        LogHelper.write(TAG, "[doDisconnect]");
        try {
            // Teardown order: stop and cancel, unregister, BLE disconnect, release, then clear the
            // shared Bluetooth device. An exception part way through skips the DISCONNECTED
            // status.
            doStopTransaction(false, processingStatus.isEqualToOrAfter(ProcessingStatus.CONNECTED));
            myVP3300Reader.unregisterListen();
            myVP3300Reader.device_disconnectBLE();

            myVP3300Reader.release();

            BluetoothLEController.setBluetoothDevice(null);

            setProcessingStatus(ProcessingStatus.DISCONNECTED);

        } catch (Exception e) {

            Log.e(TAG, "Error disconnecting Bluetooth device", e);

        }
    }

    /**
     * Creates a new Thread on the swiper to re-execute an action.
     */
    private Thread createReExecuteThread(final SwiperCaptureMode swiperMode, final double amount) {
        // Returned unstarted. Mode and amount are restored on the new thread before
        // doStartTransaction, so a restart uses the values captured here, not whatever the fields
        // hold later.
        return new Thread(threadGroup, () -> {
            mSwiperMode = swiperMode;
            currentTransactionAmount = amount;
            doStartTransaction(swiperMode, amount);
        });
    }

    /**
     * Re-executes a transaction by starting one in a new Thread.
     */
    private void reExecuteTransaction(final SwiperCaptureMode swiperMode, final double amount) {
        Thread thread = createReExecuteThread(swiperMode, amount);
        thread.start();
    }

    /**
     * Sets up the connection then executes another transaction starting another transaction.
     */
    private void setupThenReExecuteTransaction(final SwiperCaptureMode swiperMode,
                                               final double amount) {
        // Parks the restart, then connects. The CONNECTED status reached after configuration
        // starts it.
        mSwiperMode = swiperMode;
        currentTransactionAmount = amount;
        this.reExecuteOnNextConnected(swiperMode, amount);
        this.connect();
    }

    private void reExecuteOnNextConnected(SwiperCaptureMode swiperMode, double amount) {
        // Only one restart can be parked; a newer request replaces the older one.
        if (onNextConnectedThread != null) {
            LogHelper.write(TAG, "On Next Connection Thread will be overwritten");
        } else {
            LogHelper.write(TAG, "Setting an action on next connected");
        }
        onNextConnectedThread = createReExecuteThread(swiperMode, amount);
    }

    /**
     * Begins a new transaction depending on the swiper mode
     *
     * @param amount amount for the transaction
     */
    @Override
    public void startTransaction(SwiperCaptureMode swiperMode, double amount) {


        LogHelper.write(TAG, "[startTransaction " + swiperMode + ", " + amount + "]");

        // START_TRANSACTION is what lets deviceDisconnected act on a later link loss.
        this.callbackHandler.setButtonClicked(UserInitiatedCall.START_TRANSACTION);

        this.startMonitorThread();
        this.doStartTransaction(swiperMode, amount);
    }

    /**
     * Begins a new transaction depending on the swiper mode
     *
     * @param amount amount for the transaction
     */
    private void doStartTransaction(SwiperCaptureMode swiperMode, double amount) {

        if (isManuallyStopped()) {
            return;
        }

        boolean isDeviceConnected = this.isDeviceConnected();
        LogHelper.write(TAG, "Starting Transaction with status DeviceConnected: " + isDeviceConnected
                + ", ProcessingStatus: " + processingStatus);

        // Reader not connected: while searching or connecting, the request is parked. Transaction
        // statuses are stopped, then reconnected. CONNECTED or CONFIGURING is first forced to
        // DISCONNECTED. DISCONNECTED just reconnects. Each reconnect path parks the request for
        // the next CONNECTED.
        if (!isDeviceConnected) {
            switch (processingStatus) {
                case SEARCHING:
                case CONNECTING:
                    LogHelper
                            .write(TAG, "Device is " + processingStatus + ", retry again when we're already connected");
                    this.reExecuteOnNextConnected(swiperMode, amount);
                    break;
                case WAITING_FOR_CARD:
                case TRANSACTING:
                case PREPROCESSING:
                    Log.w(TAG, "Status is " + processingStatus + " even though device is already disconnected");
                    this.doStopTransaction();
                    this.setupThenReExecuteTransaction(swiperMode, amount);
                    break;
                case CONNECTED:
                case CONFIGURING:
                    Log.w(TAG, "Status is " + processingStatus + " even though device is already disconnected");
                    setProcessingStatus(ProcessingStatus.DISCONNECTED); // To allow disconnect
                    this.setupThenReExecuteTransaction(swiperMode, amount);
                    break;
                case DISCONNECTED:
                    this.setupThenReExecuteTransaction(swiperMode, amount);
                    break;
            }
        } else {

            // Reader connected: if not ready yet, the request is parked. If busy with the same
            // mode and amount, nothing happens. If TRANSACTING with other values, the request is
            // parked. WAITING_FOR_CARD or PREPROCESSING with other values is stopped and restarted
            // at once. CONNECTED starts the transaction. DISCONNECTED parks the request and runs
            // deviceConnected to resync.
            switch (processingStatus) {
                case SEARCHING:
                case CONNECTING:
                case CONFIGURING:
                    LogHelper
                            .write(TAG, "Device is " + processingStatus + ", retry again when we're already connected");
                    this.reExecuteOnNextConnected(swiperMode, amount);
                    break;
                case WAITING_FOR_CARD:
                case TRANSACTING:
                case PREPROCESSING:
                    if (this.isSimilarTransaction(swiperMode, amount)) {
                        LogHelper.write(TAG, "Currently handling transaction. Nothing more to do");
                    } else if (processingStatus.isTransacting()) {
                        LogHelper.write(TAG,
                                "Currently transacting with different values, will re-execute after.");
                        this.reExecuteOnNextConnected(swiperMode, amount);
                    } else {
                        LogHelper
                                .write(TAG, "Re-executing transaction with new values " + swiperMode + ", " + amount);
                        this.doStopTransaction();
                        this.reExecuteTransaction(swiperMode, amount);
                    }
                    break;
                case CONNECTED:
                    this.mSwiperMode = swiperMode;
                    this.notifyShowDeviceMessage(DeviceMessage.PLEASE_WAIT, false);
                    LogHelper.write(TAG, "Starting transaction for " + swiperMode + " with amount " + amount);
                    this.executeTransaction(amount);
                    break;
                case DISCONNECTED:
                    Log.w(TAG, "Device is connected but status is DISCONNECTED");
                    this.reExecuteOnNextConnected(swiperMode, amount);
                    // deviceConnected acts on the last user action and the configuration state,
                    // and the CONNECTED status it reaches starts the parked request.
                    this.deviceConnected();
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isSimilarTransaction(SwiperCaptureMode swiperMode, double amount) {
        // Exact comparison on the unboxed amount: 10.0 and 10.00 match, but 10.0 and 10.001 do
        // not.
        return mSwiperMode == swiperMode && currentTransactionAmount == amount;
    }

    /**
     * Executes a transaction in a new thread
     */
    private void executeTransaction(final double amount) {

        if (isManuallyStopped()) {
            return;
        }

        // A zero or negative amount, such as 0.0, returns without any listener call and leaves the
        // status unchanged.
        if (amount <= INVALID_TRANSACTION_AMOUNT) {
            LogHelper.write(TAG, "Invalid transaction amount: " + amount);
            return;
        }

        this.stopTransactionThread();
        // The body locks on this, so it cannot overlap finalizeConnectedStatus. A replaced thread
        // may still finish its start call, but the check after it suppresses stale notifications.
        transactionThread = new Thread(threadGroup, () -> {
            synchronized (this) {
                doExecuteTransaction(amount);
            }
        });
        transactionThread.start();
    }

    private boolean isRunningInCurrentTransactionThread() {
        return Thread.currentThread().equals(transactionThread);
    }
    private void doExecuteTransaction(double amount) {

        this.currentTransactionAmount = amount;
        // Clears any earlier timeout before the start, so this transaction's notices get through.
        this.hasTimedOutBoolean.set(false);
        setProcessingStatus(ProcessingStatus.PREPROCESSING);

        // Refreshing aiLastSetup opens the 15 s window in which timeout() treats a reader timeout
        // as spurious.
        aiLastSetup.set(System.currentTimeMillis());
        int result = 0;
        ResDataStruct resDataStruct = new ResDataStruct();

        CardProcessingType cardProcessingType = CardProcessingType.SWIPE_TAP_INSERT;
        // Each mode calls its own start command with the same amount, INVALID_TRANSACTION_AMOUNT
        // as the second amount, arguments 0 and 60, and freshly built date and time tags.
        switch (mSwiperMode) {
            case SWIPE_INSERT:
                result =
                        this.myVP3300Reader.emv_startTransaction(amount, INVALID_TRANSACTION_AMOUNT, 0, 60,
                                this.getStartTransactionTags(), false);
                cardProcessingType = CardProcessingType.SWIPE_INSERT;
                break;
            case SWIPE_TAP:
                result =
                        this.myVP3300Reader.ctls_startTransaction(amount, INVALID_TRANSACTION_AMOUNT, 0, 60,
                                this.getStartTransactionTags());
                cardProcessingType = CardProcessingType.SWIPE_TAP;
                break;
            case SWIPE_TAP_INSERT:
                result =
                        this.myVP3300Reader.device_startTransaction(amount, INVALID_TRANSACTION_AMOUNT, 0, 60,
                                this.getStartTransactionTags(), false);
                cardProcessingType = CardProcessingType.SWIPE_TAP_INSERT;
                break;
        }

        // Only notify if this is still the current transaction thread and it hasn't timed out
        if (!isRunningInCurrentTransactionThread() || this.hasTimedOut()) {
            return;
        }

        // A start the reader refuses is an error, not a wait for a card; 61027 counts as success,
        // as in WorldPay's start.
        if (result != 0 && result != 61027) {
            notifyOnError(SwiperError.UNKNOWN);
        } else {
            notifyOnSwiperReadyForCard(cardProcessingType);
        }
        logDeviceResponse("Start Transaction", result);
    }

    /**
     * Reconnects to the device (similar to disconnect and connect again)
     */
    private void reconnect() {
        // Full teardown, then a fresh connect. The DISCONNECTED status in between notifies the
        // listener if the status was not already DISCONNECTED.
        this.doDisconnect();
        this.connect();
    }

    /**
     * Connects to the IDTech VP3300 reader
     */
    private void connect() {
        if (isManuallyStopped()) {
            return;
        }
        doConnect();
    }

    /**
     * Connects to the IDTech VP3300 reader
     */
    private void doConnect() {

        LogHelper.write(TAG, "Setting up a VP3300 device");
        // SEARCHING plus a fresh aiLastSetup give the monitor a full interval before it may
        // reconnect again. Incoming data or a GATT connect then moves the status to CONNECTING.
        setProcessingStatus(ProcessingStatus.SEARCHING);
        aiLastSetup.set(System.currentTimeMillis());

        // The shared controller is pointed at this object's device before the listener is
        // registered and the connect is issued.
        BluetoothLEController.setBluetoothDevice(bluetoothDevice);

        try {
            myVP3300Reader.registerListen();
            myVP3300Reader.device_connect();
        } catch (Exception e) {
            // Failures are only logged. The status stays SEARCHING, which a running monitor can
            // later answer with a reconnect.
            Log.e(TAG, "Cannot connect to Bluetooth Device", e);
        }
    }
}
