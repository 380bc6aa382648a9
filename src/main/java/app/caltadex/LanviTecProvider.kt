/*
 * Groups three dependencies, a LanviTecApi, a Calendar2 and a SessionManager, behind one
 * interface.
 */
package app.caltadex

import lanvitec.LanviTecApi
import calendar.Calendar2
import session.SessionManager

interface LanviTecProvider {
    val lanviTec: LanviTecApi
    val calendar: Calendar2
    val sessionTracker: SessionManager
}
