/*
 * Builds a TransactionServiceBinder, the same-package type since nothing imports it, from ten
 * providers covering transaction control, secure entry, orchestration, PIN retry and online PIN
 * handling, callback dispatch, initialization, card data, payment data loading and config
 * fetching. create() stores the providers, and each get() resolves all ten afresh and passes them
 * in declared order to the binder's constructor, so every call returns a new binder. No state is
 * kept between calls besides the providers themselves.
 */
package com.calvotro.payment.charge.flow;

import com.calvotro.payment.factories.OnlinePinHandler;
import com.calvotro.payment.factories.PaymentOrchestrator;
import com.calvotro.payment.factories.PinRetryProcessor;
import com.calvotro.payment.factories.SecureEntryController;
import com.calvotro.payment.factories.TransactionController;
import com.calvotro.payment.converter2.PaymentCallbackDispatcher;
import com.calvotro.payment.converter2.PaymentInitializer;
import com.calvotro.payment.data.mapper.CardDataHolder;
import com.calvotro.payment.flow.ConfigFetcher;
import com.calvotro.payment.flow.PaymentDataLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Follows Dagger's Factory contract: get() is what an injection graph calls to obtain a
 * TransactionServiceBinder.
 */
public final class ReceiptFactory implements Factory<TransactionServiceBinder> {
  private final Provider<TransactionController> transactionControllerProvider;

  private final Provider<SecureEntryController> secureEntryControllerProvider;

  private final Provider<PaymentOrchestrator> paymentOrchestratorProvider;

  private final Provider<PinRetryProcessor> pinRetryProcessorProvider;

  private final Provider<OnlinePinHandler> onlinePinHandlerProvider;

  private final Provider<PaymentCallbackDispatcher> paymentCallbackDispatcherProvider;

  private final Provider<PaymentInitializer> paymentInitializerProvider;

  /**
   * CardDataHolder comes from the data.mapper package; like every other provider here, it is
   * resolved only inside get().
   */
  private final Provider<CardDataHolder> cardDataHolderProvider;

  private final Provider<PaymentDataLoader> paymentDataLoaderProvider;

  private final Provider<ConfigFetcher> configFetcherProvider;

  /**
   * Private and reachable only through create(); it stores the ten providers without null checks,
   * so a null provider surfaces as a NullPointerException on the first get().
   */
  private ReceiptFactory(
      Provider<TransactionController> transactionControllerProvider,
      Provider<SecureEntryController> secureEntryControllerProvider,
      Provider<PaymentOrchestrator> paymentOrchestratorProvider,
      Provider<PinRetryProcessor> pinRetryProcessorProvider,
      Provider<OnlinePinHandler> onlinePinHandlerProvider,
      Provider<PaymentCallbackDispatcher> paymentCallbackDispatcherProvider,
      Provider<PaymentInitializer> paymentInitializerProvider,
      Provider<CardDataHolder> cardDataHolderProvider,
      Provider<PaymentDataLoader> paymentDataLoaderProvider,
      Provider<ConfigFetcher> configFetcherProvider) {
    this.transactionControllerProvider = transactionControllerProvider;
    this.secureEntryControllerProvider = secureEntryControllerProvider;
    this.paymentOrchestratorProvider = paymentOrchestratorProvider;
    this.pinRetryProcessorProvider = pinRetryProcessorProvider;
    this.onlinePinHandlerProvider = onlinePinHandlerProvider;
    this.paymentCallbackDispatcherProvider = paymentCallbackDispatcherProvider;
    this.paymentInitializerProvider = paymentInitializerProvider;
    this.cardDataHolderProvider = cardDataHolderProvider;
    this.paymentDataLoaderProvider = paymentDataLoaderProvider;
    this.configFetcherProvider = configFetcherProvider;
  }

  @Override
  public TransactionServiceBinder get() {
    // Arguments are evaluated left to right, transactionControllerProvider first and
    // configFetcherProvider last, and an exception from any provider aborts construction. All ten
    // parameter types are distinct, so a reordering that no longer matches the constructor fails
    // to compile.
    return new TransactionServiceBinder(
        transactionControllerProvider.get(),
        secureEntryControllerProvider.get(),
        paymentOrchestratorProvider.get(),
        pinRetryProcessorProvider.get(),
        onlinePinHandlerProvider.get(),
        paymentCallbackDispatcherProvider.get(),
        paymentInitializerProvider.get(),
        cardDataHolderProvider.get(),
        paymentDataLoaderProvider.get(),
        configFetcherProvider.get());
  }

  /**
   * Static entry point; it only wraps the providers and resolves nothing.
   */
  public static ReceiptFactory create(
      Provider<TransactionController> transactionControllerProvider,
      Provider<SecureEntryController> secureEntryControllerProvider,
      Provider<PaymentOrchestrator> paymentOrchestratorProvider,
      Provider<PinRetryProcessor> pinRetryProcessorProvider,
      Provider<OnlinePinHandler> onlinePinHandlerProvider,
      Provider<PaymentCallbackDispatcher> paymentCallbackDispatcherProvider,
      Provider<PaymentInitializer> paymentInitializerProvider,
      Provider<CardDataHolder> cardDataHolderProvider,
      Provider<PaymentDataLoader> paymentDataLoaderProvider,
      Provider<ConfigFetcher> configFetcherProvider) {
    return new ReceiptFactory(
        transactionControllerProvider,
        secureEntryControllerProvider,
        paymentOrchestratorProvider,
        pinRetryProcessorProvider,
        onlinePinHandlerProvider,
        paymentCallbackDispatcherProvider,
        paymentInitializerProvider,
        cardDataHolderProvider,
        paymentDataLoaderProvider,
        configFetcherProvider);
  }
}
