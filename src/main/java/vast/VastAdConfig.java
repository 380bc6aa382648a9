/*
 * Read-only settings for a VAST ad: skip and close behaviour, volume and mute, reward and creative
 * type, and media, click, end-card, icon, post-banner and companion values as ConfigValue objects.
 */
package vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.CreativeType;

public interface VastAdConfig {
	boolean isSkippable();

	/**
	 * The boxed getters may return null, so callers must check before unboxing.
	 */
	@Nullable
	Integer getSkipOffset();

	@Nullable
	Float getVolume();

	@Nullable
	Integer getCloseTime();

	@Nullable
	Boolean isAutoClose();

	boolean isMuted();

	boolean isRewardable();

	@NonNull
	CreativeType getCreativeType();

	@NonNull
	utils.ConfigValue getVideoDuration();

	@NonNull
	utils.ConfigValue getMediaUrl();

	@NonNull
	utils.ConfigValue getClickUrl();

	@NonNull
	utils.ConfigValue getEndCardUrl();

	@NonNull
	utils.ConfigValue getIconUrl();

	@NonNull
	utils.ConfigValue getPostBannerUrl();

	@NonNull
	utils.ConfigValue getCompanionWidth();

	@NonNull
	utils.ConfigValue getCompanionHeight();
}
