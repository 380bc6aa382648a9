package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.converter.cells.BoardConverters;
import app.converter.game.DatabaseConverters;
import app.season.SudokuGame;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation mapping SudokuGame rows. The Single and Maybe methods defer their query
 * until subscription; the plain methods run immediately on the caller's thread.
 */
public final class SudokuGameDaoImpl implements SudokuGameDao {
  /**
   * A single converter instance per DAO, used by both the deferred and the blocking queries.
   */
  public final DatabaseConverters converters = new DatabaseConverters();

  public final BoardConverters cellsConverter = new BoardConverters();

  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<SudokuGame> __updateAdapterOfSudokuGame;

  public final SharedSQLiteStatement __preparedStmt;

  @Override
  public Single<List<SudokuGame>> getDcCompletedSince(final long cutoff) {
    // The cutoff is strict: a game whose lastPlayed equals cutoff is left out. cutoff must use the
    // same unit as the stored lastPlayed values. There is no seasonId filter, unlike the flawless
    // counts.
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED' AND lastPlayed > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cutoff);
    // Nothing is queried until subscription, and each subscriber runs the query again. When no
    // rows match, the Single emits an empty list rather than an error.
    return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
      @Override
      public List<SudokuGame> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db_getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          // Columns are resolved by name once per query, so the column order of SELECT * does not
          // matter. A renamed or dropped column throws IllegalArgumentException before any row is
          // read.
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
          final int _cursorIndexOfRedoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
          final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
          final int _cursorIndexOfMistakesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCountAll");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreTime");
          final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(_cursor, "trendId");
          final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "trendValue");
          final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsUsed");
          final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsEnded");
          final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsZero");
          final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsAdd");
          final int _cursorIndexOfCellsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pauses");
          final int _cursorIndexOfHintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "erases");
          final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "undoes");
          final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "notesFilled");
          final int _cursorIndexOfHintsGiven = CursorUtil.getColumnIndexOrThrow(_cursor, "misclicks");
          final int _cursorIndexOfFillsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOn");
          final int _cursorIndexOfValuesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOff");
          final int _cursorIndexOfUndoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedCancel");
          final int _cursorIndexOfNotesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedWatch");
          final int _cursorIndexOfLeftHints = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
          final int _cursorIndexOfRedoValue = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
          // The list capacity comes from getCount. Rows are added in cursor order, which the query
          // leaves unspecified because it has no ORDER BY.
          final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SudokuGame _item;
            _item = new SudokuGame();
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpSeasonId;
            _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            _item.seasonId = _tmpSeasonId;
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _item.setLevelId(_tmpLevelId);
            final String _tmpComplexity;
            _tmpComplexity = _cursor.getString(_cursorIndexOfComplexity);
            _item.setComplexity(__converters_getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmpComplexity));
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(__converters_getConverters(SudokuGameDaoImpl.this).parseGameState(_tmpState));
            final long _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
            _item.setTimeSpent(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
            _item.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
            _item.setHintsLeft(_tmpHintsLeft);
            final String _tmpCells;
            _tmpCells = _cursor.getString(_cursorIndexOfCells);
            // cells is stored as text and rebuilt through cellsConverter, while solution is kept
            // as the raw string.
            _item.setCells(__cellsConverter_getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmpCells));
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            _item.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            _item.setDcDate(_tmpDcDate);
            final String _tmpTarget;
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            _item.setTarget(__converters_getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmpTarget));
            final byte[] _tmpCommandStack;
            // commandStack is stored as a BLOB, so it is read as bytes and handed to the converter
            // rather than read as text.
            _tmpCommandStack = _cursor.getBlob(_cursorIndexOfCommandStack);
            _item.setCommandStack(__converters_getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmpCommandStack));
            final int _tmpAttemptCount;
            _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            _item.setAttemptCount(_tmpAttemptCount);
            final int _tmpRedoCount;
            _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
            _item.setRedoCount(_tmpRedoCount);
            final int _tmpMistakesCount;
            _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
            _item.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
            _item.setMistakesLimit(_tmpMistakesLimit);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            _item.setScore(_tmpScore);
            final long _tmpScoreTime;
            _tmpScoreTime = _cursor.getLong(_cursorIndexOfScoreTime);
            _item.setScoreTime(_tmpScoreTime);
            final String _tmpTrendId;
            _tmpTrendId = _cursor.getString(_cursorIndexOfTrendId);
            _item.setTrendId(_tmpTrendId);
            final String _tmpTrendValue;
            _tmpTrendValue = _cursor.getString(_cursorIndexOfTrendValue);
            _item.setTrendValue(_tmpTrendValue);
            final int _tmpHintsUsed;
            _tmpHintsUsed = _cursor.getInt(_cursorIndexOfHintsUsed);
            _item.setHintsUsed(_tmpHintsUsed);
            final int _tmpHintsEnded;
            _tmpHintsEnded = _cursor.getInt(_cursorIndexOfHintsEnded);
            _item.setHintsEnded(_tmpHintsEnded);
            final int _tmpHintsZero;
            _tmpHintsZero = _cursor.getInt(_cursorIndexOfHintsZero);
            _item.setHintsZero(_tmpHintsZero);
            final int _tmpHintsAdd;
            _tmpHintsAdd = _cursor.getInt(_cursorIndexOfHintsAdd);
            _item.setHintsAdd(_tmpHintsAdd);
            final int _tmpCellsCount;
            _tmpCellsCount = _cursor.getInt(_cursorIndexOfCellsCount);
            _item.setCellsCount(_tmpCellsCount);
            final int _tmpHintsCount;
            _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
            _item.setHintsCount(_tmpHintsCount);
            final int _tmpErrors;
            _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
            _item.setErrors(_tmpErrors);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _item.setNotesFilled(_tmpNotesFilled);
            final int _tmpHintsGiven;
            _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
            _item.setHintsGiven(_tmpHintsGiven);
            final int _tmpFillsCount;
            _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
            _item.setFillsCount(_tmpFillsCount);
            final int _tmpValuesCount;
            _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
            _item.setValuesCount(_tmpValuesCount);
            final int _tmpUndoCount;
            _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
            _item.setUndoCount(_tmpUndoCount);
            final int _tmpNotesCount;
            _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
            _item.setNotesCount(_tmpNotesCount);
            final int _tmpLeftHints;
            _tmpLeftHints = _cursor.getInt(_cursorIndexOfLeftHints);
            _item.setLeftHints(_tmpLeftHints);
            final int _tmpNotes;
            _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
            _item.setNotes(_tmpNotes);
            final int _tmpRedoValue;
            _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
            _item.setRedoValue(_tmpRedoValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so an exception from a converter while mapping does
          // not leave it open. The statement stays acquired for later subscriptions.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released only when this Callable is finalized, not at the end of
        // call(). Every subscription runs call() again against the same bound statement, so
        // releasing it earlier would break a second subscription.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Integer> countFlawlessByComplexity(final String complexity) {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0 AND dcDate IS NULL AND complexity = ?";
    // One bind slot; its index must stay in step with the single "?" in the SQL above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null complexity binds SQL NULL, and "complexity = NULL" is never true. The count is then
    // 0; it does not widen to every complexity.
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db_getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always returns exactly one non-NULL row. This Maybe therefore emits a number,
          // 0 when nothing matches, instead of completing empty, and the null branches are not
          // reached.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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
  public SudokuGame getLatestGame(final String type, final String complexity) {
    // ORDER BY lastPlayed DESC LIMIT 1 picks the most recently played matching game. If two rows
    // share the greatest lastPlayed, the query does not fix which one comes back.
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND complexity = ? AND type = ? ORDER BY lastPlayed DESC LIMIT 1";
    // Two bind slots in SQL order: complexity first, then type. Swapping the indexes would
    // silently match the wrong columns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null complexity or type binds SQL NULL, which matches no row, so the method returns null.
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Blocking read on the calling thread. Room throws IllegalStateException here when this is
    // called from a suspending-transaction context on a thread that is not in that transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based lookup as getDcCompletedSince. A missing column throws even when no row
      // matches.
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
      final int _cursorIndexOfRedoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
      final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
      final int _cursorIndexOfMistakesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCountAll");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreTime");
      final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(_cursor, "trendId");
      final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "trendValue");
      final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsUsed");
      final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsEnded");
      final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsZero");
      final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsAdd");
      final int _cursorIndexOfCellsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pauses");
      final int _cursorIndexOfHintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "erases");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "undoes");
      final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "notesFilled");
      final int _cursorIndexOfHintsGiven = CursorUtil.getColumnIndexOrThrow(_cursor, "misclicks");
      final int _cursorIndexOfFillsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOn");
      final int _cursorIndexOfValuesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOff");
      final int _cursorIndexOfUndoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedCancel");
      final int _cursorIndexOfNotesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedWatch");
      final int _cursorIndexOfLeftHints = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
      final int _cursorIndexOfRedoValue = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
      final SudokuGame _result;
      // Only the first row is read; LIMIT 1 means there is at most one. When nothing matches, null
      // is returned instead of a game.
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
        final String _tmpComplexity;
        _tmpComplexity = _cursor.getString(_cursorIndexOfComplexity);
        _result.setComplexity(converters.parseGameComplexity(_tmpComplexity));
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(converters.parseGameState(_tmpState));
        final long _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
        _result.setTimeSpent(_tmpTimeSpent);
        final long _tmpLastPlayed;
        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
        _result.setLastPlayed(_tmpLastPlayed);
        final int _tmpHintsLeft;
        _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
        _result.setHintsLeft(_tmpHintsLeft);
        final String _tmpCells;
        _tmpCells = _cursor.getString(_cursorIndexOfCells);
        _result.setCells(cellsConverter.fromString(_tmpCells));
        final String _tmpSolution;
        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
        _result.setSolution(_tmpSolution);
        final String _tmpDcDate;
        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
        _result.setDcDate(_tmpDcDate);
        final String _tmpTarget;
        _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
        _result.setTarget(converters.parseGameTarget(_tmpTarget));
        final byte[] _tmpCommandStack;
        _tmpCommandStack = _cursor.getBlob(_cursorIndexOfCommandStack);
        _result.setCommandStack(converters.readCommandStack(_tmpCommandStack));
        final int _tmpAttemptCount;
        _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
        _result.setAttemptCount(_tmpAttemptCount);
        final int _tmpRedoCount;
        _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
        _result.setRedoCount(_tmpRedoCount);
        final int _tmpMistakesCount;
        _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
        _result.setMistakesCount(_tmpMistakesCount);
        final int _tmpMistakesLimit;
        _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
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
        _tmpCellsCount = _cursor.getInt(_cursorIndexOfCellsCount);
        _result.setCellsCount(_tmpCellsCount);
        final int _tmpHintsCount;
        _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
        _result.setHintsCount(_tmpHintsCount);
        final int _tmpErrors;
        _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
        _result.setErrors(_tmpErrors);
        final int _tmpNotesFilled;
        _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
        _result.setNotesFilled(_tmpNotesFilled);
        final int _tmpHintsGiven;
        _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
        _result.setHintsGiven(_tmpHintsGiven);
        final int _tmpFillsCount;
        _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
        _result.setFillsCount(_tmpFillsCount);
        final int _tmpValuesCount;
        _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
        _result.setValuesCount(_tmpValuesCount);
        final int _tmpUndoCount;
        _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
        _result.setUndoCount(_tmpUndoCount);
        final int _tmpNotesCount;
        _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
        _result.setNotesCount(_tmpNotesCount);
        final int _tmpLeftHints;
        _tmpLeftHints = _cursor.getInt(_cursorIndexOfLeftHints);
        _result.setLeftHints(_tmpLeftHints);
        final int _tmpNotes;
        _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final int _tmpRedoValue;
        _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
        _result.setRedoValue(_tmpRedoValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released together with the cursor because this query runs once per call and never again.
      _statement.release();
    }
  }

  @Override
  public int getBestScoreExcluding(final String complexity, final int excludeId) {
    // "id != ?" with an id that is not in the table excludes nothing, and the overall best score
    // is returned.
    final String _sql = "SELECT MAX(score) FROM SudokuGame WHERE complexity = ? AND seasonId = 0 AND state = 'COMPLETED' AND id != ?";
    // Slot 1 is complexity and slot 2 is excludeId, in the order the placeholders appear in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    _argIndex = 2;
    // excludeId is widened to long for binding; ids are read back with getInt when rows are
    // mapped.
    _statement.bindLong(_argIndex, excludeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // MAX over zero matching rows still returns one row holding NULL, and the Android cursor
        // reads that NULL as 0. So "no other completed game" and "best score of 0" both return 0,
        // and the else branch only covers a cursor with no row.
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
  public int countFlawlessCompleted() {
    // Unlike countFlawlessByComplexity, there is no dcDate or complexity filter here. Example: two
    // flawless completed games with seasonId 0 and the same complexity, one with a dcDate, give 2
    // here but 1 from countFlawlessByComplexity.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields a row, so the 0 in the else branch is only a fallback.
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
  public Maybe<Integer> countDcCompleted() {
    // Counts every completed row with a dcDate, whatever its seasonId or lastPlayed.
    // getDcCompletedSince applies the same two conditions plus the lastPlayed cutoff.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db_getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          // Same as countFlawlessByComplexity: COUNT(*) always yields one non-NULL row, so this
          // emits 0 rather than completing empty when no row matches.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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
