package com.lorrafen.sudoku.start

import org.junit.AfterClass
import org.junit.BeforeClass
import testsupport.StandIns

/**
 * Test classes that run the app's start against the stand-ins (the consent stand-in answering
 * `-Dstandin.region`, outside the EU by default).
 */
abstract class StartsOnStandIns {

    companion object {
        @BeforeClass @JvmStatic fun servers() {
            StandIns.start()
            // Before the Application: the start's Rx timers (splash, ad-id retries, the ETS batch timer) run on this clock.
            StartRun.installTimers()
        }
        @AfterClass @JvmStatic fun stopServers() = StandIns.stop()
    }
}
