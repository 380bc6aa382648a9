package app.dailychallenge

/**
 * Receives the daily challenge screen actions: the cup unlock and its Collect button
 * (DailyCupController), and the win overlay's Stats and Continue buttons (DcWinScreen).
 */
interface DcEventListener {
    fun onDcCupUnlock()
    fun onDcCupCollect()
    fun onDcWin()
    fun onDcContinue()
}
