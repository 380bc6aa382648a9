package storage

/**
 * Lists the kinds of trend, each with an integer value and an analytics id. The values are grouped
 * by category in steps of ten.
 */
internal enum class TrendType(val value: Int, val analyticsId: String) {
    // Win rate
    WinRateImprove(10, "winrate"),
    WeeklyWinRate(11, "weekly_rate"),

    // Win streak and wins
    WinStreak(20, "streak_game"),
    WinStreakRecord(21, "win_streak"),
    WinGamesStage(22, "win_games"),
    WinGamesCount(23, "win_game"),
    WinGamesToday(24, "one_day_wins"),

    // Time
    TimeRecord(30, "time_record"),
    AverageTime(31, "average_time"),

    // Score
    ScoreRecord(40, "points_record"),
    AverageScore(41, "average_point"),

    // Without mistakes
    WinStreakWithoutMistakes(50, "zero_mistake_streak"),
    MistakelessGames(51, "zero_mistake_game"),

    // Days streak
    DaysStreak(60, "day_streak"),

    // Users beaten
    UsersBeaten(70, "users_beat");
}
