/*
 * Callback for a failed VAST request, given the context, request and integer error code.
 */
package vast;

import android.content.Context;

import androidx.annotation.NonNull;

import com.explorestack.iab.vast.VastRequest;

public interface VastErrorListener {
	void onVastError(@NonNull Context context, @NonNull VastRequest request, int error);
}
