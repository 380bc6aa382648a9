/*
 * Names the four init states as int constants in a source-only annotation; format turns a state
 * into its name, or "Not Implemented!" for any other value.
 */
package ads

@Retention(AnnotationRetention.SOURCE)
annotation class InitState {

    companion object {
        const val NOT_INITIALIZED = 0
        const val INIT_DISABLED = 1
        const val INITIALIZED = 2
        const val INIT_FAILED = 3

        fun format(initState: Int): String = when (initState) {
            NOT_INITIALIZED -> "NOT_INITIALIZED"
            INIT_DISABLED -> "INIT_DISABLED"
            INITIALIZED -> "INITIALIZED"
            INIT_FAILED -> "INIT_FAILED"
            else -> "Not Implemented!"
        }
    }
}
