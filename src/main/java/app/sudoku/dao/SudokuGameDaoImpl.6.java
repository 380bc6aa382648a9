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
import app.season.SudokuGame;
import app.season.TargetType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cells.CellsConverter;
import app.converter.game.DatabaseConverters;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Reads and writes SudokuGame rows. The "dc" queries only look at games that have a dcDate. Cursor
 * columns are mapped onto SudokuGame one by one, with converters for complexity, state, target,
 * cells and the command stack.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SudokuGameDaoImpl implements SudokuGameDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<SudokuGame> __insertionAdapterOfSudokuGame;

    public final EntityDeletionOrUpdateAdapter<SudokuGame> __deletionOrUpdateAdapterOfSudokuGame;

    // One converter instance serves every query of this DAO.
    public final DatabaseConverters __converters = new DatabaseConverters();

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfUpdateSeasonAndId;

    public final SharedSQLiteStatement __preparedStmt;

    @Override
    public long insertGame(final SudokuGame game) {
        // These calls block the calling thread, so Room checks that no suspending transaction is
        // in progress before the database is touched.
        __db.assertNotSuspendingTransaction();
        // The insert runs inside its own transaction. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            // The returned value is the rowid that SQLite assigned to the inserted row.
            long _result = __insertionAdapterOfSudokuGame.insertAndReturnId(game);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<List<SudokuGame>> getDcGamesByDate(final String date) {
        // LIKE lets the caller pass a pattern with % or _, and SQLite matches ASCII letters
        // case-insensitively here. "state != 'INTERRUPTED'" also drops rows whose state is NULL,
        // because a comparison with NULL is never true.
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate like ? AND state != 'INTERRUPTED' ORDER BY dcDate DESC";
        // The statement is taken from Room's shared pool with room for one bind argument. SQLite
        // numbers bind arguments from 1, which is why _argIndex starts at 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null date binds SQL NULL, and "dcDate like NULL" is never true, so a null date yields
        // an empty list rather than every row.
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
            @Override
            public List<SudokuGame> call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the row loop.
                    // getColumnIndexOrThrow throws if a column is missing, so renaming an entity
                    // column without updating these names fails on the first query. Note that
                    // timeSpent is stored as "time" and attemptCount as "attempt".
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
                    final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
                    final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed");
                    final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsLeft");
                    final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(_cursor, "cells");
                    final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(_cursor, "solution");
                    final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
                    final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
                    final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(_cursor, "commandStack");
                    final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
                    final int _cursorIndexOfMistakesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
                    final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
                    final int _cursorIndexOfMistakesCountAll = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCountAll");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreTime");
                    final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(_cursor, "trendId");
                    final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "trendValue");
                    final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsUsed");
                    final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsEnded");
                    final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsZero");
                    final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsAdd");
                    final int _cursorIndexOfPauses = CursorUtil.getColumnIndexOrThrow(_cursor, "pauses");
                    final int _cursorIndexOfErases = CursorUtil.getColumnIndexOrThrow(_cursor, "erases");
                    final int _cursorIndexOfUndoes = CursorUtil.getColumnIndexOrThrow(_cursor, "undoes");
                    final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "notesFilled");
                    final int _cursorIndexOfMisclicks = CursorUtil.getColumnIndexOrThrow(_cursor, "misclicks");
                    final int _cursorIndexOfPencilOn = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOn");
                    final int _cursorIndexOfPencilOff = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOff");
                    final int _cursorIndexOfRewardedCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedCancel");
                    final int _cursorIndexOfRewardedWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedWatch");
                    final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
                    final int _cursorIndexOfCountOfClicksFi = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
                    final int _cursorIndexOfZoomFieldAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
                    // The cursor's row count sizes the list up front, so adding rows never grows
                    // it. An empty result gives an empty list, never null.
                    final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SudokuGame _item;
                        _item = new SudokuGame();
                        _item.setType(_cursor.getString(_cursorIndexOfType));
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        // seasonId is set through the field directly. Every other column goes
                        // through its setter.
                        _item.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        _item.setLevelId(_cursor.getInt(_cursorIndexOfLevelId));
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        _item.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _item.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        _item.setTimeSpent(_cursor.getLong(_cursorIndexOfTimeSpent));
                        _item.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
                        _item.setHintsLeft(_cursor.getInt(_cursorIndexOfHintsLeft));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        _item.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).toCells(_tmp_2));
                        _item.setSolution(_cursor.getString(_cursorIndexOfSolution));
                        _item.setDcDate(_cursor.getString(_cursorIndexOfDcDate));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _item.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        // commandStack is stored as a BLOB and turned back into a stack by the
                        // shared converter.
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _item.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        _item.setAttemptCount(_cursor.getInt(_cursorIndexOfAttemptCount));
                        _item.setMistakesLimit(_cursor.getInt(_cursorIndexOfMistakesLimit));
                        _item.setMistakesCount(_cursor.getInt(_cursorIndexOfMistakesCount));
                        _item.setMistakesCountAll(_cursor.getInt(_cursorIndexOfMistakesCountAll));
                        _item.setScore(_cursor.getInt(_cursorIndexOfScore));
                        _item.setScoreTime(_cursor.getLong(_cursorIndexOfScoreTime));
                        _item.setTrendId(_cursor.getString(_cursorIndexOfTrendId));
                        _item.setTrendValue(_cursor.getString(_cursorIndexOfTrendValue));
                        _item.setHintsUsed(_cursor.getInt(_cursorIndexOfHintsUsed));
                        _item.setHintsEnded(_cursor.getInt(_cursorIndexOfHintsEnded));
                        _item.setHintsZero(_cursor.getInt(_cursorIndexOfHintsZero));
                        _item.setHintsAdd(_cursor.getInt(_cursorIndexOfHintsAdd));
                        _item.setPauses(_cursor.getInt(_cursorIndexOfPauses));
                        _item.setErases(_cursor.getInt(_cursorIndexOfErases));
                        _item.setUndoes(_cursor.getInt(_cursorIndexOfUndoes));
                        _item.setNotesFilled(_cursor.getInt(_cursorIndexOfNotesFilled));
                        _item.setMisclicks(_cursor.getInt(_cursorIndexOfMisclicks));
                        _item.setPencilOn(_cursor.getInt(_cursorIndexOfPencilOn));
                        _item.setPencilOff(_cursor.getInt(_cursorIndexOfPencilOff));
                        _item.setRewardedCancel(_cursor.getInt(_cursorIndexOfRewardedCancel));
                        _item.setRewardedWatch(_cursor.getInt(_cursorIndexOfRewardedWatch));
                        _item.setCountOfClicks(_cursor.getInt(_cursorIndexOfCountOfClicks));
                        _item.setCountOfClicksFi(_cursor.getInt(_cursorIndexOfCountOfClicksFi));
                        _item.setZoomFieldAmount(_cursor.getInt(_cursorIndexOfZoomFieldAmount));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound statement is released only when this Callable is finalized, not in call().
            // Each new subscriber runs call() again on the same statement, so releasing it after
            // the first run would leave later runs with a statement already returned to the pool.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<SudokuGame> getLatestDcUnfinishedByTarget(final String target) {
        // NOT IN likewise excludes rows with a NULL state. When two unfinished games share the
        // highest lastPlayed, LIMIT 1 keeps whichever one SQLite returns first.
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL AND state NOT IN ('COMPLETED','INTERRUPTED') AND target = ? ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null target binds NULL, and "target = NULL" matches nothing, so the query then always
        // finds no row.
        if (target == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, target);
        }
        return Maybe.fromCallable(new Callable<SudokuGame>() {
            @Override
            public SudokuGame call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    // The column names here must match the list query above and the SudokuGame
                    // table. Any column added to the entity needs a lookup and a setter in both
                    // places.
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
                    final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
                    final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed");
                    final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsLeft");
                    final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(_cursor, "cells");
                    final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(_cursor, "solution");
                    final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
                    final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
                    final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(_cursor, "commandStack");
                    final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
                    final int _cursorIndexOfMistakesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
                    final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
                    final int _cursorIndexOfMistakesCountAll = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCountAll");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreTime");
                    final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(_cursor, "trendId");
                    final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "trendValue");
                    final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsUsed");
                    final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsEnded");
                    final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsZero");
                    final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsAdd");
                    final int _cursorIndexOfPauses = CursorUtil.getColumnIndexOrThrow(_cursor, "pauses");
                    final int _cursorIndexOfErases = CursorUtil.getColumnIndexOrThrow(_cursor, "erases");
                    final int _cursorIndexOfUndoes = CursorUtil.getColumnIndexOrThrow(_cursor, "undoes");
                    final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "notesFilled");
                    final int _cursorIndexOfMisclicks = CursorUtil.getColumnIndexOrThrow(_cursor, "misclicks");
                    final int _cursorIndexOfPencilOn = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOn");
                    final int _cursorIndexOfPencilOff = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOff");
                    final int _cursorIndexOfRewardedCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedCancel");
                    final int _cursorIndexOfRewardedWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedWatch");
                    final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
                    final int _cursorIndexOfCountOfClicksFi = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
                    final int _cursorIndexOfZoomFieldAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
                    final SudokuGame _result;
                    // No matching row gives a null result instead of an exception. Only the first
                    // row is read, which agrees with LIMIT 1.
                    if (_cursor.moveToFirst()) {
                        _result = new SudokuGame();
                        _result.setType(_cursor.getString(_cursorIndexOfType));
                        _result.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        _result.setLevelId(_cursor.getInt(_cursorIndexOfLevelId));
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        _result.setTimeSpent(_cursor.getLong(_cursorIndexOfTimeSpent));
                        _result.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
                        _result.setHintsLeft(_cursor.getInt(_cursorIndexOfHintsLeft));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).toCells(_tmp_2));
                        _result.setSolution(_cursor.getString(_cursorIndexOfSolution));
                        _result.setDcDate(_cursor.getString(_cursorIndexOfDcDate));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        _result.setAttemptCount(_cursor.getInt(_cursorIndexOfAttemptCount));
                        _result.setMistakesLimit(_cursor.getInt(_cursorIndexOfMistakesLimit));
                        _result.setMistakesCount(_cursor.getInt(_cursorIndexOfMistakesCount));
                        _result.setMistakesCountAll(_cursor.getInt(_cursorIndexOfMistakesCountAll));
                        _result.setScore(_cursor.getInt(_cursorIndexOfScore));
                        _result.setScoreTime(_cursor.getLong(_cursorIndexOfScoreTime));
                        _result.setTrendId(_cursor.getString(_cursorIndexOfTrendId));
                        _result.setTrendValue(_cursor.getString(_cursorIndexOfTrendValue));
                        _result.setHintsUsed(_cursor.getInt(_cursorIndexOfHintsUsed));
                        _result.setHintsEnded(_cursor.getInt(_cursorIndexOfHintsEnded));
                        _result.setHintsZero(_cursor.getInt(_cursorIndexOfHintsZero));
                        _result.setHintsAdd(_cursor.getInt(_cursorIndexOfHintsAdd));
                        _result.setPauses(_cursor.getInt(_cursorIndexOfPauses));
                        _result.setErases(_cursor.getInt(_cursorIndexOfErases));
                        _result.setUndoes(_cursor.getInt(_cursorIndexOfUndoes));
                        _result.setNotesFilled(_cursor.getInt(_cursorIndexOfNotesFilled));
                        _result.setMisclicks(_cursor.getInt(_cursorIndexOfMisclicks));
                        _result.setPencilOn(_cursor.getInt(_cursorIndexOfPencilOn));
                        _result.setPencilOff(_cursor.getInt(_cursorIndexOfPencilOff));
                        _result.setRewardedCancel(_cursor.getInt(_cursorIndexOfRewardedCancel));
                        _result.setRewardedWatch(_cursor.getInt(_cursorIndexOfRewardedWatch));
                        _result.setCountOfClicks(_cursor.getInt(_cursorIndexOfCountOfClicks));
                        _result.setCountOfClicksFi(_cursor.getInt(_cursorIndexOfCountOfClicksFi));
                        _result.setZoomFieldAmount(_cursor.getInt(_cursorIndexOfZoomFieldAmount));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Same rule as the list query: the statement must outlive every run of call(), so its
            // release waits for finalization instead of the cursor's finally block.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public String getTrendId(final int lastGameId) {
        // seasonId is fixed at 0 in the SQL, and the given game is excluded by id. The result is
        // the trendId of the most recently played other completed game.
        final String _sql = "SELECT trendId FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND id != ? ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id widens to a long for binding, so its value is unchanged.
        _statement.bindLong(_argIndex, lastGameId);
        // The query runs synchronously on the caller's thread, unlike the two Rx-style getters
        // above.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // null comes back both when no row matches and when the matching row's trendId is
            // NULL. Callers cannot tell these two cases apart.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool. Both steps sit in
            // finally, so they also run when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TargetType> getTargetsByDate(final String date) {
        // There is no ORDER BY, so the list order is not defined. One target can appear more than
        // once when several completed games on that date share it.
        final String _sql = "SELECT target FROM SudokuGame WHERE dcDate like ? AND state = 'COMPLETED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // One TargetType is added per completed row, each parsed from the stored text by the
            // same converter used when reading full games.
            final List<TargetType> _result = new ArrayList<TargetType>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TargetType _item;
                final String _tmp;
                _tmp = _cursor.getString(0);
                _item = __converters.parseGameTarget(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
