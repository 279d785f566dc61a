/*
 * Combines providers from three packages (core, device and model2) and resolves all of them on
 * each get(), so every dispatcher receives whatever those bindings hand out at that moment.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.core.PaymentService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an EventDispatcher. Note that this uses com.calvotro.payment.core.PaymentService, not the
 * core.model2 type used by the other factories.
 */
public final class TipProcessorFactory implements Factory {
    /**
     * paymentConfigProvider is the core PaymentService, gatewayProvider the PaymentDevice2 and
     * loggerProvider the TransactionRepository2; the constructor and create() take them in this
     * order.
     */
    private final Provider<PaymentService> paymentConfigProvider;
    private final Provider<com.calvotro.payment.device.PaymentDevice2> gatewayProvider;
    private final Provider<com.calvotro.payment.model2.TransactionRepository2> loggerProvider;

    private TipProcessorFactory(Provider<PaymentService> provider, Provider<com.calvotro.payment.device.PaymentDevice2> provider1, Provider<com.calvotro.payment.model2.TransactionRepository2> provider2) {
        paymentConfigProvider = provider;
        gatewayProvider = provider1;
        loggerProvider = provider2;
    }

    public static TipProcessorFactory create(Provider<PaymentService> provider, Provider<com.calvotro.payment.device.PaymentDevice2> provider1, Provider<com.calvotro.payment.model2.TransactionRepository2> provider2) {
        return new TipProcessorFactory(provider, provider1, provider2);
    }

    @Override
    public final Object get() {
        // The argument order follows the fields and must match the EventDispatcher constructor.
        return new EventDispatcher(paymentConfigProvider.get(), gatewayProvider.get(), loggerProvider.get());
    }
}
