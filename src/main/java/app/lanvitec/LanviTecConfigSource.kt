/*
 * Exposes the LanviTec config both as a current snapshot and as a stream of updates.
 */
package app.lanvitec

import promo.LanviTecConfig
import io.reactivex.Observable

interface LanviTecConfigSource {
    val config: LanviTecConfig
    fun observeConfig(): Observable<LanviTecConfig>
}
