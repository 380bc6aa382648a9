/*
 * Describes install progress as published by SplitFeatureController. Each subclass overrides only
 * the fields it needs and keeps the other constructor defaults.
 */
package splitinstall

sealed class SplitInstallState(
    val moduleName: String = "",
    val installed: Boolean = true,
    val progress: Int = 0,
    val error: Boolean = false,
    val errorCode: String = ""
) {
    object Idle : SplitInstallState(installed = false)
    class Installed(moduleName: String) : SplitInstallState(moduleName = moduleName)
    /**
     * Sets installed to false and carries a whole percent.
     */
    class Downloading(moduleName: String, progress: Int) : SplitInstallState(
        moduleName,
        installed = false,
        progress = progress
    )

    class Failed(errorCode: String) : SplitInstallState(
        error = true,
        errorCode = errorCode
    )
}
