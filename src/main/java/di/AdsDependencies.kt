/*
 * Extends CoreComponents with its source object and a banner-height provider.
 */
package di

import ads.banner2.BannerHeightProvider
import app.core.di.CoreComponents

internal interface AdsDependencies: CoreComponents {
    val loggerDi: CoreComponents
    val bannerHeightController: BannerHeightProvider
}
