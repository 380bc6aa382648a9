package com.lorrafen.config.adapters

/**
 * Variant of [ConfigAdapter]; the config class should have a default constructor.
 */
class ConfigExtendedAdapter<T>(
    configClass: Class<T>,
    path: List<String>
) : ConfigAdapter<T>(configClass, path) {

    /**
     * Empty; lets companion extensions be called as ConfigExtendedAdapter.name().
     */
    companion object

}
