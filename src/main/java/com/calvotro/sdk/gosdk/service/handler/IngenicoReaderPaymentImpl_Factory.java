/*
 * Builds IngenicoReaderPaymentImpl objects through its ten-argument constructor. The ten Provider
 * sources cover card reading, card writing, cancelling a read, reader lookup, ending a reader
 * transaction, the payment flow types and current-merchant lookup. The providers are captured
 * once, by the constructor or create. Every call to get resolves each of them and passes the
 * results to newInstance, which calls the constructor. newInstance can also be called directly
 * with ready values, bypassing the providers.
 */
package com.calvotro.sdk.gosdk.service.handler;

import com.calvotro.payment.flow.EventDispatcher;
import com.calvotro.payment.flow.PaymentResolver;
import com.calvotro.payment.flow.TransactionWorkflow;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.CancelCardRead;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.EndReaderTransaction;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.GetConnectedReaders;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ReadCard;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ReadSelectCard;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.WriteToCard;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IngenicoReaderPaymentImpl_Factory implements Factory<IngenicoReaderPaymentImpl> {
  /**
   * The ten provider fields are final and are read only in get. Their order here follows the
   * parameter order of the built class's constructor.
   */
  private final Provider<ReadCard> readCardProvider;

  private final Provider<ReadSelectCard> readSelectCardProvider;

  private final Provider<WriteToCard> writeToCardProvider;

  private final Provider<CancelCardRead> cancelCardReadProvider;

  private final Provider<GetConnectedReaders> getConnectedReadersProvider;

  private final Provider<EndReaderTransaction> endReaderTransactionProvider;

  /**
   * authorizeProvider supplies a TransactionWorkflow, confirmSelectionProvider an EventDispatcher
   * and voidPaymentProvider a PaymentResolver. These are passed to the authorize, confirmSelection
   * and voidPayment parameters of newInstance.
   */
  private final Provider<TransactionWorkflow> authorizeProvider;

  private final Provider<EventDispatcher> confirmSelectionProvider;

  private final Provider<PaymentResolver> voidPaymentProvider;

  private final Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider;

  public IngenicoReaderPaymentImpl_Factory(Provider<ReadCard> readCardProvider,
      Provider<ReadSelectCard> readSelectCardProvider, Provider<WriteToCard> writeToCardProvider,
      Provider<CancelCardRead> cancelCardReadProvider,
      Provider<GetConnectedReaders> getConnectedReadersProvider,
      Provider<EndReaderTransaction> endReaderTransactionProvider,
      Provider<TransactionWorkflow> authorizeProvider,
      Provider<EventDispatcher> confirmSelectionProvider,
      Provider<PaymentResolver> voidPaymentProvider,
      Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider) {
    this.readCardProvider = readCardProvider;
    this.readSelectCardProvider = readSelectCardProvider;
    this.writeToCardProvider = writeToCardProvider;
    this.cancelCardReadProvider = cancelCardReadProvider;
    this.getConnectedReadersProvider = getConnectedReadersProvider;
    this.endReaderTransactionProvider = endReaderTransactionProvider;
    this.authorizeProvider = authorizeProvider;
    this.confirmSelectionProvider = confirmSelectionProvider;
    this.voidPaymentProvider = voidPaymentProvider;
    this.getCurrentEmployeeMerchantProvider = getCurrentEmployeeMerchantProvider;
  }

  /**
   * Each call resolves all ten providers in parameter order and creates the result with new, so
   * repeated calls never return the same object. If any provider's get throws, the exception
   * propagates and no instance is built.
   */
  @Override
  public IngenicoReaderPaymentImpl get() {
    return newInstance(readCardProvider.get(), readSelectCardProvider.get(), writeToCardProvider.get(), cancelCardReadProvider.get(), getConnectedReadersProvider.get(), endReaderTransactionProvider.get(), authorizeProvider.get(), confirmSelectionProvider.get(), voidPaymentProvider.get(), getCurrentEmployeeMerchantProvider.get());
  }

  /**
   * Only stores the providers; no dependency is resolved until get is called.
   */
  public static IngenicoReaderPaymentImpl_Factory create(Provider<ReadCard> readCardProvider,
      Provider<ReadSelectCard> readSelectCardProvider, Provider<WriteToCard> writeToCardProvider,
      Provider<CancelCardRead> cancelCardReadProvider,
      Provider<GetConnectedReaders> getConnectedReadersProvider,
      Provider<EndReaderTransaction> endReaderTransactionProvider,
      Provider<TransactionWorkflow> authorizeProvider,
      Provider<EventDispatcher> confirmSelectionProvider,
      Provider<PaymentResolver> voidPaymentProvider,
      Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider) {
    return new IngenicoReaderPaymentImpl_Factory(readCardProvider, readSelectCardProvider, writeToCardProvider, cancelCardReadProvider, getConnectedReadersProvider, endReaderTransactionProvider, authorizeProvider, confirmSelectionProvider, voidPaymentProvider, getCurrentEmployeeMerchantProvider);
  }

  /**
   * Arguments are passed by position to the constructor, so their order here must match its
   * parameter list. No argument is checked for null.
   */
  public static IngenicoReaderPaymentImpl newInstance(ReadCard readCard,
      ReadSelectCard readSelectCard, WriteToCard writeToCard, CancelCardRead cancelCardRead,
      GetConnectedReaders getConnectedReaders, EndReaderTransaction endReaderTransaction,
      TransactionWorkflow authorize, EventDispatcher confirmSelection, PaymentResolver voidPayment,
      GetCurrentEmployeeMerchant getCurrentEmployeeMerchant) {
    return new IngenicoReaderPaymentImpl(readCard, readSelectCard, writeToCard, cancelCardRead, getConnectedReaders, endReaderTransaction, authorize, confirmSelection, voidPayment, getCurrentEmployeeMerchant);
  }
}
