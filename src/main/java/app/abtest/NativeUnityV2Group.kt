/*
 * Turns the stored group name of the V2 unity test into a NativeUnityV2Settings variant.
 */
package app.abtest

object NativeUnityV2Group : SettingsAbTest<NativeUnityV2Settings>(
    "ab_native_unity_v2",
    "ab_native_unity_v2_out",
    "native_unity_v2_settings",
) {
    /**
     * Unknown or empty names fall back to Out, the same result as the out name, which the
     * constructor also receives as its second argument.
     */
    override fun parseGroup(groupName: String): NativeUnityV2Settings {
        return when (groupName) {
            "ab_native_unity_v2_off" -> NativeUnityV2Settings.Off()
            "ab_native_unity_v2_on" -> NativeUnityV2Settings.On()
            "ab_native_unity_v2_out" -> NativeUnityV2Settings.Out()
            else -> NativeUnityV2Settings.Out()
        }
    }
}
