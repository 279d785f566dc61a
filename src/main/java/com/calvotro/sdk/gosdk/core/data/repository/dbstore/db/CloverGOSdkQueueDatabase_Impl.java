/*
 * Implements CloverGOSdkQueueDatabase with one queue table. It reuses
 * CloverGOSdkDatabase_Impl.openHelper for creating, upgrading and opening, and builds its
 * QueueDao_Impl once, on first use.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.QueueDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.QueueDao_Impl;

/** What Room's compiler makes for CloverGOSdkQueueDatabase: the queue table, as QueueDao_Impl uses it. */
public final class CloverGOSdkQueueDatabase_Impl extends CloverGOSdkQueueDatabase {
  private static final String[] TABLES = {"queue"};

  /**
   * Rows are keyed by id alone. amount, continueOnFail, priority and retryCount are NOT NULL
   * integers, so a row without them is rejected; the timestamps may be null.
   */
  private static final String[] SCHEMA = {
      "CREATE TABLE IF NOT EXISTS `queue` (`id` TEXT NOT NULL, `merchantId` TEXT, `employeeId` TEXT, `requestType` TEXT, `orderId` TEXT, `paymentId` TEXT, `paymentType` TEXT, `maskedPAN` TEXT, `amount` INTEGER NOT NULL, `uri` TEXT, `method` TEXT, `payload` TEXT, `headers` TEXT, `continueOnFail` INTEGER NOT NULL, `extra` TEXT, `priority` INTEGER NOT NULL, `createdTimestamp` INTEGER, `updatedTimestamp` INTEGER, `nextRetryTimestamp` INTEGER, `state` TEXT, `retryCount` INTEGER NOT NULL, `failureReason` TEXT, PRIMARY KEY(`id`))"
  };

  private QueueDao queueDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Its own version number, and the file name from config, keep it separate from the main
    // database. A destructive upgrade here drops only the queue table, which empties every queued
    // request.
    return CloverGOSdkDatabase_Impl.openHelper(config, QUEUE_DB_VERSION, SCHEMA, TABLES, this::internalInitInvalidationTracker);
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      // Empties the queue in one transaction without dropping the table.
      db.execSQL("DELETE FROM `queue`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @NonNull
  @Override
  public synchronized QueueDao getQueueDao() {
    // Created once, on first use; synchronized so that concurrent callers share one QueueDao_Impl.
    if (queueDao == null) queueDao = new QueueDao_Impl(this);
    return queueDao;
  }
}
