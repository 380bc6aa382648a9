/*
 * Immutable SeasonalEvent value; type defaults to MAP and onBoardingType to 0.
 */
package app.config2

import app.onboarding.OnboardingType
import app.seasons.SeasonType

class SeasonalEventImpl(
    override val id: Int,
    override val analyticsId: String?,
    override val type: SeasonType = SeasonType.MAP,
    override val start: Long,
    override val end: Long,
    override val comingSoon: Long,
    override val mutedAfter: Long,
    override val onBoardingType: Int = 0
) : SeasonalEvent {
    override fun toString(): String {
        // The onboarding type is printed through OnboardingType.label rather than as its raw
        // number.
        return "SeasonalEventImpl(id=$id, analyticsId=$analyticsId, type=$type, start=$start, end=$end," +
                " comingSoon=$comingSoon, mutedAfter=$mutedAfter, onBoardingType=${OnboardingType.label(onBoardingType)})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another SeasonalEventImpl can match, so a different SeasonalEvent implementation
        // with identical values is unequal.
        if (other !is SeasonalEventImpl) return false
        if (id != other.id) return false
        if (analyticsId != other.analyticsId) return false
        if (type != other.type) return false
        if (start != other.start) return false
        if (end != other.end) return false
        if (comingSoon != other.comingSoon) return false
        if (mutedAfter != other.mutedAfter) return false
        return onBoardingType == other.onBoardingType
    }

    /**
     * Mixes all eight fields that equals compares with multiplier 31, so equal events share a
     * hash.
     */
    override fun hashCode(): Int {
        var result = id
        // A null analyticsId contributes 0, in line with equals treating two nulls as equal.
        result = 31 * result + (analyticsId?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + comingSoon.hashCode()
        result = 31 * result + mutedAfter.hashCode()
        result = 31 * result + onBoardingType
        return result
    }
}
