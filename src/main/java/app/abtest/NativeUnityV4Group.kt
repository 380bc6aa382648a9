/*
 * Turns the stored group name of the V4 test into a NativeUnityV4Settings variant.
 */
package app.abtest

object NativeUnityV4Group : SettingsAbTest<NativeUnityV4Settings>(
    "ab_native_unity_v4_new",
    "ab_native_unity_v4_new_out",
    "native_unity_v4_settings"
) {
    /**
     * The as1 and as2 names give settings with the same flag values. Unknown names fall back to
     * Out, the same as the out name.
     */
    override fun parseGroup(groupName: String): NativeUnityV4Settings {
        return when (groupName) {
            "ab_native_unity_v4_new_as1" -> NativeUnityV4Settings.As1()
            "ab_native_unity_v4_new_as2" -> NativeUnityV4Settings.As2()
            "ab_native_unity_v4_new_off" -> NativeUnityV4Settings.Off()
            "ab_native_unity_v4_new_out" -> NativeUnityV4Settings.Out()
            else -> NativeUnityV4Settings.Out()
        }
    }
}
