package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.DeviceOperations;
import com.calvotro.payment.model2.PaymentGateway;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportSecureBoardError_Factory implements Factory<ReportSecureBoardError> {
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<DeviceOperations> deviceOperationsProvider;

  public ReportSecureBoardError_Factory(Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<DeviceOperations> deviceOperationsProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.deviceOperationsProvider = deviceOperationsProvider;
  }

  @Override
  public ReportSecureBoardError get() {
    return newInstance(deviceManagerProvider.get(), paymentGatewayProvider.get(), deviceOperationsProvider.get());
  }

  public static ReportSecureBoardError_Factory create(Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<DeviceOperations> deviceOperationsProvider) {
    return new ReportSecureBoardError_Factory(deviceManagerProvider, paymentGatewayProvider, deviceOperationsProvider);
  }

  public static ReportSecureBoardError newInstance(DeviceManager2 deviceManager, PaymentGateway paymentGateway, DeviceOperations deviceOperations) {
    return new ReportSecureBoardError(deviceManager, paymentGateway, deviceOperations);
  }
}
