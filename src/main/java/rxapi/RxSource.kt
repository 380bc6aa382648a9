/*
 * Declares RxSource as an interface that adds nothing to Achievements.
 */
package rxapi

interface RxSource : Achievements
