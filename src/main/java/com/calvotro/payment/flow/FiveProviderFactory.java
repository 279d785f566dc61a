/*
 * Despite its name, this factory yields TransactionProcessor2 objects, built from a receipt
 * service, the gateway, the transaction repository, the token service and the model2
 * PaymentService. Each get() call reads all five providers and constructs a new processor, and
 * nothing is stored between calls.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.ReceiptService;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FiveProviderFactory implements Factory {
  private final Provider<ReceiptService> firstProvider;

  private final Provider<PaymentGateway> secondProvider;

  private final Provider<TransactionRepository2> thirdProvider;

  private final Provider<TokenService> fourthProvider;

  private final Provider<PaymentService> fifthProvider;

  /**
   * The fields are final and set only here, so the same five providers serve every later get().
   */
  private FiveProviderFactory(Provider<ReceiptService> firstProvider,
      Provider<PaymentGateway> secondProvider, Provider<TransactionRepository2> thirdProvider,
      Provider<TokenService> fourthProvider, Provider<PaymentService> fifthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
  }

  public static FiveProviderFactory create(Provider<ReceiptService> firstProvider,
      Provider<PaymentGateway> secondProvider, Provider<TransactionRepository2> thirdProvider,
      Provider<TokenService> fourthProvider, Provider<PaymentService> fifthProvider) {    return new FiveProviderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
  }

  /**
   * The result is typed Object through the raw Factory interface, so whoever calls get() must cast
   * it to TransactionProcessor2.
   */
  @Override public final Object get() {    return new TransactionProcessor2(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get());  }
}
