/*
 * Combines the OnelineNew and OnelineNewV1 tests: a feature counts as enabled, or as reduced, when
 * either test's group turns it on.
 */
package app.abtest

fun isOnelineNewActive() = with(OnelineNewGroup) {
    enabled && getGroup().let { it.staticLine || it.adaptiveLine }
}

fun isOnelineNewEnabled() = isOnelineNewActive() || isOnelineNewV1Enabled()

fun isOnelineNewReducedAny() = isOnelineNewReduced || isOnelineNewV1Reduced

val isOnelineNewReduced
    get() = with(OnelineNewGroup) { enabled && getGroup().staticLine }
