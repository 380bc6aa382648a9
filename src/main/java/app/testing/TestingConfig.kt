/*
 * Exposes a nullable testing flag, so an unset flag differs from false.
 */
package app.testing

interface TestingConfig {

    val isEnabled: Boolean?
}
