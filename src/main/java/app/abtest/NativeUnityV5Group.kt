/*
 * Turns the stored group name of the V5 test into a NativeUnityV5Settings variant.
 */
package app.abtest

object NativeUnityV5Group : SettingsAbTest<NativeUnityV5Settings>(
    "ab_native_unity_v5_new",
    "ab_native_unity_v5_new_out",
    "native_unity_v5_settings"
) {
    /**
     * The off1 name maps to OffAlt, whose flags match Off. Unknown names fall back to Out, the
     * same as the out name.
     */
    override fun parseGroup(groupName: String): NativeUnityV5Settings {
        return when (groupName) {
            "ab_native_unity_v5_new_on" -> NativeUnityV5Settings.On()
            "ab_native_unity_v5_new_off1" -> NativeUnityV5Settings.OffAlt()
            "ab_native_unity_v5_new_off" -> NativeUnityV5Settings.Off()
            "ab_native_unity_v5_new_out" -> NativeUnityV5Settings.Out()
            else -> NativeUnityV5Settings.Out()
        }
    }
}
