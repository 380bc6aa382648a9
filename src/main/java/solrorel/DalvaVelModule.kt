package solrorel

import app.logging.TaggedLogger

/**
 * Single shared logger, tagged for the post-bid package.
 */
internal object DalvaVelModule : TaggedLogger("EasyDalvaVel", "com.lorrafen.ads.dalvavel")
