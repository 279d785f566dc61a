/*
 * Assembles a CheckoutFlow from fourteen injected providers, one per constructor argument. A
 * caller gets the factory through create(), which only stores the providers. Nothing is resolved
 * until get() is called, and then every provider is asked for its value again, so each get()
 * returns a new CheckoutFlow. Whether two flows share a dependency instance is decided by the
 * provider behind it, not here.
 */
package com.calvotro.payment.charge.flow;

import android.content.Context;

import com.calvotro.payment.flow.ConfigFetcher;
import com.calvotro.payment.flow.ConfigUploader;
import com.calvotro.payment.flow.ConnectFlow;
import com.calvotro.payment.flow.ConnectedDeviceHandler;
import com.calvotro.payment.flow.ConnectionChecker;
import com.calvotro.payment.flow.DetailsFetcher;
import com.calvotro.payment.flow.DeviceAvailabilityLookup;
import com.calvotro.payment.flow.DeviceConnectionChecker;
import com.calvotro.payment.flow.DeviceDisconnector;
import com.calvotro.payment.flow.DeviceIdStream;
import com.calvotro.payment.flow.PaymentDataLoader;
import com.calvotro.payment.domain.flow.PaymentProcessor;
import com.calvotro.payment.flow.TerminalInfoFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so get() is the single method an injection graph calls to obtain a
 * CheckoutFlow.
 */
public final class CheckoutFactory implements Factory<CheckoutFlow> {
  /**
   * Holds providers rather than instances so that resolution waits until get(); the fields are
   * final and set once in the constructor.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionChecker> connectionCheckerProvider;

  private final Provider<DeviceDisconnector> deviceDisconnectorProvider;

  private final Provider<ConnectedDeviceHandler> connectedDeviceHandlerProvider;

  private final Provider<DeviceConnectionChecker> deviceConnectionCheckerProvider;

  /**
   * Per the import, this is the PaymentProcessor from the domain.flow package, not the one in the
   * data.amount package.
   */
  private final Provider<PaymentProcessor> paymentProcessorProvider;

  private final Provider<PaymentDataLoader> paymentDataLoaderProvider;

  private final Provider<ConfigFetcher> configFetcherProvider;

  private final Provider<DeviceAvailabilityLookup> deviceAvailabilityLookupProvider;

  private final Provider<TerminalInfoFetcher> terminalInfoFetcherProvider;

  private final Provider<ConnectFlow> connectFlowProvider;

  private final Provider<ConfigUploader> configUploaderProvider;

  private final Provider<DeviceIdStream> deviceIdStreamProvider;

  private final Provider<DetailsFetcher> detailsFetcherProvider;

  /**
   * Private, so create() is the only way in; no provider is checked for null here, so a null one
   * only fails with a NullPointerException later, inside get().
   */
  private CheckoutFactory(
      Provider<Context> contextProvider,
      Provider<ConnectionChecker> connectionCheckerProvider,
      Provider<DeviceDisconnector> deviceDisconnectorProvider,
      Provider<ConnectedDeviceHandler> connectedDeviceHandlerProvider,
      Provider<DeviceConnectionChecker> deviceConnectionCheckerProvider,
      Provider<PaymentProcessor> paymentProcessorProvider,
      Provider<PaymentDataLoader> paymentDataLoaderProvider,
      Provider<ConfigFetcher> configFetcherProvider,
      Provider<DeviceAvailabilityLookup> deviceAvailabilityLookupProvider,
      Provider<TerminalInfoFetcher> terminalInfoFetcherProvider,
      Provider<ConnectFlow> connectFlowProvider,
      Provider<ConfigUploader> configUploaderProvider,
      Provider<DeviceIdStream> deviceIdStreamProvider,
      Provider<DetailsFetcher> detailsFetcherProvider) {
    this.contextProvider = contextProvider;
    this.connectionCheckerProvider = connectionCheckerProvider;
    this.deviceDisconnectorProvider = deviceDisconnectorProvider;
    this.connectedDeviceHandlerProvider = connectedDeviceHandlerProvider;
    this.deviceConnectionCheckerProvider = deviceConnectionCheckerProvider;
    this.paymentProcessorProvider = paymentProcessorProvider;
    this.paymentDataLoaderProvider = paymentDataLoaderProvider;
    this.configFetcherProvider = configFetcherProvider;
    this.deviceAvailabilityLookupProvider = deviceAvailabilityLookupProvider;
    this.terminalInfoFetcherProvider = terminalInfoFetcherProvider;
    this.connectFlowProvider = connectFlowProvider;
    this.configUploaderProvider = configUploaderProvider;
    this.deviceIdStreamProvider = deviceIdStreamProvider;
    this.detailsFetcherProvider = detailsFetcherProvider;
  }

  /**
   * There is no caching field, so two calls give two distinct CheckoutFlow objects even when every
   * provider returns the same instances.
   */
  @Override
  public CheckoutFlow get() {
    // Java evaluates these arguments left to right, so contextProvider is asked first and
    // detailsFetcherProvider last; if any provider throws, no CheckoutFlow is built and the values
    // already obtained are dropped. The order must match the CheckoutFlow constructor, and because
    // all fourteen types differ, swapping two of them fails to compile rather than miswiring.
    return new CheckoutFlow(
        contextProvider.get(),
        connectionCheckerProvider.get(),
        deviceDisconnectorProvider.get(),
        connectedDeviceHandlerProvider.get(),
        deviceConnectionCheckerProvider.get(),
        paymentProcessorProvider.get(),
        paymentDataLoaderProvider.get(),
        configFetcherProvider.get(),
        deviceAvailabilityLookupProvider.get(),
        terminalInfoFetcherProvider.get(),
        connectFlowProvider.get(),
        configUploaderProvider.get(),
        deviceIdStreamProvider.get(),
        detailsFetcherProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; it resolves nothing, so no dependency is
   * touched until get() runs.
   */
  public static CheckoutFactory create(
      Provider<Context> contextProvider,
      Provider<ConnectionChecker> connectionCheckerProvider,
      Provider<DeviceDisconnector> deviceDisconnectorProvider,
      Provider<ConnectedDeviceHandler> connectedDeviceHandlerProvider,
      Provider<DeviceConnectionChecker> deviceConnectionCheckerProvider,
      Provider<PaymentProcessor> paymentProcessorProvider,
      Provider<PaymentDataLoader> paymentDataLoaderProvider,
      Provider<ConfigFetcher> configFetcherProvider,
      Provider<DeviceAvailabilityLookup> deviceAvailabilityLookupProvider,
      Provider<TerminalInfoFetcher> terminalInfoFetcherProvider,
      Provider<ConnectFlow> connectFlowProvider,
      Provider<ConfigUploader> configUploaderProvider,
      Provider<DeviceIdStream> deviceIdStreamProvider,
      Provider<DetailsFetcher> detailsFetcherProvider) {
    return new CheckoutFactory(
        contextProvider,
        connectionCheckerProvider,
        deviceDisconnectorProvider,
        connectedDeviceHandlerProvider,
        deviceConnectionCheckerProvider,
        paymentProcessorProvider,
        paymentDataLoaderProvider,
        configFetcherProvider,
        deviceAvailabilityLookupProvider,
        terminalInfoFetcherProvider,
        connectFlowProvider,
        configUploaderProvider,
        deviceIdStreamProvider,
        detailsFetcherProvider);
  }
}
