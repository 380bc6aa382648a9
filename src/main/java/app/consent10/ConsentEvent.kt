/*
 * Closed set of two singleton consent events, Revoked and Granted, so a when over ConsentEvent can
 * match exhaustively.
 */
package app.consent10

sealed class ConsentEvent {
    object Revoked : ConsentEvent()
    object Granted : ConsentEvent()
}
