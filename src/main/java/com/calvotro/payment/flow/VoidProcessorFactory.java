/*
 * Dagger factory that builds a new ConnectedDeviceHandler on each get() from four providers mixing
 * device and model2 types.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoidProcessorFactory implements Factory {
    /**
     * The names give roles and the declarations give types: validatorProvider is DeviceOperations,
     * transportProvider PaymentGateway, repositoryProvider DeviceConnector and printerProvider the
     * model2 PaymentService.
     */
    private final Provider<com.calvotro.payment.device.DeviceOperations> validatorProvider;
    private final Provider<com.calvotro.payment.model2.PaymentGateway> transportProvider;
    private final Provider<com.calvotro.payment.device.DeviceConnector> repositoryProvider;
    private final Provider<com.calvotro.payment.model2.PaymentService> printerProvider;

    /**
     * All four parameter types differ, so callers of create() cannot swap two providers without a
     * compile error.
     */
    private VoidProcessorFactory(Provider<com.calvotro.payment.device.DeviceOperations> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1, Provider<com.calvotro.payment.device.DeviceConnector> provider2, Provider<com.calvotro.payment.model2.PaymentService> provider3) {
        validatorProvider = provider;
        transportProvider = provider1;
        repositoryProvider = provider2;
        printerProvider = provider3;
    }

    public static VoidProcessorFactory create(Provider<com.calvotro.payment.device.DeviceOperations> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1, Provider<com.calvotro.payment.device.DeviceConnector> provider2, Provider<com.calvotro.payment.model2.PaymentService> provider3) {
        return new VoidProcessorFactory(provider, provider1, provider2, provider3);
    }

    @Override
    public final Object get() {
        // Providers are resolved in field order on every call, matching the handler's constructor.
        return new ConnectedDeviceHandler(validatorProvider.get(), transportProvider.get(), repositoryProvider.get(), printerProvider.get());
    }
}
