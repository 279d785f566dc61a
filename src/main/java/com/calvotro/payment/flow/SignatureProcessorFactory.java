/*
 * Dagger factory that builds a new TransactionProcessor on each get() from four model2
 * dependencies: repository, gateway, token service and payment service, in that order.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignatureProcessorFactory implements Factory {
    /**
     * The names describe roles, not types: loggerProvider is the TransactionRepository2,
     * transportProvider the PaymentGateway, signerProvider the TokenService and printerProvider
     * the PaymentService.
     */
    private final Provider<com.calvotro.payment.model2.TransactionRepository2> loggerProvider;
    private final Provider<com.calvotro.payment.model2.PaymentGateway> transportProvider;
    private final Provider<com.calvotro.payment.model2.TokenService> signerProvider;
    private final Provider<com.calvotro.payment.model2.PaymentService> printerProvider;

    /**
     * Each of the four slots has a distinct type, so a misordered call to create() fails to
     * compile rather than miswiring silently.
     */
    private SignatureProcessorFactory(Provider<com.calvotro.payment.model2.TransactionRepository2> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1, Provider<com.calvotro.payment.model2.TokenService> provider2, Provider<com.calvotro.payment.model2.PaymentService> provider3) {
        loggerProvider = provider;
        transportProvider = provider1;
        signerProvider = provider2;
        printerProvider = provider3;
    }

    public static SignatureProcessorFactory create(Provider<com.calvotro.payment.model2.TransactionRepository2> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1, Provider<com.calvotro.payment.model2.TokenService> provider2, Provider<com.calvotro.payment.model2.PaymentService> provider3) {
        return new SignatureProcessorFactory(provider, provider1, provider2, provider3);
    }

    /**
     * All four providers are resolved on every call.
     */
    @Override
    public final Object get() {
        return new TransactionProcessor(loggerProvider.get(), transportProvider.get(), signerProvider.get(), printerProvider.get());
    }
}
