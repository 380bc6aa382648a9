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

import app.season.SudokuGame;
import app.season.StatsComplexity;
import app.difficulty.Complexity;
import app.converter.game.DatabaseConverters;
import app.converter.cells.BoardConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Room-backed data access for SudokuGame rows. Each query or statement object lives as long as
 * this instance. The shared statements are compiled once and reused on every call.
 */
public final class SudokuGameDaoImpl implements SudokuGameDao {

    public final DatabaseConverters converters = new DatabaseConverters();

    public final BoardConverters cellsConverter = new BoardConverters();

    public final RoomDatabase database;

    public final EntityInsertionAdapter<SudokuGame> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<SudokuGame> updateAdapter;

    public final EntityDeletionOrUpdateAdapter<SudokuGame> updateAdapter2;

    public final SharedSQLiteStatement sharedStatement;

    public final SharedSQLiteStatement deleteByDcDateStatement;

    public final SharedSQLiteStatement deleteByIdStatement;

    public final SharedSQLiteStatement updateSeasonAndIdStatement;

    public final SharedSQLiteStatement interruptStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    public SudokuGameDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SudokuGame>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SudokuGame value) {
                // Nullable values are written as SQL NULL. Primitive counters always go through
                // bindLong, so they can never be NULL.
                if(value.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getType());
                }
                statement.bindLong(2, value.getId());
                statement.bindLong(3, value.seasonId);
                statement.bindLong(4, value.getLevelNumber());
                final String _tmp = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameComplexity(value.getComplexity());
                if(_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
                final String _tmp_1 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameState(value.getState());
                if(_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
                statement.bindLong(7, value.getTotalTime());
                statement.bindLong(8, value.getLastPlayed());
                statement.bindLong(9, value.getHintsLeft());
                final String _tmp_2 = SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).toText(value.getCells());
                if(_tmp_2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_2);
                }
                if(value.getSolution() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSolution());
                }
                if(value.getDcDate() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getDcDate());
                }
                final String _tmp_3 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameTarget(value.getTarget());
                if(_tmp_3 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp_3);
                }
                final byte[] _tmp_4 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).writeCommandStack(value.getCommandStack());
                if(_tmp_4 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindBlob(14, _tmp_4);
                }
                // From here the getter names no longer follow the column names. Parameter 15 fills
                // `attempt`, 16 fills `mistakesLimit`, 19 fills `score`, 25 fills `hintsZero`, and
                // so on to 38, which fills `zoomFieldAmount`. Only the position decides the
                // column.
                statement.bindLong(15, value.getAttemptCount());
                statement.bindLong(16, value.getRowsCount());
                statement.bindLong(17, value.getMistakesCount());
                statement.bindLong(18, value.getMistakesCountAll());
                statement.bindLong(19, value.getTrendScore());
                statement.bindLong(20, value.getScoreTime());
                if(value.getTrendIdValue() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getTrendIdValue());
                }
                if(value.getTrendValueText() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getTrendValueText());
                }
                statement.bindLong(23, value.getHintsUsed());
                statement.bindLong(24, value.getHintsEnded());
                statement.bindLong(25, value.getHintsRemoved());
                statement.bindLong(26, value.getHintsAdd());
                statement.bindLong(27, value.getRemovedCount());
                statement.bindLong(28, value.getHintsZero());
                statement.bindLong(29, value.getHintsUsedCount());
                statement.bindLong(30, value.getFills());
                statement.bindLong(31, value.getHintsGiven());
                statement.bindLong(32, value.getValuesCount());
                statement.bindLong(33, value.getIdenticalCount());
                statement.bindLong(34, value.getNotesCount());
                statement.bindLong(35, value.getUndoCount());
                statement.bindLong(36, value.getErasesCount());
                statement.bindLong(37, value.getFillCount());
                statement.bindLong(38, value.getMistakesLeft());
            }

            @Override
            public String createQuery() {
                // Parameters bind by position. The Nth "?" fills the Nth column in this list,
                // whatever the getter feeding it is called. Reordering the list means reordering
                // bind() the same way. nullif turns an id of 0 into NULL, so an unset id is never
                // written as 0; any other id is stored as given. OR ABORT makes a conflicting row
                // fail the statement instead of replacing it.
                return "INSERT OR ABORT INTO `SudokuGame` (`type`,`id`,`seasonId`,`levelId`,`complexity`,`state`,`time`,`lastPlayed`,`hintsLeft`,`cells`,`solution`,`dcDate`,`target`,`commandStack`,`attempt`,`mistakesLimit`,`mistakesCount`,`mistakesCountAll`,`score`,`scoreTime`,`trendId`,`trendValue`,`hintsUsed`,`hintsEnded`,`hintsZero`,`hintsAdd`,`pauses`,`erases`,`undoes`,`notesFilled`,`misclicks`,`pencilOn`,`pencilOff`,`rewardedCancel`,`rewardedWatch`,`countOfClicks`,`countOfClicksFi`,`zoomFieldAmount`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Despite its name, this adapter deletes rather than updates.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SudokuGame>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SudokuGame value) {
                statement.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {
                // This adapter deletes the row whose id matches the entity. Only the id is bound;
                // no other field is read.
                return "DELETE FROM `SudokuGame` WHERE `id` = ?";
            }
        };
        this.updateAdapter2 = new EntityDeletionOrUpdateAdapter<SudokuGame>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SudokuGame value) {
                if(value.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getType());
                }
                statement.bindLong(2, value.getId());
                statement.bindLong(3, value.seasonId);
                statement.bindLong(4, value.getLevelNumber());
                final String _tmp = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameComplexity(value.getComplexity());
                if(_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
                final String _tmp_1 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameState(value.getState());
                if(_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
                statement.bindLong(7, value.getTotalTime());
                statement.bindLong(8, value.getLastPlayed());
                statement.bindLong(9, value.getHintsLeft());
                final String _tmp_2 = SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).toText(value.getCells());
                if(_tmp_2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_2);
                }
                if(value.getSolution() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSolution());
                }
                if(value.getDcDate() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getDcDate());
                }
                final String _tmp_3 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameTarget(value.getTarget());
                if(_tmp_3 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp_3);
                }
                final byte[] _tmp_4 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).writeCommandStack(value.getCommandStack());
                if(_tmp_4 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindBlob(14, _tmp_4);
                }
                statement.bindLong(15, value.getAttemptCount());
                statement.bindLong(16, value.getRowsCount());
                statement.bindLong(17, value.getMistakesCount());
                statement.bindLong(18, value.getMistakesCountAll());
                statement.bindLong(19, value.getTrendScore());
                statement.bindLong(20, value.getScoreTime());
                if(value.getTrendIdValue() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getTrendIdValue());
                }
                if(value.getTrendValueText() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getTrendValueText());
                }
                statement.bindLong(23, value.getHintsUsed());
                statement.bindLong(24, value.getHintsEnded());
                statement.bindLong(25, value.getHintsRemoved());
                statement.bindLong(26, value.getHintsAdd());
                statement.bindLong(27, value.getRemovedCount());
                statement.bindLong(28, value.getHintsZero());
                statement.bindLong(29, value.getHintsUsedCount());
                statement.bindLong(30, value.getFills());
                statement.bindLong(31, value.getHintsGiven());
                statement.bindLong(32, value.getValuesCount());
                statement.bindLong(33, value.getIdenticalCount());
                statement.bindLong(34, value.getNotesCount());
                statement.bindLong(35, value.getUndoCount());
                statement.bindLong(36, value.getErasesCount());
                statement.bindLong(37, value.getFillCount());
                statement.bindLong(38, value.getMistakesLeft());
                // Parameter 39 is the WHERE key. The row is found by its current id and rewritten
                // with all 38 columns, including `id` set to that same value.
                statement.bindLong(39, value.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `SudokuGame` SET `type` = ?,`id` = ?,`seasonId` = ?,`levelId` = ?,`complexity` = ?,`state` = ?,`time` = ?,`lastPlayed` = ?,`hintsLeft` = ?,`cells` = ?,`solution` = ?,`dcDate` = ?,`target` = ?,`commandStack` = ?,`attempt` = ?,`mistakesLimit` = ?,`mistakesCount` = ?,`mistakesCountAll` = ?,`score` = ?,`scoreTime` = ?,`trendId` = ?,`trendValue` = ?,`hintsUsed` = ?,`hintsEnded` = ?,`hintsZero` = ?,`hintsAdd` = ?,`pauses` = ?,`erases` = ?,`undoes` = ?,`notesFilled` = ?,`misclicks` = ?,`pencilOn` = ?,`pencilOff` = ?,`rewardedCancel` = ?,`rewardedWatch` = ?,`countOfClicks` = ?,`countOfClicksFi` = ?,`zoomFieldAmount` = ? WHERE `id` = ?";
            }
        };
        this.sharedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes finished games of one complexity, but only when they have no dcDate and
                // seasonId 0. A NULL complexity argument never matches, because "= NULL" is never
                // true in SQL.
                return "DELETE FROM SudokuGame WHERE complexity = ? AND dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED')";
            }
        };
        this.deleteByDcDateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The argument is a LIKE pattern, so % and _ act as wildcards. A string without
                // them matches only itself, and for ASCII letters SQLite compares without regard
                // to case.
                return "DELETE FROM SudokuGame WHERE dcDate like ?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes every game without a dcDate in the given season, whatever its state.
                return "DELETE FROM SudokuGame WHERE dcDate IS NULL AND seasonId = ?";
            }
        };
        this.updateSeasonAndIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Writes only `zoomFieldAmount`, for the single row with this id. An unknown id
                // changes nothing.
                return "UPDATE SudokuGame SET zoomFieldAmount = ? WHERE id = ?";
            }
        };
        this.interruptStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Marks open season games as INTERRUPTED once they have at least 3 mistakes. For
                // example, a game with mistakesCount 2 stays open and one with 3 is flipped. Games
                // that are already finished are never touched.
                return "UPDATE SudokuGame SET state = 'INTERRUPTED' WHERE dcDate IS NULL AND seasonId > 0 AND state NOT IN ('COMPLETED','INTERRUPTED') AND mistakesCount >= 3";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes dcDate games that are still open, but only those whose target is ROW,
                // COLUMN or BLOCK. Other targets are kept.
                return "DELETE FROM SudokuGame WHERE dcDate IS NOT NULL AND target IN ('ROW','COLUMN','BLOCK') AND state NOT IN ('COMPLETED','INTERRUPTED')";
            }
        };
    }

    @Override
    public int countFinishedDc() {
        // Counts dcDate games that reached either finished state, COMPLETED or INTERRUPTED.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state IN ('COMPLETED','INTERRUPTED')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Synchronous queries run on the calling thread and must not be called inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields one row. The 0 fallback only guards an empty cursor.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Maybe<Integer> countCompletedBetween(long st, long end) {
        // Both bounds are inclusive. A game whose lastPlayed equals st or end is counted.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND lastPlayed >= ? AND lastPlayed <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, st);
        _argIndex = 2;
        _statement.bindLong(_argIndex, end);
        // The query does not run here. It runs each time the Callable is invoked, and every
        // invocation reuses the statement bound above.
        return Maybe.fromCallable(new Callable<Integer>() 
        {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if(_cursor.isNull(0)) {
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

            // The statement is released only when this Callable is collected, so it has to stay
            // usable for every earlier invocation.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public long sumTimeByComplexity(String complexity) {
        // SUM yields NULL when no row matches. The sync getLong then returns 0, while the async
        // variant below returns null for the same case.
        final String _sql = "SELECT SUM(time) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With a null argument, "complexity = ?" matches nothing, so the sum is empty.
        if(complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                // For example, completed times 120 and 300 give 420; no matching games give 0.
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Maybe<Long> sumTimeByComplexityAsync(String complexity) {
        final String _sql = "SELECT SUM(time) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if(complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        return Maybe.fromCallable(new Callable<Long>() 
        {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Long _result;
                    if(_cursor.moveToFirst()) {
                        final Long _tmp;
                        if(_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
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
    public Maybe<Integer> countUnfinishedRegular() {
        // Counts regular games still in progress: no dcDate, seasonId 0, and neither COMPLETED nor
        // INTERRUPTED.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state NOT IN ('COMPLETED','INTERRUPTED')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Integer>() 
        {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if(_cursor.isNull(0)) {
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
    public Single<List<StatsComplexity>> getComplexityCounts(long st) {
        // Produces one row per distinct stored complexity. A complexity with no completed games
        // since st is absent from the list rather than listed as 0.
        final String _sql = "SELECT complexity, COUNT(*) as gamesComplete FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND lastPlayed >= ? GROUP BY complexity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, st);
        // The list is never null; it is empty when nothing matches. A Single built by createSingle
        // therefore always emits a value.
        return RxRoom.createSingle(new Callable<List<StatsComplexity>>() 
        {
            @Override
            public List<StatsComplexity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
                    final int _cursorIndexOfGamesComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "gamesComplete");
                    final List<StatsComplexity> _result = new ArrayList<StatsComplexity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Complexity _tmpComplexity;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        // The stored text is parsed back into a Complexity by the same converters
                        // object that formats it on insert.
                        _tmpComplexity = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp);
                        final int _tmpGamesComplete;
                        _tmpGamesComplete = _cursor.getInt(_cursorIndexOfGamesComplete);
                        final StatsComplexity _item = new StatsComplexity(_tmpComplexity,_tmpGamesComplete);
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
    public Long getLastInterruptedPlayed() {
        // MAX yields NULL when there is no interrupted game with seasonId 0. That case is returned
        // as null, not 0. Unlike most queries here, dcDate is not filtered.
        final String _sql = "SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND state = 'INTERRUPTED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Long _result;
            if(_cursor.moveToFirst()) {
                final Long _tmp;
                if(_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Maybe<Integer> getBestScore(String complexity) {
        // Highest score among completed games with seasonId 0 for this complexity. dcDate is not
        // filtered. The result is null when no game matches or the argument is null.
        final String _sql = "SELECT score FROM SudokuGame WHERE complexity = ? AND seasonId = 0 AND state = 'COMPLETED' ORDER BY score DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if(complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        return Maybe.fromCallable(new Callable<Integer>() 
        {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if(_cursor.isNull(0)) {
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
    public Maybe<Long> getBestTime(String complexity) {
        // Fastest completed season game (seasonId > 0) without a dcDate. Times below 1000 are
        // ignored. For example, times 800, 1500 and 2300 give 1500. The result is null when
        // nothing qualifies.
        final String _sql = "SELECT time FROM SudokuGame WHERE complexity = ? AND dcDate IS NULL AND seasonId > 0 AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if(complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        return Maybe.fromCallable(new Callable<Long>() 
        {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Long _result;
                    if(_cursor.moveToFirst()) {
                        final Long _tmp;
                        if(_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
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

}
