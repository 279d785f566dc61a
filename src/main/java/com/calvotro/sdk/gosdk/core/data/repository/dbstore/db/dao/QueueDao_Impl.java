/*
 * Stores and reads QueuedRequestDO rows in the `queue` table of a Room database, mapping each
 * entity's twenty-two fields to columns and back. The blocking insert and update methods each wrap
 * one adapter call in its own transaction. The two insertOrUpdate overrides run the parent class's
 * logic inside one transaction, so its writes commit or roll back together. The suspending lookup,
 * list and delete methods hand their work to CoroutinesRoom.execute, which runs it away from the
 * caller and resumes the continuation with the result. Timestamps cross between Date and stored
 * Long values only through QueueDbDataTypeConverters.INSTANCE.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.QueueDbDataTypeConverters;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.QueuedRequestDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QueueDao_Impl extends QueueDao {
  // Single database handle used for every statement, query and transaction in this class.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert. Its INSERT OR IGNORE statement
  // skips a row that would break a uniqueness or NOT NULL constraint instead of throwing.
  private final EntityInsertionAdapter<QueuedRequestDO> __insertionAdapterOfQueuedRequestDO;

  // Update adapter keyed on the id column; it rewrites every column of the matching row, including
  // id itself.
  private final EntityDeletionOrUpdateAdapter<QueuedRequestDO> __updateAdapterOfQueuedRequestDO;

  // No rows are touched here; the adapters only hold the SQL text and the binding logic used
  // later.
  public QueueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Supplies the SQL and maps one entity onto its placeholders; bind() is called once for each
    // entity inserted.
    this.__insertionAdapterOfQueuedRequestDO = new EntityInsertionAdapter<QueuedRequestDO>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions used below: position n in bind() must
        // match the n-th listed column, so adding or reordering a column means changing both
        // places.
        return "INSERT OR IGNORE INTO `queue` (`id`,`merchantId`,`employeeId`,`requestType`,`orderId`,`paymentId`,`paymentType`,`maskedPAN`,`amount`,`uri`,`method`,`payload`,`headers`,`continueOnFail`,`extra`,`priority`,`createdTimestamp`,`updatedTimestamp`,`nextRetryTimestamp`,`state`,`retryCount`,`failureReason`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueuedRequestDO value) {
        // Each nullable String field binds SQL NULL when absent, because bindString on Android
        // does not accept a Java null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMerchantId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMerchantId());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmployeeId());
        }
        if (value.getRequestType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequestType());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrderId());
        }
        if (value.getPaymentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPaymentId());
        }
        if (value.getPaymentType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaymentType());
        }
        if (value.getMaskedPAN() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMaskedPAN());
        }
        // amount is a primitive long, so it is always bound as a number and is never NULL.
        stmt.bindLong(9, value.getAmount());
        if (value.getUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUri());
        }
        if (value.getMethod() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMethod());
        }
        if (value.getPayload() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPayload());
        }
        if (value.getHeaders() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHeaders());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // turn any nonzero value back into true.
        _tmp = value.getContinueOnFail() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
        // priority is a primitive int widened to long, so it is likewise never NULL.
        stmt.bindLong(16, value.getPriority());
        // Dates go through the shared converter. When it yields null the column gets NULL;
        // otherwise the returned Long is bound as an integer. Positions 18 and 19 repeat this for
        // updatedTimestamp and nextRetryTimestamp.
        final Long _tmp_1 = QueueDbDataTypeConverters.INSTANCE.dateToTimestamp(value.getCreatedTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_1);
        }
        final Long _tmp_2 = QueueDbDataTypeConverters.INSTANCE.dateToTimestamp(value.getUpdatedTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_2);
        }
        final Long _tmp_3 = QueueDbDataTypeConverters.INSTANCE.dateToTimestamp(value.getNextRetryTimestamp());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        if (value.getState() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getState());
        }
        // retryCount is primitive and always bound as a number.
        stmt.bindLong(21, value.getRetryCount());
        if (value.getFailureReason() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFailureReason());
        }
      }
    };
    this.__updateAdapterOfQueuedRequestDO = new EntityDeletionOrUpdateAdapter<QueuedRequestDO>(__db) {
      @Override
      public String createQuery() {
        // Binds 23 values: the 22 column values in the same order as the insert, then the id again
        // for the WHERE clause. OR ABORT makes a constraint violation fail the statement and
        // throw, so the caller's transaction is never marked successful and rolls back.
        return "UPDATE OR ABORT `queue` SET `id` = ?,`merchantId` = ?,`employeeId` = ?,`requestType` = ?,`orderId` = ?,`paymentId` = ?,`paymentType` = ?,`maskedPAN` = ?,`amount` = ?,`uri` = ?,`method` = ?,`payload` = ?,`headers` = ?,`continueOnFail` = ?,`extra` = ?,`priority` = ?,`createdTimestamp` = ?,`updatedTimestamp` = ?,`nextRetryTimestamp` = ?,`state` = ?,`retryCount` = ?,`failureReason` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueuedRequestDO value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMerchantId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMerchantId());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmployeeId());
        }
        if (value.getRequestType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequestType());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrderId());
        }
        if (value.getPaymentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPaymentId());
        }
        if (value.getPaymentType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaymentType());
        }
        if (value.getMaskedPAN() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMaskedPAN());
        }
        stmt.bindLong(9, value.getAmount());
        if (value.getUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUri());
        }
        if (value.getMethod() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMethod());
        }
        if (value.getPayload() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPayload());
        }
        if (value.getHeaders() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHeaders());
        }
        final int _tmp;
        _tmp = value.getContinueOnFail() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
        stmt.bindLong(16, value.getPriority());
        final Long _tmp_1 = QueueDbDataTypeConverters.INSTANCE.dateToTimestamp(value.getCreatedTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_1);
        }
        final Long _tmp_2 = QueueDbDataTypeConverters.INSTANCE.dateToTimestamp(value.getUpdatedTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_2);
        }
        final Long _tmp_3 = QueueDbDataTypeConverters.INSTANCE.dateToTimestamp(value.getNextRetryTimestamp());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        if (value.getState() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getState());
        }
        stmt.bindLong(21, value.getRetryCount());
        if (value.getFailureReason() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFailureReason());
        }
        // Position 23 feeds WHERE `id` = ?. For example, an entity with id "r1" binds "r1" at 1
        // and 23, so the row keeps its id. With a null id, `id` = NULL is never true in SQL, and
        // no row changes.
        if (value.getId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getId());
        }
      }
    };
  }

  // Inserts one entity in its own transaction and returns the new row id. A row skipped by OR
  // IGNORE yields -1 rather than an exception.
  @Override
  public long insert(final QueuedRequestDO request) {
    // Throws if the calling thread is inside a suspending Room transaction, where this blocking
    // call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfQueuedRequestDO.insertAndReturnId(request);
      // Marking success before endTransaction is what commits. If insertAndReturnId throws, this
      // line is skipped and the finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction. The returned ids follow the input order, one per
  // element, with -1 for each element skipped by OR IGNORE. An empty list writes nothing and
  // returns an empty list.
  @Override
  public List<Long> insert(final List<? extends QueuedRequestDO> requests) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfQueuedRequestDO.insertAndReturnIdsList(requests);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row whose id matches. When no row matches, nothing changes and no error is
  // raised.
  @Override
  public void update(final QueuedRequestDO request) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of changed rows, which is discarded here.
      __updateAdapterOfQueuedRequestDO.handle(request);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies every update in one transaction, so a single constraint failure also rolls back all
  // the earlier updates in the list.
  @Override
  public void update(final List<? extends QueuedRequestDO> requests) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQueuedRequestDO.handleMultiple(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent class's insertOrUpdate inside one transaction on this database, so every write
  // it makes commits together or not at all. Unlike the plain insert and update, it does not check
  // for a suspending transaction.
  @Override
  public void insertOrUpdate(final QueuedRequestDO request) {
    __db.beginTransaction();
    try {
      // If the parent call throws, setTransactionSuccessful is skipped and endTransaction rolls
      // back. Transactions begun by any blocking methods it calls on this thread nest inside this
      // one.
      super.insertOrUpdate(request);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form of the same wrapper: the parent class handles the entire list inside a single
  // transaction.
  @Override
  public void insertOrUpdate(final List<? extends QueuedRequestDO> requests) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Loads the rows whose id is in the given list and returns them through the continuation. Ids
  // with no row are simply absent from the result. A duplicate id returns its row only once, since
  // IN matches each row at most once.
  @Override
  public Object getQueueRequestByIds(final List<String> ids,
      Continuation<? super List<QueuedRequestDO>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM queue WHERE id IN(");
    final int _inputSize = ids.size();
    // Adds one ? per id, comma-separated: three ids give "SELECT * FROM queue WHERE id IN(?,?,?)".
    // An empty list gives "IN()", which SQLite accepts and which matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The zero counts the fixed placeholders outside the IN list, of which this query has none.
    // The total must equal the number of ? in _sql.
    final int _argCount = 0 + _inputSize;
    // The query object comes from a shared pool and must be released; that happens in the finally
    // block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding happens here on the caller's thread, before the work is handed off. Positions are
    // 1-based, so the first id goes to ?1. A null element binds NULL, which IN never matches.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Lets a cancelled coroutine interrupt the running query instead of waiting for it to finish.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read is not wrapped in a transaction. Room runs the callable on its query
    // executor and resumes $completion with the list, or with the exception it threw.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QueuedRequestDO>>() {
      @Override
      public List<QueuedRequestDO> call() throws Exception {
        // maybeCopy is false, so rows are read straight from this cursor, which stays open until
        // the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, not position, so the column order of SELECT * does not
          // matter. A missing column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentId");
          final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentType");
          final int _cursorIndexOfMaskedPAN = CursorUtil.getColumnIndexOrThrow(_cursor, "maskedPAN");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
          final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
          final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
          final int _cursorIndexOfContinueOnFail = CursorUtil.getColumnIndexOrThrow(_cursor, "continueOnFail");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfCreatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimestamp");
          final int _cursorIndexOfUpdatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTimestamp");
          final int _cursorIndexOfNextRetryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRetryTimestamp");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          final int _cursorIndexOfFailureReason = CursorUtil.getColumnIndexOrThrow(_cursor, "failureReason");
          // Sized from getCount, so the list need not grow while rows are added.
          final List<QueuedRequestDO> _result = new ArrayList<QueuedRequestDO>(_cursor.getCount());
          // One entity per row, in the order the cursor returns them. No rows gives an empty list,
          // never null.
          while (_cursor.moveToNext()) {
            final QueuedRequestDO _item;
            final String _tmpId;
            // Every String column is checked for NULL first, so that SQL NULL becomes a Java null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpMerchantId;
            if (_cursor.isNull(_cursorIndexOfMerchantId)) {
              _tmpMerchantId = null;
            } else {
              _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            }
            final String _tmpEmployeeId;
            if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
              _tmpEmployeeId = null;
            } else {
              _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            final String _tmpPaymentId;
            if (_cursor.isNull(_cursorIndexOfPaymentId)) {
              _tmpPaymentId = null;
            } else {
              _tmpPaymentId = _cursor.getString(_cursorIndexOfPaymentId);
            }
            final String _tmpPaymentType;
            if (_cursor.isNull(_cursorIndexOfPaymentType)) {
              _tmpPaymentType = null;
            } else {
              _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
            }
            final String _tmpMaskedPAN;
            if (_cursor.isNull(_cursorIndexOfMaskedPAN)) {
              _tmpMaskedPAN = null;
            } else {
              _tmpMaskedPAN = _cursor.getString(_cursorIndexOfMaskedPAN);
            }
            final long _tmpAmount;
            // amount is read without a NULL check, so a NULL stored there would come back as 0.
            _tmpAmount = _cursor.getLong(_cursorIndexOfAmount);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            final String _tmpMethod;
            if (_cursor.isNull(_cursorIndexOfMethod)) {
              _tmpMethod = null;
            } else {
              _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
            }
            final String _tmpPayload;
            if (_cursor.isNull(_cursorIndexOfPayload)) {
              _tmpPayload = null;
            } else {
              _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
            }
            final String _tmpHeaders;
            if (_cursor.isNull(_cursorIndexOfHeaders)) {
              _tmpHeaders = null;
            } else {
              _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders);
            }
            final boolean _tmpContinueOnFail;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfContinueOnFail);
            // Reverses the 1/0 encoding from bind(): 1, or any other nonzero value, gives true and
            // 0 gives false.
            _tmpContinueOnFail = _tmp != 0;
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            final int _tmpPriority;
            // priority is read as an int with no NULL check, like amount.
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final Date _tmpCreatedTimestamp;
            final Long _tmp_1;
            // The NULL check hands the converter a null Long for an empty column instead of the 0
            // that getLong would report. Whatever the converter returns for that null becomes the
            // field.
            if (_cursor.isNull(_cursorIndexOfCreatedTimestamp)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            }
            _tmpCreatedTimestamp = QueueDbDataTypeConverters.INSTANCE.fromTimestamp(_tmp_1);
            final Date _tmpUpdatedTimestamp;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedTimestamp)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedTimestamp);
            }
            _tmpUpdatedTimestamp = QueueDbDataTypeConverters.INSTANCE.fromTimestamp(_tmp_3);
            final Date _tmpNextRetryTimestamp;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNextRetryTimestamp)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfNextRetryTimestamp);
            }
            _tmpNextRetryTimestamp = QueueDbDataTypeConverters.INSTANCE.fromTimestamp(_tmp_5);
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final int _tmpRetryCount;
            // retryCount, also primitive, is read with no NULL check.
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final String _tmpFailureReason;
            if (_cursor.isNull(_cursorIndexOfFailureReason)) {
              _tmpFailureReason = null;
            } else {
              _tmpFailureReason = _cursor.getString(_cursorIndexOfFailureReason);
            }
            // Positional constructor call: the 22 arguments must stay in the constructor's
            // parameter order, which here matches the INSERT column order.
            _item = new QueuedRequestDO(_tmpId,_tmpMerchantId,_tmpEmployeeId,_tmpRequestType,_tmpOrderId,_tmpPaymentId,_tmpPaymentType,_tmpMaskedPAN,_tmpAmount,_tmpUri,_tmpMethod,_tmpPayload,_tmpHeaders,_tmpContinueOnFail,_tmpExtra,_tmpPriority,_tmpCreatedTimestamp,_tmpUpdatedTimestamp,_tmpNextRetryTimestamp,_tmpState,_tmpRetryCount,_tmpFailureReason);
            _result.add(_item);
          }
          // The list is filled before the finally block runs, so callers never see a closed
          // cursor.
          return _result;
        } finally {
          // Both calls run even when mapping throws, so neither the cursor nor the pooled query is
          // left open. The statement goes back to the pool only once its cursor is closed.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every row in the table with no WHERE or ORDER BY, so the list order is whatever SQLite
  // yields and should not be relied on.
  @Override
  public Object getQueueRequests(Continuation<? super List<QueuedRequestDO>> $completion) {
    final String _sql = "SELECT * FROM queue";
    // No bind arguments; the pooled query is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Same cancellable, non-transactional execution on Room's executor as getQueueRequestByIds.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QueuedRequestDO>>() {
      @Override
      public List<QueuedRequestDO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The mapping below repeats the one in getQueueRequestByIds. A change to one column's
          // conversion has to be made in both.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentId");
          final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentType");
          final int _cursorIndexOfMaskedPAN = CursorUtil.getColumnIndexOrThrow(_cursor, "maskedPAN");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
          final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
          final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
          final int _cursorIndexOfContinueOnFail = CursorUtil.getColumnIndexOrThrow(_cursor, "continueOnFail");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfCreatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimestamp");
          final int _cursorIndexOfUpdatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTimestamp");
          final int _cursorIndexOfNextRetryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRetryTimestamp");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          final int _cursorIndexOfFailureReason = CursorUtil.getColumnIndexOrThrow(_cursor, "failureReason");
          final List<QueuedRequestDO> _result = new ArrayList<QueuedRequestDO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QueuedRequestDO _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpMerchantId;
            if (_cursor.isNull(_cursorIndexOfMerchantId)) {
              _tmpMerchantId = null;
            } else {
              _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            }
            final String _tmpEmployeeId;
            if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
              _tmpEmployeeId = null;
            } else {
              _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            final String _tmpPaymentId;
            if (_cursor.isNull(_cursorIndexOfPaymentId)) {
              _tmpPaymentId = null;
            } else {
              _tmpPaymentId = _cursor.getString(_cursorIndexOfPaymentId);
            }
            final String _tmpPaymentType;
            if (_cursor.isNull(_cursorIndexOfPaymentType)) {
              _tmpPaymentType = null;
            } else {
              _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
            }
            final String _tmpMaskedPAN;
            if (_cursor.isNull(_cursorIndexOfMaskedPAN)) {
              _tmpMaskedPAN = null;
            } else {
              _tmpMaskedPAN = _cursor.getString(_cursorIndexOfMaskedPAN);
            }
            final long _tmpAmount;
            _tmpAmount = _cursor.getLong(_cursorIndexOfAmount);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            final String _tmpMethod;
            if (_cursor.isNull(_cursorIndexOfMethod)) {
              _tmpMethod = null;
            } else {
              _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
            }
            final String _tmpPayload;
            if (_cursor.isNull(_cursorIndexOfPayload)) {
              _tmpPayload = null;
            } else {
              _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
            }
            final String _tmpHeaders;
            if (_cursor.isNull(_cursorIndexOfHeaders)) {
              _tmpHeaders = null;
            } else {
              _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders);
            }
            final boolean _tmpContinueOnFail;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfContinueOnFail);
            _tmpContinueOnFail = _tmp != 0;
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final Date _tmpCreatedTimestamp;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedTimestamp)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            }
            _tmpCreatedTimestamp = QueueDbDataTypeConverters.INSTANCE.fromTimestamp(_tmp_1);
            final Date _tmpUpdatedTimestamp;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedTimestamp)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedTimestamp);
            }
            _tmpUpdatedTimestamp = QueueDbDataTypeConverters.INSTANCE.fromTimestamp(_tmp_3);
            final Date _tmpNextRetryTimestamp;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNextRetryTimestamp)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfNextRetryTimestamp);
            }
            _tmpNextRetryTimestamp = QueueDbDataTypeConverters.INSTANCE.fromTimestamp(_tmp_5);
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final String _tmpFailureReason;
            if (_cursor.isNull(_cursorIndexOfFailureReason)) {
              _tmpFailureReason = null;
            } else {
              _tmpFailureReason = _cursor.getString(_cursorIndexOfFailureReason);
            }
            _item = new QueuedRequestDO(_tmpId,_tmpMerchantId,_tmpEmployeeId,_tmpRequestType,_tmpOrderId,_tmpPaymentId,_tmpPaymentType,_tmpMaskedPAN,_tmpAmount,_tmpUri,_tmpMethod,_tmpPayload,_tmpHeaders,_tmpContinueOnFail,_tmpExtra,_tmpPriority,_tmpCreatedTimestamp,_tmpUpdatedTimestamp,_tmpNextRetryTimestamp,_tmpState,_tmpRetryCount,_tmpFailureReason);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes the rows whose ids are listed, and ids with no row are ignored. The deleted-row count
  // is dropped, so callers learn only of success or a thrown exception.
  @Override
  public Object deleteQueueRequests(final List<String> ids, Continuation<? super Unit> $completion) {
    // true makes Room run the callable on its transaction executor, which keeps this write apart
    // from reads.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // ids is read only when the callable runs on the executor, not at the call site.
        // getQueueRequestByIds, by contrast, binds before handing off.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM queue WHERE id IN(");
        final int _inputSize = ids.size();
        // Three ids produce "DELETE FROM queue WHERE id IN(?,?,?)". An empty list produces "IN()",
        // which deletes nothing.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled anew on each call, because the placeholder count varies with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // 1-based positions in list order; a null id binds NULL, which IN never matches.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // The transaction wraps only the execution, so the delete of all listed rows commits as
        // one unit, or not at all if it throws.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value Kotlin callers receive when the suspending call completes.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empty, so no converter instance has to be supplied to the database builder;
  // QueueDbDataTypeConverters is reached only through its static INSTANCE.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
