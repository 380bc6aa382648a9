/*
 * Lists the analytics event names and sends each one as an event whose name is the constant's own
 * name. send builds an Event.EventBuilder, lets addEventParams attach segment and level parameters
 * to some constants when isOnelineNewEnabled() returns true, and then passes the builder to an
 * optional caller block. The result is built and sent to the AnalyticsManager singleton. Because
 * name is sent as written, renaming or respelling a constant changes the event string that gets
 * reported. sendNamedEvent skips the enum and its extra parameters completely.
 */
package app.analytics3

import analytics4.AnalyticsManager
import app.abtest.isOnelineNewEnabled
import app.analytics.event.Event
import app.difficulty.GamePreferences
import app.oneline.OneLineSettings

/**
 * Each constant's spelling and case, for example second_chanse_got or Game_over_newGameMenu_tap,
 * is the exact event name that gets reported, so it must be kept as is.
 */
enum class AnalyticsEvent {
    g_start_easy,
    g_finish_easy,
    g_start_medium,
    g_finish_medium,
    g_start_hard,
    g_finish_hard,
    g_start_expert,
    g_finish_expert,
    g_start_giant,
    g_finish_giant,

    g_start_anyGame,
    g_start_fast,
    g_finish_fast,
    g_finish_anyGame,

    g_tip_showed,
    g_number_missClick,
    g_toolbar_pauseOn,
    g_toolbar_pauseOff,
    g_toolbar_more,
    g_toolbar_undo,
    g_toolbar_erase,
    g_toolbar_pencilOn,
    g_toolbar_pencilOff,
    g_hint_rewarded_cancel,
    g_hint_rewarded_watch,
    g_toolbar_hint2,
    g_toolbar_hint2_ended,
    g_toolbar_hint2_zero,
    g_toolbar_hint2_add,

    g_attempt_st,
    g_attempt_dc, // daily challenge
    g_terminated,

    g_screen,
    g_screen_action,
    g_start_message_show,

    g_numbers_completed,
    g_section_completed,
    g_empty_cells,
    g_game_continue,

    g_pause_anyGame,
    g_pause_off_anyGame,

    g_newGameMenu_fast,
    g_newGameMenu_easy,
    g_newGameMenu_medium,
    g_newGameMenu_hard,
    g_newGameMenu_expert,
    g_newGameMenu_giant,
    g_newGameMenu_restart,
    g_newGameMenu_cancel,

    gameResult_screen_newGame,

    gameResult_newGameMenu_fast,
    gameResult_newGameMenu_easy,
    gameResult_newGameMenu_medium,
    gameResult_newGameMenu_hard,
    gameResult_newGameMenu_expert,
    gameResult_newGameMenu_giant,
    gameResult_newGameMenu_restart,
    gameResult_newGameMenu_cancel,

    gameResult_Continue,

    gameResult_Stats,

    //screen more
    more_screen,
    more_screen_done,
    more_screen_settings,
    more_screen_help,
    more_screen_feedback,
    more_screen_terms,
    more_screen_policy,
    more_screen_licenses,

    //screen options
    opt_screen_back,

    opt_sounds_on,
    opt_sounds_off,
    opt_timer_on,
    opt_timer_off,
    opt_removeNotes_on,
    opt_removeNotes_off,
    opt_autoCheck_on,
    opt_autoCheck_off,
    opt_hideUsedNumbers_on,
    opt_hideUsedNumbers_off,
    opt_showConflicts_on,
    opt_showConflicts_off,
    opt_leftHand_on,
    opt_leftHand_off,
    opt_highlightAreas_on,
    opt_highlightAreas_off,
    opt_highlightIdenticalNumbers_on,
    opt_highlightIdenticalNumbers_off,
    opt_screenAutoLock_on,

    opt_screenAutoLock_off,
    opt_number_first_off,
    opt_number_first_on,

    opt_autocomplete_off,
    opt_autocomplete_on,
    opt_autocomplete_puzzle_off,
    opt_autocomplete_puzzle_on,

    opt_choose_difficulty_on,
    opt_choose_difficulty_off,

    //screen statistic
    stats_screen_fast,
    stats_screen_easy,
    stats_screen_medium,
    stats_screen_hard,
    stats_screen_expert,
    stats_screen_daily,
    stats_screen_giant,
    stats_screen_reset,
    stats_screen_reset_confirm,
    stats_screen_reset_cancel,

    //screen tutorial
    tutorial_screen,
    tutorial_screen_back,
    tutorial_screen_done,
    tutorial_screen_skip,
    tutorial_complete,
    tutorial_step,
    tutorial_mainscreen_show,

    //service
    app_opened_byLocal,
    app_inBackground,
    device_info,
    start_session_1,

    time_in_app_30sec,
    time_in_app_2min,
    time_in_portrait,
    time_in_landscape,

    ad_removed,
    iap_failed,
    enable_ads,

    remove_ads,
    remove_ads_first,
    nbo_applied,
    nbo_revoked,
    nbo_status,
    memory_warning,

    gps_adid_null,
    limited_ad_tracking,

    g_toolbar_dailyIcon,
    dc_tutorial_show,
    dc_tutorial_ok,

    daily_screen,
    daily_screen_tutorial,
    daily_screen_close,

    gameResult_screenDC_continue,

    daily_screen_play,
    daily_screen_previousMonth,
    daily_screen_cupReceived,

    user_changed_level,

    g_start_dailyChallenge,
    g_finish_dailyChallenge,

    g_start_dc_t,
    NHardGamesFinished,

    SessionEachNDays,
    FinishGameEachNDays,
    NDCFinishedInXDays,
    NAdClicksInXDays,
    NGamesFinished,

    Day1Session,
    Date1Session,
    Every10game,

    theme_popup_opened,
    theme_popup_closed,
    theme_preview,
    theme_changed,

    total_time,
    first_input_stat,
    numFirst_used_3_times,

    game_over_popup_show,
    Game_over_newGameMenu_tap,
    second_chance_tap,
    second_chanse_got,
    game_over_popup_newGame,
    opt_gameover_on,
    opt_gameover_off,
    game_over_video_timeout,

    start_screen,

    ss_banner_dc,
    ss_newGame,
    ss_continue,
    ss_newGameMenu_tap,

    tab_main,
    tab_daily,
    tab_stats,

    wn_show,
    wn_press,
    wn_close,

    zoom_tutorial_show,
    zoom_tutorial_close,
    zoom_tutorial_next,
    zoom_tutorial_back,
    zoom_tutorial_try_now,
    cell_zoom_on,
    cell_zoom_off,

    field_zoom_use,

    more_storage_show_settings,
    more_storage_show_apply,
    more_storage_tap,

    event_start,
    event_show_info,
    event_show_reward,
    event_level_start,
    event_level_finish,
    show_trophy,
    add_trophy,
    trophy_month,
    event_status,

    opt_score_on,
    opt_score_off,

    rate_popup_shown_rate,
    rate_popup_shown_later,
    rate_popup_shown,

    game_db_correction,
    game_db_state_exception,

    missed_zoom_layout,
    hotFixGetMedalSeason,

    app_room_migration,

    cross_promo_show,
    cross_promo_accept,

    cross_promo_close,
    app_settings_click,
    app_settings_about_click,

    g_segment_calculation,
    more_screen_crossword_start,
    more_screen_crossword_finish,

    g_adaptive_tutor_show,
    g_adaptive_tutor_choose,
    g_adaptive_tutor_novice,
    g_adaptive_tutor_step,
    /**
     * The semicolon ends the constant list so the enum can declare the functions below.
     */
    ;

    /**
     * isChooseG only affects the level_num parameter in addEventParams. The block may add
     * parameters or return a different builder.
     */
    fun send(
        isChooseG: Boolean = true,
        block: ((Event.EventBuilder) -> Event.EventBuilder?)? = null
    ) {
        val builder = Event.EventBuilder(name)
        // Shared parameters are added before the block runs, so the block receives a builder that
        // already holds segment and level_num when they apply.
        addEventParams(builder, isChooseG)
        // If there is no block, or the block returns null, the builder that was passed in is the
        // one that gets built.
        val res = block?.invoke(builder) ?: builder
        res.build().send(AnalyticsManager.getInstance())
    }

    /**
     * Same as calling send() with isChooseG true and no block.
     */
    fun sendDefault() {
        send()
    }

    /**
     * Does nothing unless isOnelineNewEnabled() returns true. Otherwise it picks parameters by
     * constant, and every constant outside the two groups below gets nothing.
     */
    fun addEventParams(params: Event.EventBuilder, isChooseG: Boolean) {

        if (isOnelineNewEnabled()) {
            when (this) {

                // In-game events always get segment. They get level_num only when isChooseG is
                // true and the choose-difficulty preference is off. For example, with isChooseG
                // true, the preference off and a levelCounter of 12, the event carries segment and
                // level_num=12; turning the preference on drops level_num.
                g_start_anyGame,
                g_tip_showed,
                g_game_continue,
                g_number_missClick,
                g_toolbar_hint2,
                g_toolbar_hint2_ended,
                g_toolbar_pencilOn,
                g_toolbar_pencilOff,
                g_numbers_completed,
                g_section_completed,
                g_pause_anyGame,
                g_pause_off_anyGame,
                g_toolbar_undo,
                g_toolbar_erase,
                g_toolbar_pauseOn,
                g_toolbar_pauseOff,
                g_terminated,
                g_finish_anyGame,
                game_over_popup_show,
                game_over_popup_newGame,
                Game_over_newGameMenu_tap,
                g_start_message_show -> {

                    // The complexity is read from OneLineSettings on every send, so the segment
                    // reflects the value at the moment the event fires.
                    val complexity = OneLineSettings.getInstance().adaptiveComplexity

                    params.putEnumValue(EventParam.segment, complexity.key)
                    if (isChooseG && !GamePreferences.getInstance().isChooseDifficultyEnabled) {
                        params.putEnumInt(EventParam.level_num, OneLineSettings.getInstance().levelCounter)
                    }
                }

                // These two events get segment only, whatever the value of isChooseG.
                start_screen,
                device_info -> {
                    val complexity = OneLineSettings.getInstance().adaptiveComplexity
                    params.putEnumValue(EventParam.segment, complexity.key)
                }

                else -> {}
            }
        }
    }

    companion object {
        /**
         * Sends an event with any string name and no parameters. It never passes through
         * addEventParams, so segment and level_num are never attached, even when the flag is on.
         */
        fun sendNamedEvent(name: String) {
            Event.EventBuilder(name)
                .build()
                .send(AnalyticsManager.getInstance())
        }
    }
}
