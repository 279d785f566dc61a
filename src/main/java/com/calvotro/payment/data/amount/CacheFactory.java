/*
 * Wraps a single ReceiptPrinter provider; each get() resolves it and constructs a new
 * ReceiptPrinterService around the result. create() is the only public way to build the factory.
 */
package com.calvotro.payment.data.amount;

import com.calvotro.payment.data.service.ReceiptPrinter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheFactory implements Factory<ReceiptPrinterService> {
  private final Provider<ReceiptPrinter> receiptPrinterProvider;

  private CacheFactory(Provider<ReceiptPrinter> receiptPrinterProvider) {
    this.receiptPrinterProvider = receiptPrinterProvider;
  }

  @Override
  public ReceiptPrinterService get() {
    return new ReceiptPrinterService(receiptPrinterProvider.get());
  }

  public static CacheFactory create(Provider<ReceiptPrinter> receiptPrinterProvider) {
    return new CacheFactory(receiptPrinterProvider);
  }
}
