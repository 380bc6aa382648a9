package quametor

import di.AdsDependencies
import quavonix.MiterixConfig

/**
 * Forwards every AdsDependencies member to providerDi and adds only the dalvavel provider.
 */
internal class MiterixDependencies(
    val ixriBexProvider: MiterixConfig,
    providerDi: AdsDependencies
) : AdsDependencies by providerDi
