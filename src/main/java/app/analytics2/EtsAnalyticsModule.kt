/*
 * Wires ETS analytics into the shared SDK initializer. Events are stored through a Room-backed
 * batch repository. Sending and availability both go through one EtsWebClient. That client is
 * built lazily and cached on the object, so whichever of createRequestProvider or
 * createSdkSettings runs first creates it with its own context, config and appId, and the other
 * reuses it.
 */
package app.analytics2

import analytics.tracker.EtsTrackerModule
import android.content.Context
import androidx.room.Room
import app.ets.EtsConfig
import app.ets.EtsConfigProvider
import app.network.ConnectionManager
import app.setup.DefaultSdkInitializer
import analytics2.DeviceInfoProvider
import com.lorrafen.analytics.ets.config.ets.EtsConfigDeserializer
import com.lorrafen.analytics.ets.db.EtsDatabase
import com.google.gson.JsonDeserializer
import eventtracking.AvailabilityProvider
import eventtracking.EtsWebClient
import eventtracking.EventSender
import eventtracking.EventSenderImpl
import eventtracking.EventTrackingClient
import eventbatch.BatchCountControllerImpl
import eventbatch.BatchEventStore
import eventbatch.BatchedEventRepository

/**
 * ETS analytics initializer.
 */
internal object EtsAnalyticsModule : DefaultSdkInitializer(
    EtsTrackerModule.instance
) {

    /**
     * Single client shared by the event sender and the availability provider. It is null until
     * first use and is assigned only once in this object.
     */
    private var cachedCore: EventTrackingClient? = null

    override fun createContextInfoProvider(context: Context): BatchEventStore {
        // Each call opens a new database instance. The same DAO feeds both the repository and its
        // count controller.
        val dao = context.createDatabase().eventsDaoInternal()
        return BatchedEventRepository(dao, BatchCountControllerImpl(dao))
    }

    override fun createRequestProvider(
        context: Context,
        configManager: EtsConfigProvider,
        deviceInfoProvider: DeviceInfoProvider,
        appId: String
    ): EventSender = EventSenderImpl(appId, deviceInfoProvider, getOrCreateCore(context, configManager, appId = appId))

    private fun Context.createDatabase(): EtsDatabase {
        // MIGRATION_1_2 lets an existing version-1 database file be upgraded instead of failing to
        // open.
        return Room.databaseBuilder(this, EtsDatabase::class.java, "easy_analytics_ets.db")
            .addMigrations(com.lorrafen.analytics.ets.db.entity.MIGRATION_1_2)
            .build()
    }

    private fun getOrCreateCore(context: Context, configManager: EtsConfigProvider, appId: String): EventTrackingClient {
        // After the first call, later calls ignore their arguments and return the cached client.
        return cachedCore
            ?: EtsWebClient(context, appId, ConnectionManager.getInstance(context), configManager, logger).also {
                cachedCore = it
            }
    }

    override fun createConfigDeserializer(): JsonDeserializer<EtsConfig> {
        return EtsConfigDeserializer()
    }

    override fun createSdkSettings(context: Context, configManager: EtsConfigProvider, appId: String): AvailabilityProvider {
        return getOrCreateCore(context, configManager, appId = appId)
    }
}
