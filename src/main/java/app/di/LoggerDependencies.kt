/*
 * Extends AppDependencies with a nested AppDependencies that implementations can delegate to.
 */
package app.di

import sdk.AppDependencies

interface LoggerDependencies : AppDependencies {
    val loggerDi: AppDependencies
}
