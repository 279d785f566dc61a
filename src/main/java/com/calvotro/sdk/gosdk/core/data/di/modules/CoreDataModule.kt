/*
 * Bundles six Dagger modules, so a component that includes only CoreDataModule gets all of their
 * bindings.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules

import dagger.Module

/** The SDK's core data layer: network, services, databases, DAOs, preferences and repositories. */
@Module(includes = [NetworkModule::class, ServiceModule::class, DatabaseModule::class, DaoModule::class,
    DataUtilityModule::class, RepositoryModule::class])
class CoreDataModule
