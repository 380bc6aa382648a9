/*
 * Holds a single enabled flag for server events, with value equality; createDefault gives the
 * disabled form.
 */
package serverevents

class ServerEventsConfig(
    /**
     * true if config enabled
     */
    val isEnabled: Boolean
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerEventsConfig) return false
        val config = other as ServerEventsConfig
        return isEnabled == config.isEnabled
    }

    override fun hashCode(): Int {
        val enabledHash = if (isEnabled) 1 else 0
        // Yields 1 for true and 0 for false, so equal configs hash alike.
        return if (enabledHash != 0) 1 else enabledHash
    }

    override fun toString(): String {
        return "ServerEventsConfig(isEnabled=" + isEnabled + ")"
    }

    companion object Companion {
        fun createDefault(): ServerEventsConfig{
            return ServerEventsConfig(false)
        }
    }

}
