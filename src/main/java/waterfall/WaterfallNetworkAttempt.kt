package waterfall

/**
 * Value type: attempts with identical fields compare equal, so sets collapse duplicates.
 */
data class WaterfallNetworkAttempt(

        /**
         * Name of ad network.
         */
        val networkName: String,

        /**
         * Placement of ad network.
         */
        val networkPlacement: String,

        /**
         * CPM of bid for this ad network.
         */
        val cpm: Double,

        /**
         * Whether the attempt succeeded.
         */
        val isSuccess: Boolean,

        /**
         * Time delta of this attempt.
         */
        val delta: Long
)
