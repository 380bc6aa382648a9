package ads.banner3

/**
 * What a banner load request carries to the mediator's loader: the placement the banner is shown
 * for, which goes into the banner's events.
 */
class BannerLoadParams(val placement: String)
