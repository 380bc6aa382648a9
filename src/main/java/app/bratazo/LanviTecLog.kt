package app.bratazo

import app.logging.TaggedLogger

/**
 * Logs under LanviTecModule; nothing is printed until setLevel.
 */
internal object LanviTecLog : TaggedLogger("LanviTecModule", "com.lorrafen.lanvitec")
