package migration

/**
 * What SdkInitializer.createDatabaseFactory gives: the analytics settings, migrated once built.
 */
interface DatabaseFactory
