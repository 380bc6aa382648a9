/*
 * Daily challenge analytics event names; the tracker sends a constant's name as the event name.
 */
package app.dailychallenge

enum class DcEvent {
    target_change, dc_mode_open, dc_mode_continue, dc_mode_play
}
