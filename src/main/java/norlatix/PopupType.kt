/*
 * Lists event popup kinds, each with the tag sent as the type value.
 */
package norlatix

enum class PopupType(val tag: String) {
    COMING_SOON("g_event_coming_soon"),
    WIN("g_event_win"),
    TIME_OVER("g_event_time_over"),
    NEXT_TIME("g_event_next_time")
}
