/*
 * Dagger factory that builds a new DeviceConnectionChecker on each get() from five providers
 * spanning device and model2 types. The fields are named by role rather than type: validator is
 * DeviceOperations, printer is the model2 PaymentService, transport is PaymentGateway, repository
 * is DeviceConnector and signer is TokenService.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefundProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.device.DeviceOperations> validatorProvider;
    private final Provider<com.calvotro.payment.model2.PaymentService> printerProvider;
    private final Provider<com.calvotro.payment.model2.PaymentGateway> transportProvider;
    private final Provider<com.calvotro.payment.device.DeviceConnector> repositoryProvider;
    private final Provider<com.calvotro.payment.model2.TokenService> signerProvider;

    /**
     * Parameters are assigned by position, but each of the five slots has a distinct type, so
     * passing two providers in the wrong order fails to compile rather than miswiring silently.
     */
    private RefundProcessorFactory(Provider<com.calvotro.payment.device.DeviceOperations> provider, Provider<com.calvotro.payment.model2.PaymentService> provider1, Provider<com.calvotro.payment.model2.PaymentGateway> provider2, Provider<com.calvotro.payment.device.DeviceConnector> provider3, Provider<com.calvotro.payment.model2.TokenService> provider4) {
        validatorProvider = provider;
        printerProvider = provider1;
        transportProvider = provider2;
        repositoryProvider = provider3;
        signerProvider = provider4;
    }

    public static RefundProcessorFactory create(Provider<com.calvotro.payment.device.DeviceOperations> provider, Provider<com.calvotro.payment.model2.PaymentService> provider1, Provider<com.calvotro.payment.model2.PaymentGateway> provider2, Provider<com.calvotro.payment.device.DeviceConnector> provider3, Provider<com.calvotro.payment.model2.TokenService> provider4) {
        return new RefundProcessorFactory(provider, provider1, provider2, provider3, provider4);
    }

    /**
     * Each call resolves all five providers afresh, in field order.
     */
    @Override
    public final Object get() {
        // Argument order must match the DeviceConnectionChecker constructor: DeviceOperations,
        // PaymentService, PaymentGateway, DeviceConnector, TokenService.
        return new DeviceConnectionChecker(validatorProvider.get(), printerProvider.get(), transportProvider.get(), repositoryProvider.get(), signerProvider.get());
    }
}
