package quametor

import di.AdsDependencies
import quavonix.MiterixProvider

/**
 * Forwards every AdsDependencies member to providerDi and adds only the dalvavel provider.
 */
internal class MiterixDependencies(
    val ixriBexProvider: MiterixProvider,
    providerDi: AdsDependencies
) : AdsDependencies by providerDi
