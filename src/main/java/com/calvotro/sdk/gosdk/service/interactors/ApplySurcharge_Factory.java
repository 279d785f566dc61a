/*
 * Builds ApplySurcharge objects for Dagger from three providers: an employee repository, a zip
 * code deny list use case and a BIN service response use case. create wraps the providers, and get
 * pulls one value from each and hands them to newInstance, which calls the constructor.
 */
package com.calvotro.sdk.gosdk.service.interactors;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetBinServiceResponse;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetZipCodeDenyList;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApplySurcharge_Factory implements Factory<ApplySurcharge> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;
  private final Provider<GetZipCodeDenyList> getZipCodeDenyListProvider;
  private final Provider<GetBinServiceResponse> getBinServiceResponseProvider;

  public ApplySurcharge_Factory(Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<GetZipCodeDenyList> getZipCodeDenyListProvider,
      Provider<GetBinServiceResponse> getBinServiceResponseProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.getZipCodeDenyListProvider = getZipCodeDenyListProvider;
    this.getBinServiceResponseProvider = getBinServiceResponseProvider;
  }

  /**
   * Each call asks every provider again, so each get() returns a new ApplySurcharge; whether the
   * dependencies inside it are shared depends on how each provider is scoped.
   */
  @Override
  public ApplySurcharge get() {
    return newInstance(employeeRepositoryProvider.get(), getZipCodeDenyListProvider.get(), getBinServiceResponseProvider.get());
  }

  public static ApplySurcharge_Factory create(Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<GetZipCodeDenyList> getZipCodeDenyListProvider,
      Provider<GetBinServiceResponse> getBinServiceResponseProvider) {
    return new ApplySurcharge_Factory(employeeRepositoryProvider, getZipCodeDenyListProvider, getBinServiceResponseProvider);
  }

  /**
   * Takes ready dependencies in the constructor's order, for callers that already hold them
   * without providers.
   */
  public static ApplySurcharge newInstance(EmployeeRepository employeeRepository,
      GetZipCodeDenyList getZipCodeDenyList, GetBinServiceResponse getBinServiceResponse) {
    return new ApplySurcharge(employeeRepository, getZipCodeDenyList, getBinServiceResponse);
  }
}
