/*
 * Exposes the level attempt count as a readable and writable integer property.
 */
package app.attempt

interface AttemptCounter {

    var levelAttempt: Int
}
