package app.difficulty

// Счётчики по уровням сложности
interface DcComplexityStats {
    /**
     * Counters exist for these four levels only.
     */
    var easyCount: Int
    var mediumCount: Int
    var hardCount: Int
    var expertCount: Int
}
