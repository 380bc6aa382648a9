package app.config2

/**
 * Settings of the internal promo, as mapped from the "internal_promo" config key.
 */
interface InternalPromoConfig
