/*
 * Supplies concrete versions of most factory methods that SdkInitializer.initialize calls while
 * wiring the SDK together, leaving the config deserializer, availability provider, event store and
 * request sender to subclasses. Some return fresh objects, while others hand back values obtained
 * from getInstance, AppServices or a Kotlin object.
 */
package app.setup

import android.content.Context
import app.logging.TaggedLogger
import app.adid.AdIdProvider
import app.adid.AdIdSource
import app.services.AppServices
import analytics2.DefaultSchedulers
import analytics2.DeviceInfoProvider
import analytics2.DeviceInfoProvider2
import analytics2.SchedulerProvider
import calendar.Calendar2
import calendar.DefaultIdentifierProvider
import com.adjust.sdk.ActivityStateProvider
import com.adjust.sdk.ActivityStateProviderImpl
import migration.AnalyticsSettings
import migration.DatabaseFactory
import migration.VersionMigrator
import remote.config.ConfigProvider
import remote.config.RemoteConfigManager
import session.SessionManager

/**
 * Default ETS SDK initializer
 *
 * @param logger sdk logger
 */
internal abstract class DefaultSdkInitializer(logger: TaggedLogger) :
    SdkInitializer(logger) {

    override fun createDatabaseFactory(context: Context): DatabaseFactory {
        // The returned AnalyticsSettings gets a VersionMigrator built from the same context.
        return AnalyticsSettings(
            context,
            VersionMigrator(context)
        )
    }

    /**
     * These checked exceptions match the abstract declaration, so they propagate out of
     * initialize.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun createActivityStateProvider(): ActivityStateProvider {
        return ActivityStateProviderImpl(logger = logger)
    }

    override fun createIdentifierProvider(): Calendar2 = DefaultIdentifierProvider()

    override fun createStorage(): ConfigProvider {
        return RemoteConfigManager.getInstance()
    }

    override fun createDeviceInfoProvider(context: Context): DeviceInfoProvider {
        return DeviceInfoProvider2(context)
    }

    override fun createTrackingService(): AdIdSource {
        return AdIdProvider.getInstance()
    }

    override fun createModuleRegistry(): SchedulerProvider {
        // DefaultSchedulers is referenced as an object, so every call returns that same instance.
        return DefaultSchedulers
    }

    override fun createConfigStore(): SessionManager {
        // The SessionManager comes from AppServices.provideLocal rather than being constructed
        // here.
        return AppServices.provideLocal()
    }
}
