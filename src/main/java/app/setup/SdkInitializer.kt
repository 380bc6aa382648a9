package app.setup

import android.content.Context
import android.os.Bundle
import app.ets.EtsConfig
import app.ets.EtsConfigProvider
import app.ets.EtsConfigRepository
import app.analytics.GsonEventMapper
import app.events2.EventDispatcher
import app.logging.TaggedLogger
import app.adid.AdIdSource
import analytics2.ActivityStateEnricher
import analytics2.ConnectionEnricher
import analytics2.DeviceInfoProvider
import analytics2.EventEnricher
import analytics2.SchedulerProvider
import calendar.Calendar2
import com.adjust.sdk.ActivityStateProvider
import com.lorrafen.analytics.ets.utils.BundleSerializer
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import eventbatch.BatchEventStore
import eventtracking.AvailabilityProvider
import eventtracking.EventSender
import event.registration.BatchSendController
import event.registration.EventRegistrar
import event.registration.ImmediateEventSender
import event.registration.OutdatedEventsCleaner
import event.registration.RegisterEventController
import migration.DatabaseFactory
import remote.config.ConfigProvider
import session.SessionManager

/**
 * ETS SDK initializer
 *
 * @param logger sdk logger
 */
internal abstract class SdkInitializer(
    val logger: TaggedLogger
) {

    /**
     * Set only inside initialize, after createActivityStateProvider has run. If initialize was
     * never called, or threw before this step, reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var registerEventController: RegisterEventController

    /**
     * Runs before any subclass constructor body, so only constructor arguments such as logger are
     * usable here, not subclass state.
     */
    init {
        logger.logInfo("initialization started")
    }

    /**
     * Initializes ETS module with an all components.
     * Creates components, connect their dependencies to each other
     *
     * @param context Context
     * @param appId Application identifier
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun initialize(context: Context, appId: String): SdkInitializer {
        // database factory
        createDatabaseFactory(context)

        // Database
        val databaseProvider = createContextInfoProvider(context)

        // Gson
        val gson = GsonBuilder()
            .registerTypeAdapter(
                Bundle::class.java,
                BundleSerializer()
            )
            .create()

        // Event mapper
        val eventMapper = GsonEventMapper(gson)

        // ETS config storage
        val configStorage = createStorage()

        // ETS config deserializer
        val configDeserializer = createConfigDeserializer()

        // ETS config repository
        val configRepository = EtsConfigRepository(configStorage, configDeserializer, logger)

        // device info
        val deviceInfoProvider = createDeviceInfoProvider(context)

        // sdk settings
        val availabilityProvider = createSdkSettings(context, configRepository, appId)

        // request provider
        val requestProvider = createRequestProvider(
            context,
            configRepository,
            deviceInfoProvider,
            appId
        )

        // Event dispatcher
        val eventDispatcher =
            EventDispatcher(databaseProvider, eventMapper, requestProvider, logger)

        // Calendar
        val calendar = createIdentifierProvider()

        // Session manager
        val configProvider = createConfigStore()

        // ETS ad id provider
        val adIdSource = createTrackingService()

        // Event enrichers
        val eventEnrichers: List<EventEnricher> = listOf(
            ConnectionEnricher(availabilityProvider, deviceInfoProvider),
            ActivityStateEnricher(createActivityStateProvider())
        )

        // Event register
        registerEventController =
            EventRegistrar(configRepository, eventDispatcher, eventEnrichers, logger)

        // ETS immediate event sender
        ImmediateEventSender(configRepository, registerEventController, eventDispatcher, logger)

        // Scheduler provider
        val schedulerProvider = createModuleRegistry()

        // ETS Batch send controller
        BatchSendController(
            configRepository,
            eventDispatcher,
            configProvider,
            availabilityProvider,
            adIdSource,
            logger,
            schedulerProvider
        )

        // ETS Event cleaner
        OutdatedEventsCleaner(
            configRepository,
            configProvider,
            eventDispatcher,
            calendar,
            logger
        )

        // Reached only if every factory call returned. IllegalAccessException or
        // NoSuchFieldException from createActivityStateProvider escapes initialize before
        // registerEventController is assigned.
        logger.logInfo("initialization finished")
        // Returning this lets a caller chain calls, for example initialize(context,
        // appId).registerEventController.
        return this
    }

    /**
     * Creates [ConfigProvider]
     *
     * @return [ConfigProvider]
     */
    abstract fun createStorage(): ConfigProvider

    /**
     * Creates [JsonDeserializer] for [EtsConfig]
     *
     * @return [JsonDeserializer] for [EtsConfig]
     */
    abstract fun createConfigDeserializer(): JsonDeserializer<EtsConfig>

    /**
     * Creates [AvailabilityProvider]
     *
     * @param context Context
     * @param configManager [EtsConfigProvider]
     * @param appId Application identifier
     *
     * @return [AvailabilityProvider]
     */
    abstract fun createSdkSettings(
        context: Context,
        configManager: EtsConfigProvider,
        appId: String
    ): AvailabilityProvider

    /**
     * Creates [DeviceInfoProvider]
     *
     * @param context Context
     *
     * @return [DeviceInfoProvider]
     */
    abstract fun createDeviceInfoProvider(context: Context): DeviceInfoProvider

    /**
     * Creates [BatchEventStore]
     *
     * @param context Context
     *
     * @return [BatchEventStore]
     */
    abstract fun createContextInfoProvider(context: Context): BatchEventStore

    /**
     * Creates [EventSender]
     *
     * @param context Context
     * @param configManager [EtsConfigProvider]
     * @param deviceInfoProvider [DeviceInfoProvider]
     * @param appId Application identifier
     *
     * @return [EventSender]
     */
    abstract fun createRequestProvider(
        context: Context,
        configManager: EtsConfigProvider,
        deviceInfoProvider: DeviceInfoProvider,
        appId: String
    ): EventSender

    /**
     * Creates [ActivityStateProvider]
     *
     * @return [ActivityStateProvider]
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    abstract fun createActivityStateProvider(): ActivityStateProvider

    /**
     * Creates [SchedulerProvider]
     *
     * @return [SchedulerProvider]
     */
    abstract fun createModuleRegistry(): SchedulerProvider

    /**
     * Creates [SessionManager]
     *
     * @return [SessionManager]
     */
    abstract fun createConfigStore(): SessionManager

    /**
     * Creates [AdIdSource]
     *
     * @return [AdIdSource]
     */
    abstract fun createTrackingService(): AdIdSource

    /**
     * Creates [DatabaseFactory]
     *
     * @return [DatabaseFactory]
     */
    abstract fun createDatabaseFactory(context: Context): DatabaseFactory

    /**
     * Creates [Calendar2]
     *
     * @return [Calendar2]
     */
    abstract fun createIdentifierProvider(): Calendar2
}
