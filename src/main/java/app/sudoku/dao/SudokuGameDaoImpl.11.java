package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.converter.cells.BoardConverters;
import app.converter.game.DatabaseConverters;
import java.util.concurrent.Callable;
import app.season.SudokuGame;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * All SudokuGame queries and writes; the write and Single methods put their work in a Callable,
 * while the plain int and long methods query at once on the calling thread.
 */
public final class SudokuGameDaoImpl implements SudokuGameDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<SudokuGame> __updateAdapterOfSudokuGame;

  public final EntityDeletionOrUpdateAdapter<SudokuGame> __updateAdapterOfSudokuGame_1;

  public final DatabaseConverters __converters = new DatabaseConverters();

  public final BoardConverters __cellsConverter = new BoardConverters();

  public final SharedSQLiteStatement __preparedStmtOfDeleteByComplexity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSeasonAndId;

  public final SharedSQLiteStatement __preparedStmtOfResetAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * These static accessors hand out the very instances this DAO works with; a statement taken from
   * them must be released after each acquire.
   */
  public static DatabaseConverters getConverters(SudokuGameDaoImpl dao) {
    return dao.__converters;
  }

  public static BoardConverters getCellsConverter(SudokuGameDaoImpl dao) {
    return dao.__cellsConverter;
  }

  public static RoomDatabase getDatabase(SudokuGameDaoImpl dao) {
    return dao.__db;
  }

  /**
   * Returns the _1 adapter, the same one updateGame uses, so callers outside go through the same
   * update path.
   */
  public static EntityDeletionOrUpdateAdapter getUpdateAdapter(SudokuGameDaoImpl dao) {
    return dao.__updateAdapterOfSudokuGame_1;
  }

  public static SharedSQLiteStatement getDeleteByComplexityStatement(SudokuGameDaoImpl dao) {
    return dao.__preparedStmtOfDeleteByComplexity;
  }

  public static SharedSQLiteStatement getDeleteByIdStatement(SudokuGameDaoImpl dao) {
    return dao.__preparedStmtOfDeleteById;
  }

  public static SharedSQLiteStatement getUpdateSeasonAndIdStatement(SudokuGameDaoImpl dao) {
    return dao.__preparedStmtOfUpdateSeasonAndId;
  }

  public static SharedSQLiteStatement getResetAllStatement(SudokuGameDaoImpl dao) {
    return dao.__preparedStmtOfResetAll;
  }

  public static SharedSQLiteStatement getDeleteAllStatement(SudokuGameDaoImpl dao) {
    return dao.__preparedStmtOfDeleteAll;
  }

  @Override
  public Completable updateGame(final SudokuGame game) {
    // The whole update runs in one transaction, so a failing handle() leaves the row unchanged.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSudokuGame_1.handle(game);
          // Reached only if handle() returned normally; otherwise endTransaction rolls the update
          // back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteFinishedByComplexity(final String complexity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByComplexity.acquire();
        int _argIndex = 1;
        // SQL compares NULL with "=" as unknown, so a null complexity matches no rows and the
        // delete removes nothing.
        if (complexity == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, complexity);
        }
        // The argument is bound before the transaction opens; only the execute and the success
        // mark run inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after endTransaction and inside finally, so the shared statement goes back
          // even when the delete throws.
          __preparedStmtOfDeleteByComplexity.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteRegularForSeason(final int seasonId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // The season id is bound as a long; any int value fits without loss.
        _stmt.bindLong(_argIndex, seasonId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateZoom(final int fieldAmount, final int id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquire and release must stay paired; a shared statement that is not released is not
        // handed out again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSeasonAndId.acquire();
        int _argIndex = 1;
        // The shared statement's placeholders take the id first and fieldAmount second, which is
        // the reverse of the method's parameter order; the two bind indices must stay matched to
        // that statement's query or the values land in each other's places.
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, fieldAmount);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSeasonAndId.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Integer> interruptStaleSeasonGames() {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetAll.acquire();
        __db.beginTransaction();
        try {
          // The result is the number of rows the statement changed, boxed; 0 means nothing
          // matched.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfResetAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteDcUnfinishedByTarget() {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Integer> countSeasonDc() {
    // Counts games with seasonId 0 that carry a dcDate; it takes no arguments, so no binding is
    // needed.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields exactly one non-null row, so for this query the null branches
          // are never taken and the result is 0 or more.
          if (_cursor.moveToFirst()) {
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

      // The query was acquired and bound once, outside call(), so it is released only when this
      // Callable is finalized rather than after each run; releasing it inside call() would leave a
      // second subscription querying a statement already handed back.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> sumScoreRegularByComplexity(final String complexity) {
    // SUM over zero matching rows yields one row holding NULL, not 0, so this emits null when no
    // completed regular game of that complexity exists.
    final String _sql = "SELECT SUM(score) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null complexity makes "complexity = ?" match nothing, giving a null sum rather than a sum
    // over all complexities.
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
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
  public Single<Integer> countCompletedSinceByComplexity(final String complexity,
      final long since) {
    // since is inclusive here: a game whose lastPlayed equals since is counted.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ? AND lastPlayed >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    _argIndex = 2;
    // since is bound as a long, so whatever unit lastPlayed uses must be passed in the same unit.
    _statement.bindLong(_argIndex, since);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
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
  public Single<Integer> countFinishedSinceByComplexity(final String complexity, final long since) {
    // Both COMPLETED and INTERRUPTED games count as finished here; other states are left out.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND complexity = ? AND lastPlayed >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, since);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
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
  public int countSeasonCompletedByComplexity(final String complexity) {
    // Counts every completed game with seasonId 0 whatever its dcDate, unlike
    // countRegularCompletedByComplexity, which also requires dcDate IS NULL.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    // This runs on the caller's thread, so the check guards against running inside a suspending
    // transaction before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // COUNT(*) always returns one row, so the 0 fallback is reached only if the cursor is
        // empty.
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
  public int countRegularCompletedByComplexity(final String complexity) {
    // Same filter as countSeasonCompletedByComplexity plus dcDate IS NULL, so this count is never
    // larger than that one for the same complexity.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
  public long getMinTimeExcluding(final String complexity, final int excludedId) {
    // Only completed games with seasonId 0, no dcDate and a time of at least 1000 take part;
    // excludedId leaves one game out, so a game can be compared against the best time of all the
    // others.
    final String _sql = "SELECT MIN(time) FROM SudokuGame WHERE complexity = ? AND dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND time >= 1000 AND id != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, excludedId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // MIN over zero matching rows still returns one row, with NULL in it; this branch reads it
        // with getLong, with no null check, unlike getLastFlawedPlayed.
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getLastFlawedPlayed(final long since) {
    // lastPlayed must be strictly greater than since, unlike the ">=" in the count queries, and
    // only games with at least one mistake in mistakesCountAll count.
    final String _sql = "SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed > ? AND mistakesCountAll > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, since);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // MAX over zero matching rows yields NULL, which is passed on as a null Long.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
  public Single<SudokuGame> getLatestInterruptedRegular(final String complexity) {
    // At most one row comes back: the interrupted regular game with the largest lastPlayed; ties
    // on lastPlayed leave the choice to SQLite.
    final String _sql = "SELECT * FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'INTERRUPTED' AND complexity = ? ORDER BY lastPlayed DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    return Single.fromCallable(new Callable<SudokuGame>() {
      @Override
      public SudokuGame call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved before the row is read, and getColumnIndexOrThrow throws
          // if a column is absent, so renaming a column in the entity needs the matching name
          // changed here.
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
            // seasonId is written to the field directly, while every other column goes through a
            // setter.
            _result.seasonId = _tmpSeasonId;
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _result.setLevelId(_tmpLevelId);
            final String _tmpComplexity;
            _tmpComplexity = _cursor.getString(_cursorIndexOfComplexity);
            // Complexity, state and target are stored as strings and turned back into their types
            // by the shared converter; a stored value the converter cannot parse fails here.
            _result.setComplexity(__converters.parseGameComplexity(_tmpComplexity));
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _result.setState(__converters.parseGameState(_tmpState));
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
            _result.setCells(__cellsConverter.fromString(_tmpCells));
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            _result.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            _result.setDcDate(_tmpDcDate);
            final String _tmpTarget;
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            _result.setTarget(__converters.parseGameTarget(_tmpTarget));
            final byte[] _tmpCommandStack;
            _tmpCommandStack = _cursor.getBlob(_cursorIndexOfCommandStack);
            // The command stack is the only blob column and is decoded from bytes by the
            // converter.
            _result.setCommandStack(__converters.readCommandStack(_tmpCommandStack));
            final int _tmpAttemptCount;
            _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            _result.setAttemptCount(_tmpAttemptCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
            _result.setMistakesLimit(_tmpMistakesLimit);
            final int _tmpMistakesCount;
            _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
            _result.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesCountAll;
            _tmpMistakesCountAll = _cursor.getInt(_cursorIndexOfMistakesCountAll);
            _result.setMistakesCountAll(_tmpMistakesCountAll);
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
            final int _tmpPauses;
            _tmpPauses = _cursor.getInt(_cursorIndexOfPauses);
            _result.setPauses(_tmpPauses);
            final int _tmpErases;
            _tmpErases = _cursor.getInt(_cursorIndexOfErases);
            _result.setErases(_tmpErases);
            final int _tmpUndoes;
            _tmpUndoes = _cursor.getInt(_cursorIndexOfUndoes);
            _result.setUndoes(_tmpUndoes);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _result.setNotesFilled(_tmpNotesFilled);
            final int _tmpMisclicks;
            _tmpMisclicks = _cursor.getInt(_cursorIndexOfMisclicks);
            _result.setMisclicks(_tmpMisclicks);
            final int _tmpPencilOn;
            _tmpPencilOn = _cursor.getInt(_cursorIndexOfPencilOn);
            _result.setPencilOn(_tmpPencilOn);
            final int _tmpPencilOff;
            _tmpPencilOff = _cursor.getInt(_cursorIndexOfPencilOff);
            _result.setPencilOff(_tmpPencilOff);
            final int _tmpRewardedCancel;
            _tmpRewardedCancel = _cursor.getInt(_cursorIndexOfRewardedCancel);
            _result.setRewardedCancel(_tmpRewardedCancel);
            final int _tmpRewardedWatch;
            _tmpRewardedWatch = _cursor.getInt(_cursorIndexOfRewardedWatch);
            _result.setRewardedWatch(_tmpRewardedWatch);
            final int _tmpCountOfClicks;
            _tmpCountOfClicks = _cursor.getInt(_cursorIndexOfCountOfClicks);
            _result.setCountOfClicks(_tmpCountOfClicks);
            final int _tmpCountOfClicksFi;
            _tmpCountOfClicksFi = _cursor.getInt(_cursorIndexOfCountOfClicksFi);
            _result.setCountOfClicksFi(_tmpCountOfClicksFi);
            final int _tmpZoomFieldAmount;
            _tmpZoomFieldAmount = _cursor.getInt(_cursorIndexOfZoomFieldAmount);
            _result.setZoomFieldAmount(_tmpZoomFieldAmount);
          } else {
            // No interrupted game of that complexity gives a null result here.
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
