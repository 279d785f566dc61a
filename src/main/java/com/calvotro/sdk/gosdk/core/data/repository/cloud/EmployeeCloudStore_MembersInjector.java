/*
 * Fills the employee service and coroutine dispatchers fields of an existing EmployeeCloudStore.
 * injectMembers pulls a value from each provider and forwards it to a static setter.
 * EmployeeCloudStore_Factory calls the same setters right after creating the store, so both paths
 * write the fields the same way.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.services.EmployeeService;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmployeeCloudStore_MembersInjector implements MembersInjector<EmployeeCloudStore> {
  private final Provider<EmployeeService> employeeServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  public EmployeeCloudStore_MembersInjector(Provider<EmployeeService> employeeServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    this.employeeServiceProvider = employeeServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static MembersInjector<EmployeeCloudStore> create(
      Provider<EmployeeService> employeeServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    return new EmployeeCloudStore_MembersInjector(employeeServiceProvider, dispatchersProvider);
  }

  @Override
  public void injectMembers(EmployeeCloudStore instance) {
    // The service is set before the dispatchers, and each call repeats both provider lookups and
    // overwrites any earlier values.
    injectEmployeeService(instance, employeeServiceProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
  }

  /**
   * A direct field assignment with no null check, which the factory shares.
   */
  public static void injectEmployeeService(EmployeeCloudStore instance,
      EmployeeService employeeService) {
    instance.employeeService = employeeService;
  }

  public static void injectDispatchers(EmployeeCloudStore instance,
      CoroutineDispatchers dispatchers) {
    instance.dispatchers = dispatchers;
  }
}
