package eventbatch;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eventstore.EventDbo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EventDbo> __insertionAdapterOfEventDbo;

  private final EntityDeletionOrUpdateAdapter<EventDbo> __deletionAdapterOfEventDbo;

  private final EntityDeletionOrUpdateAdapter<EventDbo> __updateAdapterOfEventDbo;

  private final SharedSQLiteStatement __preparedStmtOfClearImmediateFlags;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventDbo = new EntityInsertionAdapter<EventDbo>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as null, so SQLite assigns the next key (autoGenerate).
        return "INSERT OR ABORT INTO `events` (`id`,`time`,`name`,`payload_text`,`immediate_event`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventDbo value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindString(3, value.getName());
        stmt.bindString(4, value.getPayloadText());
        stmt.bindLong(5, value.isImmediate() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfEventDbo = new EntityDeletionOrUpdateAdapter<EventDbo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `events` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventDbo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEventDbo = new EntityDeletionOrUpdateAdapter<EventDbo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `events` SET `id` = ?,`time` = ?,`name` = ?,`payload_text` = ?,`immediate_event` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventDbo value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindString(3, value.getName());
        stmt.bindString(4, value.getPayloadText());
        stmt.bindLong(5, value.isImmediate() ? 1 : 0);
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfClearImmediateFlags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE events SET immediate_event = 0 WHERE immediate_event = 1";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM events";
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM events WHERE time < ?";
      }
    };
  }

  @Override
  public long insert(final EventDbo event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEventDbo.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EventDbo event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEventDbo.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEvents(final List<EventDbo> events) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEventDbo.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EventDbo event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEventDbo.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearImmediateFlags() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearImmediateFlags.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearImmediateFlags.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteOlderThan(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    _stmt.bindLong(1, timestamp);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  @Override
  public List<EventDbo> getBatch(final int batchSize) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE immediate_event = 0 LIMIT ?", 1);
    _statement.bindLong(1, batchSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EventDbo> _result = new ArrayList<EventDbo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readEvent(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventDbo getById(final long eventId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE id = ?", 1);
    _statement.bindLong(1, eventId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        return readEvent(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countNonImmediate() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM events WHERE immediate_event = 0", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private EventDbo readEvent(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfPayloadText = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_text");
    final int _cursorIndexOfIsImmediate = CursorUtil.getColumnIndexOrThrow(_cursor, "immediate_event");
    return new EventDbo(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfTimestamp),
        _cursor.getString(_cursorIndexOfName),
        _cursor.getString(_cursorIndexOfPayloadText),
        _cursor.getInt(_cursorIndexOfIsImmediate) != 0);
  }
}
