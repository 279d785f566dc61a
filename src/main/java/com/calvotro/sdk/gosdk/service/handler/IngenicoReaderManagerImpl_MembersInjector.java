/*
 * Fills the five reader use-case fields of an existing IngenicoReaderManagerImpl from Provider
 * sources, rather than through its constructor. The constructor or create stores the providers.
 * injectMembers later pulls one value from each provider and hands it to the matching static
 * inject method, which writes it straight into the instance's field. The static inject methods can
 * also be called alone to set a single field, for example when wiring an instance by hand.
 */
package com.calvotro.sdk.gosdk.service.handler;

import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ConnectToReader;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.DisconnectReader;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.GetConnectedReaders;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ScanForReaders;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.UpdateReader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IngenicoReaderManagerImpl_MembersInjector implements MembersInjector<IngenicoReaderManagerImpl> {
  /**
   * Providers are held instead of values, so no dependency is resolved until injectMembers runs.
   */
  private final Provider<ConnectToReader> connectToReaderProvider;

  private final Provider<DisconnectReader> disconnectReaderProvider;

  private final Provider<ScanForReaders> scanForReadersProvider;

  private final Provider<UpdateReader> updateReaderProvider;

  private final Provider<GetConnectedReaders> getConnectedReadersProvider;

  public IngenicoReaderManagerImpl_MembersInjector(
      Provider<ConnectToReader> connectToReaderProvider,
      Provider<DisconnectReader> disconnectReaderProvider,
      Provider<ScanForReaders> scanForReadersProvider,
      Provider<UpdateReader> updateReaderProvider,
      Provider<GetConnectedReaders> getConnectedReadersProvider) {
    this.connectToReaderProvider = connectToReaderProvider;
    this.disconnectReaderProvider = disconnectReaderProvider;
    this.scanForReadersProvider = scanForReadersProvider;
    this.updateReaderProvider = updateReaderProvider;
    this.getConnectedReadersProvider = getConnectedReadersProvider;
  }

  /**
   * Same as calling the constructor: it only wraps the five providers and resolves none of them.
   */
  public static MembersInjector<IngenicoReaderManagerImpl> create(
      Provider<ConnectToReader> connectToReaderProvider,
      Provider<DisconnectReader> disconnectReaderProvider,
      Provider<ScanForReaders> scanForReadersProvider,
      Provider<UpdateReader> updateReaderProvider,
      Provider<GetConnectedReaders> getConnectedReadersProvider) {
    return new IngenicoReaderManagerImpl_MembersInjector(connectToReaderProvider, disconnectReaderProvider, scanForReadersProvider, updateReaderProvider, getConnectedReadersProvider);
  }

  /**
   * Calls get on every provider once per injection, so injecting two instances asks each provider
   * twice, and whether they share one object depends on the provider. No assignment reads another
   * field, so the order of the five calls has no effect on the result.
   */
  @Override
  public void injectMembers(IngenicoReaderManagerImpl instance) {
    injectConnectToReader(instance, connectToReaderProvider.get());
    injectDisconnectReader(instance, disconnectReaderProvider.get());
    injectScanForReaders(instance, scanForReadersProvider.get());
    injectUpdateReader(instance, updateReaderProvider.get());
    injectGetConnectedReaders(instance, getConnectedReadersProvider.get());
  }

  /**
   * Writes the field directly, so that field cannot be private in IngenicoReaderManagerImpl. No
   * null check is made, so a null argument leaves the field null.
   */
  public static void injectConnectToReader(IngenicoReaderManagerImpl instance,
      ConnectToReader connectToReader) {
    instance.connectToReader = connectToReader;
  }

  public static void injectDisconnectReader(IngenicoReaderManagerImpl instance,
      DisconnectReader disconnectReader) {
    instance.disconnectReader = disconnectReader;
  }

  public static void injectScanForReaders(IngenicoReaderManagerImpl instance,
      ScanForReaders scanForReaders) {
    instance.scanForReaders = scanForReaders;
  }

  public static void injectUpdateReader(IngenicoReaderManagerImpl instance,
      UpdateReader updateReader) {
    instance.updateReader = updateReader;
  }

  public static void injectGetConnectedReaders(IngenicoReaderManagerImpl instance,
      GetConnectedReaders getConnectedReaders) {
    instance.getConnectedReaders = getConnectedReaders;
  }
}
