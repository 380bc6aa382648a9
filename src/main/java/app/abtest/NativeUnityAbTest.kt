/*
 * A settings-gated test choosing the native unity design. Remote names map to NativeUnityGroup
 * subclasses, and unknown names fall back to Out, the default. Its group feeds
 * isNativeUnityEnabled and, through that, isCoreFeatureEnabled.
 */
package app.abtest

object NativeUnityAbTest : SettingsAbTest<NativeUnityGroup>(
    testName = "ab_native_unity",
    groupOutName = "ab_native_unity_out",
    settingsName = "native_unity_settings"
) {
    override fun parseGroup(groupName: String): NativeUnityGroup {
        return when (groupName) {
            "ab_native_unity_off" -> NativeUnityGroup.Off()
            "ab_native_unity_out" -> NativeUnityGroup.Out()
            "ab_native_unity_new_design1_on" -> NativeUnityGroup.NewDesign1()
            "ab_native_unity_new_design2_on" -> NativeUnityGroup.NewDesign2()
            "ab_native_unity_old_design_on" -> NativeUnityGroup.OldDesign()
            else -> NativeUnityGroup.Out()
        }
    }
}
