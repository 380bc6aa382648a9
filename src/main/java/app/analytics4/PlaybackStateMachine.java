/*
 * Drives a SudokuGame through its GameState values. updateState looks up an action by the game's
 * current state and the incoming TimerState in a table the constructor builds once, then runs it
 * or skips it. Each action moves the game through setState, which sets the new state, applies a
 * static helper that adjusts the timer, timestamps, cells or level, and then notifies the state
 * listener. Every start or reset handler also invokes the release callback and logs a start.
 * Finish, interrupt and level-start events go to GameAnalytics or the session tracker.
 */
package app.analytics4;

import androidx.annotation.NonNull;

import app.difficulty.LevelProvider;
import app.season.GameState;
import app.season.SudokuGame;
import norlatix.NorlaTixAnalytics;
import app.analytics3.Logger2;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * PlaybackStateMachine manages the state of a game. For each game state it keeps
 * the actions it accepts, and each transition updates time tracking, cells and
 * other game data and reports the start, termination or completion of the game.
 */
public final class PlaybackStateMachine {

    /**
     * The game every transition reads and mutates; the constructor dereferences it, so it must not
     * be null.
     */
    public final transient SudokuGame player;
    /**
     * Built from the player's seasonId and category name after the handler table exists; it only
     * receives level start (CREATED on START) and level finish (PLAYING on FINISH).
     */
    @NonNull
    public final transient NorlaTixAnalytics sessionTracker;
    /**
     * Outer map keyed by GameState, inner map by TimerState. updateState calls get on the inner
     * map without a null check, so the player's current state must have an entry here.
     */
    public final transient Map<GameState, Map<TimerState, StateAction>> stateHandlers = new EnumMap<>(GameState.class);
    /**
     * Optional; while null, notifyStateListener does nothing.
     */
    public transient StateChangeListener stateChangeListener;
    /**
     * Optional; start and reset handlers call it after the state change and before logging the
     * start.
     */
    public transient ReleaseCallback releaseCallback;
    /**
     * When true, setState and updateState write their transitions to Logger2.
     */
    public transient boolean debugEnabled = false;



    /**
     * Called inside synchronized setState, on the caller's thread, with the state read back after
     * the callback has run.
     */
    public interface StateChangeListener {
        void onStateChanged(GameState newState);
    }

    /**
     * The mutation setState applies after setting the new state; the static helpers below are
     * passed as method references.
     */
    public interface PlayerCallback {

        void accept(SudokuGame sudokuPlayer);
    }

    /**
     * A no-argument transition stored in stateHandlers and run by updateState.
     */
    public interface StateAction {

        void execute();
    }

    public interface ReleaseCallback {

        void release();
    }


    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    /**
     * Handlers are registered before sessionTracker is assigned; none of them runs during
     * construction.
     */
    public PlaybackStateMachine(SudokuGame player) {
        this.player = player;
        registerAllHandlers();
        sessionTracker = new NorlaTixAnalytics(player.seasonId, player.getCategoryName());
    }


    /**
     * Starts the game, resets the player state, and handles release callback and analytics logging.
     */
    private void startFromCompleted() {
        // preparePlayer runs restartFromStart, so the resolved level starts over with total time
        // and last-played set to 0 before release and logging.
        preparePlayer();

        if (releaseCallback != null) {
            releaseCallback.release();
        }
        GameAnalytics.logStart(player);
    }


    /**
     * Initiates game reset when it's been completed. If the game is completed,
     * it restarts from the beginning, resets the state, and logs the start event.
     */
    private void resetFromCompleted() {
        // resetPlayer runs fullResetPlayer, which resets the existing board and also sets the id
        // to 0 instead of starting a new level.
        resetPlayer();

        if (releaseCallback != null) {
            releaseCallback.release();
        }
        GameAnalytics.logStart(player);
    }


    /**
     * Starts the game from its initial state by resuming playing, notifying the
     * release callback, and logging the start and the level start.
     */
    private void startFromCreated() {
        // The only path that calls logLevelStart; startWithTimestamp stamps last-played with the
        // current time.
        startPlayer();
        if (releaseCallback != null) {
            releaseCallback.release();
        }
        GameAnalytics.logStart(player);
        sessionTracker.logLevelStart(player);
    }

    /**
     * Resets the game state to the default starting point.
     */
    private void resetFromCreated() {
        // Goes through prepareAndPlay, which starts a level from findLevelOrDefault and leaves
        // total time and last-played untouched.
        startPlayingFromPaused();
        if (releaseCallback != null) {
            releaseCallback.release();
        }
        GameAnalytics.logStart(player);
    }

    /**
     * Restarts the game from an interrupted state, resetting everything to its initial configuration.
     */
    private void resetFromInterrupted() {
        resetPlayer();

        if (releaseCallback != null) {
            releaseCallback.release();
        }
        GameAnalytics.logStart(player);
    }

    /**
     * Resumes game playback from an interrupted state and logs the start event.
     */
    private void startFromInterrupted() {
        preparePlayer();

        if (releaseCallback != null) {
            releaseCallback.release();
        }
        GameAnalytics.logStart(player);
    }


    /**
     * The state becomes INTERRUPTED with the timer stopped and last-played stamped before the
     * termination is logged; no release callback is invoked.
     */
    private void interruptFromPaused() {
        resetPlayback();
        GameAnalytics.logTerminated(player);
    }


    /**
     * Restarts the current game from a paused state and logs the start event.
     */
    private void resetFromPaused() {
        // restartPlayer runs resetPlayerState: board, timing, note mode and command stack are
        // cleared but the id is kept.
        restartPlayer();

        if (releaseCallback != null) {
            releaseCallback.release();
        }
        GameAnalytics.logStart(player);
    }


    /**
     * The state is COMPLETED and the timer stopped before logLevelFinish sees the player.
     */
    private void finishFromPlaying() {
        completePlayback();
        sessionTracker.logLevelFinish(player);
    }


    private void interruptFromPlaying() {
        resetPlayback();
        GameAnalytics.logTerminated(player);
    }


    private void resetFromPlaying() {
        restartPlayer();

        if (releaseCallback != null) {
            releaseCallback.release();
        }
        GameAnalytics.logStart(player);
    }


    /**
     * CREATED, COMPLETED and INTERRUPTED accept only START and RESET; every other action is
     * skipped in those states.
     */
    public final void registerCreatedHandlers(Map<TimerState, StateAction> handlers) {
        handlers.put(TimerState.START, this::startFromCreated);
        handlers.put(TimerState.RESET, this::resetFromCreated);
    }

    public final void registerInterruptedHandlers(Map<TimerState, StateAction> handlers) {
        handlers.put(TimerState.START, this::startFromInterrupted);
        handlers.put(TimerState.RESET, this::resetFromInterrupted);
    }

    /**
     * In INVALID, INVALIDATE restarts the board via playAgain, while RESUME and PAUSE behave as
     * they do elsewhere.
     */
    public final void registerInvalidHandlers(Map<TimerState, StateAction> handlers) {
        handlers.put(TimerState.INVALIDATE, this::playAgain);
        handlers.put(TimerState.RESUME, this::resumePlayback);
        handlers.put(TimerState.PAUSE, this::pausePlayback);
    }

    /**
     * PAUSE and START are not handled here, so a repeated pause leaves the state and timestamps
     * unchanged.
     */
    public final void registerPausedHandlers(Map<TimerState, StateAction> handlers) {
        handlers.put(TimerState.RESUME, this::resumePlayback);
        handlers.put(TimerState.INTERRUPT, this::interruptFromPaused);
        handlers.put(TimerState.RESET, this::resetFromPaused);
    }


    public final void registerCompletedHandlers(Map<TimerState, StateAction> handlers) {
        handlers.put(TimerState.START, this::startFromCompleted);
        handlers.put(TimerState.RESET, this::resetFromCompleted);
    }

    /**
     * PLAYING has no START or RESUME entry, so those actions are skipped while a game runs.
     */
    public final void registerPlayingHandlers(Map<TimerState, StateAction> sudokuPlayingHandlers) {
        sudokuPlayingHandlers.put(TimerState.PAUSE, this::pausePlayback);
        sudokuPlayingHandlers.put(TimerState.FINISH, this::finishFromPlaying);
        sudokuPlayingHandlers.put(TimerState.INVALIDATE, this::invalidatePlayer);
        sudokuPlayingHandlers.put(TimerState.INTERRUPT, this::interruptFromPlaying);
        sudokuPlayingHandlers.put(TimerState.RESET, this::resetFromPlaying);
    }

    /**
     * Builds fresh inner maps each call, and put replaces existing entries, so calling it again
     * swaps in a new table for all six states.
     */
    public final void registerAllHandlers() {
        Map<TimerState, StateAction> sudokuCreatedHandlers = new HashMap<>();
        Map<TimerState, StateAction> sudokuPlayingHandlers = new HashMap<>();
        Map<TimerState, StateAction> sudokuPausedHandlers = new HashMap<>();
        Map<TimerState, StateAction> sudokuCompletedHandlers = new HashMap<>();
        Map<TimerState, StateAction> sudokuInterruptedHandlers = new HashMap<>();
        Map<TimerState, StateAction> sudokuInvalidHandlers = new HashMap<>();

        registerCreatedHandlers(sudokuCreatedHandlers);
        registerPlayingHandlers(sudokuPlayingHandlers);
        registerPausedHandlers(sudokuPausedHandlers);
        registerCompletedHandlers(sudokuCompletedHandlers);
        registerInterruptedHandlers(sudokuInterruptedHandlers);
        registerInvalidHandlers(sudokuInvalidHandlers);

        stateHandlers.put(GameState.CREATED, sudokuCreatedHandlers);
        stateHandlers.put(GameState.PLAYING, sudokuPlayingHandlers);
        stateHandlers.put(GameState.PAUSED, sudokuPausedHandlers);
        stateHandlers.put(GameState.COMPLETED, sudokuCompletedHandlers);
        stateHandlers.put(GameState.INTERRUPTED, sudokuInterruptedHandlers);
        stateHandlers.put(GameState.INVALID, sudokuInvalidHandlers);
    }

    public final void notifyStateListener() {
        // The local copy keeps the null check and the call on the same reference.
        StateChangeListener listener = this.stateChangeListener;
        if (listener != null) {
            listener.onStateChanged(player.getState());
        }
    }


    /**
     * Order matters: the debug line reads the old state, the state is set before the callback so
     * helpers run against the new state, and listeners are notified last so they see the finished
     * mutation.
     */
    public final synchronized void setState(GameState state, PlayerCallback callback) {
        if (debugEnabled) {
            Logger2.INSTANCE.debug(String.format(Locale.US, "setState from %s to %s", player.getState(), state));
        }
        player.setState(state);
        callback.accept(player);
        notifyStateListener();
    }

    /**
     * Updates the game state based on timer actions (start, pause, reset, etc.).
     * This method is synchronized to ensure thread safety
     *
     * @param action The timer action to handle
     */
    public synchronized void updateState(TimerState action) {
        // Example: in PAUSED with action PAUSE the inner map returns null, so nothing changes and
        // no listener fires. Handlers call synchronized setState on the same thread, which Java's
        // reentrant monitor allows.
        StateAction stateAction = stateHandlers.get(player.getState()).get(action);
        if (stateAction != null) {
            if (debugEnabled) {
                Logger2.INSTANCE.debug(String.format(Locale.US, "updateState from %s with %s action: handled", player.getState(), action));
            }
            stateAction.execute();
        } else {
            if (debugEnabled) {
                Logger2.INSTANCE.debug(String.format(Locale.US, "updateState from %s with %s action: skipped", player.getState(), action));
            }
        }
    }

    @Override
    public String toString() {
        return "{" + "state=" + player.getState() + '}';
    }

    /**
     * Enables or disables debug logging of state changes and handled actions.
     */
    public void enableDebug(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }



    /**
     * Keeps the game id and restarts the timer only after every field is reset.
     */
    public static void resetPlayerState(SudokuGame player) {
        player.getCells().resetBoard();
        player.setTotalTime(0);
        player.setLastPlayed(0);
        player.setEditNoteMode(false);
        player.resetState();
        player.resetCopy();
        player.resetCommandStack();
        player.startTimer();
    }


    public static void startWithTimestamp(SudokuGame player) {
        // Uses resolveGameLevel, unlike prepareAndPlay, which uses findLevelOrDefault.
        player.startLevel(LevelProvider.resolveGameLevel(player), LevelProvider.isMistakesLimitEnabled());
        player.startTimer();
        player.setLastPlayed(System.currentTimeMillis());
    }


    /**
     * Clears cells only; total time and last-played carry over.
     */
    public static void playFromStart(SudokuGame player) {
        player.clearCells();
        player.startTimer();
    }


    /**
     * Same steps as interruptWithTimestamp; only the target state set by the caller differs.
     */
    public static void pauseWithTimestamp(SudokuGame player) {
        player.stopTimer();
        player.setLastPlayed(System.currentTimeMillis());
    }


    public static void interruptWithTimestamp(SudokuGame player) {
        player.stopTimer();
        player.setLastPlayed(System.currentTimeMillis());
    }


    /**
     * Starts a fresh level and zeroes both total time and last-played, unlike startWithTimestamp,
     * which stamps the current time.
     */
    public static void restartFromStart(SudokuGame player) {
        player.startLevel(LevelProvider.resolveGameLevel(player), LevelProvider.isMistakesLimitEnabled());
        player.setTotalTime(0);
        player.setLastPlayed(0);
        player.startTimer();
    }


    public static void prepareAndPlay(SudokuGame player) {
        player.startLevel(LevelProvider.findLevelOrDefault(player), LevelProvider.isMistakesLimitEnabled());
        player.startTimer();
    }


    /**
     * Identical to resetPlayerState except that it first sets the id to 0.
     */
    public static void fullResetPlayer(SudokuGame player) {
        player.setId(0);
        player.getCells().resetBoard();
        player.setTotalTime(0);
        player.setLastPlayed(0);
        player.setEditNoteMode(false);
        player.resetState();
        player.resetCopy();
        player.resetCommandStack();
        player.startTimer();
    }


    /**
     * Stops the timer and records when play ended.
     */
    public static void completeWithTimestamp(SudokuGame player) {
        player.stopTimer();
        player.setLastPlayed(System.currentTimeMillis());
    }


    /**
     * Still reached from the PAUSED and PLAYING reset handlers.
     */
    @Deprecated
    public final void restartPlayer() {
        setState(GameState.PLAYING, PlaybackStateMachine::resetPlayerState);
    }


    public final void completePlayback() {
        setState(GameState.COMPLETED, PlaybackStateMachine::completeWithTimestamp);
    }


    public final void resetPlayer() {
        setState(GameState.PLAYING, PlaybackStateMachine::fullResetPlayer);
    }


    public final void startPlayingFromPaused() {
        setState(GameState.PLAYING, PlaybackStateMachine::prepareAndPlay);
    }


    /**
     * Only restarts the timer; last-played keeps its pause-time value.
     */
    public final void resumePlayback() {
        setState(GameState.PLAYING, SudokuGame::startTimer);
    }


    public final void preparePlayer() {
        setState(GameState.PLAYING, PlaybackStateMachine::restartFromStart);
    }


    public final void invalidatePlayer() {
        // Reached from PLAYING on INVALIDATE; stops the timer without stamping last-played.
        setState(GameState.INVALID, SudokuGame::stopTimer);
    }


    public final void pausePlayback() {
        setState(GameState.PAUSED, PlaybackStateMachine::pauseWithTimestamp);
    }


    public final void resetPlayback() {
        // Moves to INTERRUPTED rather than resetting any game data.
        setState(GameState.INTERRUPTED, PlaybackStateMachine::interruptWithTimestamp);
    }


    public final void playAgain() {
        // Leaves INVALID for PLAYING with cleared cells and a running timer.
        setState(GameState.PLAYING, PlaybackStateMachine::playFromStart);
    }


    public final void startPlayer() {
        setState(GameState.PLAYING, PlaybackStateMachine::startWithTimestamp);
    }

}
