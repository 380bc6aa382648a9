/*
 * Low rate is on only when the test is enabled and the group is On.
 */
package app.abtest

val isSmessageLowRate
    get() = with(SmessageLowRateGroup) { enabled && getGroup().lowRate }
