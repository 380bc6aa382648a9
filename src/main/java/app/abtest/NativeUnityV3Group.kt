/*
 * Turns the stored group name of the V3 test into a NativeUnityV3Settings variant.
 */
package app.abtest

object NativeUnityV3Group : SettingsAbTest<NativeUnityV3Settings>(
    "ab_native_unity_v3_new",
    "ab_native_unity_v3_new_out",
    "native_unity_v3_settings"
) {
    /**
     * The as1 and as2 names give settings with the same flag values. Unknown names fall back to
     * Out, the same as the out name.
     */
    override fun parseGroup(groupName: String): NativeUnityV3Settings {
        return when (groupName) {
            "ab_native_unity_v3_new_as1" -> NativeUnityV3Settings.As1()
            "ab_native_unity_v3_new_as2" -> NativeUnityV3Settings.As2()
            "ab_native_unity_v3_new_off" -> NativeUnityV3Settings.Off()
            "ab_native_unity_v3_new_out" -> NativeUnityV3Settings.Out()
            else -> NativeUnityV3Settings.Out()
        }
    }
}
