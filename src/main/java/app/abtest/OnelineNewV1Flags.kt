/*
 * V1 counterparts of the oneline flags. Both are false whenever the V1 test is disabled.
 */
package app.abtest

fun isOnelineNewV1Enabled() = with(OnelineNewV1Group) {
    enabled && getGroup().let { it.staticLine || it.adaptiveLine }
}

val isOnelineNewV1Reduced
    get() = with(OnelineNewV1Group) { enabled && getGroup().staticLine }
