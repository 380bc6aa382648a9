/*
 * Callbacks for an ad shown in a VastActivity: display, click, completion and dismissal, plus
 * errors inherited from VastErrorListener.
 */
package vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.explorestack.iab.vast.VastRequest;
import com.explorestack.iab.vast.activity.VastActivity;

import utils.ClickActionType;

public interface VastActivityListener extends VastErrorListener {
	void onVastShown(@NonNull VastActivity activity, @NonNull VastRequest vastRequest);

	/**
	 * The request may be null at dismissal, unlike the other callbacks.
	 */
	void onVastDismiss(@NonNull VastActivity activity, @Nullable VastRequest vastRequest, boolean isCompleted);

	/**
	 * clickUrl may be null.
	 */
	void onVastClick(@NonNull VastActivity activity, @NonNull VastRequest vastRequest, @NonNull ClickActionType clickActionType, @Nullable String clickUrl);

	void onVastComplete(@NonNull VastActivity activity, @NonNull VastRequest vastRequest);
}
