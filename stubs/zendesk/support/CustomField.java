// Stand-in for the Zendesk Support SDK's CustomField (not served by Maven Central): a ticket field id and its value.
package zendesk.support;

public class CustomField {
    private final long id;
    private final Object value;

    public CustomField(long id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return id + "=" + value;
    }
}
