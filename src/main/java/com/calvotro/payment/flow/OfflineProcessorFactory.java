/*
 * Dagger factory producing a new DetailsFetcher per get() from a TokenService and a
 * PaymentGateway.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineProcessorFactory implements Factory {
    /**
     * signerProvider supplies the TokenService, passed first; transportProvider supplies the
     * gateway, passed second.
     */
    private final Provider<com.calvotro.payment.model2.TokenService> signerProvider;
    private final Provider<com.calvotro.payment.model2.PaymentGateway> transportProvider;

    private OfflineProcessorFactory(Provider<com.calvotro.payment.model2.TokenService> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1) {
        signerProvider = provider;
        transportProvider = provider1;
    }

    public static OfflineProcessorFactory create(Provider<com.calvotro.payment.model2.TokenService> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1) {
        return new OfflineProcessorFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // Both providers are resolved again on each call, so DetailsFetcher instances share
        // dependencies only if the bindings do.
        return new DetailsFetcher(signerProvider.get(), transportProvider.get());
    }
}
