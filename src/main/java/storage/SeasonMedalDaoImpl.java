/*
 * Reads and writes SeasonMedal rows through Room: a blocking per-season count, a Single that loads
 * every row, and Completables that insert or update one row. Both writers bind a SeasonMedal2's
 * fields through statement adapters built once in the constructor, and run each write in its own
 * transaction. Reads map columns by name, so column order in the table does not matter.
 */
package storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.Completable;

public final class SeasonMedalDaoImpl implements SeasonMedalDao {
  public final RoomDatabase __db;

  /**
   * Builds the INSERT statement and binds id, seasonId, medal and date in that order; null medal
   * or date values are stored as NULL.
   */
  public final EntityInsertionAdapter<SeasonMedal2> __insertionAdapterOfSeasonMedal2;

  public final EntityDeletionOrUpdateAdapter<SeasonMedal2> __deletionAdapterOfSeasonMedal2;

  public SeasonMedalDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSeasonMedal2 = new EntityInsertionAdapter<SeasonMedal2>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new medal built with id 0 is stored
        // without an explicit key, while id 5 is written as 5. OR ABORT makes a constraint
        // conflict fail the insert.
        return "INSERT OR ABORT INTO `SeasonMedal` (`id`,`seasonId`,`medal`,`date`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeasonMedal2 value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSeasonId());
        if (value.getMedal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMedal());
        }
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDate());
        }
      }
    };
    this.__deletionAdapterOfSeasonMedal2 = new EntityDeletionOrUpdateAdapter<SeasonMedal2>(__db) {
      @Override
      public String createQuery() {
        // Despite the field name, this statement updates the row whose id matches and overwrites
        // all four columns.
        return "UPDATE OR ABORT `SeasonMedal` SET `id` = ?,`seasonId` = ?,`medal` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeasonMedal2 value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSeasonId());
        if (value.getMedal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMedal());
        }
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDate());
        }
        // The id is bound a second time for the WHERE clause; a medal with id 7 rewrites row 7,
        // and if no row has id 7 nothing changes.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public int countBySeason(int seasonId) {
    final String _sql = "SELECT COUNT(*) FROM SeasonMedal WHERE seasonId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seasonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even when nothing matches, so the 0 branch only covers an empty
      // cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the pooled query object after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public Single<List<SeasonMedal2>> get() {
    final String _sql = "SELECT * FROM SeasonMedal";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs when the Single is subscribed, not when get is called; each run builds a new
    // list from the cursor, which is empty if the table has no rows.
    return RxRoom.createSingle(new Callable<List<SeasonMedal2>>() {
      @Override
      public List<SeasonMedal2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
          final int _cursorIndexOfMedal = CursorUtil.getColumnIndexOrThrow(_cursor, "medal");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          // getCount sizes the list up front so adding rows does not regrow it.
          final List<SeasonMedal2> _result = new ArrayList<SeasonMedal2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SeasonMedal2 _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSeasonId;
            _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            final String _tmpMedal;
            _tmpMedal = _cursor.getString(_cursorIndexOfMedal);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item = new SeasonMedal2(_tmpId,_tmpSeasonId,_tmpMedal,_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is garbage collected, since the
      // Single may run the query more than once.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable updateMedal(final SeasonMedal2 medal) {
    // fromCallable defers the write until subscription, and each subscription repeats it.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSeasonMedal2.handle(medal);
          // Only reached when the update did not throw; otherwise endTransaction rolls the change
          // back and the Completable reports the error.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertMedal(final SeasonMedal2 medal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // With OR ABORT, a conflicting row makes insert throw, so the transaction is not marked
          // successful and is rolled back.
          __insertionAdapterOfSeasonMedal2.insert(medal);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
