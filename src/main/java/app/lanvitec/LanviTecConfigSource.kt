package app.lanvitec

import app.config.LanviTecConfig
import ss.r_2

/**
 * Gives the latest config and a stream of its updates.
 */
interface LanviTecConfigSource {
    val config: LanviTecConfig
    fun observeConfig(): r_2<LanviTecConfig>
}
