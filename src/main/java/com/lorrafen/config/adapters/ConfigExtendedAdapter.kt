package com.lorrafen.config.adapters

/**
 * Variant of [ConfigAdapter]; the config class should have a default constructor.
 */
class ConfigExtendedAdapter<T> : ConfigAdapter<T>() {

    /**
     * Empty; lets companion extensions be called as ConfigExtendedAdapter.name().
     */
    companion object

}
