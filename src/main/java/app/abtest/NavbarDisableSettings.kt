/*
 * Only On sets navBarEnabled false. Off and Out keep the default of true.
 */
package app.abtest

sealed class NavbarDisableSettings(val navBarEnabled: Boolean = true) {
    class On : NavbarDisableSettings(navBarEnabled = false)
    class Off : NavbarDisableSettings()
    class Out : NavbarDisableSettings()
}
