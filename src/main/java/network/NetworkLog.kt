package network

import app.logging.TaggedLogger

/**
 * Holds the logger of the network request helpers, tagged "NetworkLog".
 */
internal object NetworkLog {
    val logger: TaggedLogger = object : TaggedLogger("NetworkLog", "com.lorrafen.network") {}
}
