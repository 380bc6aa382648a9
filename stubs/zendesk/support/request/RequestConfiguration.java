// Stand-in for the Zendesk Support SDK's RequestConfiguration (not served by Maven Central): the custom
// fields that new tickets carry.
package zendesk.support.request;

import java.util.ArrayList;
import java.util.List;

import zendesk.configurations.Configuration;
import zendesk.support.CustomField;

public class RequestConfiguration implements Configuration {
    private final List<CustomField> customFields;

    private RequestConfiguration(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    public static class Builder {
        private List<CustomField> customFields = new ArrayList<>();

        public Builder withCustomFields(List<CustomField> customFields) {
            this.customFields = new ArrayList<>(customFields);
            return this;
        }

        public Configuration config() {
            return new RequestConfiguration(customFields);
        }
    }
}
