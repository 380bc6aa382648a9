package app.memory

/**
 * Memory size unit
 */
enum class MemoryUnit {
    BYTES {
        // Decimal units with the remainder dropped: 2 500 000 bytes / 1 000 000 = 2 MB.
        override fun convert(size: Long): Long = size / MEGABYTE_MULTIPLIER
    },
    KILOBYTES {
        // For example, 1500 KB becomes 1 MB.
        override fun convert(size: Long): Long = size / KILOBYTE_MULTIPLIER
    },
    MEGABYTES {
        override fun convert(size: Long): Long = size
    };

    /**
     * @param size Memory size value in this unit
     * @return Memory size value in megabytes
     */
    abstract fun convert(size: Long): Long

    companion object {
        const val BYTE_MULTIPLIER = 1L
        const val KILOBYTE_MULTIPLIER = 1000L
        const val MEGABYTE_MULTIPLIER = 1000L * 1000L

        const val MAX = Long.MAX_VALUE
    }
}
