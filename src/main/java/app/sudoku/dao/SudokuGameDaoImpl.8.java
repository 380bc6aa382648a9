package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.converter.game.DatabaseConverters;
import app.season.SudokuGame;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A Room DAO backed by the SudokuGame table. The blocking methods run on the caller's thread,
 * while the Rx methods defer their queries until subscription.
 */
public final class SudokuGameDaoImpl implements SudokuGameDao {
  public final RoomDatabase database;

  /**
   * This DAO owns its converter instance. Complexity, state, target and command stack values read
   * from the cursor pass through it.
   */
  public final DatabaseConverters converters = new DatabaseConverters();

  public final EntityDeletionOrUpdateAdapter<SudokuGame> updateAdapter;

  public final EntityDeletionOrUpdateAdapter<SudokuGame> updateAdapter2;

  public final SharedSQLiteStatement sharedStatement;

  @Override
  public int countRegularCompletedSince(final long time) {
    // The bound time is compared with strict greater-than, so a game whose lastPlayed equals the
    // argument is not counted. A seasonId of 0 is what this DAO treats as a regular game, and the
    // state literal must match the stored text of the completed state.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind indexes are 1-based, matching the single ? in the query.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    // This throws if called inside a coroutine-suspending transaction, because this blocking query
    // would run outside it.
    database.assertNotSuspendingTransaction();
    // The query runs synchronously on the calling thread.
    final Cursor cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int result;
      if (cursor.moveToFirst()) {
        result = cursor.getInt(0);
      } else {
        result = 0;
      }
      return result;
    } finally {
      cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateGameCount(final SudokuGame entity) {
    // The same check applies as for queries, since this update blocks the calling thread.
    database.assertNotSuspendingTransaction();
    // The transaction only commits once setTransactionSuccessful has run. If handle throws,
    // endTransaction rolls the update back.
    database.beginTransaction();
    try {
      int _result = 0;
      // The result is the number of rows matched by primary key. It is 0 when no stored game has
      // this entity's id, and in that case nothing is written.
      _result += updateAdapter2.handle(entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Observable<Integer> countCompletedObservable() {
    // Unlike the regular counts, this one has no seasonId filter, so completed games of every
    // season are included.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The observable watches the SudokuGame table, so every write to it re-runs the count and can
    // emit again. Writes to other tables never trigger it.
    return RxRoom.createObservable(database, false, new String[]{"SudokuGame"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final Integer result;
          if (cursor.moveToFirst()) {
            final Integer _tmp;
            // COUNT(*) always yields exactly one non-null row, so the null branches here and below
            // are only a fallback for an unexpected cursor.
            if (cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = cursor.getInt(0);
            }
            result = _tmp;
          } else {
            result = null;
          }
          return result;
        } finally {
          cursor.close();
        }
      }

      // The statement is released only when this callable is finalized, not after each call,
      // because the observable reruns call() on every change to the SudokuGame table and needs the
      // same bound statement each time.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<SudokuGame> getLatestRegularGame() {
    // A regular game here needs both no dcDate and seasonId 0. LIMIT 1 with lastPlayed DESC picks
    // the most recently played one, and an arbitrary one of them when two tie.
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 ORDER BY lastPlayed DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable completes empty instead of emitting when call() returns null, so a
    // database with no regular game gives an empty Maybe rather than an error.
    return Maybe.fromCallable(new Callable<SudokuGame>() {
      @Override
      public SudokuGame call() throws Exception {
        final Cursor cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // column that is absent from the table throws here, before any row is read.
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(cursor, "seasonId");
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(cursor, "levelId");
          final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(cursor, "complexity");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
          // The stored column names "time" and "attempt" differ from the property names timeSpent
          // and attemptCount, so a rename on either side has to keep this mapping.
          final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(cursor, "time");
          final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(cursor, "lastPlayed");
          final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(cursor, "hintsLeft");
          final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(cursor, "cells");
          final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(cursor, "solution");
          final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(cursor, "dcDate");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(cursor, "target");
          final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(cursor, "commandStack");
          final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(cursor, "attempt");
          final int _cursorIndexOfMistakesLimit = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesLimit");
          final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesCount");
          final int _cursorIndexOfMistakesCountAll = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesCountAll");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
          final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(cursor, "scoreTime");
          final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(cursor, "trendId");
          final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(cursor, "trendValue");
          final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(cursor, "hintsUsed");
          final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(cursor, "hintsEnded");
          final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(cursor, "hintsZero");
          final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(cursor, "hintsAdd");
          final int _cursorIndexOfPauses = CursorUtil.getColumnIndexOrThrow(cursor, "pauses");
          final int _cursorIndexOfErases = CursorUtil.getColumnIndexOrThrow(cursor, "erases");
          final int _cursorIndexOfUndoes = CursorUtil.getColumnIndexOrThrow(cursor, "undoes");
          final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(cursor, "notesFilled");
          final int _cursorIndexOfMisclicks = CursorUtil.getColumnIndexOrThrow(cursor, "misclicks");
          final int _cursorIndexOfPencilOn = CursorUtil.getColumnIndexOrThrow(cursor, "pencilOn");
          final int _cursorIndexOfPencilOff = CursorUtil.getColumnIndexOrThrow(cursor, "pencilOff");
          final int _cursorIndexOfRewardedCancel = CursorUtil.getColumnIndexOrThrow(cursor, "rewardedCancel");
          final int _cursorIndexOfRewardedWatch = CursorUtil.getColumnIndexOrThrow(cursor, "rewardedWatch");
          final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(cursor, "countOfClicks");
          final int _cursorIndexOfCountOfClicksFi = CursorUtil.getColumnIndexOrThrow(cursor, "countOfClicksFi");
          final int _cursorIndexOfZoomFieldAmount = CursorUtil.getColumnIndexOrThrow(cursor, "zoomFieldAmount");
          final SudokuGame _result;
          if (cursor.moveToFirst()) {
            _result = new SudokuGame();
            final String _tmpType;
            _tmpType = cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            // seasonId is assigned to the field directly, while the other columns go through
            // setters.
            _result.seasonId = cursor.getInt(_cursorIndexOfSeasonId);
            final int _tmpLevelId;
            _tmpLevelId = cursor.getInt(_cursorIndexOfLevelId);
            _result.setLevelId(_tmpLevelId);
            final String _tmpComplexity;
            _tmpComplexity = cursor.getString(_cursorIndexOfComplexity);
            // The converters receive the raw column text, which may be null when the column is
            // NULL.
            _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toComplexity(_tmpComplexity));
            final String _tmpState;
            _tmpState = cursor.getString(_cursorIndexOfState);
            _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toGameState(_tmpState));
            final long _tmpTimeSpent;
            _tmpTimeSpent = cursor.getLong(_cursorIndexOfTimeSpent);
            _result.setTimeSpent(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = cursor.getLong(_cursorIndexOfLastPlayed);
            _result.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            // On Android's SQLite cursor, getInt and getLong return 0 for a NULL column, so a
            // missing count reads as 0 rather than failing.
            _tmpHintsLeft = cursor.getInt(_cursorIndexOfHintsLeft);
            _result.setHintsLeft(_tmpHintsLeft);
            final String _tmpCells;
            _tmpCells = cursor.getString(_cursorIndexOfCells);
            _result.setCells(SudokuGameDaoImpl.getBoardConverters(SudokuGameDaoImpl.this).fromString(_tmpCells));
            final String _tmpSolution;
            _tmpSolution = cursor.getString(_cursorIndexOfSolution);
            _result.setSolution(_tmpSolution);
            final String _tmpDcDate;
            // getString returns null for a NULL column. Every row this query returns has a NULL
            // dcDate, so the entity always gets a null dcDate here.
            _tmpDcDate = cursor.getString(_cursorIndexOfDcDate);
            _result.setDcDate(_tmpDcDate);
            final String _tmpTarget;
            _tmpTarget = cursor.getString(_cursorIndexOfTarget);
            _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmpTarget));
            final byte[] _tmpCommandStack;
            _tmpCommandStack = cursor.getBlob(_cursorIndexOfCommandStack);
            _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmpCommandStack));
            final int _tmpAttemptCount;
            _tmpAttemptCount = cursor.getInt(_cursorIndexOfAttemptCount);
            _result.setAttemptCount(_tmpAttemptCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = cursor.getInt(_cursorIndexOfMistakesLimit);
            _result.setMistakesLimit(_tmpMistakesLimit);
            final int _tmpMistakesCount;
            _tmpMistakesCount = cursor.getInt(_cursorIndexOfMistakesCount);
            _result.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesCountAll;
            _tmpMistakesCountAll = cursor.getInt(_cursorIndexOfMistakesCountAll);
            _result.setMistakesCountAll(_tmpMistakesCountAll);
            final int _tmpScore;
            _tmpScore = cursor.getInt(_cursorIndexOfScore);
            _result.setScore(_tmpScore);
            final long _tmpScoreTime;
            _tmpScoreTime = cursor.getLong(_cursorIndexOfScoreTime);
            _result.setScoreTime(_tmpScoreTime);
            final String _tmpTrendId;
            _tmpTrendId = cursor.getString(_cursorIndexOfTrendId);
            _result.setTrendId(_tmpTrendId);
            final String _tmpTrendValue;
            _tmpTrendValue = cursor.getString(_cursorIndexOfTrendValue);
            _result.setTrendValue(_tmpTrendValue);
            final int _tmpHintsUsed;
            _tmpHintsUsed = cursor.getInt(_cursorIndexOfHintsUsed);
            _result.setHintsUsed(_tmpHintsUsed);
            final int _tmpHintsEnded;
            _tmpHintsEnded = cursor.getInt(_cursorIndexOfHintsEnded);
            _result.setHintsEnded(_tmpHintsEnded);
            final int _tmpHintsZero;
            _tmpHintsZero = cursor.getInt(_cursorIndexOfHintsZero);
            _result.setHintsZero(_tmpHintsZero);
            final int _tmpHintsAdd;
            _tmpHintsAdd = cursor.getInt(_cursorIndexOfHintsAdd);
            _result.setHintsAdd(_tmpHintsAdd);
            final int _tmpPauses;
            _tmpPauses = cursor.getInt(_cursorIndexOfPauses);
            _result.setPauses(_tmpPauses);
            final int _tmpErases;
            _tmpErases = cursor.getInt(_cursorIndexOfErases);
            _result.setErases(_tmpErases);
            final int _tmpUndoes;
            _tmpUndoes = cursor.getInt(_cursorIndexOfUndoes);
            _result.setUndoes(_tmpUndoes);
            final int _tmpNotesFilled;
            _tmpNotesFilled = cursor.getInt(_cursorIndexOfNotesFilled);
            _result.setNotesFilled(_tmpNotesFilled);
            final int _tmpMisclicks;
            _tmpMisclicks = cursor.getInt(_cursorIndexOfMisclicks);
            _result.setMisclicks(_tmpMisclicks);
            final int _tmpPencilOn;
            _tmpPencilOn = cursor.getInt(_cursorIndexOfPencilOn);
            _result.setPencilOn(_tmpPencilOn);
            final int _tmpPencilOff;
            _tmpPencilOff = cursor.getInt(_cursorIndexOfPencilOff);
            _result.setPencilOff(_tmpPencilOff);
            final int _tmpRewardedCancel;
            _tmpRewardedCancel = cursor.getInt(_cursorIndexOfRewardedCancel);
            _result.setRewardedCancel(_tmpRewardedCancel);
            final int _tmpRewardedWatch;
            _tmpRewardedWatch = cursor.getInt(_cursorIndexOfRewardedWatch);
            _result.setRewardedWatch(_tmpRewardedWatch);
            final int _tmpCountOfClicks;
            _tmpCountOfClicks = cursor.getInt(_cursorIndexOfCountOfClicks);
            _result.setCountOfClicks(_tmpCountOfClicks);
            final int _tmpCountOfClicksFi;
            _tmpCountOfClicksFi = cursor.getInt(_cursorIndexOfCountOfClicksFi);
            _result.setCountOfClicksFi(_tmpCountOfClicksFi);
            final int _tmpZoomFieldAmount;
            _tmpZoomFieldAmount = cursor.getInt(_cursorIndexOfZoomFieldAmount);
            _result.setZoomFieldAmount(_tmpZoomFieldAmount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      // Release waits until finalization so that every subscription to this Maybe can re-run
      // call() with the same statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int countRegularCompleted() {
    // This is the same filter as countRegularCompletedSince without the time bound, so it counts
    // every completed regular game.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int result;
      if (cursor.moveToFirst()) {
        result = cursor.getInt(0);
      } else {
        result = 0;
      }
      return result;
    } finally {
      cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<SudokuGame>> getUnfinishedDcGames() {
    // The state literals are compared with the stored text that the state converter produces, so
    // they must stay in step with it. Rows sort by dcDate as text first, then by lastPlayed for
    // games with the same dcDate.
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL AND state NOT IN ('COMPLETED','INTERRUPTED') ORDER BY dcDate DESC, lastPlayed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query is deferred until subscription and runs again for each subscriber.
    return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
      @Override
      public List<SudokuGame> call() throws Exception {
        final Cursor cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(cursor, "seasonId");
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(cursor, "levelId");
          final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(cursor, "complexity");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
          final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(cursor, "time");
          final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(cursor, "lastPlayed");
          final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(cursor, "hintsLeft");
          final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(cursor, "cells");
          final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(cursor, "solution");
          final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(cursor, "dcDate");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(cursor, "target");
          final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(cursor, "commandStack");
          final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(cursor, "attempt");
          final int _cursorIndexOfMistakesLimit = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesLimit");
          final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesCount");
          final int _cursorIndexOfMistakesCountAll = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesCountAll");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
          final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(cursor, "scoreTime");
          final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(cursor, "trendId");
          final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(cursor, "trendValue");
          final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(cursor, "hintsUsed");
          final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(cursor, "hintsEnded");
          final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(cursor, "hintsZero");
          final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(cursor, "hintsAdd");
          final int _cursorIndexOfPauses = CursorUtil.getColumnIndexOrThrow(cursor, "pauses");
          final int _cursorIndexOfErases = CursorUtil.getColumnIndexOrThrow(cursor, "erases");
          final int _cursorIndexOfUndoes = CursorUtil.getColumnIndexOrThrow(cursor, "undoes");
          final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(cursor, "notesFilled");
          final int _cursorIndexOfMisclicks = CursorUtil.getColumnIndexOrThrow(cursor, "misclicks");
          final int _cursorIndexOfPencilOn = CursorUtil.getColumnIndexOrThrow(cursor, "pencilOn");
          final int _cursorIndexOfPencilOff = CursorUtil.getColumnIndexOrThrow(cursor, "pencilOff");
          final int _cursorIndexOfRewardedCancel = CursorUtil.getColumnIndexOrThrow(cursor, "rewardedCancel");
          final int _cursorIndexOfRewardedWatch = CursorUtil.getColumnIndexOrThrow(cursor, "rewardedWatch");
          final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(cursor, "countOfClicks");
          final int _cursorIndexOfCountOfClicksFi = CursorUtil.getColumnIndexOrThrow(cursor, "countOfClicksFi");
          final int _cursorIndexOfZoomFieldAmount = CursorUtil.getColumnIndexOrThrow(cursor, "zoomFieldAmount");
          // The list is sized from the row count up front. When no row matches, the Single emits
          // an empty list, never null.
          final List<SudokuGame> _result = new ArrayList<SudokuGame>(cursor.getCount());
          // The cursor starts before the first row, so moveToNext both advances and stops after
          // the last row.
          while (cursor.moveToNext()) {
            final SudokuGame _item;
            _item = new SudokuGame();
            final String _tmpType;
            _tmpType = cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _item.seasonId = cursor.getInt(_cursorIndexOfSeasonId);
            final int _tmpLevelId;
            _tmpLevelId = cursor.getInt(_cursorIndexOfLevelId);
            _item.setLevelId(_tmpLevelId);
            final String _tmpComplexity;
            _tmpComplexity = cursor.getString(_cursorIndexOfComplexity);
            _item.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toComplexity(_tmpComplexity));
            final String _tmpState;
            _tmpState = cursor.getString(_cursorIndexOfState);
            _item.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toGameState(_tmpState));
            final long _tmpTimeSpent;
            _tmpTimeSpent = cursor.getLong(_cursorIndexOfTimeSpent);
            _item.setTimeSpent(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = cursor.getLong(_cursorIndexOfLastPlayed);
            _item.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = cursor.getInt(_cursorIndexOfHintsLeft);
            _item.setHintsLeft(_tmpHintsLeft);
            final String _tmpCells;
            _tmpCells = cursor.getString(_cursorIndexOfCells);
            _item.setCells(SudokuGameDaoImpl.getBoardConverters(SudokuGameDaoImpl.this).fromString(_tmpCells));
            final String _tmpSolution;
            _tmpSolution = cursor.getString(_cursorIndexOfSolution);
            _item.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = cursor.getString(_cursorIndexOfDcDate);
            _item.setDcDate(_tmpDcDate);
            final String _tmpTarget;
            _tmpTarget = cursor.getString(_cursorIndexOfTarget);
            _item.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmpTarget));
            final byte[] _tmpCommandStack;
            _tmpCommandStack = cursor.getBlob(_cursorIndexOfCommandStack);
            _item.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmpCommandStack));
            final int _tmpAttemptCount;
            _tmpAttemptCount = cursor.getInt(_cursorIndexOfAttemptCount);
            _item.setAttemptCount(_tmpAttemptCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = cursor.getInt(_cursorIndexOfMistakesLimit);
            _item.setMistakesLimit(_tmpMistakesLimit);
            final int _tmpMistakesCount;
            _tmpMistakesCount = cursor.getInt(_cursorIndexOfMistakesCount);
            _item.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesCountAll;
            _tmpMistakesCountAll = cursor.getInt(_cursorIndexOfMistakesCountAll);
            _item.setMistakesCountAll(_tmpMistakesCountAll);
            final int _tmpScore;
            _tmpScore = cursor.getInt(_cursorIndexOfScore);
            _item.setScore(_tmpScore);
            final long _tmpScoreTime;
            _tmpScoreTime = cursor.getLong(_cursorIndexOfScoreTime);
            _item.setScoreTime(_tmpScoreTime);
            final String _tmpTrendId;
            _tmpTrendId = cursor.getString(_cursorIndexOfTrendId);
            _item.setTrendId(_tmpTrendId);
            final String _tmpTrendValue;
            _tmpTrendValue = cursor.getString(_cursorIndexOfTrendValue);
            _item.setTrendValue(_tmpTrendValue);
            final int _tmpHintsUsed;
            _tmpHintsUsed = cursor.getInt(_cursorIndexOfHintsUsed);
            _item.setHintsUsed(_tmpHintsUsed);
            final int _tmpHintsEnded;
            _tmpHintsEnded = cursor.getInt(_cursorIndexOfHintsEnded);
            _item.setHintsEnded(_tmpHintsEnded);
            final int _tmpHintsZero;
            _tmpHintsZero = cursor.getInt(_cursorIndexOfHintsZero);
            _item.setHintsZero(_tmpHintsZero);
            final int _tmpHintsAdd;
            _tmpHintsAdd = cursor.getInt(_cursorIndexOfHintsAdd);
            _item.setHintsAdd(_tmpHintsAdd);
            final int _tmpPauses;
            _tmpPauses = cursor.getInt(_cursorIndexOfPauses);
            _item.setPauses(_tmpPauses);
            final int _tmpErases;
            _tmpErases = cursor.getInt(_cursorIndexOfErases);
            _item.setErases(_tmpErases);
            final int _tmpUndoes;
            _tmpUndoes = cursor.getInt(_cursorIndexOfUndoes);
            _item.setUndoes(_tmpUndoes);
            final int _tmpNotesFilled;
            _tmpNotesFilled = cursor.getInt(_cursorIndexOfNotesFilled);
            _item.setNotesFilled(_tmpNotesFilled);
            final int _tmpMisclicks;
            _tmpMisclicks = cursor.getInt(_cursorIndexOfMisclicks);
            _item.setMisclicks(_tmpMisclicks);
            final int _tmpPencilOn;
            _tmpPencilOn = cursor.getInt(_cursorIndexOfPencilOn);
            _item.setPencilOn(_tmpPencilOn);
            final int _tmpPencilOff;
            _tmpPencilOff = cursor.getInt(_cursorIndexOfPencilOff);
            _item.setPencilOff(_tmpPencilOff);
            final int _tmpRewardedCancel;
            _tmpRewardedCancel = cursor.getInt(_cursorIndexOfRewardedCancel);
            _item.setRewardedCancel(_tmpRewardedCancel);
            final int _tmpRewardedWatch;
            _tmpRewardedWatch = cursor.getInt(_cursorIndexOfRewardedWatch);
            _item.setRewardedWatch(_tmpRewardedWatch);
            final int _tmpCountOfClicks;
            _tmpCountOfClicks = cursor.getInt(_cursorIndexOfCountOfClicks);
            _item.setCountOfClicks(_tmpCountOfClicks);
            final int _tmpCountOfClicksFi;
            _tmpCountOfClicksFi = cursor.getInt(_cursorIndexOfCountOfClicksFi);
            _item.setCountOfClicksFi(_tmpCountOfClicksFi);
            final int _tmpZoomFieldAmount;
            _tmpZoomFieldAmount = cursor.getInt(_cursorIndexOfZoomFieldAmount);
            _item.setZoomFieldAmount(_tmpZoomFieldAmount);
            _result.add(_item);
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      // The statement stays acquired for the life of the callable, because each subscription to
      // the Single runs call() again.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
