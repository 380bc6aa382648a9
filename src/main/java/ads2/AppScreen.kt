package ads2

/**
 * The screens that name the ads campaign (AdsManager.setAdsCampaign); the name is what is sent.
 */
@Suppress("EnumEntryName")
enum class AppScreen {
    game_play,
    season,
    win,
    dc_tutorial
}
