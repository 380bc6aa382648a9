// Stand-in for the Zendesk Support SDK's Zendesk core (not served by Maven Central): keeps the account
// settings and identity it is given; nothing is sent anywhere.
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private String url;
    private Identity identity;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.url = zendeskUrl;
    }

    public boolean isInitialized() {
        return url != null;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }
}
