/*
 * Supplies IsIPRestricted objects to Dagger from an EmployeeRepository provider and a
 * MerchantRepository provider. Unlike the other merchant use case factories, it takes no
 * CoroutineDispatchers, so the use case is built from the two repositories alone. Each get() call
 * resolves both providers and constructs a new IsIPRestricted through newInstance.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.merchant;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsIPRestricted_Factory implements Factory<IsIPRestricted> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<MerchantRepository> merchantRepositoryProvider;

  public IsIPRestricted_Factory(Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<MerchantRepository> merchantRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.merchantRepositoryProvider = merchantRepositoryProvider;
  }

  @Override
  public IsIPRestricted get() {
    // Employee repository is resolved before merchant repository, in the constructor's parameter
    // order; results go through without null checks.
    return newInstance(employeeRepositoryProvider.get(), merchantRepositoryProvider.get());
  }

  public static IsIPRestricted_Factory create(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<MerchantRepository> merchantRepositoryProvider) {
    return new IsIPRestricted_Factory(employeeRepositoryProvider, merchantRepositoryProvider);
  }

  /**
   * Static path used by get() and usable directly by code that already holds both repositories.
   */
  public static IsIPRestricted newInstance(EmployeeRepository employeeRepository,
      MerchantRepository merchantRepository) {
    return new IsIPRestricted(employeeRepository, merchantRepository);
  }
}
