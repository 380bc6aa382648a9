/*
 * A settings-gated test choosing GsInterCellsGroup by remote name. On and Off map directly, while
 * "out" and unknown names give Out, which is also the default.
 */
package app.abtest

object GsInterCellsAbTest : SettingsAbTest<GsInterCellsGroup>(
    testName = "ab_gsinter_cells",
    groupOutName = "ab_gsinter_cells_out",
    settingsName = "ab_gsinter_cells_settings"
) {
    override fun parseGroup(groupName: String): GsInterCellsGroup {
        return when (groupName) {
            "ab_gsinter_cells_on" -> GsInterCellsGroup.On
            "ab_gsinter_cells_off" -> GsInterCellsGroup.Off
            "ab_gsinter_cells_out" -> GsInterCellsGroup.Out
            else -> GsInterCellsGroup.Out
        }
    }
}
