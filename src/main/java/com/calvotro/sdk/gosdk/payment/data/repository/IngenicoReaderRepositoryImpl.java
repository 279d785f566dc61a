/*
 * Bridges the SDK's reader operations to a card reader library and turns its callbacks into RxJava
 * streams of ReaderInfo, ReaderProgressEvent, Integer and Completable. Each public method builds a
 * CoreReaderInfo from the caller's ReaderInfo, asks the injected CardReader for the transaction,
 * config, Bluetooth or calibration manager of that device type, and forwards callback results to
 * an emitter, mapping core error types to ReaderError. Reader parameters come from a local store
 * or the cloud store through loadCardReaderData and are pushed into both the transaction and
 * config managers before connect or reset. The usual order is connect, read card data (optionally
 * again with a chosen AID), write card data, then end the transaction, while updateReader records
 * each finished reset per serial number in the local store.
 */
package com.calvotro.sdk.gosdk.payment.data.repository;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CardReaderDbStore;
import com.calvotro.sdk.gosdk.core.domain.model.ReaderError;
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.rx.EventBus;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.CardReaderCloudStore;
import com.calvotro.sdk.gosdk.payment.data.util.CardReaderUtility;
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;
import com.obrelia.clovergo.reader.interfaces.IBluetoothConfigManager;
import com.obrelia.clovergo.reader.interfaces.ICalibrationManager;
import com.obrelia.clovergo.reader.interfaces.IConfigManager;
import com.obrelia.clovergo.reader.interfaces.ITransactionManager;
import com.obrelia.clovergo.reader.model.AppIdentifier;
import com.obrelia.clovergo.reader.model.CoreCalibrationResult;
import com.obrelia.clovergo.reader.model.CoreErrorEvent;
import com.obrelia.clovergo.reader.model.CoreReaderConstants;
import com.obrelia.clovergo.reader.model.CoreReaderEvent;
import com.obrelia.clovergo.reader.model.CoreReaderInfo;
import com.obrelia.clovergo.reader.model.ReaderCoreData;
import com.obrelia.clovergo.reader.reader.CardReader;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Scoped as a singleton, so one instance and one injected CardReader serve every caller. Reader
 * state therefore lives in the reader library's managers, looked up by device type on each call,
 * not in this class.
 */
@Singleton
public class IngenicoReaderRepositoryImpl extends BaseRepositoryImpl implements IngenicoReaderRepository {

    public static final String TAG = "CardReaderRepoImpl";

    /**
     * Compared with the priority index string of the AID when the reader reports exactly one
     * application. A single non-common AID with this priority index is sent down the
     * selection-list path in onAidList instead of the automatic one.
     */
    private static final String AID_SELECTION_PRIORITY_INDEX_HELPER = "81";
    /**
     * These user-facing texts are attached to ReaderProgressEvent messages in the progress and
     * completion callbacks. For example, an EMV_CARD_INSERTED progress event becomes CARD_INSERTED
     * carrying LEAVE_CARD_INSERTED_MSG.
     */
    private static final String LEAVE_CARD_INSERTED_MSG = "Do not remove card";
    private static final String PLEASE_SWIPE_YOUR_CARD_MSG = "Please swipe your card";
    private static final String CARD_REMOVED_MSG = "Card removed";
    private static final String REMOVE_YOUR_CARD_MSG = "Remove your card";
    private static final String PLEASE_SWIPE_INSERT_CARD_MSG = "Please swipe/insert card";
    private static final String PLEASE_INSERT_CARD_MSG = "Please insert card";
    private static final String PLEASE_INSERT_CARD_AGAIN_MSG = "Please insert card again";
    private static final String PLEASE_SWIPE_AGAIN_MSG = "Please swipe again";
    private static final String MULTIPLE_CONTACT_LESS_CARD_DETECTED_MSG = "Multiple cards detected. Please use one card.";
    private static final String CUSTOMER_VALIDATION_REQ_MSG = "Ask customer to refer to their payment device";
    private static final String CARD_TAPPED_MSG = "Card Tapped";
    private static final String CALIBRATION_FAILED_MSG = "Device Calibration encountered a problem";

    /**
     * Message of the Error that startCalibration emits when calibration does not succeed.
     * CALIBRATION_FAILED_MSG is wrapped as its cause.
     */
    private static final String CALIBRATION_FAILED = "calibration_failed";

    /**
     * For timeout and not-connected errors, these fixed texts replace the reader's own error data
     * in the ReaderError.
     */
    private static final String READER_NOT_CONNECTED_MSG = "Reader not connected";
    private static final String READER_TIMED_OUT_MSG = "Reader timed out";
    /**
     * Messages carried by the UPDATE_BEGAN and UPDATE_COMPLETE events that resetReader emits.
     */
    private static final String UPDATING_READER_MSG = "Updating reader";
    private static final String UPDATE_COMPLETE_MSG = "Update complete";

    /**
     * Used for the BATTERY_LOW core error in every card read, AID read and write error mapping.
     */
    private static final String LOW_BATTERY_MSG = "Card reader battery is critically low and cannot process transactions. Please charge the reader.";

    /**
     * Entry point for every manager lookup. Each lookup passes a CoreReaderInfo whose device type
     * selects which reader's manager is returned.
     */
    @Inject
    CardReader cardReader;

    /**
     * Remote source of reader parameter responses. Only loadCardReaderData calls it.
     */
    @Inject
    CardReaderCloudStore cloudStore;

    /**
     * Local store that caches parameter responses by reader type and keeps per-serial update
     * records that isReaderUpdated reads and saveCardReader writes.
     */
    @Inject
    CardReaderDbStore dbStore;

    /**
     * getConnectedReaders probes these device types in this order, so a connected RP350X is
     * emitted before a connected RP450X.
     */
    private CoreReaderConstants.DEVICE_TYPE[] knownDevices = { CoreReaderConstants.DEVICE_TYPE.RP350X, CoreReaderConstants.DEVICE_TYPE.RP450X };

    @Inject
    public IngenicoReaderRepositoryImpl(CacheStorage cacheStorage) {
        // Hands the cache storage to BaseRepositoryImpl.
        super(cacheStorage);
    }

    /**
     * Emits a connected ReaderInfo once serial number and battery have both been read, then a
     * disconnected ReaderInfo followed by completion when the reader drops. A failed connect ends
     * the stream with ReaderError READER_ERROR. Nothing runs until subscription, because the
     * parameter load is a Single and the connection is made inside Observable.create.
     */
    @Override
    public Observable<ReaderInfo> connectToReader(final ReaderInfo readerInfo) {
        Timber.d("connectToReader");

        // Passing false reads cached parameters first and goes to the cloud only if the cache read
        // fails. Connecting therefore does not force a network request.
        return loadCardReaderData(false, readerInfo.getReaderType())
                .flatMapObservable(readerCoreData ->
                        Observable.<ReaderInfo>create(emitter -> {

                            // Built fresh from the caller's reader type and Bluetooth fields. It
                            // holds no serial number or battery level yet.
                            final CoreReaderInfo coreReaderInfo = getCoreReaderInfo(readerInfo);

                            // The reader is initialised for this device type before any manager is
                            // fetched for it.
                            cardReader.init(coreReaderInfo);

                            // Parameters go to both the transaction and config managers before
                            // connect, so the connected reader starts with the loaded
                            // configuration.
                            cardReader.getTransactionManager(coreReaderInfo).setTransactionParams(readerCoreData);
                            cardReader.getConfigManager(coreReaderInfo).setReaderCoreData(readerCoreData);

                            // The callback stays registered after onConnected. The Observable is
                            // therefore not completed on connect and ends only through
                            // onDisconnected or onError.
                            cardReader.getConfigManager(coreReaderInfo).connect(coreReaderInfo, new IConfigManager.ICoreReaderCallBack() {
                                @Override
                                public void onConnected(CoreReaderInfo coreReaderInfo) {
                                    Timber.d("Reader Connected: %s", coreReaderInfo.getDeviceType());

                                    // RP450X maps to RP450, and any other device type maps to
                                    // RP350. The same ternary appears in onDisconnected and in
                                    // disconnectReader.
                                    final ReaderInfo readerInfo = ReaderInfo.createReaderInfo(coreReaderInfo.getDeviceType() == CoreReaderConstants.DEVICE_TYPE.RP450X ? ReaderInfo.ReaderType.RP450:ReaderInfo.ReaderType.RP350,
                                            true,
                                            coreReaderInfo.getSerialNo(),
                                            coreReaderInfo.getBluetoothIdentifier(),
                                            coreReaderInfo.getBluetoothName());
                                    readerInfo.setBattery(coreReaderInfo.getBattery());
                                    readerInfo.setPaired(coreReaderInfo.isPaired());
                                    readerInfo.setReachable(coreReaderInfo.isReachable());

                                    // Serial number and battery are requested one after the other,
                                    // and the connected ReaderInfo is emitted only from the
                                    // battery callback. If either request fails, the failure is
                                    // only logged, so the subscriber gets no item for this
                                    // connection while the stream stays open.
                                    cardReader.getConfigManager(coreReaderInfo).getSerialNo(new IConfigManager.ICoreReaderSerialNoCallback() {
                                        @Override
                                        public void serialNo(String serialNo) {
                                            Timber.d("Reader SerialNo: %s", serialNo);

                                            readerInfo.setSerialNo(serialNo);
                                            // The serial number is also written into the config
                                            // manager's own reader info, which getConnectedReaders
                                            // later reads to report the serial.
                                            cardReader.getConfigManager(coreReaderInfo).getReaderInfo().setSerialNo(serialNo);

                                            cardReader.getConfigManager(coreReaderInfo).getBattery(new IConfigManager.ICoreReaderBatteryCallback() {
                                                @Override
                                                public void batteryPercentage(int i) {
                                                    Timber.d("Reader Battery Percentage: %s", i);

                                                    readerInfo.setBattery(i);
                                                    // Stored on the manager's reader info as well, so
                                                    // getConnectedReaders reports the latest percentage.
                                                    cardReader.getConfigManager(coreReaderInfo).getReaderInfo().setBattery(i);
                                                    if (!emitter.isDisposed()) {
                                                        emitter.onNext(readerInfo);

                                                    }
                                                }


                                                @Override
                                                public void onError(CoreErrorEvent coreErrorEvent) {
                                                    Timber.d("Reader Error getting Battery Percentage:%s", coreErrorEvent.getErrorEventType());
                                                }
                                            });

                                        }


                                        @Override
                                        public void onError(CoreErrorEvent coreErrorEvent) {
                                            Timber.d("Reader Error getting Serial No:%s", coreErrorEvent.getErrorEventType());
                                        }
                                    });

                                }

                                @Override
                                public void onDisconnected(CoreReaderInfo coreReaderInfo) {
                                    // This is the terminal path of a successful connection. A
                                    // disconnected ReaderInfo is emitted and the stream completes.
                                    Timber.d("Reader Disconnected: " + coreReaderInfo.getDeviceType() + " " + coreReaderInfo.getSerialNo());

                                    if (!emitter.isDisposed()) {
                                        final ReaderInfo readerInfo = ReaderInfo.createReaderInfo(coreReaderInfo.getDeviceType() == CoreReaderConstants.DEVICE_TYPE.RP450X ? ReaderInfo.ReaderType.RP450:ReaderInfo.ReaderType.RP350,
                                                false,
                                                coreReaderInfo.getSerialNo(),
                                                coreReaderInfo.getBluetoothIdentifier(),
                                                coreReaderInfo.getBluetoothName());
                                        readerInfo.setPaired(coreReaderInfo.isPaired());
                                        readerInfo.setReachable(coreReaderInfo.isReachable());


                                        emitter.onNext(readerInfo);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onError(CoreErrorEvent coreErrorEvent) {
                                    Timber.d("Error Connection Reader:" + coreErrorEvent.getErrorEventType());

                                    if (!emitter.isDisposed()) {
                                        // The core event's data becomes the error message, and the
                                        // core error type is not carried over.
                                        ReaderError readerError = new ReaderError(ReaderError.ErrorType.READER_ERROR, coreErrorEvent.getData());
                                        emitter.onError(readerError);
                                    }
                                }
                            });
                        }));

    }


    /**
     * Disconnects the reader of the caller's device type and emits one disconnected ReaderInfo
     * before completing.
     */
    @Override
    public Observable<ReaderInfo> disconnectReader(final ReaderInfo readerInfo) {
        Timber.d("disconnectReader");

        return Observable.create(emitter -> {

            CoreReaderInfo coreReaderInfo = getCoreReaderInfo(readerInfo);
            // With no config manager for this device type there is nothing to disconnect, so the
            // stream completes without emitting.
            if (cardReader.getConfigManager(coreReaderInfo) != null) {
                cardReader.getConfigManager(coreReaderInfo).disconnect(new IConfigManager.ICoreReaderCallBack() {
                    @Override
                    public void onConnected(CoreReaderInfo coreReaderInfo) {
                    }

                    @Override
                    public void onDisconnected(CoreReaderInfo coreReaderInfo) {
                        Timber.d("Reader Disconnected: " + coreReaderInfo.getDeviceType() + " " + coreReaderInfo.getSerialNo());

                        if (!emitter.isDisposed()) {
                            ReaderInfo disconnectedReaderInfo = ReaderInfo.createReaderInfo(coreReaderInfo.getDeviceType() == CoreReaderConstants.DEVICE_TYPE.RP450X ? ReaderInfo.ReaderType.RP450:ReaderInfo.ReaderType.RP350,
                                    false,
                                    coreReaderInfo.getSerialNo(),
                                    coreReaderInfo.getBluetoothIdentifier(),
                                    coreReaderInfo.getBluetoothName());
                            disconnectedReaderInfo.setPaired(coreReaderInfo.isPaired());
                            disconnectedReaderInfo.setReachable(coreReaderInfo.isReachable());

                            emitter.onNext(disconnectedReaderInfo);
                            emitter.onComplete();
                        }
                    }

                    // Disconnect errors are only logged. The emitter is neither completed nor
                    // failed, so the stream stays open until its subscriber disposes it.
                    @Override
                    public void onError(CoreErrorEvent coreErrorEvent) {
                        Timber.d("Disconnect Reader onError:" + coreErrorEvent.getErrorEventType());
                    }
                });
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }

            }
        });

    }


    /**
     * Starts a card read for the given amount and tip. Intermediate reader prompts are emitted as
     * progress events. One terminal result ends the stream: tip-adjust AID, AID list, swipe, EMV
     * or tap data. Reader errors end it with a mapped ReaderError.
     */
    @Override
    public Observable<ReaderProgressEvent> readCardData(final ReaderInfo readerInfo, int amount, int tipAmount, boolean isFallBack) {
        Timber.d("readCardData");

        return Observable.create(emitter -> {

            final CoreReaderInfo coreReaderInfo = getCoreReaderInfo(readerInfo);

            // Each card-data callback below emits exactly one result event and completes. Only
            // onProgress emits without completing.
            cardReader.getTransactionManager(coreReaderInfo).readCardData(amount, tipAmount, new ITransactionManager.ICardReadCallBack() {
                @Override
                public void onConfirmTipAdjust(com.obrelia.clovergo.reader.model.AppIdentifier appIdentifier) {
                    Timber.d("readCardData onConfirmTipAdjust");
                    if (!emitter.isDisposed()) {
                        LinkedHashMap<String, com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier> appIdentifierMap = new LinkedHashMap<>();

                        com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier newAppIdentifier = new com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier(appIdentifier.getLabel(),
                                appIdentifier.getAid(),
                                appIdentifier.getPriorityIndex(),
                                false);

                        appIdentifierMap.put(appIdentifier.getLabel(), newAppIdentifier);

                        emitter.onNext(new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.COMMON_APPLICATION_IDENTIFIER)
                                .setApplicationIdentifiers(appIdentifierMap)
                                .build());

                        emitter.onComplete();
                    }
                }

                @Override
                public void onAidList(List<com.obrelia.clovergo.reader.model.AppIdentifier> aidList) {
                    Timber.d("readCardData onAidList");

                    LinkedHashMap<String, com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier> appIdentifierMap = new LinkedHashMap<>();

                    // The first entry is needed for the single-entry check below.
                    com.obrelia.clovergo.reader.model.AppIdentifier aid = aidList.get(0);

                    if (!emitter.isDisposed()) {

                        // Automatic path: exactly one AID that is either common or has a priority
                        // index other than "81". Example: one non-common AID with priority "01"
                        // gives COMMON_APPLICATION_IDENTIFIER, but the same AID with priority "81"
                        // falls to the else branch and becomes a one-entry
                        // LIST_APPLICATION_IDENTIFIERS event.
                        if (aidList.size() == 1 && (aid.isCommonAid() || !AID_SELECTION_PRIORITY_INDEX_HELPER.equals(aid.getPriorityIndex()))) {
                            com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier appIdentifier = new com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier(aid.getLabel(),
                                    aid.getAid(),
                                    aid.getPriorityIndex(),
                                    true);

                            appIdentifierMap.put(aid.getLabel(), appIdentifier);

                            emitter.onNext(new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.COMMON_APPLICATION_IDENTIFIER)
                                    .setApplicationIdentifiers(appIdentifierMap).build());

                            emitter.onComplete();

                        } else {

                            for (com.obrelia.clovergo.reader.model.AppIdentifier appIdentifier : aidList) {
                                // A LinkedHashMap keeps the reader's order, so the first AID
                                // becomes the first selectable entry.
                                if (appIdentifierMap.isEmpty()) { //Insert first aid without further checks

                                    com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier newAppIdentifier = new com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier(appIdentifier.getLabel(),
                                            appIdentifier.getAid(),
                                            appIdentifier.getPriorityIndex(),
                                            true);

                                    appIdentifierMap.put(appIdentifier.getLabel(), newAppIdentifier);

                                } else {
                                    if (!appIdentifierMap.containsValue(appIdentifier.getAid())) {

                                        // Pad duplicate labels with spaces so every entry keeps a unique key
                                        String label = appIdentifier.getLabel();

                                        // Labels are the map keys, so a repeated label is extended
                                        // with trailing spaces until unused. Example: labels
                                        // "CARD", "CARD", "CARD" become keys "CARD", "CARD " and
                                        // "CARD  ", each keeping its own AID.
                                        while (appIdentifierMap.containsKey(label)) {
                                            label = label+ " ";
                                        }

                                        com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier appId = new com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier(label,
                                                appIdentifier.getAid(),
                                                appIdentifier.getPriorityIndex(),
                                                true);

                                        appIdentifierMap.put(label, appId);

                                    }
                                }
                            }

                            // The caller is expected to pick an entry from this map and pass it to
                            // the AppIdentifier overload of readCardData.
                            emitter.onNext(new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.LIST_APPLICATION_IDENTIFIERS)
                                    .setApplicationIdentifiers(appIdentifierMap).build());

                            emitter.onComplete();
                        }
                    }
                }

                @Override
                public void onSwipe(HashMap<String, String> mapCardData) {
                    Timber.d("readCardData onSwipe");

                    if (!emitter.isDisposed()) {
                        emitter.onNext(new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.SWIPE_DATA)
                                .setData(mapCardData).build());
                        emitter.onComplete();
                    }
                }

                @Override
                public void onEmv(HashMap<String, String> mapCardData) {
                    Timber.d("readCardData onEMV");
                    processEmv(mapCardData, emitter);
                }

                @Override
                public void onTap(HashMap<String, String> mapCardData) {

                    if (!emitter.isDisposed()) {
                        emitter.onNext(new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.CONTACT_LESS_EMV_DATA)
                                .setData(mapCardData).build());
                        emitter.onComplete();
                    }
                }

                @Override
                public void onError(CoreErrorEvent errorEvent) {
                    Timber.e("readCardData onError: " + errorEvent.getErrorEventType().name() + " Message: " + errorEvent.getData());

                    if (!emitter.isDisposed()) {
                        switch (errorEvent.getErrorEventType()) {
                            case CARD_ERROR:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.CARD_ERROR, errorEvent.getData()));
                                break;
                            case READER_TIMEOUT:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.READER_TIMEOUT, READER_TIMED_OUT_MSG));
                                return;
                            case READER_NOT_CONNECTED_ERROR:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.READER_NOT_CONNECTED, READER_NOT_CONNECTED_MSG));
                                return;
                            case BATTERY_LOW:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.LOW_BATTERY, LOW_BATTERY_MSG));
                                return;
                            default:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.READER_ERROR, errorEvent.getData()));
                                break;

                        }

                    }
                }

                @Override
                public void onProgress(CoreReaderEvent coreReaderEvent) {
                    Timber.d("readCardData onProgress: " + coreReaderEvent.getReaderEventType().name() + " Message: " + coreReaderEvent.getData());

                    if (!emitter.isDisposed()) {
                        ReaderProgressEvent progressEvent = null;
                        switch (coreReaderEvent.getReaderEventType()) {

                            case CARD_READER_READY:
                                progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.CARD_READER_READY)
                                        .build();
                                break;

                            case CARD_TAPPED:
                                progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.CARD_TAPPED)
                                        .setMessage(CARD_TAPPED_MSG)
                                        .build();
                                break;

                            case EMV_CARD_INSERTED:
                                progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.CARD_INSERTED)
                                        .setMessage(LEAVE_CARD_INSERTED_MSG)
                                        .build();
                                break;

                            case CUSTOMER_VALIDATION:
                                progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.CUSTOMER_VALIDATION_REQ)
                                        .setMessage(CUSTOMER_VALIDATION_REQ_MSG)
                                        .build();
                                break;

                            case SWIPE_FAILED:
                                progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.SWIPE_FAILED)
                                        .setMessage(PLEASE_SWIPE_AGAIN_MSG)
                                        .build();
                                break;

                            case CONTACT_LESS_FAILED_TRY_CONTACT:
                                progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.CONTACT_LESS_FAILED_TRY_CONTACT)
                                        .setMessage(PLEASE_SWIPE_INSERT_CARD_MSG)
                                        .build();
                                break;

                            case EMV_CARD_DIP_FAILED:
                                progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.DIP_FAILED)
                                        .setMessage(PLEASE_INSERT_CARD_AGAIN_MSG)
                                        .build();
                                break;

                            case EMV_CARD_SWIPED:
                                progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.EMV_CARD_SWIPED)
                                        .setMessage(PLEASE_INSERT_CARD_MSG)
                                        .build();
                                break;

                            case EMV_DIP_FAILED_ALL_ATTEMPTS:
                                progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.DIP_FAILED_ALL_ATTEMPTS)
                                        .setMessage(PLEASE_SWIPE_YOUR_CARD_MSG)
                                        .build();
                                break;

                            case MULTIPLE_CONTACT_LESS_CARD_DETECTED:
                                progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.MULTIPLE_CONTACT_LESS_CARD_DETECTED)
                                        .setMessage(MULTIPLE_CONTACT_LESS_CARD_DETECTED_MSG)
                                        .build();
                                break;

                            default:
                                progressEvent = null;
                        }

                        if (progressEvent != null) {
                            emitter.onNext(progressEvent);
                        }
                    }

                }
            });

        });
    }

    /**
     * Emits the EMV data and completes, unless the subscriber has already disposed.
     */
    private void processEmv(HashMap<String, String> mapCardData, ObservableEmitter<ReaderProgressEvent> emitter) {
        if (!emitter.isDisposed()) {
            emitter.onNext(new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.EMV_DATA)
                    .setData(mapCardData).build());
            emitter.onComplete();
        }
    }

    /**
     * Continues a card read after the caller has chosen an application from the AID list. It ends
     * with EMV data or a mapped ReaderError, and reader progress during selection is only logged.
     */
    @Override
    public Observable<ReaderProgressEvent> readCardData(final ReaderInfo readerInfo, com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier appIdentifier, int amount, boolean isFallBack) {
        Timber.d("readCardDataUsingAID Reader Type: " + readerInfo.getReaderType() + " Reader SerialNo: " + readerInfo.getSerialNo() + " appIdentifier: " + appIdentifier.getAid() + " Tip: " + amount);
        return Observable.<ReaderProgressEvent>create(emitter -> {

            final CoreReaderInfo coreReaderInfo = getCoreReaderInfo(readerInfo);

            // Converts the domain AppIdentifier back to the reader model. Its user-input flag is
            // not part of that model, so it is passed to selectApplication separately.
            final com.obrelia.clovergo.reader.model.AppIdentifier appId = new com.obrelia.clovergo.reader.model.AppIdentifier(appIdentifier.getLabel(), appIdentifier.getAid(), appIdentifier.getPriorityIndex());

            // The amount argument is the only amount handed to the reader for this selection.
            cardReader.getTransactionManager(coreReaderInfo).selectApplication(appId, appIdentifier.isNeedsUserInput(), amount, new ITransactionManager.ISelectApplicationCallBack() {
                @Override
                public void onEmv(HashMap<String, String> mapCardData) {
                    Timber.d("readCardDataUsingAID onEMV");
                    processEmv(mapCardData, emitter);
                }

                @Override
                public void onError(CoreErrorEvent errorEvent) {
                    // Uses the same error mapping as the first readCardData overload.
                    Timber.d("readCardDataUsingAID onError: " + errorEvent.getErrorEventType().name() + " Message: " + errorEvent.getData());

                    if (!emitter.isDisposed()) {
                        switch (errorEvent.getErrorEventType()) {
                            case CARD_ERROR:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.CARD_ERROR, errorEvent.getData()));
                                break;
                            case READER_TIMEOUT:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.READER_TIMEOUT, READER_TIMED_OUT_MSG));
                                return;
                            case READER_NOT_CONNECTED_ERROR:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.READER_NOT_CONNECTED, READER_NOT_CONNECTED_MSG));
                                return;
                            case BATTERY_LOW:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.LOW_BATTERY, LOW_BATTERY_MSG));
                                return;
                            default:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.READER_ERROR, errorEvent.getData()));
                                break;

                        }

                    }
                }

                @Override
                public void onProgress(CoreReaderEvent coreReaderEvent) {
                    Timber.d("readCardDataUsingAID onProgress: " + coreReaderEvent.getReaderEventType().name() + " Message: " + coreReaderEvent.getData());
                }
            });


        });
    }

    /**
     * Sends the given parameters to the card and reports EMV completion and card removal. The
     * stream completes only when the card is reported removed.
     */
    @Override
    public Observable<ReaderProgressEvent> writeCardData(final ReaderInfo readerInfo, Map<String, String> params) {
        Timber.d("writeCardData");

        return Observable.create(emitter -> {

            final CoreReaderInfo coreReaderInfo = getCoreReaderInfo(readerInfo);

            cardReader.getTransactionManager(coreReaderInfo).writeCardData(params, new ITransactionManager.ICardWriteCallBack() {
                @Override
                public void onEmvWriteComplete(HashMap<String, String> mapCardData) {
                    Timber.d("writeCardData onEmvWriteComplete");

                    if (!emitter.isDisposed()) {
                        emitter.onNext(new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.EMV_COMPLETE)
                                .setData(mapCardData).setMessage(REMOVE_YOUR_CARD_MSG).build());
                    }
                }

                @Override
                public void onError(CoreErrorEvent errorEvent) {
                    // Uses the same error mapping as the card read paths.
                    Timber.d("writeCardData onError " + errorEvent.getErrorEventType() + " Message: " + errorEvent.getData());
                    if (!emitter.isDisposed()) {
                        switch (errorEvent.getErrorEventType()) {
                            case CARD_ERROR:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.CARD_ERROR, errorEvent.getData()));
                                break;
                            case READER_TIMEOUT:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.READER_TIMEOUT, READER_TIMED_OUT_MSG));
                                return;
                            case READER_NOT_CONNECTED_ERROR:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.READER_NOT_CONNECTED, READER_NOT_CONNECTED_MSG));
                                return;
                            case BATTERY_LOW:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.LOW_BATTERY, LOW_BATTERY_MSG));
                                return;
                            default:
                                emitter.onError(new ReaderError(ReaderError.ErrorType.READER_ERROR, errorEvent.getData()));
                                break;

                        }

                    }

                }

                @Override
                public void onProgress(CoreReaderEvent coreReaderEvent) {
                    Timber.d("writeCardData onProgress " + coreReaderEvent.getReaderEventType() + " Message: " + coreReaderEvent.getData());

                    if (!emitter.isDisposed()) {

                        switch (coreReaderEvent.getReaderEventType()) {
                            // Card removal is the terminal event of a write. Other progress types
                            // are ignored.
                            case EMV_CARD_REMOVED:
                                emitter.onNext(new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.CARD_REMOVED)
                                        .setMessage(CARD_REMOVED_MSG).build());
                                emitter.onComplete();
                                break;
                        }
                    }
                }
            });

        });
    }

    /**
     * Completes once the reader confirms the cancel. A reader error fails the Completable with
     * READER_ERROR.
     */
    @Override
    public Completable cancelCardRead(final ReaderInfo readerInfo) {
        Timber.d("cancelCardRead");

        return Completable.create(emitter -> {

            final CoreReaderInfo coreReaderInfo = getCoreReaderInfo(readerInfo);

            cardReader.getTransactionManager(coreReaderInfo).cancelCardRead(new ITransactionManager.ICancelReadCallBack() {
                @Override
                public void onCancelCardRead() {
                    Timber.d("cancelCardRead onCancelCardRead");
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }

                @Override
                public void onError(CoreErrorEvent errorEvent) {
                    Timber.d("cancelCardRead onError " + errorEvent.getErrorEventType() + " Message: " + errorEvent.getData());
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ReaderError(ReaderError.ErrorType.READER_ERROR, errorEvent.getData()));

                    }
                }

                @Override
                public void onProgress(CoreReaderEvent coreReaderEvent) {
                }
            });
        });
    }

    /**
     * Ends the reader transaction and walks the user through removing the card. It emits
     * REMOVE_CARD while the card is still inserted, then CARD_REMOVED, and then completes.
     */
    @Override
    public Observable<ReaderProgressEvent> endTransaction(final ReaderInfo readerInfo) {
        Timber.d("endTransaction");

        return Observable.create(emitter -> {

            final CoreReaderInfo coreReaderInfo = getCoreReaderInfo(readerInfo);

            cardReader.getTransactionManager(coreReaderInfo).endTransaction(new ITransactionManager.ICancelReadCallBack() {
                // The cancel confirmation is ignored here, so completion depends on the
                // card-removed progress event.
                @Override
                public void onCancelCardRead() {
                }

                @Override
                public void onError(CoreErrorEvent errorEvent) {
                    Timber.d("endTransaction onError " + errorEvent.getErrorEventType() + " Message: " + errorEvent.getData());
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ReaderError(ReaderError.ErrorType.READER_ERROR, errorEvent.getData()));
                    }
                }

                @Override
                public void onProgress(CoreReaderEvent coreReaderEvent) {
                    Timber.d("endTransaction onProgress " + coreReaderEvent.getReaderEventType() + " Message: " + coreReaderEvent.getData());

                    if (!emitter.isDisposed()) {

                        // REMOVE_CARD may arrive before removal and keeps the stream open.
                        // EMV_CARD_REMOVED emits CARD_REMOVED without a message and completes.
                        if (coreReaderEvent.getReaderEventType() == CoreReaderConstants.READER_EVENT_TYPE.REMOVE_EMV_CARD) {
                            ReaderProgressEvent progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.REMOVE_CARD)
                                    .setMessage(REMOVE_YOUR_CARD_MSG).build();

                            emitter.onNext(progressEvent);
                        } else if (coreReaderEvent.getReaderEventType() == CoreReaderConstants.READER_EVENT_TYPE.EMV_CARD_REMOVED) {

                            ReaderProgressEvent progressEvent = new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.CARD_REMOVED).build();

                            emitter.onNext(progressEvent);
                            emitter.onComplete();
                        }
                    }
                }

            });

        });
    }

    /**
     * Emits one ReaderInfo per known device type whose config manager exists and reports itself
     * connected, then completes. With no connected reader it only completes.
     */
    @Override
    public Observable<ReaderInfo> getConnectedReaders() {

        return Observable.create(emitter -> {
            Timber.d("getConnectedReaders");
            if (!emitter.isDisposed()) {

                // One CoreReaderInfo is reused, and only its device type changes on each pass. It
                // serves purely as the lookup key for the manager.
                CoreReaderInfo coreReaderInfo = new CoreReaderInfo();

                for (CoreReaderConstants.DEVICE_TYPE deviceType : knownDevices) {
                    coreReaderInfo.setDeviceType(deviceType);

                    if (cardReader.getConfigManager(coreReaderInfo) != null && cardReader.getConfigManager(coreReaderInfo).getReaderInfo().isConnected()) {

                        // Serial number and battery come from the manager's stored reader info,
                        // which connectToReader updates.
                        CoreReaderInfo connectedReaderInfo = cardReader.getConfigManager(coreReaderInfo).getReaderInfo();

                        ReaderInfo readerInfo;
                        // For RP350X the Bluetooth identifier and name are reported as null. Only
                        // the RP450X branch copies Bluetooth fields and the paired and reachable
                        // flags.
                        if (coreReaderInfo.getDeviceType() == CoreReaderConstants.DEVICE_TYPE.RP350X) {
                            readerInfo = ReaderInfo.createReaderInfo(ReaderInfo.ReaderType.RP350,
                                    true,
                                    connectedReaderInfo.getSerialNo(),
                                    null,
                                    null);
                        } else {
                            readerInfo = ReaderInfo.createReaderInfo(ReaderInfo.ReaderType.RP450,
                                    true,
                                    connectedReaderInfo.getSerialNo(),
                                    connectedReaderInfo.getBluetoothIdentifier(),
                                    connectedReaderInfo.getBluetoothName());

                            readerInfo.setPaired(coreReaderInfo.isPaired());
                            readerInfo.setReachable(coreReaderInfo.isReachable());

                        }

                        readerInfo.setBattery(connectedReaderInfo.getBattery());

                        emitter.onNext(readerInfo);

                    }
                }

                // Completion follows the loop, so a subscriber gets every connected reader before
                // onComplete.
                emitter.onComplete();
            }
        });

    }


    /**
     * Lists readers known to the Bluetooth config manager. All of them are reported as RP450 with
     * each entry's own connected state, serial and Bluetooth fields.
     */
    @Override
    public Observable<ReaderInfo> getPairedReaders() {

        Timber.d("getPairedReaders");

        return Observable.create(emitter -> {

            if (!emitter.isDisposed()) {
                CoreReaderInfo coreReaderInfo = new CoreReaderInfo();
                // Paired readers are looked up only for RP450X, which is initialised first so its
                // manager exists.
                coreReaderInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
                cardReader.init(coreReaderInfo);

                // The cast assumes the RP450X config manager also implements
                // IBluetoothConfigManager. Otherwise a ClassCastException fails the stream.
                IBluetoothConfigManager iBluetoothConfigManager = (IBluetoothConfigManager)cardReader.getConfigManager(coreReaderInfo);
                List<CoreReaderInfo> readerList = iBluetoothConfigManager.getPairedReaders();

                // A null list is treated like an empty one, and the stream just completes.
                if (readerList != null) {
                    for (CoreReaderInfo readerInfo : readerList) {
                        ReaderInfo newReaderInfo = ReaderInfo.createReaderInfo(ReaderInfo.ReaderType.RP450, readerInfo.isConnected(), readerInfo.getSerialNo(), readerInfo.getBluetoothIdentifier(), readerInfo.getBluetoothName());
                        newReaderInfo.setPaired(coreReaderInfo.isPaired());
                        newReaderInfo.setReachable(coreReaderInfo.isReachable());

                        emitter.onNext(newReaderInfo);
                    }
                }

                emitter.onComplete();

            }
        });
    }

    /**
     * Starts a Bluetooth scan for RP450 readers matching deviceName and emits each reader found,
     * for at most timeout seconds. When take's timer ends, the upstream is disposed, which runs
     * DisposeAction and stops the scan.
     */
    @Override
    public Observable<ReaderInfo> scanForReaders(String deviceName, int timeout) {
        Timber.d("ScanForReaders");

        // Keeps the scan callback so that disposal can pass the same callback to stopScan.
        class DisposeAction implements Action {

            private IBluetoothConfigManager.IBluetoothCallBack callBack;

            public void setCallBack(IBluetoothConfigManager.IBluetoothCallBack bluetoothCallBack) {
                this.callBack = bluetoothCallBack;
            }


            /**
             * Runs on disposal, both after the timeout and when the subscriber disposes early. It
             * re-initialises RP450X and resolves its Bluetooth manager again instead of keeping a
             * reference.
             */
            @Override
            public void run() throws Exception{
                try {
                    Timber.d("Reader Scan TimedOut");
                    CoreReaderInfo coreReaderInfo = new CoreReaderInfo();
                    coreReaderInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
                    cardReader.init(coreReaderInfo);

                    ((IBluetoothConfigManager) cardReader.getConfigManager(coreReaderInfo)).stopScan(callBack);
                } catch (Exception e) {
                    // Failures while stopping the scan are posted to EventBus rather than thrown
                    // back to the disposing code.
                    EventBus.postException(e);

                }
            }

        }

        // Created once per scanForReaders call and shared by every subscription to the returned
        // Observable. A later subscription replaces the stored callback.
        DisposeAction disposeAction = new DisposeAction();

        return Observable.<ReaderInfo>create(emitter -> {

            CoreReaderInfo coreReaderInfo = new CoreReaderInfo();
            coreReaderInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
            cardReader.init(coreReaderInfo);

            IBluetoothConfigManager bluetoothConfigManager = (IBluetoothConfigManager)cardReader.getConfigManager(coreReaderInfo);

            // Each discovered reader is reported as not connected and with a null serial number.
            // Only its Bluetooth identifier, name and paired and reachable flags are filled in.
            IBluetoothConfigManager.IBluetoothCallBack callBack = coreReaderInfo1 -> {

                final ReaderInfo receivedReaderInfo = ReaderInfo.createReaderInfo(ReaderInfo.ReaderType.RP450,
                        false,
                        null,
                        coreReaderInfo1.getBluetoothIdentifier(),
                        coreReaderInfo1.getBluetoothName());

                receivedReaderInfo.setPaired(coreReaderInfo1.isPaired());
                receivedReaderInfo.setReachable(coreReaderInfo1.isReachable());


                if (!emitter.isDisposed()) {
                    emitter.onNext(receivedReaderInfo);
                }

            };

            // Stored before startScan, so a disposal at any later point can stop this exact
            // callback.
            disposeAction.setCallBack(callBack);

            bluetoothConfigManager.startScan(deviceName, callBack);

        }).doOnDispose(disposeAction)
                .take(timeout, TimeUnit.SECONDS);

    }

    /**
     * Pushes reader parameters into the reader and resets it, emitting UPDATE_BEGAN and
     * UPDATE_COMPLETE. With forceUpdate, fresh parameters are requested from the cloud first.
     * Otherwise the reset runs only when the local store says this serial has not been updated.
     */
    @Override
    public Observable<ReaderProgressEvent> updateReader(ReaderInfo readerInfo, boolean forceUpdate) {
        Timber.d("updateReader");

        // Built once and shared by the reset. Its device type comes from the caller's reader type.
        CoreReaderInfo coreReaderInfo = getCoreReaderInfo(readerInfo);
        if (forceUpdate) {
            // Passing true for forceRequest makes the cloud the first source, with the cached
            // response used only if the cloud request fails.
            return loadCardReaderData(true, readerInfo.getReaderType())
                    .flatMapObservable(readerCoreData -> resetReader(readerInfo, coreReaderInfo, readerCoreData));
        } else {
            // Trace: if the store returns false, the filter passes it, cached parameters are
            // loaded and resetReader runs. If it returns true, or the lookup fails (turned into
            // true by onErrorReturnItem), the filter drops the value, so no parameters are loaded
            // and no reset runs.
            return isReaderUpdated(readerInfo.getSerialNo(), readerInfo.getReaderType())
                    .onErrorReturnItem(true)
                    .filter(isReaderUpdated -> !isReaderUpdated)
                    .flatMapSingle(isReaderUpdated -> loadCardReaderData(false, readerInfo.getReaderType()))
                    .flatMapObservable(readerCoreData -> resetReader(readerInfo, coreReaderInfo, readerCoreData));
        }


    }


    /**
     * Applies the parameters to both managers, resets the reader, and maps its progress to update
     * events. On completion it records the parameter version for this serial number.
     */
    private Observable<ReaderProgressEvent> resetReader(ReaderInfo readerInfo, CoreReaderInfo coreReaderInfo, ReaderCoreData readerCoreData) {
        Timber.d("resetReader");
        return Observable.create(emitter -> {
            // Parameters must be set before resetReader is called so that the reset reinitialises
            // the reader with them.
            cardReader.getTransactionManager(coreReaderInfo).setTransactionParams(readerCoreData);
            cardReader.getConfigManager(coreReaderInfo).setReaderCoreData(readerCoreData);

            cardReader.getConfigManager(coreReaderInfo).resetReader(new IConfigManager.ICoreResetReaderCallBack() {

                @Override
                public void onProgress(CoreReaderEvent coreReaderEvent) {
                    switch (coreReaderEvent.getReaderEventType()) {
                        // Only these two reader events produce output. Every other progress type
                        // is ignored.
                        case CLEAR_AID_PK_COMPLETE:
                            Timber.d("updateReader Progress %s", ReaderProgressEvent.EventType.UPDATE_BEGAN.name());

                            emitter.onNext(new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.UPDATE_BEGAN)
                                    .setMessage(UPDATING_READER_MSG).build());
                            break;
                        case INITIALIZATION_COMPLETE:
                            Timber.d("updateReader Progress %s", ReaderProgressEvent.EventType.UPDATE_COMPLETE.name());

                            CoreReaderInfo coreReaderInfo = getCoreReaderInfo(readerInfo);

                            emitter.onNext(new ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.UPDATE_COMPLETE)
                                    .setMessage(UPDATE_COMPLETE_MSG).build());
                            emitter.onComplete();

                            // The save happens after onComplete has been delivered, so subscribers
                            // see completion before the version is recorded.
                            saveCardReader(readerInfo.getSerialNo(), readerCoreData.getVersion());

                            break;
                        default:
                            break;

                    }
                }

                @Override
                public void onError(CoreErrorEvent coreErrorEvent) {
                    Timber.d("updateReader Error " + coreErrorEvent.getErrorEventType().name() + " Message :" + coreErrorEvent.getData());

                    if (!emitter.isDisposed()) {
                        emitter.onError(new ReaderError(ReaderError.ErrorType.READER_ERROR, coreErrorEvent.getData()));
                    }
                }

            });
        });
    }

    /**
     * blockingAwait holds the calling thread, here the reader's progress callback, until the store
     * finishes saving. Any store error is rethrown on that thread.
     */
    private void saveCardReader(String serialNo, String version) {
        Timber.d("saveCardReader");
        dbStore.saveCardReader(serialNo, version).blockingAwait();
    }

    /**
     * Calibrates the RP350X reader and emits progress as whole percentages. It completes on
     * success and errors otherwise, and disposing the stream stops calibration.
     */
    @Override
    public Observable<Integer> startCalibration() {
        Timber.d("startCalibration");

        // The calibration manager is fetched when startCalibration is called, not when the stream
        // is subscribed. The same manager is used for the doOnDispose stop.
        CoreReaderInfo coreReaderInfo = new CoreReaderInfo();
        coreReaderInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP350X);
        final ICalibrationManager calibrationManager = cardReader.getCalibrationManager(coreReaderInfo);

        return Observable.<Integer>create(emitter -> {
            if (!emitter.isDisposed()) {
                calibrationManager.startCalibration(new ICalibrationManager.ICalibrationCallBack() {
                    @Override
                    public void onProgress(double v) {
                        Timber.d("startCalibration onProgress: %s", v);
                        // Progress arrives as a fraction and is scaled and truncated toward zero.
                        // For example, 0.456 becomes 45 and 0.999 becomes 99.
                        emitter.onNext((int)(v * 100));
                    }

                    @Override
                    public void onComplete(CoreCalibrationResult coreCalibrationResult) {
                        Timber.d("startCalibration onComplete: %s", coreCalibrationResult.getCalibrationStatus());

                        // Any status other than Succeeded is reported as the CALIBRATION_FAILED
                        // Error.
                        if ( coreCalibrationResult.getCalibrationStatus() == CoreCalibrationResult.CalibrationStatus.Succeeded ) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Error(CALIBRATION_FAILED, new Throwable(CALIBRATION_FAILED_MSG)));
                        }

                    }
                });

            }

        }).doOnDispose(calibrationManager::stopCalibration);
    }


    /**
     * Loads parameter data for a reader type from two sources and converts the response with
     * CardReaderUtility.mapCardParams. forceRequest chooses which source is tried first, and the
     * other serves as the fallback.
     */
    private Single<ReaderCoreData> loadCardReaderData(boolean forceRequest, ReaderInfo.ReaderType readerType) {
        Timber.d("loadCardReaderData");
        // Wrapping the flag in fromCallable defers the choice of source until subscription.
        return Single.fromCallable(() -> forceRequest)
                .flatMap(forceRefresh -> {
                    if (forceRefresh) {
                        // The cloud is tried first. A successful response is cached in the local
                        // store before mapping, and a cloud failure falls back to the cached
                        // response.
                        return cloudStore.loadCardReaderParams(readerType, new HashSet<>(), "YES")
                                .doOnSuccess(cardReaderResponse -> dbStore.insertCardReaderResponse(readerType, cardReaderResponse))
                                .onErrorResumeNext(dbStore.getCardReaderResponse(readerType))
                                .map(CardReaderUtility::mapCardParams);
                    } else {
                        // The cached response is tried first. Only if reading it fails is the
                        // cloud asked, and that response is cached for later calls.
                        return dbStore.getCardReaderResponse(readerType)
                                .onErrorResumeNext(cloudStore.loadCardReaderParams(readerType, new HashSet<>(), "YES")
                                        .doOnSuccess(cardReaderResponse -> dbStore.insertCardReaderResponse(readerType, cardReaderResponse)))
                                .map(CardReaderUtility::mapCardParams);
                    }
                });
    }

    /**
     * Delegates the check to the local store, which decides from the serial number and reader
     * type. updateReader turns any error from it into "already updated".
     */
    private Single<Boolean> isReaderUpdated(String serialNo, ReaderInfo.ReaderType readerType) {
        Timber.d("isReaderUpdated");
        return dbStore.isReaderUpdated(serialNo, readerType);
    }


    /**
     * Builds the lookup key passed to CardReader's manager getters. Only the Bluetooth identifier,
     * Bluetooth name and device type are filled in.
     */
    private CoreReaderInfo getCoreReaderInfo(ReaderInfo readerInfo) {
        Timber.d("getCoreReaderInfo");
        CoreReaderInfo coreReaderInfo = new CoreReaderInfo();
        coreReaderInfo.setBluetoothIdentifier(readerInfo.getBluetoothIdentifier());
        coreReaderInfo.setBluetoothName(readerInfo.getBluetoothName());

        // RP350 maps to RP350X and RP450 maps to RP450X. Any other reader type leaves the device
        // type unset.
        switch(readerInfo.getReaderType()) {
            case RP350:
                coreReaderInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP350X);
                break;
            case RP450:
                coreReaderInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
                break;
        }

        return coreReaderInfo;

    }
}
