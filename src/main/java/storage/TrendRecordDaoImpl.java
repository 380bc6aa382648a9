/*
 * Looks up a single TrendRecord by name with a blocking Room query and returns it, or null when no
 * row matches. The name is bound as a parameter, and the result's five fields are read by column
 * name into a new TrendRecord.
 */
package storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class TrendRecordDaoImpl implements TrendRecordDao {
  public final RoomDatabase __db;

  public TrendRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public TrendRecord get(String name) {
    final String _sql = "SELECT * FROM TrendRecord WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL, and since name = NULL is never true in SQL, the lookup then
    // returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Room rejects this blocking call when made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValueNumeric = CursorUtil.getColumnIndexOrThrow(_cursor, "valueNumeric");
      final int _cursorIndexOfValueReal = CursorUtil.getColumnIndexOrThrow(_cursor, "valueReal");
      final int _cursorIndexOfValueString = CursorUtil.getColumnIndexOrThrow(_cursor, "valueString");
      // Each column lookup throws if the table lacks that column, before any row is read.
      final int _cursorIndexOfTimePoint = CursorUtil.getColumnIndexOrThrow(_cursor, "timePoint");
      final TrendRecord _result;
      // LIMIT 1 means at most one row exists, so only the first is read.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpValueNumeric;
        _tmpValueNumeric = _cursor.getLong(_cursorIndexOfValueNumeric);
        final float _tmpValueReal;
        // valueReal is read as a float, so a stored double loses precision.
        _tmpValueReal = _cursor.getFloat(_cursorIndexOfValueReal);
        final String _tmpValueString;
        _tmpValueString = _cursor.getString(_cursorIndexOfValueString);
        final long _tmpTimePoint;
        _tmpTimePoint = _cursor.getLong(_cursorIndexOfTimePoint);
        _result = new TrendRecord(_tmpName,_tmpValueNumeric,_tmpValueReal,_tmpValueString,_tmpTimePoint);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
