/*
 * Dagger factory that builds a new ConnectedDeviceFacade per get() from a PaymentDevice2 and a
 * DeviceConnector.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardPaymentProcessorFactory implements Factory {
    /**
     * Holds the PaymentDevice2 provider, whose value is the facade's first constructor argument.
     */
    private final Provider<com.calvotro.payment.device.PaymentDevice2> gatewayProvider;
    private final Provider<com.calvotro.payment.device.DeviceConnector> repositoryProvider;

    private CardPaymentProcessorFactory(Provider<com.calvotro.payment.device.PaymentDevice2> provider, Provider<com.calvotro.payment.device.DeviceConnector> provider1) {
        gatewayProvider = provider;
        repositoryProvider = provider1;
    }

    public static CardPaymentProcessorFactory create(Provider<com.calvotro.payment.device.PaymentDevice2> provider, Provider<com.calvotro.payment.device.DeviceConnector> provider1) {
        return new CardPaymentProcessorFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // Both providers are queried on every call, so whether facades share device objects
        // depends on the providers' bindings.
        return new ConnectedDeviceFacade(gatewayProvider.get(), repositoryProvider.get());
    }
}
