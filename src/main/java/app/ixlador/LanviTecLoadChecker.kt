/*
 * Single-method readiness check, usable as a lambda because it is a fun interface.
 */
package app.ixlador

import ads.AdType

fun interface LanviTecLoadChecker {
    fun isReady(adType: AdType): Boolean
}
