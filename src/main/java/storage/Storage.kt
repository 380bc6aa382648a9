package storage

import euidsettings.EuidSettings

/**
 * The identification module's persistent storage.
 */
internal interface Storage : EuidSettings
