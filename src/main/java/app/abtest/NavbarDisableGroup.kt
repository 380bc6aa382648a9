/*
 * Maps the stored group name of the nav bar test to settings. The on group is the one that
 * disables the nav bar.
 */
package app.abtest

object NavbarDisableGroup : SettingsAbTest<NavbarDisableSettings>(
    "ab_navbar_disable",
    "ab_navbar_disable_out",
    "navbar_settings"
) {
    /**
     * The off, out and unknown names all leave the nav bar enabled.
     */
    override fun parseGroup(groupName: String): NavbarDisableSettings {
        return when (groupName) {
            "ab_navbar_disable_on" -> NavbarDisableSettings.On()
            "ab_navbar_disable_off" -> NavbarDisableSettings.Off()
            "ab_navbar_disable_out" -> NavbarDisableSettings.Out()
            else -> NavbarDisableSettings.Out()
        }
    }
}
