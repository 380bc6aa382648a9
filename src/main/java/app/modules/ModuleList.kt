/*
 * Passes one logging level on to the logger of each module listed here, in one call. It calls each
 * module's setLevel in the order written. The override does not call super, so this object's own
 * TaggedLogger level is not changed by it.
 */
package app.modules

import abtest2.AbTestModule
import app.analytics7.AnalyticsModule
import app.meltezo.EasyBatteryApp
import app.config3.ConfigModule
import consent3.ConsentModule
import app.bratazo.LanviTecLog
import extra.ExtraModule
import fcm.FcmModule
import app.identification.IdentificationModule
import java.util.logging.Level
import app.lifecycle.LifecycleModule
import app.logging.TaggedLogger
import app.rate3.RateModule
import stability.StabilityModule
import analytics.tracker.EtsTrackerModule

/**
 * The tag and name passed here belong only to this object's own logger, which setLevel below
 * leaves as it is.
 */
object ModuleList : TaggedLogger("Modules", "com.lorrafen.modules") {

    override fun setLevel(level: Level) {
        AbTestModule.setLevel(level)
        AnalyticsModule.setLevel(level)
        // Unlike the other calls, this one goes through an instance property, so that instance
        // must be reachable when setLevel runs.
        EasyBatteryApp.instance.setLevel(level)
        EtsTrackerModule.setLevel(level)
        ConfigModule.setLevel(level)
        ConsentModule.setLevel(level)
        LanviTecLog.setLevel(level)
        IdentificationModule.setLevel(level)
        LifecycleModule.setLevel(level)
        RateModule.setLevel(level)
        ExtraModule.setLevel(level)
        StabilityModule.setLevel(level)
        FcmModule.setLevel(level)
    }

}
