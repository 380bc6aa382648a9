/*
 * An unrestricted test for the old native unity variant. Unknown names map to Native.
 */
package app.abtest

object NativeUnityOldAbTest : AbTest<NativeUnityOldGroup>(
    testName = "ab_native_unity_old",
    groupOutName = "ab_native_unity_old_unity_out"
) {
    override fun parseGroup(groupName: String): NativeUnityOldGroup {
        return when (groupName) {
            "ab_native_unity_old_off" -> NativeUnityOldGroup.Off()
            "ab_native_unity_old_native_out" -> NativeUnityOldGroup.Native()
            "ab_native_unity_old_unity_out" -> NativeUnityOldGroup.Unity()
            "ab_native_unity_old_on" -> NativeUnityOldGroup.On()
            else -> NativeUnityOldGroup.Native()
        }
    }

    /**
     * With no remote group, this default decides the result: the core feature gives Unity,
     * otherwise Native.
     */
    override fun getDefaultGroupName(): String {
        return if (isCoreFeatureEnabled())
            "ab_native_unity_old_unity_out"
        else
            "ab_native_unity_old_native_out"
    }
}
