/*
 * Dagger factory that builds a new TerminalInfoFetcher on every get(), passing whatever the
 * PaymentGateway provider returns at that moment; instances come only from create(), as the
 * constructor is private.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.model2.PaymentGateway> transportProvider;

    private AuthProcessorFactory(Provider<com.calvotro.payment.model2.PaymentGateway> provider) {
        transportProvider = provider;
    }

    public static AuthProcessorFactory create(Provider<com.calvotro.payment.model2.PaymentGateway> provider) {
        return new AuthProcessorFactory(provider);
    }

    @Override
    public final Object get() {
        return new TerminalInfoFetcher(transportProvider.get());
    }
}
