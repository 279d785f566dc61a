/*
 * Assigns the nine field-injected dependencies of a CloverReaderManagerImpl after it has been
 * constructed. injectMembers pulls one value from each stored provider and routes it through a
 * static setter, while CloverReaderManagerImpl_Factory calls the same setters directly with values
 * from its own providers, so both paths share one assignment per field. The setters write straight
 * into the instance, so the target fields must be non-final and reachable from this package.
 */
package com.calvotro.sdk.gosdk.service.handler;

import com.calvotro.payment.flow.ConnectionChecker;
import com.calvotro.payment.flow.DeviceDisconnector;
import com.calvotro.payment.flow.DeviceInfoSync;
import com.calvotro.payment.flow.FirmwareUpdater;
import com.calvotro.payment.flow.TimeSyncFlow;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.IsSecureBoardTimeUpdateRequired;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.QueueProvisionReader;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.SaveSBLastUpdatedTime;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.UpdateReaderRomMetadata;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloverReaderManagerImpl_MembersInjector implements MembersInjector<CloverReaderManagerImpl> {
  /**
   * These nine mirror the field-injection providers of CloverReaderManagerImpl_Factory; the four
   * constructor-only dependencies do not appear here.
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

  public CloverReaderManagerImpl_MembersInjector(
      Provider<FirmwareUpdater> updateBleFirmwareProvider,
      Provider<ConnectionChecker> connectProvider,
      Provider<DeviceDisconnector> disconnectProvider,
      Provider<DeviceInfoSync> runSecureBoardAnalyticsProvider,
      Provider<QueueProvisionReader> queueProvisionReaderProvider,
      Provider<TimeSyncFlow> setSecureBoardTimeProvider,
      Provider<IsSecureBoardTimeUpdateRequired> shouldUpdateSbTimeProvider,
      Provider<SaveSBLastUpdatedTime> saveSBLastUpdatedTimeProvider,
      Provider<UpdateReaderRomMetadata> updateReaderRomMetadataProvider) {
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

  /**
   * Returns the injector typed as a MembersInjector, so callers depend on the Dagger interface
   * rather than on this class; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<CloverReaderManagerImpl> create(
      Provider<FirmwareUpdater> updateBleFirmwareProvider,
      Provider<ConnectionChecker> connectProvider,
      Provider<DeviceDisconnector> disconnectProvider,
      Provider<DeviceInfoSync> runSecureBoardAnalyticsProvider,
      Provider<QueueProvisionReader> queueProvisionReaderProvider,
      Provider<TimeSyncFlow> setSecureBoardTimeProvider,
      Provider<IsSecureBoardTimeUpdateRequired> shouldUpdateSbTimeProvider,
      Provider<SaveSBLastUpdatedTime> saveSBLastUpdatedTimeProvider,
      Provider<UpdateReaderRomMetadata> updateReaderRomMetadataProvider) {
    return new CloverReaderManagerImpl_MembersInjector(updateBleFirmwareProvider, connectProvider, disconnectProvider, runSecureBoardAnalyticsProvider, queueProvisionReaderProvider, setSecureBoardTimeProvider, shouldUpdateSbTimeProvider, saveSBLastUpdatedTimeProvider, updateReaderRomMetadataProvider);
  }

  @Override
  public final void injectMembers(CloverReaderManagerImpl instance) {
    injectUpdateBleFirmware(instance, updateBleFirmwareProvider.get());
    injectConnect(instance, connectProvider.get());
    injectDisconnect(instance, disconnectProvider.get());
    injectRunSecureBoardAnalytics(instance, runSecureBoardAnalyticsProvider.get());
    injectQueueProvisionReader(instance, queueProvisionReaderProvider.get());
    injectSetSecureBoardTime(instance, setSecureBoardTimeProvider.get());
    injectShouldUpdateSbTime(instance, shouldUpdateSbTimeProvider.get());
    injectSaveSBLastUpdatedTime(instance, saveSBLastUpdatedTimeProvider.get());
    injectUpdateReaderRomMetadata(instance, updateReaderRomMetadataProvider.get());
  }

  /**
   * Overwrites whatever the field held, and the value is not checked here, so a null
   * FirmwareUpdater would be stored as is.
   */
  public static void injectUpdateBleFirmware(CloverReaderManagerImpl instance,
      FirmwareUpdater updateBleFirmware) {
    instance.updateBleFirmware = updateBleFirmware;
  }

  /**
   * Like every setter here, this is a plain assignment with no side effects, which lets the
   * factory call it before or after the others without changing the result.
   */
  public static void injectConnect(CloverReaderManagerImpl instance, ConnectionChecker connect) {
    instance.connect = connect;
  }

  public static void injectDisconnect(CloverReaderManagerImpl instance,
      DeviceDisconnector disconnect) {
    instance.disconnect = disconnect;
  }

  /**
   * The names follow the manager's fields, not the types: runSecureBoardAnalytics receives a
   * DeviceInfoSync.
   */
  public static void injectRunSecureBoardAnalytics(CloverReaderManagerImpl instance,
      DeviceInfoSync runSecureBoardAnalytics) {
    instance.runSecureBoardAnalytics = runSecureBoardAnalytics;
  }

  public static void injectQueueProvisionReader(CloverReaderManagerImpl instance,
      QueueProvisionReader queueProvisionReader) {
    instance.queueProvisionReader = queueProvisionReader;
  }

  /**
   * setSecureBoardTime takes a TimeSyncFlow, and the two setters below supply shouldUpdateSbTime
   * and saveSBLastUpdatedTime; all three are set independently, so none is guaranteed present
   * unless every setter has run.
   */
  public static void injectSetSecureBoardTime(CloverReaderManagerImpl instance,
      TimeSyncFlow setSecureBoardTime) {
    instance.setSecureBoardTime = setSecureBoardTime;
  }

  public static void injectShouldUpdateSbTime(CloverReaderManagerImpl instance,
      IsSecureBoardTimeUpdateRequired shouldUpdateSbTime) {
    instance.shouldUpdateSbTime = shouldUpdateSbTime;
  }

  public static void injectSaveSBLastUpdatedTime(CloverReaderManagerImpl instance,
      SaveSBLastUpdatedTime saveSBLastUpdatedTime) {
    instance.saveSBLastUpdatedTime = saveSBLastUpdatedTime;
  }

  /**
   * This is the last field in both injection paths, so once it is set, every field this injector
   * knows about has been assigned.
   */
  public static void injectUpdateReaderRomMetadata(CloverReaderManagerImpl instance,
      UpdateReaderRomMetadata updateReaderRomMetadata) {
    instance.updateReaderRomMetadata = updateReaderRomMetadata;
  }
}
