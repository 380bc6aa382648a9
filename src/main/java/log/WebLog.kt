package log

import app.logging.TaggedLogger

/**
 * Shared logger object for the web and network helpers, tagged "WebLog".
 */
internal object WebLog : TaggedLogger("WebLog", "com.lorrafen.web")
