package app.privatra

import com.lorrafen.lanvitec.model.Campaign

/**
 * Campaign is due for show when its session interval is over:
 * (sessionId - start) % interval == 0; and sessionId >= start
 *
 * Campaign show statues:
 * start = 0, interval = 0 - not active campaign
 * start > 0, interval = 0 - not active campaign
 * start > 0, interval > 0 - show campaign every #interval session starting @#start session
 *
 * @return true if campaign can be shown for provided sessionId.
 */
fun Campaign.isDueInSession(sessionId: Int): Boolean = interval > 0 && start > 0 && (sessionId >= start && (sessionId - start) % interval == 0)

/**
 * Next due campaign session
 *
 * @return sessionId when campaign will be due for show
 */
fun Campaign.nextDueSession(sessionId: Int): Int {
    // -1 marks an inactive campaign or an invalid session.
    if (interval <= 0 || start <= 0 || sessionId <= 0) return -1
    if (sessionId < start) return start
    // Always after sessionId, even when it is due now: start=3, interval=4, sessionId=8 gives 11;
    // sessionId=3 gives 7.
    return start + ((sessionId - start) / interval + 1) * interval
}
