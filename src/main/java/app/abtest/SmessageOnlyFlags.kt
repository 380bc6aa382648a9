/*
 * Because Out and On both keep onlyUsed true, this is true whenever the test is enabled and its
 * group is not Off.
 */
package app.abtest

fun isSmessageOnly() : Boolean =
    SmessageOnlyAbTest.enabled && SmessageOnlyAbTest.getGroup().onlyUsed
