/*
 * Rating popup event names; EventTracker sends each name through toString.
 */
package rating

internal enum class RatePopupEvent {
    rate_popup_shown_rate,
    rate_popup_shown_later,
    rate_popup_shown
}
