package app.abtest

fun isOnelineNewActive() = with(OnelineNewGroup) {
    isEnabled && group.let { it.isStaticLine || it.isAdaptiveLine }
}

/**
 * True when either oneline test has a static or adaptive line group.
 */
fun isOnelineNewEnabled() = isOnelineNewActive() || isOnelineNewV1Enabled()

fun isOnelineNewReducedAny() = isOnelineNewReduced || isOnelineNewV1Reduced

val isOnelineNewReduced
    get() = with(OnelineNewGroup) { isEnabled && group.isStaticLine }
