/*
 * Dagger factory that returns a new DeviceConnectionStarter from each get(), built on the
 * PaymentDevice2 its one provider yields at that call; the private constructor leaves create() as
 * the only way in.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.device.PaymentDevice2> gatewayProvider;

    private InitProcessorFactory(Provider<com.calvotro.payment.device.PaymentDevice2> provider) {
        gatewayProvider = provider;
    }

    public static InitProcessorFactory create(Provider<com.calvotro.payment.device.PaymentDevice2> provider) {
        return new InitProcessorFactory(provider);
    }

    @Override
    public final Object get() {
        return new DeviceConnectionStarter(gatewayProvider.get());
    }
}
