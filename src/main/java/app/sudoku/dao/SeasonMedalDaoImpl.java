/*
 * Stores, updates, counts and reads the medal rows of the SeasonMedal table, keyed by season, and
 * hands each operation back as an RxJava Completable, Maybe or Single that does no database work
 * until it is subscribed. Medal values go through the shared DatabaseConverters both ways:
 * formatMedal turns a Medal into the text that is bound or matched, and parseMedal turns stored
 * text back into a Medal. Writes run inside a transaction on the RoomDatabase and reuse the
 * prepared insert, update and delete statements built once in the constructor. Queries bind their
 * arguments when the method is called but run the cursor only on subscription.
 */
package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.game.DatabaseConverters;
import app.difficulty.Medal;

import com.lorrafen.sudoku.game.store.SeasonMedal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Room data access object for SeasonMedal rows; one instance holds the statements that every call
 * reuses.
 */
public final class SeasonMedalDaoImpl implements SeasonMedalDao {
    public final RoomDatabase database;

    /**
     * Shared by the insert, update and query paths, so a Medal is written and matched with the
     * same text form that get() parses back.
     */
    public final DatabaseConverters converter;

    public final EntityInsertionAdapter<SeasonMedal> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<SeasonMedal> updateAdapter;

    public final SharedSQLiteStatement deleteStatement;

    /**
     * Builds the statement holders only; each SQL string is compiled later, when an operation
     * first acquires it.
     */
    public SeasonMedalDaoImpl(final RoomDatabase database) {
        converter = new DatabaseConverters();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SeasonMedal>(database) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL instead of 0, which lets the table assign a key
                // when id is its integer primary key. For example, a new SeasonMedal with id 0 is
                // stored with a fresh id, while one with id 7 is stored as 7. OR ABORT makes a
                // clash on a unique key throw, and the row is not written.
                return "INSERT OR ABORT INTO `SeasonMedal` (`id`,`seasonId`,`medal`,`date`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SeasonMedal value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSeasonId());
                final String _tmp;
                _tmp = converter.formatMedal(value.getMedal());
                // A Medal that formatMedal maps to null is stored as SQL NULL.
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.getDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDate());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SeasonMedal>(database) {
            @Override
            public String createQuery() {
                // The WHERE clause uses the same id that is written back at slot 1, so the update
                // changes seasonId, medal and date of the row whose id matches the entity, and
                // changes nothing when no row has that id.
                return "UPDATE OR ABORT `SeasonMedal` SET `id` = ?,`seasonId` = ?,`medal` = ?,`date` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SeasonMedal value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSeasonId());
                final String _tmp;
                _tmp = converter.formatMedal(value.getMedal());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.getDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDate());
                }
                // Slot 5 is the WHERE id; it must match the id bound at slot 1 for the row to be
                // found.
                stmt.bindLong(5, value.getId());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every medal row of one season in a single statement, with the season id
                // bound per call.
                return "DELETE FROM SeasonMedal WHERE seasonId == ?";
            }
        };
    }

    @Override
    public Completable insertMedal(final SeasonMedal medal) {
        // fromCallable defers the insert until subscription and turns a thrown exception, such as
        // an OR ABORT conflict, into an onError signal.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(medal);
                    // Only this marks the transaction for commit; if insert throws, endTransaction
                    // in finally rolls it back.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Maybe<Integer> countMedal(int seasonId, Medal medal) {
        // COUNT(*) always yields exactly one row, so on a normal run the Maybe emits a number, 0
        // when the season has no such medal.
        final String _sql = "SELECT COUNT(*) FROM SeasonMedal WHERE seasonId = ? AND medal = ?";
        // The statement is bound now but queried on subscription, so the same bound query serves
        // every subscription until finalize releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, seasonId);
        _argIndex = 2;
        final String _tmp;
        _tmp = converter.formatMedal(medal);
        // SQL equality never matches NULL, so a medal that formats to null gives a count of 0.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Returning null from the callable makes the Maybe complete empty instead of emitting.
        return Maybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<String> getMedalDate(int seasonId, Medal medal) {
        // There is no ORDER BY, so when a season holds several rows for the same medal, which date
        // comes back is not defined.
        final String _sql = "SELECT date FROM SeasonMedal WHERE seasonId = ? AND medal = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, seasonId);
        _argIndex = 2;
        final String _tmp;
        _tmp = converter.formatMedal(medal);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        return Maybe.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    String _result;
                    // Only the first row is read. If no row matches, or the stored date is NULL,
                    // the result is null and the Maybe completes without a value.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getString(0);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<SeasonMedal>> get() {
        // Returns every row of all seasons, in whatever order SQLite gives.
        final String _sql = "SELECT * FROM SeasonMedal";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createSingle treats a null result as an error, but this callable always returns a list,
        // so an empty table emits an empty list.
        return RxRoom.createSingle(new Callable<List<SeasonMedal>>() {
            @Override
            public List<SeasonMedal> call() throws Exception {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Looking columns up by name keeps the mapping correct whatever the column
                    // order of SELECT *, and throws if a column is missing.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
                    int _cursorIndexOfMedal = CursorUtil.getColumnIndexOrThrow(_cursor, "medal");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    // Presized to the row count the cursor reports, so the list does not grow
                    // while filling.
                    List<SeasonMedal> _result = new ArrayList<SeasonMedal>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SeasonMedal _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpSeasonId;
                        _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        final Medal _tmpMedal;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfMedal);
                        // Medal text is turned back into an enum value by the same converter that
                        // wrote it.
                        _tmpMedal = converter.parseMedal(_tmp);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        _item = new SeasonMedal(_tmpId, _tmpSeasonId, _tmpMedal, _tmpDate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Completable updateMedal(final SeasonMedal medal) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    // handle returns the number of rows changed, which is ignored here, so
                    // updating an id that is absent still completes normally.
                    updateAdapter.handle(medal);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Completable deleteForSeason(final int seasonId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The shared statement is taken from Room's holder and must go back through
                // release in finally, so a later call can reuse it.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, seasonId);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    // Release comes after endTransaction, so the statement is returned whether the
                    // delete committed or rolled back.
                    deleteStatement.release(_stmt);
                }
                return null;
            }
        });
    }
}
