/*
 * Creates an IngenicoReaderManagerImpl with its no-argument constructor, then sets five
 * card-reader use cases through static setters of IngenicoReaderManagerImpl_MembersInjector:
 * connect, disconnect, scan, update and list connected readers. Dagger calls create once with the
 * five providers and calls get for each new manager.
 */
package com.calvotro.sdk.gosdk.service.handler;

import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ConnectToReader;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.DisconnectReader;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.GetConnectedReaders;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ScanForReaders;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.UpdateReader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IngenicoReaderManagerImpl_Factory implements Factory<IngenicoReaderManagerImpl> {
  /**
   * There is one provider per injected use case, in the same order as the setter calls in get and
   * the parameters of create.
   */
  private final Provider<ConnectToReader> connectToReaderProvider;

  private final Provider<DisconnectReader> disconnectReaderProvider;

  private final Provider<ScanForReaders> scanForReadersProvider;

  private final Provider<UpdateReader> updateReaderProvider;

  private final Provider<GetConnectedReaders> getConnectedReadersProvider;

  /**
   * Stores the providers only and calls none of them until get, so constructing the factory has no
   * effect on the reader use cases.
   */
  public IngenicoReaderManagerImpl_Factory(Provider<ConnectToReader> connectToReaderProvider,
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

  @Override
  public final IngenicoReaderManagerImpl get() {
    // The constructor takes nothing, so every dependency arrives afterwards, and the manager holds
    // none of its use cases until the five setters below finish.
    IngenicoReaderManagerImpl instance = newInstance();
    IngenicoReaderManagerImpl_MembersInjector.injectConnectToReader(instance, connectToReaderProvider.get());
    IngenicoReaderManagerImpl_MembersInjector.injectDisconnectReader(instance, disconnectReaderProvider.get());
    IngenicoReaderManagerImpl_MembersInjector.injectScanForReaders(instance, scanForReadersProvider.get());
    IngenicoReaderManagerImpl_MembersInjector.injectUpdateReader(instance, updateReaderProvider.get());
    IngenicoReaderManagerImpl_MembersInjector.injectGetConnectedReaders(instance, getConnectedReadersProvider.get());
    return instance;
  }

  public static IngenicoReaderManagerImpl_Factory create(
      Provider<ConnectToReader> connectToReaderProvider,
      Provider<DisconnectReader> disconnectReaderProvider,
      Provider<ScanForReaders> scanForReadersProvider,
      Provider<UpdateReader> updateReaderProvider,
      Provider<GetConnectedReaders> getConnectedReadersProvider) {
    return new IngenicoReaderManagerImpl_Factory(connectToReaderProvider, disconnectReaderProvider, scanForReadersProvider, updateReaderProvider, getConnectedReadersProvider);
  }

  /**
   * Returns a bare manager with no use cases set, so a caller that uses it directly has to assign
   * the five fields itself, as get does.
   */
  public static IngenicoReaderManagerImpl newInstance() {
    return new IngenicoReaderManagerImpl();
  }
}
