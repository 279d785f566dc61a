/*
 * Dagger factory for SaveOrder, which takes an employee repository and an order repository. Both
 * providers are stored at construction and resolved only inside get().
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.order;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.OrderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveOrder_Factory implements Factory<SaveOrder> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  public SaveOrder_Factory(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public SaveOrder get() {
    // Resolves the employee repository, then the order repository, on each call and builds a new
    // SaveOrder; newInstance's parameter order must stay aligned with the SaveOrder constructor.
    return newInstance(employeeRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static SaveOrder_Factory create(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new SaveOrder_Factory(employeeRepositoryProvider, orderRepositoryProvider);
  }

  public static SaveOrder newInstance(
      EmployeeRepository employeeRepository, OrderRepository orderRepository) {
    // Static route that bypasses the providers and calls the constructor directly.
    return new SaveOrder(employeeRepository, orderRepository);
  }
}
