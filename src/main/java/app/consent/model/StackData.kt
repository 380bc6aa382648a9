/*
 * Immutable stack record: id, name, description and the purposes it groups.
 */
package app.consent.model

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

data class StackData(
    val id: Int,
    val name: String,
    val description: String,
    val purposes: List<PurposeData>
)
