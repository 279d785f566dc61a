/*
 * Stores sync history entries in the sync_history table, one row per namespace and category pair,
 * each with a lastUpdated timestamp. Each write begins a transaction and hands the entity or list
 * to the insert or update adapter built in the constructor, or to the superclass for
 * insertOrUpdate. It then marks success and ends the transaction in finally, so an exception rolls
 * back. Categories are written and bound as text through __SyncCategory_enumToString, while dates,
 * and categories read back from a row, go through DataTypeConverters. getLastUpdated is a
 * suspending lookup that returns the row for a namespace and category, or null.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.DataTypeConverters;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.SyncHistoryDO;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.SyncHistoryDO.SyncCategory;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class SyncHistoryDao_Impl extends SyncHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SyncHistoryDO> __insertionAdapterOfSyncHistoryDO;

  private final EntityDeletionOrUpdateAdapter<SyncHistoryDO> __updateAdapterOfSyncHistoryDO;

  public SyncHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE skips a row that conflicts with an existing one instead of overwriting it, and
    // insertAndReturnId then gives -1 for that row.
    this.__insertionAdapterOfSyncHistoryDO = new EntityInsertionAdapter<SyncHistoryDO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `sync_history` (`namespace`,`category`,`lastUpdated`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncHistoryDO value) {
        if (value.getNamespace() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNamespace());
        }
        // The category binds as text: a null category binds NULL, and a category other than
        // SB_TIME_UPDATE makes the mapping throw IllegalArgumentException, aborting the write.
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          final String _tmp = __SyncCategory_enumToString(value.getCategory());
          if (_tmp == null) {
            stmt.bindNull(2);
          } else {
            stmt.bindString(2, _tmp);
          }
        }
        // DataTypeConverters turns the Date into a Long, and a null result binds NULL rather than
        // a number.
        final Long _tmp_1 = DataTypeConverters.INSTANCE.fromDate(value.getLastUpdated());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
      }
    };
    // Matches rows on the namespace and category pair and rewrites all three columns with the
    // entity's own values, so the key columns keep their values and only lastUpdated can change.
    // OR ABORT turns a constraint violation into an exception that rolls the transaction back.
    this.__updateAdapterOfSyncHistoryDO = new EntityDeletionOrUpdateAdapter<SyncHistoryDO>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sync_history` SET `namespace` = ?,`category` = ?,`lastUpdated` = ? WHERE `namespace` = ? AND `category` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncHistoryDO value) {
        if (value.getNamespace() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNamespace());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          final String _tmp = __SyncCategory_enumToString(value.getCategory());
          if (_tmp == null) {
            stmt.bindNull(2);
          } else {
            stmt.bindString(2, _tmp);
          }
        }
        final Long _tmp_1 = DataTypeConverters.INSTANCE.fromDate(value.getLastUpdated());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // Positions 4 and 5 are the WHERE pair and repeat the values at positions 1 and 2; if
        // either is null, the equality test with NULL is never true, so no row is updated.
        if (value.getNamespace() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNamespace());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(5);
        } else {
          final String _tmp_2 = __SyncCategory_enumToString(value.getCategory());
          if (_tmp_2 == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmp_2);
          }
        }
      }
    };
  }

  @Override
  public long insert(final SyncHistoryDO obj) {
    // Refuses to run inside a coroutine-based transaction, because the statements below block the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSyncHistoryDO.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends SyncHistoryDO> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element in list order, with -1 for each ignored row; all inserts share
      // one transaction, so an exception also undoes the earlier ones.
      List<Long> _result = __insertionAdapterOfSyncHistoryDO.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SyncHistoryDO obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSyncHistoryDO.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends SyncHistoryDO> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is updated within this single transaction, so an exception from any of them
      // leaves success unmarked and rolls all of them back.
      __updateAdapterOfSyncHistoryDO.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final SyncHistoryDO obj) {
    __db.beginTransaction();
    try {
      // The superclass logic runs inside this transaction, so its statements commit together, or
      // roll back together if it throws.
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends SyncHistoryDO> obj) {
    __db.beginTransaction();
    try {
      // Same wrapping for a list: an exception anywhere in the superclass call undoes everything
      // it wrote for the list.
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getLastUpdated(final String namespace, final SyncCategory category,
      final Continuation<? super SyncHistoryDO> continuation) {
    final String _sql = "SELECT * FROM sync_history WHERE namespace = ? AND category = ?";
    // Two argument slots, namespace first and category second; the bind order must match the
    // placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (namespace == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namespace);
    }
    _argIndex = 2;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Binds through the same mapping used on writes, so an SB_TIME_UPDATE argument matches rows
      // stored as the text SB_TIME_UPDATE; any other value throws here, before the query is
      // scheduled.
      final String _tmp = __SyncCategory_enumToString(category);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs outside a transaction on Room's coroutine executor; cancelling the caller signals the
    // running query to stop.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SyncHistoryDO>() {
      @Override
      public SyncHistoryDO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "namespace");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final SyncHistoryDO _result;
          // Only the first matching row is mapped, and no match returns null to the suspended
          // caller.
          if(_cursor.moveToFirst()) {
            final String _tmpNamespace;
            if (_cursor.isNull(_cursorIndexOfNamespace)) {
              _tmpNamespace = null;
            } else {
              _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
            }
            final SyncCategory _tmpCategory;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCategory);
            }
            // The stored category text, possibly null, is turned back into the enum by
            // DataTypeConverters, not by the private write-side mapping.
            _tmpCategory = DataTypeConverters.INSTANCE.toSyncCategory(_tmp);
            final Date _tmpLastUpdated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            // A NULL lastUpdated column reaches toDate as a null Long rather than 0, because
            // isNull is checked before getLong.
            _tmpLastUpdated = DataTypeConverters.INSTANCE.toDate(_tmp_1);
            _result = new SyncHistoryDO(_tmpNamespace,_tmpCategory,_tmpLastUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the query to Room's pool after the cursor is closed; the statement must not be
          // reused afterwards.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Empty because the converters used here are reached directly through
   * DataTypeConverters.INSTANCE, not supplied to this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps a category to the text stored in the category column: null gives null, and SB_TIME_UPDATE
   * gives the string SB_TIME_UPDATE. Any other value throws IllegalArgumentException, so a new
   * enum constant needs a matching case here before it can be written or queried.
   */
  private String __SyncCategory_enumToString(SyncCategory _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case SB_TIME_UPDATE: {
          return "SB_TIME_UPDATE";
        }
        default: {
          throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
      }
    }
  }
}
