/*
 * The analytics event names that LanviTecTracker sends, each used through its name.
 */
package app.jaldador

internal enum class LanviTecEvent {
    ad_lanvitec_requested,
    ad_lanvitec_show,
    ad_lanvitec_click,
    ad_lanvitec_close,
    ad_lanvitec_missclick,
    ad_lanvitec_trackStatus,
    ad_lanvitec_cache_error_threshold
}
