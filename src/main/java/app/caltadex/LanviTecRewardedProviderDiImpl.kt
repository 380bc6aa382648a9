/*
 * Supplies those three dependencies from constructor values, and as a data class compares
 * instances by all three.
 */
package app.caltadex

import lanvitec.LanviTecApi
import calendar.Calendar2
import session.SessionManager

data class LanviTecRewardedProviderDiImpl(
    override val lanviTec: LanviTecApi,
    override val calendar: Calendar2,
    override val sessionTracker: SessionManager,
) : LanviTecProvider
