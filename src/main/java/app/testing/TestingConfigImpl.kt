/*
 * Data-class holder giving the nullable testing flag value equality.
 */
package app.testing

internal data class TestingConfigImpl(override val isEnabled: Boolean?) : TestingConfig
