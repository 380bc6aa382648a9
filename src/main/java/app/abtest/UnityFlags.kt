/*
 * True when UnityNewGroup is enabled and its group has unity set.
 */
package app.abtest

fun isUnityEnabled(): Boolean =
    UnityNewGroup.enabled && UnityNewGroup.getGroup().unity
