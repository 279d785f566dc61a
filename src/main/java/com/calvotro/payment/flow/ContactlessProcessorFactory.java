/*
 * Dagger factory that returns a new PaymentDataLoader from each get(), fed by the model2
 * PaymentService provider held in printerProvider; that provider is asked again on every call.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactlessProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.model2.PaymentService> printerProvider;

    private ContactlessProcessorFactory(Provider<com.calvotro.payment.model2.PaymentService> provider) {
        printerProvider = provider;
    }

    public static ContactlessProcessorFactory create(Provider<com.calvotro.payment.model2.PaymentService> provider) {
        return new ContactlessProcessorFactory(provider);
    }

    @Override
    public final Object get() {
        return new PaymentDataLoader(printerProvider.get());
    }
}
