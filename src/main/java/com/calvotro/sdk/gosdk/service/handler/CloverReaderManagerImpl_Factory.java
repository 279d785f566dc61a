/*
 * Creates a CloverReaderManagerImpl by mixing constructor and field injection. Four dependencies
 * go through the constructor: the payments services, the device manager, the device operations and
 * the Android Context. Nine more are then set through CloverReaderManagerImpl_MembersInjector,
 * covering firmware update, connect, disconnect, device info sync, the provisioning queue, time
 * sync and ROM metadata. Dagger calls create once with thirteen providers and calls get each time
 * a manager is needed, so the provider list here and the one in the injector must stay in step
 * with the fields of CloverReaderManagerImpl.
 */
package com.calvotro.sdk.gosdk.service.handler;

import android.content.Context;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.DeviceOperations;
import com.calvotro.payment.flow.ConnectionChecker;
import com.calvotro.payment.flow.DeviceDisconnector;
import com.calvotro.payment.flow.DeviceInfoSync;
import com.calvotro.payment.flow.FirmwareUpdater;
import com.calvotro.payment.flow.TimeSyncFlow;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.IsSecureBoardTimeUpdateRequired;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.QueueProvisionReader;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.SaveSBLastUpdatedTime;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.UpdateReaderRomMetadata;
import com.calvotro.sdk.gosdk.service.CorePaymentsServices;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloverReaderManagerImpl_Factory implements Factory<CloverReaderManagerImpl> {
  /**
   * The first four providers feed newInstance in exactly this order, matching the
   * CloverReaderManagerImpl constructor parameters.
   */
  private final Provider<CorePaymentsServices> corePaymentsServicesProvider;

  /**
   * The field name differs from its type: it supplies a DeviceManager2, which is passed as the
   * constructor's second argument.
   */
  private final Provider<DeviceManager2> cardReaderDeviceManagerProvider;

  private final Provider<DeviceOperations> cardReaderConfigManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * From here on, the nine providers feed field injection only, and their names follow the
   * CloverReaderManagerImpl fields rather than the provider types; for example, connectProvider
   * yields a ConnectionChecker.
   */
  private final Provider<FirmwareUpdater> updateBleFirmwareProvider;

  private final Provider<ConnectionChecker> connectProvider;

  private final Provider<DeviceDisconnector> disconnectProvider;

  private final Provider<DeviceInfoSync> runSecureBoardAnalyticsProvider;

  private final Provider<QueueProvisionReader> queueProvisionReaderProvider;

  private final Provider<TimeSyncFlow> setSecureBoardTimeProvider;

  private final Provider<IsSecureBoardTimeUpdateRequired> shouldUpdateSbTimeProvider;

  private final Provider<SaveSBLastUpdatedTime> saveSBLastUpdatedTimeProvider;

  private final Provider<UpdateReaderRomMetadata> updateReaderRomMetadataProvider;

  /**
   * Only stores the providers and resolves nothing, so a provider that fails surfaces in get
   * rather than when the factory is built.
   */
  public CloverReaderManagerImpl_Factory(
      Provider<CorePaymentsServices> corePaymentsServicesProvider,
      Provider<DeviceManager2> cardReaderDeviceManagerProvider,
      Provider<DeviceOperations> cardReaderConfigManagerProvider, Provider<Context> contextProvider,
      Provider<FirmwareUpdater> updateBleFirmwareProvider,
      Provider<ConnectionChecker> connectProvider,
      Provider<DeviceDisconnector> disconnectProvider,
      Provider<DeviceInfoSync> runSecureBoardAnalyticsProvider,
      Provider<QueueProvisionReader> queueProvisionReaderProvider,
      Provider<TimeSyncFlow> setSecureBoardTimeProvider,
      Provider<IsSecureBoardTimeUpdateRequired> shouldUpdateSbTimeProvider,
      Provider<SaveSBLastUpdatedTime> saveSBLastUpdatedTimeProvider,
      Provider<UpdateReaderRomMetadata> updateReaderRomMetadataProvider) {
    this.corePaymentsServicesProvider = corePaymentsServicesProvider;
    this.cardReaderDeviceManagerProvider = cardReaderDeviceManagerProvider;
    this.cardReaderConfigManagerProvider = cardReaderConfigManagerProvider;
    this.contextProvider = contextProvider;
    this.updateBleFirmwareProvider = updateBleFirmwareProvider;
    this.connectProvider = connectProvider;
    this.disconnectProvider = disconnectProvider;
    this.runSecureBoardAnalyticsProvider = runSecureBoardAnalyticsProvider;
    this.queueProvisionReaderProvider = queueProvisionReaderProvider;
    this.setSecureBoardTimeProvider = setSecureBoardTimeProvider;
    this.shouldUpdateSbTimeProvider = shouldUpdateSbTimeProvider;
    this.saveSBLastUpdatedTimeProvider = saveSBLastUpdatedTimeProvider;
    this.updateReaderRomMetadataProvider = updateReaderRomMetadataProvider;
  }

  @Override
  public final CloverReaderManagerImpl get() {
    // The constructor runs with the four resolved values before any of the nine fields below is
    // assigned, so code in the constructor sees those fields not yet set by injection.
    CloverReaderManagerImpl instance = newInstance(corePaymentsServicesProvider.get(), cardReaderDeviceManagerProvider.get(), cardReaderConfigManagerProvider.get(), contextProvider.get());
    // Nine field assignments follow, one provider call each, and the instance is handed back only
    // after all of them succeed, so if any provider throws, no partly filled manager escapes from
    // get.
    CloverReaderManagerImpl_MembersInjector.injectUpdateBleFirmware(instance, updateBleFirmwareProvider.get());
    CloverReaderManagerImpl_MembersInjector.injectConnect(instance, connectProvider.get());
    CloverReaderManagerImpl_MembersInjector.injectDisconnect(instance, disconnectProvider.get());
    CloverReaderManagerImpl_MembersInjector.injectRunSecureBoardAnalytics(instance, runSecureBoardAnalyticsProvider.get());
    CloverReaderManagerImpl_MembersInjector.injectQueueProvisionReader(instance, queueProvisionReaderProvider.get());
    CloverReaderManagerImpl_MembersInjector.injectSetSecureBoardTime(instance, setSecureBoardTimeProvider.get());
    CloverReaderManagerImpl_MembersInjector.injectShouldUpdateSbTime(instance, shouldUpdateSbTimeProvider.get());
    CloverReaderManagerImpl_MembersInjector.injectSaveSBLastUpdatedTime(instance, saveSBLastUpdatedTimeProvider.get());
    CloverReaderManagerImpl_MembersInjector.injectUpdateReaderRomMetadata(instance, updateReaderRomMetadataProvider.get());
    return instance;
  }

  /**
   * Static entry point for wiring the graph; its argument order is the same as the constructor's,
   * so adding a dependency means changing both signatures and the call here.
   */
  public static CloverReaderManagerImpl_Factory create(
      Provider<CorePaymentsServices> corePaymentsServicesProvider,
      Provider<DeviceManager2> cardReaderDeviceManagerProvider,
      Provider<DeviceOperations> cardReaderConfigManagerProvider, Provider<Context> contextProvider,
      Provider<FirmwareUpdater> updateBleFirmwareProvider,
      Provider<ConnectionChecker> connectProvider,
      Provider<DeviceDisconnector> disconnectProvider,
      Provider<DeviceInfoSync> runSecureBoardAnalyticsProvider,
      Provider<QueueProvisionReader> queueProvisionReaderProvider,
      Provider<TimeSyncFlow> setSecureBoardTimeProvider,
      Provider<IsSecureBoardTimeUpdateRequired> shouldUpdateSbTimeProvider,
      Provider<SaveSBLastUpdatedTime> saveSBLastUpdatedTimeProvider,
      Provider<UpdateReaderRomMetadata> updateReaderRomMetadataProvider) {
    return new CloverReaderManagerImpl_Factory(corePaymentsServicesProvider, cardReaderDeviceManagerProvider, cardReaderConfigManagerProvider, contextProvider, updateBleFirmwareProvider, connectProvider, disconnectProvider, runSecureBoardAnalyticsProvider, queueProvisionReaderProvider, setSecureBoardTimeProvider, shouldUpdateSbTimeProvider, saveSBLastUpdatedTimeProvider, updateReaderRomMetadataProvider);
  }

  /**
   * Builds the manager from already resolved constructor values only, so a caller that uses it
   * directly must set the nine fields itself, for instance through
   * CloverReaderManagerImpl_MembersInjector.
   */
  public static CloverReaderManagerImpl newInstance(CorePaymentsServices corePaymentsServices,
      DeviceManager2 cardReaderDeviceManager, DeviceOperations cardReaderConfigManager,
      Context context) {
    return new CloverReaderManagerImpl(corePaymentsServices, cardReaderDeviceManager, cardReaderConfigManager, context);
  }
}
