/*
 * Persists merchant records in the `merchants` table and reads one back by id. The constructor
 * builds one insertion adapter and one update adapter on the shared database. Both turn a
 * MerchantDO into statement parameters, flattening its nested objects and lists into strings
 * through DataTypeConverters. The id lookup reverses that mapping column by column. Each write
 * runs in its own transaction that commits only when the adapter call returns normally, while the
 * lookup suspends the calling coroutine as Room runs the query and can be cancelled.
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

import com.calvotro.sdk.gosdk.core.data.model.AdditionalChargeResponse;
import com.calvotro.sdk.gosdk.core.data.model.Address;
import com.calvotro.sdk.gosdk.core.data.model.GatewayResponse;
import com.calvotro.sdk.gosdk.core.data.model.MerchantPlanResponse;
import com.calvotro.sdk.gosdk.core.data.model.Properties;
import com.calvotro.sdk.gosdk.core.data.model.Reseller;
import com.calvotro.sdk.gosdk.core.data.model.TerminalParamsResponse;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.DataTypeConverters;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.MerchantDO;
import com.calvotro.sdk.gosdk.core.domain.model.Entitlement;
import com.calvotro.sdk.gosdk.core.domain.model.MerchantBoarding;
import com.calvotro.sdk.gosdk.core.domain.model.MerchantSetting;
import com.calvotro.sdk.gosdk.model.Tender;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Concrete DAO for MerchantDO; the abstract MerchantDao supplies the insertOrUpdate logic that the
 * overrides below wrap in transactions.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MerchantDao_Impl extends MerchantDao {
  // Database shared by both adapters and the query; every transaction below begins and ends on it.
  private final RoomDatabase __db;

  // Inserts use INSERT OR IGNORE, so a row that conflicts with a unique or primary-key constraint
  // is skipped silently instead of replacing the stored row or raising an error.
  private final EntityInsertionAdapter<MerchantDO> __insertionAdapterOfMerchantDO;

  // Updates use UPDATE OR ABORT keyed on id, so a constraint violation throws and aborts the
  // statement.
  private final EntityDeletionOrUpdateAdapter<MerchantDO> __updateAdapterOfMerchantDO;

  public MerchantDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMerchantDO = new EntityInsertionAdapter<MerchantDO>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes parameter indices 1 to 13 used by bind below; adding or
        // reordering a column means changing both together.
        return "INSERT OR IGNORE INTO `merchants` (`id`,`name`,`address`,`merchantPlan`,`properties`,`gateway`,`reseller`,`merchantBoarding`,`terminalParams`,`tenders`,`settings`,`additionalCharges`,`entitlements`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MerchantDO value) {
        // Each value is checked before binding because Android's bindString rejects null; absent
        // values are written as SQL NULL instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Nested objects and lists are flattened to strings by DataTypeConverters, and whenever a
        // converter returns null the column is stored as NULL.
        final String _tmp = DataTypeConverters.INSTANCE.fromMerchantAddress(value.getAddress());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = DataTypeConverters.INSTANCE.fromMerchantPlanResponse(value.getMerchantPlan());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2 = DataTypeConverters.INSTANCE.fromMerchantProperties(value.getProperties());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = DataTypeConverters.INSTANCE.fromMerchantGatewayResponse(value.getGateway());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4 = DataTypeConverters.INSTANCE.fromReseller(value.getReseller());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5 = DataTypeConverters.INSTANCE.fromMerchantBoarding(value.getMerchantBoarding());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6 = DataTypeConverters.INSTANCE.fromTerminalParameterResponse(value.getTerminalParams());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        final String _tmp_7 = DataTypeConverters.INSTANCE.fromTendersList(value.getTenders());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_7);
        }
        final String _tmp_8 = DataTypeConverters.INSTANCE.fromMerchantSettingList(value.getSettings());
        if (_tmp_8 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_8);
        }
        final String _tmp_9 = DataTypeConverters.INSTANCE.fromAdditionalChargeResponseList(value.getAdditionalCharges());
        if (_tmp_9 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_9);
        }
        final String _tmp_10 = DataTypeConverters.INSTANCE.fromEntitlementList(value.getEntitlements());
        if (_tmp_10 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_10);
        }
      }
    };
    this.__updateAdapterOfMerchantDO = new EntityDeletionOrUpdateAdapter<MerchantDO>(__db) {
      @Override
      public String createQuery() {
        // Every column, including id, is rewritten, and the WHERE clause takes a 14th parameter,
        // so the row changed is the one whose id equals the object's own id.
        return "UPDATE OR ABORT `merchants` SET `id` = ?,`name` = ?,`address` = ?,`merchantPlan` = ?,`properties` = ?,`gateway` = ?,`reseller` = ?,`merchantBoarding` = ?,`terminalParams` = ?,`tenders` = ?,`settings` = ?,`additionalCharges` = ?,`entitlements` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MerchantDO value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final String _tmp = DataTypeConverters.INSTANCE.fromMerchantAddress(value.getAddress());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = DataTypeConverters.INSTANCE.fromMerchantPlanResponse(value.getMerchantPlan());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2 = DataTypeConverters.INSTANCE.fromMerchantProperties(value.getProperties());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = DataTypeConverters.INSTANCE.fromMerchantGatewayResponse(value.getGateway());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4 = DataTypeConverters.INSTANCE.fromReseller(value.getReseller());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5 = DataTypeConverters.INSTANCE.fromMerchantBoarding(value.getMerchantBoarding());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6 = DataTypeConverters.INSTANCE.fromTerminalParameterResponse(value.getTerminalParams());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        final String _tmp_7 = DataTypeConverters.INSTANCE.fromTendersList(value.getTenders());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_7);
        }
        final String _tmp_8 = DataTypeConverters.INSTANCE.fromMerchantSettingList(value.getSettings());
        if (_tmp_8 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_8);
        }
        final String _tmp_9 = DataTypeConverters.INSTANCE.fromAdditionalChargeResponseList(value.getAdditionalCharges());
        if (_tmp_9 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_9);
        }
        final String _tmp_10 = DataTypeConverters.INSTANCE.fromEntitlementList(value.getEntitlements());
        if (_tmp_10 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_10);
        }
        // Parameter 14 repeats the id for the WHERE clause; with a null id, `id = NULL` is never
        // true in SQL, so the update changes no row.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
  }

  // Returns the SQLite row id of the new row, or -1 when OR IGNORE skipped it, which lets callers
  // tell a fresh insert from a conflicting one.
  @Override
  public long insert(final MerchantDO merchantDO) {
    // Fails fast when called while a suspending (coroutine) transaction is active, since this is a
    // blocking call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMerchantDO.insertAndReturnId(merchantDO);
      // Marking success before endTransaction is what commits; if insertAndReturnId throws, this
      // line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one id per input element in the same order, -1 for each skipped element; the whole
  // list commits together or not at all.
  @Override
  public List<Long> insert(final List<? extends MerchantDO> merchants) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfMerchantDO.insertAndReturnIdsList(merchants);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The changed-row count that handle returns is discarded, so updating an id that is not stored
  // does nothing and reports nothing.
  @Override
  public void update(final MerchantDO merchantDO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMerchantDO.handle(merchantDO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All elements are updated in one transaction; an ABORT on any element throws before success is
  // marked, so earlier updates in the batch are rolled back too.
  @Override
  public void update(final List<? extends MerchantDO> merchants) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMerchantDO.handleMultiple(merchants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Unlike insert and update, this skips the suspending-transaction check; the base-class logic
  // runs inside this transaction, so all of its writes commit or roll back as one unit.
  @Override
  public void insertOrUpdate(final MerchantDO merchantDO) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(merchantDO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form of the above: the base-class handling of the whole list shares a single transaction.
  @Override
  public void insertOrUpdate(final List<? extends MerchantDO> merchants) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(merchants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending lookup: the returned Object is either the result or Kotlin's suspension marker,
  // with the value then delivered through continuation.
  @Override
  public Object getMerchantInfo(final String merchantId,
      final Continuation<? super MerchantDO> continuation) {
    final String _sql = "SELECT * FROM merchants WHERE id = ?";
    // Takes a pooled query with one argument slot; it must be released after use, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null merchantId binds NULL, and `id = NULL` never matches, so the lookup then yields null.
    if (merchantId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, merchantId);
    }
    // Lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the read without wrapping it in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MerchantDO>() {
      @Override
      public MerchantDO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name, so the column order of SELECT * does not matter;
          // a missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfMerchantPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantPlan");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
          final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
          final int _cursorIndexOfReseller = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller");
          final int _cursorIndexOfMerchantBoarding = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantBoarding");
          final int _cursorIndexOfTerminalParams = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalParams");
          final int _cursorIndexOfTenders = CursorUtil.getColumnIndexOrThrow(_cursor, "tenders");
          final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
          final int _cursorIndexOfAdditionalCharges = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalCharges");
          final int _cursorIndexOfEntitlements = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlements");
          final MerchantDO _result;
          // Only the first row is read; when no row matches, the result is null rather than an
          // exception.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // Each stored string goes through the matching to* converter, and a NULL column hands
            // null to that converter.
            final Address _tmpAddress;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAddress);
            }
            _tmpAddress = DataTypeConverters.INSTANCE.toMerchantAddress(_tmp);
            final MerchantPlanResponse _tmpMerchantPlan;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMerchantPlan)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMerchantPlan);
            }
            _tmpMerchantPlan = DataTypeConverters.INSTANCE.toMerchantPlanResponse(_tmp_1);
            final Properties _tmpProperties;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfProperties)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfProperties);
            }
            _tmpProperties = DataTypeConverters.INSTANCE.toMerchantProperties(_tmp_2);
            final GatewayResponse _tmpGateway;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGateway)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGateway);
            }
            _tmpGateway = DataTypeConverters.INSTANCE.toMerchantGatewayResponse(_tmp_3);
            final Reseller _tmpReseller;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfReseller)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfReseller);
            }
            _tmpReseller = DataTypeConverters.INSTANCE.toReseller(_tmp_4);
            final MerchantBoarding _tmpMerchantBoarding;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfMerchantBoarding)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfMerchantBoarding);
            }
            _tmpMerchantBoarding = DataTypeConverters.INSTANCE.toMerchantBoarding(_tmp_5);
            final TerminalParamsResponse _tmpTerminalParams;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTerminalParams)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTerminalParams);
            }
            _tmpTerminalParams = DataTypeConverters.INSTANCE.toTerminalParameterResponse(_tmp_6);
            final List<Tender> _tmpTenders;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTenders)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfTenders);
            }
            _tmpTenders = DataTypeConverters.INSTANCE.toTendersList(_tmp_7);
            final List<MerchantSetting> _tmpSettings;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfSettings)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfSettings);
            }
            _tmpSettings = DataTypeConverters.INSTANCE.toMerchantSettingList(_tmp_8);
            final List<AdditionalChargeResponse> _tmpAdditionalCharges;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfAdditionalCharges)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfAdditionalCharges);
            }
            _tmpAdditionalCharges = DataTypeConverters.INSTANCE.toAdditionalChargeResponseList(_tmp_9);
            final List<Entitlement> _tmpEntitlements;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfEntitlements)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfEntitlements);
            }
            _tmpEntitlements = DataTypeConverters.INSTANCE.toEntitlementList(_tmp_10);
            // Values are passed positionally, so this argument order must match MerchantDO's
            // constructor exactly.
            _result = new MerchantDO(_tmpId,_tmpName,_tmpAddress,_tmpMerchantPlan,_tmpProperties,_tmpGateway,_tmpReseller,_tmpMerchantBoarding,_tmpTerminalParams,_tmpTenders,_tmpSettings,_tmpAdditionalCharges,_tmpEntitlements);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement happen even if a converter throws,
          // returning the query object to its pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Empty because this DAO calls DataTypeConverters directly through INSTANCE rather than relying
  // on converters registered with the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
