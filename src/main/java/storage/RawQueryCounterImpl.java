/*
 * Runs a caller-supplied query on the Room database and returns the first column of its first row
 * as an int, or 0 when no row comes back.
 */
package storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class RawQueryCounterImpl implements SeasonMedalRawDao {
  public final RoomDatabase __db;

  public RawQueryCounterImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public int rawCount(SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even if reading the value throws.
      _cursor.close();
    }
  }
}
