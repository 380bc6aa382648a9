package app.abtest

fun isOnelineNewV1Enabled() = with(OnelineNewV1Group) {
    isEnabled && group.let { it.isStaticLine || it.isAdaptiveLine }
}

/**
 * Reduced only for the static line group, not the adaptive one.
 */
val isOnelineNewV1Reduced
    get() = with(OnelineNewV1Group) { isEnabled && group.isStaticLine }
