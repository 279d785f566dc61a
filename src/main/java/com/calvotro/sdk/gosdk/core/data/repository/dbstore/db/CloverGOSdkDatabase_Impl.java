/*
 * Implements CloverGOSdkDatabase on SQLite. SCHEMA creates six tables; TABLES names them for the
 * invalidation tracker, for destructive upgrades and for clearing. Each DAO getter builds its
 * _Impl once, on first use. openHelper is static and package-visible, so
 * CloverGOSdkQueueDatabase_Impl reuses the same create, upgrade and open steps with its own
 * schema. SCHEMA and TABLES must list the same tables, or an upgrade or clear will miss one.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.EmployeeMerchantDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.EmployeeMerchantDao_Impl;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.KeyValueDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.KeyValueDao_Impl;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.MerchantDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.MerchantDao_Impl;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderCoreDataDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderCoreDataDao_Impl;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderDao_Impl;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.SyncHistoryDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.SyncHistoryDao_Impl;

import java.util.List;

/** What Room's compiler makes for CloverGOSdkDatabase: its tables, as the checked-in DAOs read and write them. */
public final class CloverGOSdkDatabase_Impl extends CloverGOSdkDatabase {
  /**
   * This is also the list the invalidation tracker watches. A table missing here would not be
   * reported as changed, and would not be dropped or cleared.
   */
  static final String[] TABLES = {"employee_merchants", "merchants", "readers", "reader_core_data", "sync_history", "key_value"};

  /**
   * Composite primary keys make (employeeId, merchantId), (namespace, category) and (namespace,
   * key) unique, so a second row with the same pair conflicts instead of adding a duplicate.
   * CREATE TABLE IF NOT EXISTS leaves an existing table as it is, whatever its columns.
   */
  private static final String[] SCHEMA = {
      "CREATE TABLE IF NOT EXISTS `employee_merchants` (`employeeId` TEXT NOT NULL, `merchantId` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `employee_name` TEXT, `employee_nickname` TEXT, `employee_email` TEXT, `isOwner` INTEGER NOT NULL, `systemRole` TEXT, `roleName` TEXT, `permissions` TEXT, PRIMARY KEY(`employeeId`, `merchantId`))",
      "CREATE TABLE IF NOT EXISTS `merchants` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT, `merchantPlan` TEXT, `properties` TEXT, `gateway` TEXT, `reseller` TEXT, `merchantBoarding` TEXT, `terminalParams` TEXT, `tenders` TEXT, `settings` TEXT, `additionalCharges` TEXT, `entitlements` TEXT, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `readers` (`serialNo` TEXT NOT NULL, `version` TEXT NOT NULL, `updated` INTEGER NOT NULL, PRIMARY KEY(`serialNo`))",
      "CREATE TABLE IF NOT EXISTS `reader_core_data` (`readerType` TEXT NOT NULL, `cardReaderResponse` TEXT, PRIMARY KEY(`readerType`))",
      "CREATE TABLE IF NOT EXISTS `sync_history` (`namespace` TEXT NOT NULL, `category` TEXT NOT NULL, `lastUpdated` INTEGER, PRIMARY KEY(`namespace`, `category`))",
      "CREATE TABLE IF NOT EXISTS `key_value` (`namespace` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`namespace`, `key`))"
  };

  private EmployeeMerchantDao employeeMerchantDao;
  private KeyValueDao keyValueDao;
  private MerchantDao merchantDao;
  private ReaderDao readerDao;
  private ReaderCoreDataDao readerCoreDataDao;
  private SyncHistoryDao syncHistoryDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // SQLite compares DB_VERSION with the version stored in the file to decide between onCreate
    // and onUpgrade.
    return openHelper(config, DB_VERSION, SCHEMA, TABLES, this::internalInitInvalidationTracker);
  }

  /**
   * The version, schema and tables come in as arguments, so both databases share one set of
   * create, upgrade and open steps. config supplies the file name, the helper factory and the
   * registered migrations.
   */
  static SupportSQLiteOpenHelper openHelper(DatabaseConfiguration config, int version, String[] schema,
      String[] tables, java.util.function.Consumer<SupportSQLiteDatabase> onOpen) {
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(new SupportSQLiteOpenHelper.Callback(version) {
          @Override
          public void onCreate(@NonNull SupportSQLiteDatabase db) {
            // Runs when SQLite finds a new file; the statements run in the order listed.
            for (String sql : schema) db.execSQL(sql);
          }

          @Override
          public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            // findMigrationPath returns null when the registered migrations cannot chain from
            // oldVersion to newVersion. For example, with Migration(1, 2) and Migration(2, 3)
            // registered, an upgrade from 1 to 3 runs both in order and returns here.
            List<Migration> migrations = config.migrationContainer.findMigrationPath(oldVersion, newVersion);
            if (migrations != null) {
              for (Migration migration : migrations) migration.migrate(db);
              return;
            }
            // No path was found. If a migration is required for this step, the open fails with
            // IllegalStateException and the data is left untouched.
            if (config.isMigrationRequired(oldVersion, newVersion)) {
              throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                  + " was required but not found.");
            }
            // Otherwise the upgrade is destructive: every table in TABLES is dropped and SCHEMA
            // recreates it empty, so stored merchants, employees, readers and key-value rows are
            // lost.
            for (String table : tables) db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            onCreate(db);
          }

          @Override
          public void onOpen(@NonNull SupportSQLiteDatabase db) {
            // Runs on every open, after onCreate or onUpgrade when either of them applies.
            onOpen.accept(db);
          }
        }).build());
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Deletes rows but keeps the tables. The transaction makes the six DELETEs apply together, and
    // endTransaction rolls them back if any throws before setTransactionSuccessful.
    SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      for (String table : TABLES) db.execSQL("DELETE FROM `" + table + "`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  /**
   * synchronized so that two threads asking at the same time still get a single
   * EmployeeMerchantDao_Impl. DaoModule calls this on every injection and receives that same
   * instance.
   */
  @NonNull
  @Override
  public synchronized EmployeeMerchantDao getEmployeeMerchantDao() {
    if (employeeMerchantDao == null) employeeMerchantDao = new EmployeeMerchantDao_Impl(this);
    return employeeMerchantDao;
  }

  @NonNull
  @Override
  public synchronized KeyValueDao getKeyValueDao() {
    if (keyValueDao == null) keyValueDao = new KeyValueDao_Impl(this);
    return keyValueDao;
  }

  @NonNull
  @Override
  public synchronized MerchantDao getMerchantDao() {
    if (merchantDao == null) merchantDao = new MerchantDao_Impl(this);
    return merchantDao;
  }

  @NonNull
  @Override
  public synchronized ReaderDao getReaderDao() {
    if (readerDao == null) readerDao = new ReaderDao_Impl(this);
    return readerDao;
  }

  @NonNull
  @Override
  public synchronized ReaderCoreDataDao getReaderCoreDataDao() {
    if (readerCoreDataDao == null) readerCoreDataDao = new ReaderCoreDataDao_Impl(this);
    return readerCoreDataDao;
  }

  @NonNull
  @Override
  public synchronized SyncHistoryDao getSyncHistoryDao() {
    if (syncHistoryDao == null) syncHistoryDao = new SyncHistoryDao_Impl(this);
    return syncHistoryDao;
  }
}
