package impression

/**
 * Time this app was first installed, in epoch milliseconds.
 */
interface InstallTimeProvider {

    val installTime: Long
}
