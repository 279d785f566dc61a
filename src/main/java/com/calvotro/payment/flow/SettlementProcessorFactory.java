/*
 * Dagger factory that builds a new DeviceDisconnector2 per get() from a PaymentDevice2 and a
 * DeviceConnector.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettlementProcessorFactory implements Factory {
    /**
     * gatewayProvider supplies the PaymentDevice2 and repositoryProvider the DeviceConnector; they
     * are passed in that order.
     */
    private final Provider<com.calvotro.payment.device.PaymentDevice2> gatewayProvider;
    private final Provider<com.calvotro.payment.device.DeviceConnector> repositoryProvider;

    private SettlementProcessorFactory(Provider<com.calvotro.payment.device.PaymentDevice2> provider, Provider<com.calvotro.payment.device.DeviceConnector> provider1) {
        gatewayProvider = provider;
        repositoryProvider = provider1;
    }

    public static SettlementProcessorFactory create(Provider<com.calvotro.payment.device.PaymentDevice2> provider, Provider<com.calvotro.payment.device.DeviceConnector> provider1) {
        return new SettlementProcessorFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // Each call asks both providers again, so instances share devices only as far as the
        // bindings allow.
        return new DeviceDisconnector2(gatewayProvider.get(), repositoryProvider.get());
    }
}
