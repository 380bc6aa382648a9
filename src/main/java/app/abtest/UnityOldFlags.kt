/*
 * True only while UnityOldGroup is enabled and its group is On.
 */
package app.abtest

val isUnityOldUnity: Boolean
    get() = with(UnityOldGroup) { enabled && getGroup().unity }
