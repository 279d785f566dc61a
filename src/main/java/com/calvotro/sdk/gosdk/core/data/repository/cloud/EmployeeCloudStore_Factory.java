/*
 * Creates EmployeeCloudStore with its no-argument constructor and then sets its employee service
 * and coroutine dispatchers fields through EmployeeCloudStore_MembersInjector. Both providers are
 * resolved once for each get() call.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.services.EmployeeService;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeeCloudStore_Factory implements Factory<EmployeeCloudStore> {
  private final Provider<EmployeeService> employeeServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  public EmployeeCloudStore_Factory(Provider<EmployeeService> employeeServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    this.employeeServiceProvider = employeeServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public EmployeeCloudStore get() {
    // The constructor takes nothing, so both dependencies arrive only through the two field writes
    // that follow.
    EmployeeCloudStore instance = newInstance();
    EmployeeCloudStore_MembersInjector.injectEmployeeService(instance, employeeServiceProvider.get());
    EmployeeCloudStore_MembersInjector.injectDispatchers(instance, dispatchersProvider.get());
    return instance;
  }

  public static EmployeeCloudStore_Factory create(
      Provider<EmployeeService> employeeServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    return new EmployeeCloudStore_Factory(employeeServiceProvider, dispatchersProvider);
  }

  /**
   * Leaves employeeService and dispatchers unset, because only get() fills them.
   */
  public static EmployeeCloudStore newInstance() {
    return new EmployeeCloudStore();
  }
}
