package app.rate2

/**
 * Заглушка, в которой все настройки выключены, а тексты пустые.
 */

class RateConfigDefaults : RateConfig {

    /**
     * These are vars so callers can set them; until then start, interval and limit stay 0.
     */
    override var start: Int = 0

    override var interval: Int = 0

    override var version: Int = 0

    override var limit: Int = 0

    override var isEnabled: Boolean = false

    override val title: String = ""

    override val message: String = ""

    override val okText: String = ""

    override val cancelText: String = ""
}
