package app.analytics.event

/**
 * Entities chaining methods to keep object builder logic
 */
interface Chainable <T : Any>{

    /**
     * Return type instance
     */
    fun self(): T
}
