/*
 * Contract for ad handlers that report their type, expose a ContentController, accept or refuse a
 * type, and load a payload with metadata.
 */
package ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import controller.ContentController;

public interface AdController {
    @NonNull
    String getAdType();
    @NonNull
    ContentController getController();
    boolean canHandle(@NonNull String adType);
    void loadContent(@Nullable com.explorestack.iab.mraid.d context, @NonNull String payload, @NonNull Map<String, String> metadata);
}
