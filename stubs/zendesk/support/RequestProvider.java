// Stand-in for the Zendesk Support SDK's RequestProvider (not served by Maven Central). No support server
// can be reached and the stand-in screens create no tickets, so this device has none: every
// answer is an empty one.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestProvider {

    public void getAllRequests(ZendeskCallback<List<Request>> callback) {
        callback.onSuccess(new ArrayList<>());
    }

    public void getUpdatesForDevice(ZendeskCallback<RequestUpdates> callback) {
        callback.onSuccess(new RequestUpdates(new HashMap<>()));
    }
}
