/*
 * Enumerates the states a game can be in, from creation onward.
 */
package app.season;

public enum GameState {

    CREATED,

    PLAYING,

    PAUSED,

    INTERRUPTED,

    COMPLETED,

    INVALID
}
