package extra

import app.logging.TaggedLogger

/**
 * Logger of the extra module, whose level ModuleList sets with the others.
 */
object ExtraModule : TaggedLogger("ExtraModule", "com.lorrafen.extra")
