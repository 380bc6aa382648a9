package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.converter.game.DatabaseConverters;
import app.season.SudokuGame;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;

/**
 * Room DAO for SudokuGame rows. Each method binds its arguments into a pooled RoomSQLiteQuery and
 * maps the cursor by hand. The count methods run at once on the calling thread. The single-row
 * methods wrap the query in a Callable and run it only when that Callable is called.
 */
public final class SudokuGameDaoImpl implements SudokuGameDao {
    public final DatabaseConverters __databaseConverters = new DatabaseConverters();

    public final RoomDatabase __db;

    public final EntityDeletionOrUpdateAdapter<SudokuGame> __updateAdapterOfSudokuGame;

    public final SharedSQLiteStatement __sharedStatement;

    @Override
    public Maybe<SudokuGame> getLatestByDateAndTarget(String dcDate, String gameTarget) {
        // LIMIT 1 with ORDER BY lastPlayed DESC keeps only the newest match. Older rows for the
        // same date and target are never returned.
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate = ? AND target = ? ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null dcDate is bound as SQL NULL, and "dcDate = NULL" is never true. A null argument
        // therefore matches no row, and the Callable yields null rather than a game with no date.
        if (dcDate == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, dcDate);
        }
        _argIndex = 2;
        // The same NULL rule applies: a null gameTarget always yields an empty result.
        if (gameTarget == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, gameTarget);
        }
        // The query does not run here. It runs each time call() is invoked, with the arguments
        // bound above, so repeated calls see current table contents.
        return Maybe.fromCallable(new Callable<SudokuGame>() {
            @Override
            public SudokuGame call() throws Exception {
                // Runs on whatever thread invokes call(). The false argument asks DBUtil for a
                // plain cursor without cancellation support.
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    // Every column index is looked up before moveToFirst. A missing column throws
                    // even when no row matches, so a table without any of these columns fails on
                    // every call, not only on hits.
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
                    final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
                    final int _cursorIndexOfRedoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
                    final int _cursorIndexOfMaxRedo = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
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
                    // No matching row gives null, not an empty SudokuGame. Callers must handle
                    // null.
                    if (_cursor.moveToFirst()) {
                        _result = new SudokuGame();
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _result.setType(_tmpType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final int _tmpSeasonId;
                        _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        // seasonId is written directly to the field, while the other columns go
                        // through setters.
                        _result.seasonId = _tmpSeasonId;
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        _result.setLevelId(_tmpLevelId);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        // complexity, state and target are stored as text and turned back into
                        // objects by the converters. Whatever text the write side stores must be
                        // accepted by parseGameComplexity, parseGameState and parseGameTarget.
                        _result.setComplexity(SudokuGameDaoImpl.accessDatabaseConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _result.setState(SudokuGameDaoImpl.accessDatabaseConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        final long _tmpTimeSpent;
                        // time and lastPlayed are read as long. Reading them with getInt would cut
                        // off values above Integer.MAX_VALUE; for example, a lastPlayed of
                        // 1,700,000,000,000 does not fit in an int.
                        _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
                        _result.setTimeSpent(_tmpTimeSpent);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        _result.setLastPlayed(_tmpLastPlayed);
                        final int _tmpHintsLeft;
                        _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
                        _result.setHintsLeft(_tmpHintsLeft);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        // cells is stored as one string and rebuilt through fromString. Its format
                        // must match the string the write path stores.
                        _result.setCells(SudokuGameDaoImpl.accessBoardConverters(SudokuGameDaoImpl.this).fromString(_tmp_2));
                        final String _tmpSolution;
                        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
                        _result.setSolution(_tmpSolution);
                        final String _tmpDcDate;
                        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
                        _result.setDcDate(_tmpDcDate);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _result.setTarget(SudokuGameDaoImpl.accessDatabaseConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        // commandStack is the only blob column. Its bytes are decoded by
                        // readCommandStack, so the stored byte layout and this reader must change
                        // together.
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _result.setCommandStack(SudokuGameDaoImpl.accessDatabaseConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        final int _tmpAttemptCount;
                        _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttempts);
                        _result.setAttemptCount(_tmpAttemptCount);
                        final int _tmpRedoCount;
                        // Each cursor index is paired with a setter by position in this block.
                        // Reordering or renaming a column means updating both the index lookup and
                        // the line that reads it.
                        _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
                        _result.setRedoCount(_tmpRedoCount);
                        final int _tmpMistakesCount;
                        _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMaxRedo);
                        _result.setMistakesCount(_tmpMistakesCount);
                        final int _tmpMistakesLimit;
                        _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesCountAll);
                        _result.setMistakesLimit(_tmpMistakesLimit);
                        final int _tmpScore;
                        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                        _result.setScore(_tmpScore);
                        final long _tmpScoreTime;
                        _tmpScoreTime = _cursor.getLong(_cursorIndexOfScoreTime);
                        _result.setScoreTime(_tmpScoreTime);
                        final String _tmpTrendId;
                        _tmpTrendId = _cursor.getString(_cursorIndexOfTrendId);
                        _result.setTrendId(_tmpTrendId);
                        final String _tmpTrendValue;
                        _tmpTrendValue = _cursor.getString(_cursorIndexOfTrendValue);
                        _result.setTrendValue(_tmpTrendValue);
                        final int _tmpHintsUsed;
                        _tmpHintsUsed = _cursor.getInt(_cursorIndexOfHintsUsed);
                        _result.setHintsUsed(_tmpHintsUsed);
                        final int _tmpHintsEnded;
                        _tmpHintsEnded = _cursor.getInt(_cursorIndexOfHintsEnded);
                        _result.setHintsEnded(_tmpHintsEnded);
                        final int _tmpHintsZero;
                        _tmpHintsZero = _cursor.getInt(_cursorIndexOfHintsZero);
                        _result.setHintsZero(_tmpHintsZero);
                        final int _tmpHintsAdd;
                        _tmpHintsAdd = _cursor.getInt(_cursorIndexOfHintsAdd);
                        _result.setHintsAdd(_tmpHintsAdd);
                        final int _tmpCellsCount;
                        _tmpCellsCount = _cursor.getInt(_cursorIndexOfPauses);
                        _result.setCellsCount(_tmpCellsCount);
                        final int _tmpHintsCount;
                        _tmpHintsCount = _cursor.getInt(_cursorIndexOfErases);
                        _result.setHintsCount(_tmpHintsCount);
                        final int _tmpErrors;
                        _tmpErrors = _cursor.getInt(_cursorIndexOfUndoes);
                        _result.setErrors(_tmpErrors);
                        final int _tmpNotesFilled;
                        _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
                        _result.setNotesFilled(_tmpNotesFilled);
                        final int _tmpHintsGiven;
                        _tmpHintsGiven = _cursor.getInt(_cursorIndexOfMisclicks);
                        _result.setHintsGiven(_tmpHintsGiven);
                        final int _tmpFillsCount;
                        _tmpFillsCount = _cursor.getInt(_cursorIndexOfPencilOn);
                        _result.setFillsCount(_tmpFillsCount);
                        final int _tmpValuesCount;
                        _tmpValuesCount = _cursor.getInt(_cursorIndexOfPencilOff);
                        _result.setValuesCount(_tmpValuesCount);
                        final int _tmpUndoCount;
                        _tmpUndoCount = _cursor.getInt(_cursorIndexOfRewardedCancel);
                        _result.setUndoCount(_tmpUndoCount);
                        final int _tmpNotesCount;
                        _tmpNotesCount = _cursor.getInt(_cursorIndexOfRewardedWatch);
                        _result.setNotesCount(_tmpNotesCount);
                        final int _tmpLeftHints;
                        _tmpLeftHints = _cursor.getInt(_cursorIndexOfCountOfClicks);
                        _result.setLeftHints(_tmpLeftHints);
                        final int _tmpNotes;
                        _tmpNotes = _cursor.getInt(_cursorIndexOfCountOfClicksFi);
                        _result.setNotes(_tmpNotes);
                        final int _tmpRedoValue;
                        _tmpRedoValue = _cursor.getInt(_cursorIndexOfZoomFieldAmount);
                        _result.setRedoValue(_tmpRedoValue);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a converter throws partway
                    // through the row.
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
    public Maybe<Long> getBestTimeSinceAll(long startMillis) {
        // Rows with time below 1000 are skipped, so 999 never counts as a best time but 1000 does.
        // The lastPlayed bound is inclusive, unlike the strict > used by the count queries below.
        final String _sql = "SELECT time FROM SudokuGame WHERE state = 'COMPLETED' AND time >= 1000 AND lastPlayed >= ? ORDER BY time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // startMillis is a primitive long, so there is no null branch. A startMillis of 0 includes
        // every game with a non-negative lastPlayed.
        _statement.bindLong(_argIndex, startMillis);
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        // Column 0 is the only selected column, time. A NULL there is returned as
                        // a null Long instead of 0, so a stored NULL is not reported as a best
                        // time of zero.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        // An empty result also yields null, so callers cannot tell "no game" from
                        // "NULL time".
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
    public int countFinishedSince(long time, String sizeName) {
        // lastPlayed > ? is strict, so a game whose lastPlayed equals time is not counted.
        // complexity is matched against sizeName as raw text, so sizeName must be written the same
        // way the converter stores complexity.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND lastPlayed > ? AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        // A null sizeName binds NULL, matches nothing and returns 0.
        if (sizeName == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, sizeName);
        }
        // Room's guard for blocking queries. It throws if the calling thread is inside a
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always returns exactly one row. The 0 fallback only applies if the cursor
            // is unexpectedly empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released. Once released, the statement
            // goes back to Room's pool and must not be touched again.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countDcCompletedAfterInt(long dateInMillis) {
        // dcDate IS NOT NULL restricts the count to rows that carry a date. Rows with a NULL
        // dcDate are never counted, whatever their state.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'COMPLETED' AND lastPlayed > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A dateInMillis of 0 counts every matching game with a positive lastPlayed. A game at
        // exactly dateInMillis is excluded.
        _statement.bindLong(_argIndex, dateInMillis);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // The result is read with getInt. This is enough for a row count below
            // Integer.MAX_VALUE.
            if (_cursor.moveToFirst()) {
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
    public Maybe<SudokuGame> getLatestDcInterrupted() {
        // Uses the same filters as countDcCompletedAfterInt, but with state INTERRUPTED. Ordering
        // by lastPlayed DESC with LIMIT 1 picks the newest of those rows.
        final String _sql = "SELECT * FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'INTERRUPTED' ORDER BY lastPlayed DESC LIMIT 1";
        // The query has no placeholders, so the statement is acquired with zero arguments and
        // nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<SudokuGame>() {
            @Override
            public SudokuGame call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    // This mapping must stay in step with the one in getLatestByDateAndTarget.
                    // Both read the full SudokuGame row by column name, so a schema change has to
                    // update both blocks.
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
                    final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
                    final int _cursorIndexOfRedoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
                    final int _cursorIndexOfMaxRedo = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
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
                    // As above, an empty result yields null rather than a default game.
                    if (_cursor.moveToFirst()) {
                        _result = new SudokuGame();
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _result.setType(_tmpType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final int _tmpSeasonId;
                        _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        _result.seasonId = _tmpSeasonId;
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        _result.setLevelId(_tmpLevelId);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        _result.setComplexity(SudokuGameDaoImpl.accessDatabaseConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _result.setState(SudokuGameDaoImpl.accessDatabaseConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        final long _tmpTimeSpent;
                        _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
                        _result.setTimeSpent(_tmpTimeSpent);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        _result.setLastPlayed(_tmpLastPlayed);
                        final int _tmpHintsLeft;
                        _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
                        _result.setHintsLeft(_tmpHintsLeft);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        _result.setCells(SudokuGameDaoImpl.accessBoardConverters(SudokuGameDaoImpl.this).fromString(_tmp_2));
                        final String _tmpSolution;
                        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
                        _result.setSolution(_tmpSolution);
                        final String _tmpDcDate;
                        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
                        _result.setDcDate(_tmpDcDate);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _result.setTarget(SudokuGameDaoImpl.accessDatabaseConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _result.setCommandStack(SudokuGameDaoImpl.accessDatabaseConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        final int _tmpAttemptCount;
                        _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttempts);
                        _result.setAttemptCount(_tmpAttemptCount);
                        final int _tmpRedoCount;
                        _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
                        _result.setRedoCount(_tmpRedoCount);
                        final int _tmpMistakesCount;
                        _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMaxRedo);
                        _result.setMistakesCount(_tmpMistakesCount);
                        final int _tmpMistakesLimit;
                        _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesCountAll);
                        _result.setMistakesLimit(_tmpMistakesLimit);
                        final int _tmpScore;
                        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                        _result.setScore(_tmpScore);
                        final long _tmpScoreTime;
                        _tmpScoreTime = _cursor.getLong(_cursorIndexOfScoreTime);
                        _result.setScoreTime(_tmpScoreTime);
                        final String _tmpTrendId;
                        _tmpTrendId = _cursor.getString(_cursorIndexOfTrendId);
                        _result.setTrendId(_tmpTrendId);
                        final String _tmpTrendValue;
                        _tmpTrendValue = _cursor.getString(_cursorIndexOfTrendValue);
                        _result.setTrendValue(_tmpTrendValue);
                        final int _tmpHintsUsed;
                        _tmpHintsUsed = _cursor.getInt(_cursorIndexOfHintsUsed);
                        _result.setHintsUsed(_tmpHintsUsed);
                        final int _tmpHintsEnded;
                        _tmpHintsEnded = _cursor.getInt(_cursorIndexOfHintsEnded);
                        _result.setHintsEnded(_tmpHintsEnded);
                        final int _tmpHintsZero;
                        _tmpHintsZero = _cursor.getInt(_cursorIndexOfHintsZero);
                        _result.setHintsZero(_tmpHintsZero);
                        final int _tmpHintsAdd;
                        _tmpHintsAdd = _cursor.getInt(_cursorIndexOfHintsAdd);
                        _result.setHintsAdd(_tmpHintsAdd);
                        final int _tmpCellsCount;
                        _tmpCellsCount = _cursor.getInt(_cursorIndexOfPauses);
                        _result.setCellsCount(_tmpCellsCount);
                        final int _tmpHintsCount;
                        _tmpHintsCount = _cursor.getInt(_cursorIndexOfErases);
                        _result.setHintsCount(_tmpHintsCount);
                        final int _tmpErrors;
                        _tmpErrors = _cursor.getInt(_cursorIndexOfUndoes);
                        _result.setErrors(_tmpErrors);
                        final int _tmpNotesFilled;
                        _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
                        _result.setNotesFilled(_tmpNotesFilled);
                        final int _tmpHintsGiven;
                        _tmpHintsGiven = _cursor.getInt(_cursorIndexOfMisclicks);
                        _result.setHintsGiven(_tmpHintsGiven);
                        final int _tmpFillsCount;
                        _tmpFillsCount = _cursor.getInt(_cursorIndexOfPencilOn);
                        _result.setFillsCount(_tmpFillsCount);
                        final int _tmpValuesCount;
                        _tmpValuesCount = _cursor.getInt(_cursorIndexOfPencilOff);
                        _result.setValuesCount(_tmpValuesCount);
                        final int _tmpUndoCount;
                        _tmpUndoCount = _cursor.getInt(_cursorIndexOfRewardedCancel);
                        _result.setUndoCount(_tmpUndoCount);
                        final int _tmpNotesCount;
                        _tmpNotesCount = _cursor.getInt(_cursorIndexOfRewardedWatch);
                        _result.setNotesCount(_tmpNotesCount);
                        final int _tmpLeftHints;
                        _tmpLeftHints = _cursor.getInt(_cursorIndexOfCountOfClicks);
                        _result.setLeftHints(_tmpLeftHints);
                        final int _tmpNotes;
                        _tmpNotes = _cursor.getInt(_cursorIndexOfCountOfClicksFi);
                        _result.setNotes(_tmpNotes);
                        final int _tmpRedoValue;
                        _tmpRedoValue = _cursor.getInt(_cursorIndexOfZoomFieldAmount);
                        _result.setRedoValue(_tmpRedoValue);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path. The statement itself stays acquired
                    // until this Callable is finalized.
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
