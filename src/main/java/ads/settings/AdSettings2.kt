package ads.settings

import ad.session.SessionSettings
import app.zenremex.TimerSettings
import app.ads.interstitial.SessionCounters
import app.attempt.AttemptSettings
import app.banner2.BannerSettings
import app.config.ConfigSettings
import app.events.EventListener
import app.revenue.RevenueSettings
import app.rewarded.LoadCounter
import app.update.SettingsStore
import data.session.SessionStore

/**
 * Aggregated ad settings interface.
 */
interface AdSettings2 : ImpressionStats,
    RevenueSettings,
    TimerSettings,
    ConfigSettings,
    EventListener,
    SessionStore,
    AttemptSettings,
    SessionCounters,
    SessionSettings,
    LoadCounter,
    BannerSettings,
    SettingsStore
