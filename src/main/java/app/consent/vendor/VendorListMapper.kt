/*
 * Converts a deserialized VendorListDto into VendorListData, validating each entry. Purposes,
 * special purposes and features are mapped first into id-keyed maps, because vendors and stacks
 * carry only numeric ids that are resolved against those maps. A bad purpose or a missing version
 * fails the whole call with IllegalArgumentException. A bad vendor or stack is dropped instead,
 * and is logged only when isDebug is set.
 */
package app.consent.vendor

import android.annotation.SuppressLint
import consent3.ConsentModule
import app.consent.model.VendorData as Vendor
import app.consent.model.VendorListData
import app.consent.model.StackData as VendorStack
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Responsible for vendor list mapping to internal data structure.
 *
 * @param isDebug True if logs should be printed.
 */
class VendorListMapper(
    private val isDebug: Boolean = false
) {

    /**
     * Map vendor list dto to internal vendor list data.
     *
     * @param language Current language.
     * @param dto Dto for mapping.
     */
    fun toVendorList(
        language: String,
        dto: VendorListDto
    ): VendorListData {
        // toPurpose failures are not caught here, so one invalid purpose, special purpose or
        // feature aborts the entire mapping.
        val purposes = mapPurposes(dto.purposes)
        val specialPurposes = mapPurposes(dto.specialPurposes)
        val features = mapPurposes(dto.features)

        // A null version throws; a non-null Number is narrowed with toInt.
        val version = with(requireNotNull(dto.version, lazyMessage = { "Vendor list version must not be null" })) {
            toInt()
        }

        // Only emptiness is checked; language is copied into the result unchanged.
        require(language.isNotEmpty()) {
            "Vendor list language must not be null"
        }

        // Vendors that fail validation map to null and are dropped, so the result may list fewer
        // vendors than the dto; a missing vendors map gives an empty list.
        val vendors = dto.vendors?.values?.mapNotNull { vendorDto ->
            toVendor(vendorDto, purposes, specialPurposes, features)
        } ?: emptyList()

        val stacks = dto.stacks?.values?.mapNotNull { dtoStack ->
            toStack(dtoStack, purposes)
        } ?: emptyList()

        return VendorListData(
            version = version,
            language = language,
            purposes = purposes.values.toList(),
            specialPurposes = specialPurposes.values.toList(),
            features = features.values.toList(),
            stacks = stacks,
            vendors = vendors
        )
    }

    /**
     * Dto map keys are discarded and entries are re-keyed by their own id, so when two entries
     * share an id the later one replaces the earlier. Null input yields an empty map.
     */
    private fun mapPurposes(purposes: Map<String, VendorListDto.PurposeDto>?): Map<Int, PurposeData> {
        return purposes
            ?.values
            ?.map { purposeDto ->
                toPurpose(purposeDto)
            }
            ?.associateBy { purpose -> purpose.purposeId }
            ?: emptyMap()
    }

    /**
     * Returns null instead of throwing when any required field is missing or empty, or when a
     * purpose id is unknown. For example, purposes [1, 99] with no purpose 99 in the map drops the
     * stack.
     */
    private fun toStack(dto: VendorListDto.StackDto, purposesMap: Map<Int, PurposeData>): VendorStack? {
        return try {

            val id = with(requireNotNull(dto.id, lazyMessage = { "Stack id must not be null, stack=$dto" })) {
                toInt()
            }

            val name = requireNotNull(dto.name) { "Stack name must not be empty, stack=$dto" }
            require(name.isNotEmpty()) { "Stack name must not be empty, stack=$dto" }

            val description = requireNotNull(dto.description) { "Stack description must not be empty, stack=$dto" }
            require(description.isNotEmpty()) { "Stack description must not be empty, stack=$dto" }

            // A missing purposes list is treated as empty, so a stack may carry no purposes.
            val mappedPurposes = dto.purposes
                .orEmpty()
                .map { dtoPurposeId ->
                    val purposeId = dtoPurposeId.toInt()
                    val purpose = purposesMap[purposeId]
                    requireNotNull(purpose) {
                        "Stack purpose id is missing, id=$purposeId, vendor=$dto"
                    }
                    purpose
                }

            VendorStack(id = id, name = name, description = description, purposes = mappedPurposes)

        } catch (t: Throwable) {
            // Catching Throwable means any failure, not only the require checks, turns into a
            // skipped stack.
            if (isDebug) {
                ConsentModule.logWarning("[VendorList] mapping failed, stack skipped, stackId=${dto.id}, error=${t.message}")
            }
            null
        }
    }

    /**
     * Same skip-on-failure contract as toStack, applied to vendors, whose four id lists are
     * resolved against the three lookup maps.
     */
    private fun toVendor(
        dto: VendorListDto.VendorDto,
        purposesMap: Map<Int, PurposeData>,
        specialPurposesMap: Map<Int, PurposeData>,
        featuresMap: Map<Int, PurposeData>
    ): Vendor? {
        return try {

            val vendorPurposeIds = dto.purposes.orEmpty()
            val vendorLegitimateInterestPurposeIds = dto.legitimateInterestPurposes.orEmpty()

            // A purpose may appear in purposes or in legitimate interest purposes, not both.
            // Purposes [1, 2] with legIntPurposes [2, 3] share 2, so the vendor is skipped.
            require(vendorPurposeIds.intersect(vendorLegitimateInterestPurposeIds).isEmpty()) {
                "Purpose ID must not be present in both purposes and legitimate interest purposes, vendor=$dto"
            }

            val mappedPurposes = vendorPurposeIds.map { dtoPurposeId ->
                val purposeId = dtoPurposeId.toInt()
                val purpose = purposesMap[purposeId]
                requireNotNull(purpose) {
                    "Vendor purpose id is missing, id=$purposeId, vendor=$dto"
                }
                purpose
            }

            // Legitimate interest ids resolve against the same regular purposes map.
            val mappedLegitimateInterestPurposes = vendorLegitimateInterestPurposeIds.map { dtoPurposeId ->
                val purposeId = dtoPurposeId.toInt()
                val purpose = purposesMap[purposeId]
                requireNotNull(purpose) {
                    "Vendor legitimate interest purpose id is missing, id=$purposeId, vendor=$dto"
                }
                purpose
            }

            val mappedSpecialPurposes = dto.specialPurposes.orEmpty().map { dtoSpecialPurposeId ->
                val specialPurposeId = dtoSpecialPurposeId.toInt()
                val specialPurpose = specialPurposesMap[specialPurposeId]
                requireNotNull(specialPurpose) {
                    "Vendor special purpose id is missing, id=$specialPurposeId, vendor=$dto"
                }
                specialPurpose
            }

            val mappedFeatures = dto.features.orEmpty().map { dtoFeatureId ->
                val featureId = dtoFeatureId.toInt()
                val feature = featuresMap[featureId]
                requireNotNull(feature) {
                    "Vendor feature id is missing, id=$featureId, vendor=$dto"
                }
                feature
            }

            val id = with(requireNotNull(dto.id, lazyMessage = { "Vendor id must not be null, vendor=$dto" })) {
                toInt()
            }

            val name = requireNotNull(dto.name) { "Vendor name must not be empty, vendor=$dto" }
            require(name.isNotEmpty()) { "Vendor name must not be empty, vendor=$dto" }

            val policyUrl = requireNotNull(dto.policyUrl) { "Vendor policy url must not be empty, vendor=$dto" }
            require(policyUrl.isNotEmpty()) { "Vendor policy url must not be empty, vendor=$dto" }
            // An absent deletedDate stays null. A present one that does not parse throws
            // ParseException, which the catch below turns into a skipped vendor.
            val deletedTimestamp = dto.deletedDate?.let(::parseDate)

            Vendor(
                id = id,
                name = name,
                purposes = mappedPurposes,
                legitimateInterestPurposes = mappedLegitimateInterestPurposes,
                specialPurposes = mappedSpecialPurposes,
                features = mappedFeatures,
                policyUrl = policyUrl,
                deletedTimestamp = deletedTimestamp
            )

        } catch (t: Throwable) {
            if (isDebug) {
                ConsentModule.logWarning("[VendorList] mapping failed, vendor skipped, vendorId=${dto.id}, error=${t.message}")
            }
            null
        }
    }

    /**
     * Requires id, name, description and descriptionLegal to be present and non-empty; any failure
     * throws IllegalArgumentException.
     */
    private fun toPurpose(dto: VendorListDto.PurposeDto): PurposeData {
        val id = with(
            requireNotNull(
                dto.id,
                lazyMessage = { "Purpose id must not be null, purpose=$dto" }
            )
        ) {
            toInt()
        }
        val name = requireNotNull(dto.name) { "Purpose name must not be empty, purpose=$dto" }
        require(name.isNotEmpty()) { "Purpose name must not be empty, purpose=$dto" }
        val description = requireNotNull(dto.description) { "Purpose description must not be empty, purpose=$dto" }
        require(description.isNotEmpty()) { "Purpose description must not be empty, purpose=$dto" }
        val descriptionLegal = requireNotNull(dto.descriptionLegal) {
            "Purpose descriptionLegal must not be empty, purpose=$dto"
        }
        require(descriptionLegal.isNotEmpty()) { "Purpose descriptionLegal must not be empty, purpose=$dto" }
        // Missing flags default to true, so an entry without them is treated as consentable and
        // open to objection.
        val isConsentable = dto.isConsentable ?: true
        val hasRightToObject = dto.hasRightToObject ?: true
        return PurposeData(
            purposeId = id,
            name = name,
            description = description,
            descriptionLegal = descriptionLegal,
            isConsentable = isConsentable,
            hasRightToObject = hasRightToObject
        )
    }

    /**
     * Parses strings of the form yyyy-MM-ddTHH:mm:ssZ into epoch milliseconds.
     */
    @Throws(ParseException::class)
    @SuppressLint("SimpleDateFormat")
    private fun parseDate(dateString: String): Long {
        // The Z is matched as a literal, so the time zone set next decides how the fields are
        // read. A new formatter per call avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Text that does not match the pattern from its start throws ParseException, which
        // toVendor catches.
        return dateFormat.parse(dateString).time
    }

}
