/*
 * An unrestricted test for the second old native unity variant. Unknown names map to Native. The
 * default group depends on isCoreFeatureEnabled at the moment getDefaultGroupName is called.
 */
package app.abtest

object NativeUnity2OldAbTest : AbTest<NativeUnityOldGroup>(
    testName = "ab_native_unity2_old",
    groupOutName = "ab_native_unity2_old_unity_out"
) {
    override fun parseGroup(groupName: String): NativeUnityOldGroup {
        return when (groupName) {
            "ab_native_unity2_old_unity_out" -> NativeUnityOldGroup.Unity()
            "ab_native_unity2_old_native_out" -> NativeUnityOldGroup.Native()
            "ab_native_unity2_old_on" -> NativeUnityOldGroup.On()
            "ab_native_unity2_old_off" -> NativeUnityOldGroup.Off()
            else -> NativeUnityOldGroup.Native()
        }
    }

    /**
     * For example, if the core feature is on and no remote group has arrived, getGroup parses
     * "…_unity_out" into Unity. If it is off, the result is Native.
     */
    override fun getDefaultGroupName(): String {
        return if (isCoreFeatureEnabled())
            "ab_native_unity2_old_unity_out"
        else
            "ab_native_unity2_old_native_out"
    }
}
