/*
 * Dagger factory producing a new TaKeyUploader per get() from the model2 PaymentService and
 * TransactionRepository2 providers.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManualEntryProcessorFactory implements Factory {
    /**
     * printerProvider holds the PaymentService provider and loggerProvider the
     * TransactionRepository2 provider; they reach TaKeyUploader in that order.
     */
    private final Provider<com.calvotro.payment.model2.PaymentService> printerProvider;
    private final Provider<com.calvotro.payment.model2.TransactionRepository2> loggerProvider;

    private ManualEntryProcessorFactory(Provider<com.calvotro.payment.model2.PaymentService> provider, Provider<com.calvotro.payment.model2.TransactionRepository2> provider1) {
        printerProvider = provider;
        loggerProvider = provider1;
    }

    public static ManualEntryProcessorFactory create(Provider<com.calvotro.payment.model2.PaymentService> provider, Provider<com.calvotro.payment.model2.TransactionRepository2> provider1) {
        return new ManualEntryProcessorFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // Each call resolves both providers afresh.
        return new TaKeyUploader(printerProvider.get(), loggerProvider.get());
    }
}
