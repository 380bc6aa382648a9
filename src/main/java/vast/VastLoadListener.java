/*
 * Adds a success callback for a loaded request to error reporting.
 */
package vast;

import androidx.annotation.NonNull;

import com.explorestack.iab.vast.VastRequest;

public interface VastLoadListener extends VastErrorListener {
	void onVastLoaded(@NonNull VastRequest vastRequest);
}
