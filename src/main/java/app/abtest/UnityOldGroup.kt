/*
 * Maps the stored group names of the old unity test to UnityOldSettings. It extends AbTest with
 * two names only, and out and unknown names both give Out.
 */
package app.abtest

object UnityOldGroup : AbTest<UnityOldSettings>(
    "ab_unity_old",
    "ab_unity_old_out"
) {
    override fun parseGroup(groupName: String): UnityOldSettings {
        return when (groupName) {
            "ab_unity_old_off" -> UnityOldSettings.Off()
            "ab_unity_old_on" -> UnityOldSettings.On()
            "ab_unity_old_out" -> UnityOldSettings.Out()
            else -> UnityOldSettings.Out()
        }
    }

}
