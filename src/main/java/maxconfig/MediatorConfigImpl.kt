/*
 * Constructor-filled holder of enabled flag, unit id and extras.
 */
package maxconfig

internal class MediatorConfigImpl(
    override val isEnabled: Boolean,
    override val adUnitId: String,
    override val extraParams: Map<String, String>
) : MediatorConfig
