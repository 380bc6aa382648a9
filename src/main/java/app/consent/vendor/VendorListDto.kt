/*
 * Gson model of a vendor list JSON document, handed as it is to VendorListMapper for validation.
 * Every field is nullable, so absent keys deserialize to null instead of failing, and the mapper
 * decides which fields are required. Purposes, special purposes and features share PurposeDto.
 * Like stacks and vendors, they arrive as maps keyed by id strings, and the mapper ignores those
 * keys.
 */
package app.consent.vendor

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept from shrinking so that Gson can reach these fields by reflection under their serialized
 * names.
 */
@Keep
data class VendorListDto(

    @SerializedName("vendorListVersion")
    val version: Number?,

    @SerializedName("purposes")
    val purposes: Map<String, PurposeDto>?,

    @SerializedName("specialPurposes")
    val specialPurposes: Map<String, PurposeDto>?,

    @SerializedName("features")
    val features: Map<String, PurposeDto>?,

    @SerializedName("stacks")
    val stacks: Map<String, StackDto>?,

    @SerializedName("vendors")
    val vendors: Map<String, VendorDto>?

) {

    @Keep
    data class StackDto(

        @SerializedName("id")
        val id: Number?,

        @SerializedName("name")
        val name: String?,

        @SerializedName("description")
        val description: String?,

        @SerializedName("purposes")
        val purposes: List<Number>?

    )

    @Keep
    data class PurposeDto(

        @SerializedName("id")
        val id: Number?,

        @SerializedName("name")
        val name: String?,

        @SerializedName("description")
        val description: String?,

        @SerializedName("descriptionLegal")
        val descriptionLegal: String?,

        @SerializedName("isConsentable")
        val isConsentable: Boolean?,

        @SerializedName("hasRightToObject")
        val hasRightToObject: Boolean?

    )

    /**
     * Ids in the purpose, special purpose and feature lists refer to entries of the matching
     * top-level maps; legIntPurposes is read into legitimateInterestPurposes.
     */
    @Keep
    data class VendorDto(

        @SerializedName("id")
        val id: Number?,

        @SerializedName("name")
        val name: String?,

        @SerializedName("purposes")
        val purposes: List<Number>?,

        @SerializedName("specialPurposes")
        val specialPurposes: List<Number>?,

        @SerializedName("features")
        val features: List<Number>?,

        @SerializedName("legIntPurposes")
        val legitimateInterestPurposes: List<Number>?,

        @SerializedName("policyUrl")
        val policyUrl: String?,

        @SerializedName("deletedDate")
        val deletedDate: String?

    )

}
