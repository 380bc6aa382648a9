package abtest2

import app.logging.TaggedLogger

/**
 * Tag for debug logging
 */
internal object AbTestModule : TaggedLogger("AbTestModule", "com.lorrafen.abtest")
