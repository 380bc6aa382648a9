/*
 * Maps the stored group names of one unity test to NativeUnityOldGroup variants, and picks a
 * starting group from three earlier checks. parseGroup accepts four names and treats any other
 * name as the native group.
 */
package app.abtest

object NativeUnity3OldGroup : AbTest<NativeUnityOldGroup>(
    "ab_native_unity3_old",
    "ab_native_unity3_old_unity_out",
) {
    // Users already in an earlier unity test default to the unity group, everyone else to native
    override fun getDefaultGroupName(): String {
        // One true check is enough, and || stops at the first true one. For example, if only
        // isNativeUnity2Unity() is true, the result is the unity_out name, which also matches the
        // second constructor argument.
        val useUnity1 =
            isCoreFeatureEnabled() || isNativeUnityOldUnity() || isNativeUnity2Unity()
        return if (useUnity1) {
            "ab_native_unity3_old_unity_out"
        } else {
            "ab_native_unity3_old_native_out"
        }
    }

    override fun parseGroup(groupName: String): NativeUnityOldGroup {
        return when (groupName) {
            "ab_native_unity3_old_off" -> NativeUnityOldGroup.Off()
            "ab_native_unity3_old_on" -> NativeUnityOldGroup.On()
            "ab_native_unity3_old_native_out" -> NativeUnityOldGroup.Native()
            "ab_native_unity3_old_unity_out" -> NativeUnityOldGroup.Unity()
            else -> NativeUnityOldGroup.Native()
        }
    }
}
